// Lelink (Lebo) SDK stand-in: one item of a play list sent to the receiver.
package com.hpplay.sdk.source.bean;

public class DramaInfoBean {
    private String dramaId;
    private String url;

    public String getDramaId() {
        return dramaId;
    }

    public void setDramaId(String dramaId) {
        this.dramaId = dramaId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
