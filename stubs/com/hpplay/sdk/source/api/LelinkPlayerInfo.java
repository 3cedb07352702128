// Lelink (Lebo) SDK stand-in: what to cast (a URL or a play list) and to which receiver.
package com.hpplay.sdk.source.api;

import com.hpplay.sdk.source.bean.DramaInfoBean;
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo;

public class LelinkPlayerInfo {
    /** Media types. */
    public static final int TYPE_AUDIO = 101;
    public static final int TYPE_VIDEO = 102;

    int type = TYPE_VIDEO;
    String url;
    LelinkServiceInfo serviceInfo;
    DramaInfoBean[] playList;
    String playListName;
    int startIndex;

    public void setType(int type) {
        this.type = type;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setLelinkServiceInfo(LelinkServiceInfo serviceInfo) {
        this.serviceInfo = serviceInfo;
    }

    /** The list, its name and the item to start with (the play and loop modes are not kept). */
    public void setPlayList(DramaInfoBean[] playList, String name, int startIndex, int mode, int loop) {
        this.playList = playList;
        this.playListName = name;
        this.startIndex = startIndex;
    }
}
