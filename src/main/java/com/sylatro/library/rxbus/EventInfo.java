/*
 * Mutable holder for an event's payload plus optional routing fields: a page name, a numeric
 * index, a string key and an id. Each constructor fills a different subset of these fields. Fields
 * that are not set stay null, 0, or -99 for the index, and setters can fill or change any field
 * afterwards.
 */
package com.sylatro.library.rxbus;

public class EventInfo {
    private static final String TAG = "EventInfo";
    private String pageName;
    /**
     * Stays -99 unless a constructor or setIndex supplies a value, while id has no such default
     * and starts at 0.
     */
    private int    index   = -99;
    private String key;
    private int    id;
    private Object content = null;

    public EventInfo() { }

    public EventInfo(int index) {
        this.index = index;
    }

    public EventInfo(int index, Object content) {
        this.index = index;
        this.content = content;
    }

    public EventInfo(Object content) {
        this.content = content;
    }

    public EventInfo(String pageName, int index, Object content) {
        this.index = index;
        this.content = content;
        this.pageName = pageName;
    }

    public EventInfo(String pageName, Object content) {
        this.content = content;
        this.pageName = pageName;
    }

    /**
     * The argument order is key and then pageName, and swapping them still compiles because both
     * are String.
     */
    public EventInfo(String key, String pageName, Object content) {
        this.key = key;
        this.content = content;
        this.pageName = pageName;
    }

    public static String getTAG() {
        return TAG;
    }

    public Object getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public int getIndex() {
        return index;
    }

    public String getKey() {
        return key;
    }

    public String getPageName() {
        return pageName;
    }

    public void setContent(Object content) {
        this.content = content;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    @Override
    public String toString() {
        // Labels the index as "position" and leaves out pageName, key and id, while content is
        // written through its own toString, or as "null".
        return new StringBuffer().append("{").append("position:").append(index).append(",").append("content:").append(content).append("}").toString();
    }
}
