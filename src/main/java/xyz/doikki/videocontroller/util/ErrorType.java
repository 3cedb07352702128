package xyz.doikki.videocontroller.util;

/**
 * Error kinds the controller distinguishes, so each can show its own message.
 */
public enum ErrorType {

    NO_SOURCE, // 无视频源
    NO_NET, // 网络连接失败
    ERROR // 播放错误
}
