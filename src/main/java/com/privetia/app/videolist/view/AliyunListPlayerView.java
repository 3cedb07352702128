/*
 * Plays a vertically paged list of short videos with one shared, looping ExoPlayer, whose view is
 * moved into whichever page is selected. PagerLayoutManager sends the page events: the first
 * layout starts the first visible page, a settled page starts its video and may ask the
 * OnRefreshDataListener for more, and the playing page leaving the screen stops playback. The
 * adapter holds videoList itself, so setData and addMoreData change the list that startPlay reads.
 * Tapping the video toggles pause, pulling down asks for a refresh, and an optional SeekBar is
 * updated every 500 ms until destroy stops the updates and releases the player.
 */
package com.privetia.app.videolist.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.recyclerview.widget.RecyclerView;

import com.privetia.app.R;
import com.privetia.app.model.ShortVideoBean;
import com.privetia.app.utils.ListViewItemListener;
import com.privetia.app.videolist.adapter.AliyunRecyclerViewAdapter;
import com.privetia.app.videolist.adapter.PagerLayoutManager;
import com.privetia.app.videolist.listener.OnViewPagerListener;
import com.privetia.app.videolist.refresh.AlivcSwipeRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A TikTok-style list player: full-screen pages swiped vertically, one ExoPlayer (looping) shown
 * in the selected page; tap to pause/resume, pull to refresh, load more when fewer than 5 pages
 * are left, and a progress bar that follows the playing video.
 */
public class AliyunListPlayerView extends FrameLayout {
    private static final int PROGRESS_INTERVAL_MS = 500;

    private ExoPlayer player;
    private RecyclerViewEmptySupport recyclerView;
    private AliyunRecyclerViewAdapter adapter;
    private AlivcSwipeRefreshLayout refreshLayout;
    private PagerLayoutManager layoutManager;
    private View playerLayout;
    private ImageView playIcon;
    private SeekBar progressBar;
    private final List<ShortVideoBean> videoList = new ArrayList<>();
    private SparseArray<String> correlationTable = new SparseArray<>();
    private OnRefreshDataListener refreshDataListener;
    /** the page playing, -1 for none */
    private int currentPosition = -1;
    private boolean paused;
    private boolean onBackground;
    private boolean loadingMore;
    private boolean noMoreData;

