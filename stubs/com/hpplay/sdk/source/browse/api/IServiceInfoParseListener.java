// Lelink (Lebo) SDK stand-in: hears the receiver a QR or PIN code stands for.
package com.hpplay.sdk.source.browse.api;

public interface IServiceInfoParseListener {
    int PARSE_SUCCESS = 1;
    int PARSE_FAILED = 0;

    void onParseResult(int resultCode, LelinkServiceInfo info);
}
