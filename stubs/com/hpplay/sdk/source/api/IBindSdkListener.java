// Lelink (Lebo) SDK stand-in: hears whether binding the SDK succeeded.
package com.hpplay.sdk.source.api;

public interface IBindSdkListener {
    void onBindCallback(boolean success);
}
