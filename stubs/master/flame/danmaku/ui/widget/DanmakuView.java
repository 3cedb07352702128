// Stand-in for DanmakuFlameMaster's danmaku view (a modified copy, not served): a plain view that keeps the items; no renderer.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import master.flame.danmaku.danmaku.model.BaseDanmaku;

/**
 * Keeps the danmaku it is given, ordered by their time, and the current playback time; can be
 * shown, hidden or toggled. It draws nothing.
 */
public class DanmakuView extends View {

    private static final Comparator<BaseDanmaku> BY_TIME = (a, b) -> Long.compare(a.time, b.time);

    private final List<BaseDanmaku> items = new ArrayList<>();
    private long currentTime;
    private boolean showing = true;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addDanmaku(BaseDanmaku item) {
        if (item == null) {
            return;
        }
        // insert after the items of the same time, so the order stays by time, then by arrival
        int index = Collections.binarySearch(items, item, BY_TIME);
        index = index < 0 ? -index - 1 : index;
        while (index < items.size() && items.get(index).time <= item.time) {
            index++;
        }
        items.add(index, item);
    }

    public void addDanmakus(Collection<? extends BaseDanmaku> list) {
        for (BaseDanmaku item : list) {
            addDanmaku(item);
        }
    }

    public void clear() {
        items.clear();
    }

    /** Moves the current time (ms); items at or before it count as shown. */
    public void seekTo(long timeMs) {
        currentTime = Math.max(0, timeMs);
    }

    public long getCurrentTime() {
        return currentTime;
    }

    /** All items, ordered by time. */
    public List<BaseDanmaku> getDanmakus() {
        return Collections.unmodifiableList(items);
    }

    /** The items whose time lies in [fromMs, toMs]. */
    public List<BaseDanmaku> getDanmakus(long fromMs, long toMs) {
        List<BaseDanmaku> result = new ArrayList<>();
        for (BaseDanmaku item : items) {
            if (item.time > toMs) {
                break;
            }
            if (item.time >= fromMs) {
                result.add(item);
            }
        }
        return result;
    }

    public void show() {
        showing = true;
        setVisibility(VISIBLE);
    }

    public void hide() {
        showing = false;
        setVisibility(GONE);
    }

    public void toggle() {
        if (showing) {
            hide();
        } else {
            show();
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
