// Stand-in for DKPlayer's VideoView (dkplayer-java 3.3.7, replaced by this class in the build): the
// jar class plus isPreloaded(Boolean), which the app's modified copy has (ShortVideoView).
package xyz.doikki.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class VideoView extends BaseVideoView<AbstractPlayer> {

    /** The next source is already in the local cache (preloaded). */
    private boolean mPreloaded;

    public VideoView(@NonNull Context context) {
        super(context);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Marks the next source as preloaded: it plays from the cache without the mobile-network warning. */
    public void isPreloaded(Boolean preloaded) {
        mPreloaded = preloaded != null && preloaded;
    }

    @Override
    protected boolean isLocalDataSource() {
        return mPreloaded || super.isLocalDataSource();
    }
}
