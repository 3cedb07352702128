/*
 * Base event carrying an integer type code and an optional sender object. The nested MainEvent
 * subclass holds int constants from 100 to 128 and builds instances whose type is VALUE (100).
 * Because type and sender are public fields that also have getters and setters, code can read or
 * change them either directly or through the accessors.
 */
package com.sylatro.library.rxbus;

public class RxEvent {
    /**
     * 事件类型
     */
    public int type = 0;
    /**
     * 事件发送者
     */
    public Object sender = null;

    public RxEvent() {
    }

    public RxEvent(int type) {
        this.type = type;
    }

    public RxEvent(int type, Object sender) {
        this.type = type;
        this.sender = sender;
    }

    public Object getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setSender(Object sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Reports only the type code, so two events with different senders print the same text.
        return "event type:" + type;
    }

    /**
     * The constants here are plain codes and do not change the class. To send one of them, set it
     * with setType or the type field after construction, because a new instance always starts at
     * 100.
     */
    public static class MainEvent extends RxEvent {
        public static final int VALUE = 100;
        public static final int SHOW_CAST_FLOATING = 101;
        public static final int SHOW_QR_SCAN = 102;
        public static final int GOT_QR_SCAN = 103;
        public static final int START_CAST = 104;
        public static final int STOP_CAST = 105;
        public static final int SCREEN_ORIENTATION_PORTRAIT = 106;
        public static final int SCREEN_ORIENTATION_SENSOR = 107;
        public static final int SHOW_PLAYER_ACTIVITY = 108;
        public static final int EXIT_CAST = 109;
        public static final int CAST_PLAY_COMPLETE = 110;
        public static final int CAST_PLAY_STARTED = 111;
        public static final int CHILD_MODE = 112;
        public static final int DISMISS_SELECT_DIALOG = 113;
        public static final int BIND_CAST = 114;
        public static final int UNBIND_CAST = 115;
        public static final int CAST_CONNECT = 116;
        public static final int CAST_DISCONNECT = 117;
        public static final int CAST_PLAY = 118;
        public static final int CAST_STOP = 119;
        public static final int CAST_SEEK = 120;
        public static final int CAST_UPDATE_PROGRESS_TO_PAGE = 121;
        public static final int PAGE_UPDATE_PROGRESS_TO_CAST = 122;
        public static final int CAST_RESUME = 123;
        public static final int CAST_PAUSE = 124;
        public static final int CAST_ON_CONNECT = 125;
        public static final int CAST_ON_DISCONNECT = 126;
        public static final int CAST_ON_LOADING = 127;
        public static final int CAST_ON_PLAY_STARTED = 128;

        /**
         * Passes VALUE to the base constructor, so a new MainEvent has type 100 and a null sender.
         */
        public MainEvent() {
            super(VALUE);
        }
    }
}
