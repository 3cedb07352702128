/*
 * Shows a vertically paged list of short videos and plays them with one shared VideoView, which is
 * moved into whichever item becomes current. The PagerLayoutManager listener drives playback. On
 * first layout and on each page selection it attaches the player to that item, asks for more data
 * when fewer than five items remain, and queues preloads for up to five following items. On page
 * release it stops playback. Data comes in through setData and addMoreData, which clear the
 * loadingMore flag that load-more and refresh requests set. init must build the pager listener
 * before the RecyclerView, because initRecyclerView installs the layout manager that
 * initPagerListener creates.
 */
package com.privetia.app.dkplayer.widget.videoview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.sylatro.library.base.BaseApp;
import com.sylatro.library.util.LogUtil;
import com.sylatro.library.util.NetworkUtil;
import com.privetia.app.R;
import com.privetia.app.dkplayer.util.ProgressManagerImpl;
import com.privetia.app.dkplayer.util.cache.PreloadManager;
import com.privetia.app.dkplayer.widget.component.TikTokView;
import com.privetia.app.dkplayer.widget.controller.TikTokController;
import com.privetia.app.dkplayer.widget.render.TikTokRenderViewFactory;
import com.privetia.app.model.ShortVideoBean;
import com.privetia.app.utils.ListViewItemListener;
import com.privetia.app.videolist.ToastUtils;
import com.privetia.app.videolist.adapter.AliyunRecyclerViewAdapter;
import com.privetia.app.videolist.adapter.PagerLayoutManager;
import com.privetia.app.videolist.listener.OnViewPagerListener;
import com.privetia.app.videolist.refresh.AlivcSwipeRefreshLayout;
import com.privetia.app.videolist.view.RecyclerViewEmptySupport;

import java.util.List;

import xyz.doikki.videoplayer.player.VideoView;

public class ShortVideoView extends FrameLayout {
    private VideoView videoView;
    private RecyclerViewEmptySupport recyclerView;
    private AliyunRecyclerViewAdapter adapter;
    private AlivcSwipeRefreshLayout refreshLayout;
    private TextView refreshText;
    private SeekBar progressBar;
    private Surface surface;
    private SurfaceTexture surfaceTexture;
    private PagerLayoutManager layoutManager;
    private ImageView playIcon;
    private View playerLayout;
    private TextureView textureView;
    private GestureDetector gestureDetector;
    /**
     * True after pauseVideo and false after playVideo or resumeVideo; onPauseClick reads it to
     * choose between resuming and pausing.
     */
    private boolean paused;
    /**
     * Layout position of the item that holds the player. onInitComplete and onPageSelected set it,
     * and the long-press action reports it.
     */
    private int currentPosition;
    /**
     * Position whose playback was stopped by onPageRelease, or -1 when there is none. It lets
     * onPageSelected rebuild a page that it would otherwise treat as already current.
     */
    private int stoppedPosition = -1;
    /**
     * Set when addMoreData receives nothing and cleared by any new data; while set, no load-more
     * request is sent.
     */
    private boolean noMoreData;
    /**
     * Guards against repeated load-more requests. It is set when a request or refresh starts and
     * cleared by setData or a non-empty addMoreData.
     */
    private boolean loadingMore;
    private OnRefreshDataListener refreshDataListener;
    private boolean onBackground;
    private TikTokController controller;
    /**
     * The list last passed to setData; attachPlayerToPosition indexes it by layout position.
     */
    private List<ShortVideoBean> videoList;
    private SparseArray<String> correlationTable;
    private ListViewItemListener itemListener;

    public ShortVideoView(Context context) {
        super(context);
        init(context);
    }

    public ShortVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShortVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Pauses without releasing, so resumeVideo can continue the same source from where it stopped.
     */
    private void pauseVideo() {
        paused = true;
        playIcon.setVisibility(VISIBLE);
        videoView.pause();
    }

    /**
     * Sets a new source on every call and starts it; the holder argument is not read.
     */
    private void playVideo(String url, AliyunRecyclerViewAdapter.MyViewHolder viewHolder) {
        paused = false;
        playIcon.setVisibility(GONE);
        videoView.setUrl(url);
        videoView.start();
    }

    /**
     * Calls start without setting a URL, so it depends on the source set by the last playVideo.
     */
    private void resumeVideo() {
        paused = false;
        playIcon.setVisibility(GONE);
        videoView.start();
    }

