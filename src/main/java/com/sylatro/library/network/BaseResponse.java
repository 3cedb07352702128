package com.sylatro.library.network;

/** A reply of the app's API as the request helpers read it. */
public abstract class BaseResponse<T> {
    public abstract boolean isSucces();

    public abstract int getResponseCode();

    public abstract T getResponseData();

    public abstract String getResponseMsg();
}
