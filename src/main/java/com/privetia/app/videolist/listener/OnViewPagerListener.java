package com.privetia.app.videolist.listener;

import android.view.View;

/** Page events of a PagerLayoutManager: one full-screen item per page. */
public interface OnViewPagerListener {

    /** the first page is laid out (again after the data was replaced) */
    void onInitComplete();

    /** the page at position left the screen; isNext: the list moved on to a later page */
    void onPageRelease(boolean isNext, int position, View view);

    /** the list settled on the page at position; isNext: it came from an earlier page */
    void onPageSelected(int position, boolean isNext, View view);

    /** the drag direction changed (isDown: towards later pages), or the list came to rest */
    void onScrollDirectionChanged(boolean isDown);
}
