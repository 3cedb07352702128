package xyz.doikki.videocontroller.delegate;

/**
 * Loading overlay styles; STOP hides the overlay rather than showing another style.
 */
public enum PlayLoadingAnimation {

    NORMAL, // 普通稍等样式
    INTEGRAL_VIP, // 正在为您生成专属VIP
    STOP // 消失
}