    /**
     * Polls the player every 500 ms and shows its position on the SeekBar in milliseconds; until
     * the media is prepared the duration is not positive, so the bar is left alone. The runnable
     * always reposts itself and stops only through removeCallbacks in setProgressBar or destroy.
     */
    private final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            if (progressBar != null && player != null) {
                long duration = player.getDuration();
                if (duration > 0) {
                    progressBar.setMax((int) duration);
                    progressBar.setProgress((int) player.getCurrentPosition());
                }
            }
            postDelayed(this, PROGRESS_INTERVAL_MS);
        }
    };

    public AliyunListPlayerView(Context context) {
        super(context);
        init(context);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AliyunListPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // The player is built before the views because initPlayerView gives it the texture view;
        // REPEAT_MODE_ONE makes each video loop.
        player = new ExoPlayer.Builder(context).build();
        player.setRepeatMode(Player.REPEAT_MODE_ONE);
        initPlayerView(context);
        // The layout manager must exist before initRecyclerView installs it.
        initLayoutManager(context);
        initRecyclerView(context);
    }

    private void initPlayerView(Context context) {
        playerLayout = LayoutInflater.from(context).inflate(R.layout.layout_list_player_view, null);
        playIcon = playerLayout.findViewById(R.id.iv_play_icon);
        TextureView textureView = playerLayout.findViewById(R.id.list_player_textureview);
        player.setVideoTextureView(textureView);
        // onDown returns true so the detector keeps receiving the rest of the gesture;
        // onSingleTapConfirmed waits until a double tap is ruled out before toggling pause.
        GestureDetector gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(@NonNull MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(@NonNull MotionEvent e) {
                onPauseClick();
                return true;
            }
        });
        playerLayout.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
    }

    private void initLayoutManager(Context context) {
        layoutManager = new PagerLayoutManager(context);
        layoutManager.setOnViewPagerListener(new OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Starts the first visible page, or page 0 if no visible page is found yet.
                int shown = layoutManager.findFirstVisibleItemPosition();
                startPlay(shown == RecyclerView.NO_POSITION ? 0 : shown);
            }

            @Override
            public void onPageRelease(boolean isNext, int position, View view) {
                // Only the playing page stops playback; with page 3 playing, page 2 scrolling off
                // does nothing.
                if (position == currentPosition) {
                    stopPlay();
                }
            }

            @Override
            public void onPageSelected(int position, boolean isNext, View view) {
                int itemCount = adapter.getItemCount();
                // The last-video toast needs noMoreData, which only addMoreData sets, after an
                // empty page.
                if (position == itemCount - 1 && noMoreData) {
                    Toast.makeText(getContext(), R.string.alivc_player_tip_last_video, Toast.LENGTH_SHORT).show();
                }
                // Asks for more when fewer than five pages are left: with 20 items, page 16 leaves
                // 4 and calls onLoadMore, while page 15 leaves 5 and does not; loadingMore blocks
                // repeat requests until data arrives.
                if (itemCount - position < 5 && !loadingMore && !noMoreData) {
                    loadingMore = true;
                    if (refreshDataListener != null) {
                        refreshDataListener.onLoadMore();
                    }
                }
                // Settling back on the playing page keeps the video playing instead of restarting
                // it.
                if (position != currentPosition) {
                    startPlay(position);
                }
            }

            @Override
            public void onScrollDirectionChanged(boolean isDown) {
            }
        });
    }

    private void initRecyclerView(Context context) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // the whole player view.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_list_player_recyclerview, this, true);
        recyclerView = view.findViewById(R.id.list_player_recyclerview);
        refreshLayout = view.findViewById(R.id.refresh_view);
        TextView refreshText = view.findViewById(R.id.tv_refresh);

        refreshLayout.setColorSchemeColors(Color.parseColor("#F54100"));
        refreshLayout.setOnRefreshListener(this::notifyRefresh);
        refreshText.setOnClickListener(v -> {
            refreshLayout.setRefreshing(true);
            notifyRefresh();
        });
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(view.findViewById(R.id.rl_empty_view));
        adapter = new AliyunRecyclerViewAdapter(context);
        adapter.setData(videoList);
        recyclerView.setAdapter(adapter);
    }

    private void notifyRefresh() {
        if (refreshDataListener != null) {
            // Setting loadingMore during a refresh stops page selection from also asking for more;
            // setData clears it again.
            loadingMore = true;
            refreshDataListener.onRefresh();
        }
    }

    /** Moves the player view into the page at position and plays its video from the start. */
    private void startPlay(int position) {
        if (position < 0 || position >= videoList.size()) {
            return;
        }
        currentPosition = position;
        // The shared player view must leave its old page first, because a view can have only one
        // parent.
        detachPlayerLayout();
        AliyunRecyclerViewAdapter.MyViewHolder holder =
                (AliyunRecyclerViewAdapter.MyViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
        // The holder is null when the page is not laid out; playback still starts, but the player
        // view is not shown.
        if (holder != null) {
            holder.getPlayerContainer().addView(playerLayout);
        }
        paused = false;
        playIcon.setVisibility(GONE);
        player.setMediaItem(MediaItem.fromUri(videoList.get(position).getPlay_addr()));
        player.prepare();
        // In the background the media is prepared but does not play until setOnBackground(false)
        // resumes it.
        player.setPlayWhenReady(!onBackground);
    }

    private void stopPlay() {
        player.stop();
        detachPlayerLayout();
        // Clearing currentPosition lets the next selection of any page, even the same one, start
        // playback again.
        currentPosition = -1;
    }

    private void detachPlayerLayout() {
        ViewParent parent = playerLayout.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(playerLayout);
        }
    }

    private void pauseVideo() {
        paused = true;
        playIcon.setVisibility(VISIBLE);
        player.pause();
    }

    private void resumeVideo() {
        paused = false;
        playIcon.setVisibility(GONE);
        player.play();
    }

    /**
     * Tap handler: switches between paused (icon shown) and playing (icon hidden).
     */
    public void onPauseClick() {
        if (paused) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    /** Replaces the videos (a refresh) and plays the first page once it is laid out. */
    public void setData(List<ShortVideoBean> list) {
        if (list == null) {
            return;
        }
        noMoreData = false;
        loadingMore = false;
        hideRefresh();
        // Playback stops before the shared list is changed; notifyDataSetChanged then re-arms the
        // layout manager's first-page event, and that event starts the new first page.
        stopPlay();
        // copied: the caller may pass its own list and go on changing it
        videoList.clear();
        videoList.addAll(list);
        adapter.notifyDataSetChanged();
    }

    /** Appends a page; an empty one means there is no more. */
    public void addMoreData(List<ShortVideoBean> list) {
        loadingMore = false;
        hideRefresh();
        // A null or empty page marks the end of the data, so reaching the last page then shows the
        // end-of-list toast.
        if (list == null || list.isEmpty()) {
            noMoreData = true;
            return;
        }
        noMoreData = false;
        // The adapter appends this copy into videoList, the list it shares with this view.
        adapter.addMoreData(new ArrayList<>(list));
    }

    /** The host left (true) or came back to (false) the screen: pause or resume the video. */
    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        // The flag also holds back startPlay, so a page selected in the background is prepared but
        // does not play.
        if (onBackground) {
            pauseVideo();
        } else {
            resumeVideo();
        }
    }

    public void setProgressBar(SeekBar progressBar) {
        this.progressBar = progressBar;
        Drawable layerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.layer_list_video_progressbar);
        Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.shape_seekbar_thumb_white);
        progressBar.setProgressDrawable(layerDrawable);
        progressBar.setThumb(thumb);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    // Only user drags seek; progress is in milliseconds because the updater sets
                    // the bar's max to the duration.
                    player.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Removing the callback first keeps a single update chain running when a bar is set more
        // than once.
        removeCallbacks(progressUpdater);
        post(progressUpdater);
    }

    public void setItemListener(ListViewItemListener listener) {
        adapter.setItemListener(listener);
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.refreshDataListener = listener;
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void hideRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public void destroy() {
        // Stops the progress updates and releases the player; the view cannot play after this.
        removeCallbacks(progressUpdater);
        player.release();
    }

    /**
     * The host's data source: onLoadMore comes from page selection and onRefresh from the pull or
     * the refresh text; the results come back through addMoreData and setData.
     */
    public interface OnRefreshDataListener {

        void onLoadMore();

        void onRefresh();
    }
}
