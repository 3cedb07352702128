// Lelink (Lebo) SDK stand-in: the result of a Controller's connect (no member is called).
package com.hpplay.sdk.source.control;

public interface ConnectCallback {
}
