// Stand-in for the StackCardsView library (not served): only the members this app calls.
package com.beyondsw.lib.widget;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A plain frame showing the adapter's top card (position 0). removeCover(direction) tells the
 * listeners the top card was dismissed that way, then shows the adapter's new top card.
 * Swiping by touch is not rebuilt.
 */
public class StackCardsView extends FrameLayout {

    public interface OnCardSwipedListener {
        /**
         * This stub never calls this, as it has no dragging; the library calls it while a card is
         * being swiped, with the swipe progress.
         */
        void onCardScrolled(View view, float progress, int direction);

        void onCardDismiss(int direction);
    }

    public abstract static class Adapter {
        private final DataSetObservable observable = new DataSetObservable();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public final void notifyDataSetChanged() {
            observable.notifyChanged();
        }

        final void registerObserver(DataSetObserver observer) {
            observable.registerObserver(observer);
        }

        final void unregisterObserver(DataSetObserver observer) {
            observable.unregisterObserver(observer);
        }
    }

    private Adapter adapter;
    private int itemWidth = LayoutParams.MATCH_PARENT;
    private int itemHeight = LayoutParams.MATCH_PARENT;
    private final List<OnCardSwipedListener> listeners = new ArrayList<>();
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            showTop();
        }
    };

    public StackCardsView(Context context) {
        super(context);
    }

    public StackCardsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerObserver(observer);
        }
        showTop();
    }

    public void setItemSize(int width, int height) {
        itemWidth = width;
        itemHeight = height;
        showTop();
    }

    public void addOnCardSwipedListener(OnCardSwipedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeCover(int direction) {
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        for (OnCardSwipedListener l : new ArrayList<>(listeners)) {
            l.onCardDismiss(direction);
        }
        showTop();
    }

    private void showTop() {
        removeAllViews();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        View card = adapter.getView(0, null, this);
        if (card != null) {
            if (card.getParent() instanceof ViewGroup) {
                ((ViewGroup) card.getParent()).removeView(card);
            }
            addView(card, new LayoutParams(itemWidth, itemHeight, Gravity.CENTER));
        }
    }
}
