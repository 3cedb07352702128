/*
 * Turns a vertical LinearLayoutManager into a pager: PagerSnapHelper snaps each fling to one item,
 * and this manager turns layout, scroll and child-detach callbacks into OnViewPagerListener
 * events. The sign of the last scroll delta, kept in drift, sets the direction flag of every
 * event. Replacing the data re-arms a one-time onInitComplete, which fires after the next layout
 * pass that has children.
 */
package com.privetia.app.videolist.adapter;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.privetia.app.videolist.listener.OnViewPagerListener;

/**
 * A vertical LinearLayoutManager that snaps to one full-screen item at a time and reports page
 * events to an OnViewPagerListener.
 */
public class PagerLayoutManager extends LinearLayoutManager {
    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    private RecyclerView recyclerView;
    /** the last scroll distance: > 0 towards later pages */
    private int drift;
    private int scrollState = RecyclerView.SCROLL_STATE_IDLE;
    /** set until the first page of the (new) data is laid out */
    private boolean initPending = true;

    /**
     * Reports each detached page as released; the direction is that of the last scroll, and a
     * drift of 0 counts as towards later pages.
     */
    private final RecyclerView.OnChildAttachStateChangeListener attachListener =
            new RecyclerView.OnChildAttachStateChangeListener() {
                @Override
                public void onChildViewAttachedToWindow(@NonNull View view) {
                }

                @Override
                public void onChildViewDetachedFromWindow(@NonNull View view) {
                    if (listener != null) {
                        listener.onPageRelease(drift >= 0, getPosition(view), view);
                    }
                }
            };

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        recyclerView = view;
        // Snapping and detach reports are wired up only while attached, and removed on detach so
        // that neither stays tied to an old RecyclerView.
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onItemsChanged(@NonNull RecyclerView view) {
        super.onItemsChanged(view);
        // the data was replaced (notifyDataSetChanged): report the first page again
        initPending = true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        // Fires at most once per data set: the flag is cleared here and set again only by
        // onItemsChanged.
        if (initPending && getChildCount() > 0 && listener != null && recyclerView != null) {
            initPending = false;
            // after this layout pass, so that the page's view holder can be found
            recyclerView.post(() -> {
                if (listener != null) {
                    listener.onInitComplete();
                }
            });
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        scrollState = state;
        if (state != RecyclerView.SCROLL_STATE_IDLE || listener == null) {
            return;
        }
        // When scrolling stops, the snapped view is the selected page; findSnapView can return
        // null, and then only the direction event is sent.
        View snapView = snapHelper.findSnapView(this);
        if (snapView != null) {
            listener.onPageSelected(getPosition(snapView), drift >= 0, snapView);
        }
        listener.onScrollDirectionChanged(drift >= 0);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Reports only a change of sign: after a drift of 30, a dy of -12 reports false; from the
        // starting drift of 0, a first dy of -5 reports nothing, because neither value is
        // positive.
        if (dy != 0 && listener != null && (dy > 0) != (drift > 0)) {
            listener.onScrollDirectionChanged(dy > 0);
        }
        // A zero dy leaves drift unchanged, so the last real direction is kept.
        if (dy != 0) {
            drift = dy;
        }
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    public int getScrollState() {
        return scrollState;
    }

    public boolean viewPagerListenerIsNull() {
        return listener == null;
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }
}
