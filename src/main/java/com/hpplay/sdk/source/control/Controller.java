package com.hpplay.sdk.source.control;

import android.content.Context;

import com.hpplay.sdk.source.bean.OutParameter;

/**
 * Controller接口
 */
public interface Controller extends BaseController {
    /**
     * 初始化
     */
    void init(Context context);


    /**
     * 连接
     */
    void connect(OutParameter parameter, ConnectCallback connectCallback);


    /**
     * 开始
     */
    void start();


    /**
     * 停止
     */
    void stop();


    /**
     * 释放
     */
    void release();
}