    /**
     * Binds the item's data to the controller and asks PreloadManager whether its address is
     * already cached, then moves the player views into the item's holder. The callback starts
     * playback: on the proxy URL when the address was preloaded, on the original address
     * otherwise, and also on the original address after an error. The holder is null when the item
     * is not laid out yet; the views are then detached but not re-added.
     */
    private void attachPlayerToPosition(int position) {
        AliyunRecyclerViewAdapter.MyViewHolder holder = (AliyunRecyclerViewAdapter.MyViewHolder) recyclerView.findViewHolderForLayoutPosition(position);

        ViewParent parent = playerLayout.getParent();

        // setData must have run, and position must be inside videoList, or get throws.
        final ShortVideoBean shortVideoBean = videoList.get(position);
        controller.bindData(shortVideoBean);
        PreloadManager.getInstance(getContext()).getPlayUrl(shortVideoBean.getPlay_addr(), new PreloadManager.PreloadCallback() {

            @Override
            public void onError(String errorMessage) {
                LogUtil.e("PreloadError", errorMessage);
                playVideo(shortVideoBean.getPlay_addr(), holder);
            }

            @Override
            public void onPreloaded(Boolean isPreloaded) {
                LogUtil.d("isPreloaded", isPreloaded.toString());
                videoView.isPreloaded(isPreloaded);
                String playUrl;
                if (isPreloaded) {
                    PreloadManager preloadManager = PreloadManager.getInstance(getContext());
                    playUrl = preloadManager.getProxyUrl(shortVideoBean.getPlay_addr());
                } else {
                    playUrl = shortVideoBean.getPlay_addr();
                }
                playVideo(playUrl, holder);
            }
        });

        // The player layout is detached here only when its parent is a RelativeLayout.
        if (parent instanceof RelativeLayout) {
            ((ViewGroup) parent).removeView(playerLayout);
        }
        //从原来的父View中移除播放器
        ViewParent videoParent = videoView.getParent();
        // A View may have only one parent, and adding videoView while it is still attached
        // elsewhere throws IllegalStateException, so it is detached first.
        if (videoParent instanceof ViewGroup) {
            ((ViewGroup) videoParent).removeView(videoView);
        }
        if (holder != null) {
            // Index 0 puts the player layout first among the container's children, so the
            // container's other children draw over it.
            holder.getContainerView().addView(playerLayout, 0);
            holder.getPlayerContainer().addView(videoView);
        }
    }

    private void validateList(List<ShortVideoBean> list) {
        list.iterator();
    }

    private void initPlayer(Context context) {
        videoView = new VideoView(context);
        // Looping makes each short video repeat until the page changes, with no completion
        // handling.
        videoView.setLooping(true);
        videoView.setProgressManager(new ProgressManagerImpl());
        videoView.setRenderViewFactory(TikTokRenderViewFactory.create());
        controller = new TikTokController(context);
        videoView.setVideoController(controller);
    }

