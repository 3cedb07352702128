// Lelink (Lebo) SDK stand-in: the base of the SDK's protocol controllers (no member is called).
package com.hpplay.sdk.source.control;

public interface BaseController {
}
