// Lelink (Lebo) SDK stand-in: the connection parameters a Controller connects with (no member is read).
package com.hpplay.sdk.source.bean;

public class OutParameter {
}