    private void initPlayerView() {
        //加载要滚动的播放器View
        playerLayout = View.inflate(getContext(), R.layout.layout_list_player_view, null);
        playIcon = playerLayout.findViewById(R.id.iv_play_icon);
        textureView = playerLayout.findViewById(R.id.list_player_textureview);
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true from onDown lets the detector receive the rest of the gesture;
                // without it, taps and long presses would not be reported.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
                if (itemListener != null) {
                    // Passes action code 3 and the current position, with null for the other
                    // arguments.
                    itemListener.doPassActionListener(null, 3, currentPosition, null);
                }
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Fires only once a tap is known not to start a double tap, and toggles play and
                // pause.
                onPauseClick();
                return true;
            }
        });
        playerLayout.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void initPagerListener() {
        // The layout manager is created once and reused on later calls.
        if (layoutManager == null) {
            layoutManager = new PagerLayoutManager(getContext());
            layoutManager.setItemPrefetchEnabled(true);
        }

        // A listener is installed only when none is set, so an existing one is kept.
        if (layoutManager.viewPagerListenerIsNull()) {
            layoutManager.setOnViewPagerListener(new OnViewPagerListener() {

                @Override
                public void onPageRelease(boolean isNext, int position, View view) {
                    // With no network, releasing a page only pauses the player and shows a toast,
                    // leaving it attached where it is.
                    if (!NetworkUtil.isNetworkAvailable(BaseApp.getContext())) {
                        pauseVideo();
                        ToastUtils.show(BaseApp.getContext(), "请检查网络！");
                        return;
                    }
                    // Only releasing the page that holds the player stops it. Recording
                    // stoppedPosition lets a later selection of the same page get past
                    // onPageSelected's early return.
                    if (currentPosition == position) {
                        stoppedPosition = position;
                        stopPlay();
                        AliyunRecyclerViewAdapter.MyViewHolder holder = (AliyunRecyclerViewAdapter.MyViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
                    }
                }

                @Override
                public void onInitComplete() {
                    //当前正在展示的position
                    int shownPosition = layoutManager.findFirstVisibleItemPosition();
                    // -1 means nothing is visible, and the previous currentPosition is kept.
                    if (shownPosition != -1) {
                        currentPosition = shownPosition;
                    }

                    int itemCount = adapter.getItemCount();
                    //通知上拉加载事件
                    if (itemCount - shownPosition < 5) {
                        if (!loadingMore && !noMoreData) {
                            loadingMore = true;
                            notifyLoadMore();
                        }
                    }

                    attachPlayerToPosition(currentPosition);
                    stoppedPosition = -1;
                }

                @Override
                public void onScrollDirectionChanged(boolean isDown) {
                    PreloadManager preloadManager = PreloadManager.getInstance(getContext());
                    // Preloading continues only while the list is idle; during a drag or fling it
                    // is paused around the current position.
                    if (layoutManager.getScrollState() == RecyclerView.SCROLL_STATE_IDLE) {
                        preloadManager.resumePreload(currentPosition, isDown);
                    } else {
                        preloadManager.pausePreload(currentPosition, isDown);
                    }
                }

                @Override
                public void onPageSelected(int position, boolean isNext, final View view) {

                    // With no network the selection is ignored, so currentPosition and the
                    // attached player stay as they were.
                    if (!NetworkUtil.isNetworkAvailable(BaseApp.getContext())) {
                        return;
                    }

                    // Example: page 2 is released (stoppedPosition 2) and then selected again
                    // while currentPosition is still 2; the checks fall through and playback is
                    // rebuilt. A repeated selection with stoppedPosition -1 returns early.
                    if (currentPosition == position) {//需要刷新不能在这里直接return
                        if (stoppedPosition != position) {//不再停止的位置
                            return;
                        }
                    }

                    int itemCount = adapter.getItemCount();
                    //通知上拉加载事件
                    if (itemCount == position + 1) {
                        if (noMoreData) {
                            Toast.makeText(getContext(), R.string.alivc_player_tip_last_video, Toast.LENGTH_SHORT).show();
                        }
                    }

                    if (itemCount - position < 5) {
                        if (!loadingMore && !noMoreData) {
                            loadingMore = true;
                            notifyLoadMore();
                        }
                    }

                    // attachPlayerToPosition uses the parameter, so currentPosition can safely be
                    // updated after it.
                    preloadNextVideos(position);
                    attachPlayerToPosition(position);
                    //更新当前已滚动到的位置
                    currentPosition = position;
                    stoppedPosition = -1;
                }

                /**
                 * 添加下一视频预加载
                 */
                private void preloadNextVideos(int position) {
                    int itemCount = adapter.getItemCount();
                    int maxPreloadCount = 5;
                    // Example: position 3 with 6 items gives i from 4 to min(8, 5) = 5, so items 4
                    // and 5 are queued; items with a null URL are skipped.
                    for (int i = position + 1; i <= Math.min(position + maxPreloadCount, itemCount - 1); i++) {
                        String nextVideoPath = adapter.getVideoUrl(i);
                        if (nextVideoPath != null) {
                            PreloadManager preloadManager = PreloadManager.getInstance(getContext());
                            preloadManager.addPreloadTask(nextVideoPath, i);
                        }
                    }
                }
            });
        }
    }

    private void initRecyclerView() {

        // With attachToRoot true, inflate returns this view, so the lookups below search the whole
        // inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_list_player_recyclerview, this, true);
        recyclerView = view.findViewById(R.id.list_player_recyclerview);

        refreshLayout = view.findViewById(R.id.refresh_view);
        refreshText = view.findViewById(R.id.tv_refresh);

        refreshLayout.setColorSchemeColors(Color.parseColor("#F54100"));
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (refreshDataListener != null) {
                    // Marking loadingMore during a refresh stops page changes from also requesting
                    // more data; setData clears it. Nothing happens when no listener is set.
                    loadingMore = true;
                    refreshDataListener.onRefresh();
                }
            }
        });

        this.refreshText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (refreshLayout != null) {
                    // Calling setRefreshing(true) in code does not fire SwipeRefreshLayout's
                    // refresh listener, so the spinner is shown here and the data listener is
                    // called directly.
                    refreshLayout.setRefreshing(true);
                }
                if (refreshDataListener != null) {
                    loadingMore = true;
                    refreshDataListener.onRefresh();
                }
            }
        });
        recyclerView.setHasFixedSize(true);
        // layoutManager already exists here because initPagerListener runs first in init.
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setEmptyView(view.findViewById(R.id.rl_empty_view));
        adapter = new AliyunRecyclerViewAdapter(getContext());
        recyclerView.setAdapter(adapter);

    }

    /**
     * The order matters: initPlayer creates the controller and player, and initPagerListener
     * creates the layout manager that initRecyclerView installs.
     */
    private void init(Context context) {
        initPlayer(context);
        initPlayerView();
        initPagerListener();
        initRecyclerView();
    }

    /**
     * 通知上拉加载事件
     */
    private void notifyLoadMore() {
        if (refreshDataListener != null) {
            refreshDataListener.onLoadMore();
        }
    }

    /**
     * Detaches the player layout only when its parent is a FrameLayout, then releases the player.
     * The next attachPlayerToPosition sets the source again through playVideo.
     */
    public void stopPlay() {
        // 清除 播放器布局
        ViewParent parent = playerLayout.getParent();
        if (parent instanceof FrameLayout) {
            ((FrameLayout) parent).removeView(playerLayout);
        }
        if (videoView != null) {
            videoView.release();
        }
    }

    public void addMoreData(List<ShortVideoBean> list) {
        // Null or empty input marks the end of data and leaves loadingMore unchanged, so neither
        // flag allows a further load-more request.
        if (list == null || list.size() < 1) {
            noMoreData = true;
            return;
        }
        noMoreData = false;
        validateList(list);
        loadingMore = false;
        if (adapter != null) {
            adapter.addMoreData(list);
        }
        hideRefresh();
    }

    public void addVid(String vid, String quality) {
    }

    /**
     * Releases the surfaces if present, pauses and releases the player, then clears every task in
     * the PreloadManager instance.
     */
    public void destroy() {
        if (surface != null) {
            surface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.release();
        }
        if (videoView != null) {
            videoView.pause();
            videoView.release();
        }
        LogUtil.d("Destroy View");
        PreloadManager.getInstance(getContext()).removeAllPreloadTask();
    }

    public SparseArray<String> getCorrelationTable() {
        return correlationTable;
    }

    public RecyclerViewEmptySupport getRecyclerView() {
        return recyclerView;
    }

    public int getmCurrentPosition() {
        return this.currentPosition;
    }

    public void hideRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void onPauseClick() {
        if (paused) {
            resumeVideo();
        } else {
            pauseVideo();
        }
    }

    /**
     * Looks up the holder at position; the video argument is not read.
     */
    public void refreshData(ShortVideoBean video, int position) {
        AliyunRecyclerViewAdapter.MyViewHolder holder = (AliyunRecyclerViewAdapter.MyViewHolder) recyclerView.findViewHolderForLayoutPosition(position);
    }

    public void setCorrelationTable(SparseArray<String> correlationTable) {
        this.correlationTable = correlationTable;
    }

    public void setData(List<ShortVideoBean> list) {
        // A null list throws at validateList before any flag changes.
        validateList(list);
        noMoreData = false;
        loadingMore = false;
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            boolean isRefreshing = refreshLayout.isRefreshing();
            if (isRefreshing) {
                refreshLayout.setRefreshing(false);
            }
        }

        // videoList is stored only when the adapter exists, and attachPlayerToPosition reads it.
        if (adapter != null) {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
            this.videoList = list;
        }
    }

    public void setItemListener(ListViewItemListener listener) {
        itemListener = listener;
        // The adapter exists from construction onward, so this may be called any time after the
        // view is built.
        adapter.setItemListener(listener);
    }

    /**
     * Going to the background pauses; returning calls resumeVideo, which restarts the current
     * source with no new URL.
     */
    public void setOnBackground(boolean onBackground) {
        this.onBackground = onBackground;
        if (onBackground) {
            pauseVideo();
        } else {
            resumeVideo();
        }
    }

    public void setOnRefreshDataListener(OnRefreshDataListener listener) {
        this.refreshDataListener = listener;
    }

    /**
     * Stores the bar and restyles its progress drawable and thumb with the module's drawables.
     */
    public void setProgressBar(SeekBar progressBar) {
        this.progressBar = progressBar;
        Drawable layerDrawable = ContextCompat.getDrawable(getContext(), R.drawable.layer_list_video_progressbar);
        Drawable thumb = ContextCompat.getDrawable(getContext(), R.drawable.shape_seekbar_thumb_white);
        this.progressBar.setProgressDrawable(layerDrawable);
        this.progressBar.setThumb(thumb);
    }

    public void setTiktokViewCallBack(TikTokView.TiktokViewCallBack tiktokViewCallBack) {
        // The callback goes to the controller built in initPlayer, which the player uses for its
        // overlay.
        controller.setTiktokViewCallBack(tiktokViewCallBack);
    }

    public void showRefresh() {
        SwipeRefreshLayout refreshLayout = this.refreshLayout;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * Implemented by the host. onLoadMore comes from notifyLoadMore near the end of the list, and
     * onRefresh from a pull or a tap on the refresh text. Replies are expected through addMoreData
     * or setData, which clear loadingMore.
     */
    public interface OnRefreshDataListener {

        void onLoadMore();

        void onRefresh();

    }

}
