// Lelink (Lebo) SDK stand-in: the cast session a player event is about (the app reads no member).
package com.hpplay.sdk.source.bean;

public class CastBean {
}
