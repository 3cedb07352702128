/*
 * Wraps one TikTokView in a DKPlayer controller: initView creates the overlay and registers it as
 * a control component, and bindData and setTiktokViewCallBack just forward to it, so both work
 * only after initView has set mTikTokView.
 */
package com.privetia.app.dkplayer.widget.controller;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.privetia.app.dkplayer.widget.component.TikTokView;
import com.privetia.app.model.ShortVideoBean;

import xyz.doikki.videoplayer.controller.BaseVideoController;

/** The short-video feed's controller: only the TikTokView overlay of the current video. */
public class TikTokController extends BaseVideoController {

    private TikTokView mTikTokView;

    public TikTokController(@NonNull Context context) {
        this(context, null);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TikTokController(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        // 0 rather than a layout resource id: the overlay is built in code in initView.
        return 0;
    }

    @Override
    protected void initView() {
        super.initView();
        mTikTokView = new TikTokView(getContext());
        addControlComponent(mTikTokView, false);
    }

    /** The video the overlay shows. */
    public void bindData(ShortVideoBean bean) {
        // The bean goes straight to the overlay; the controller keeps no reference of its own.
        mTikTokView.bindData(bean);
    }

    public void setTiktokViewCallBack(TikTokView.TiktokViewCallBack callBack) {
        mTikTokView.setTiktokViewCallBack(callBack);
    }

    /** The feed plays without the mobile-network warning. */
    @Override
    public boolean showNetWarning() {
        return false;
    }
}
