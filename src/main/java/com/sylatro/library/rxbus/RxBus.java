/*
 * Keeps per-type subscriber lists in a singleton and delivers events on the main thread by calling
 * each subscriber's public onRxEvent through reflection. The lists change under the instance lock,
 * and deliver holds the lock only while copying, so subscribers run unlocked.
 */
package com.sylatro.library.rxbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide event bus: send(type, content) calls onRxEvent(RxEvent, EventInfo) on every subscriber
 * registered for that type, on the main thread.
 */
public class RxBus {
    private static final RxBus INSTANCE = new RxBus();

    private final Map<Integer, List<Object>> subscribers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static RxBus getInstance() {
        return INSTANCE;
    }

    public synchronized void register(int type, Object subscriber) {
        List<Object> list = subscribers.get(type);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(type, list);
        }
        // A subscriber registered twice for one type is stored, and called, once.
        if (!list.contains(subscriber)) {
            list.add(subscriber);
        }
    }

    public synchronized void unregister(int type, Object subscriber) {
        List<Object> list = subscribers.get(type);
        if (list != null) {
            list.remove(subscriber);
        }
    }

    /** content is the event's EventInfo, or null */
    public void send(int type, Object content) {
        // On the main thread, delivery finishes before send returns. From other threads, it is
        // queued and send returns at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(type, content);
        } else {
            mainHandler.post(() -> deliver(type, content));
        }
    }

    private void deliver(int type, Object content) {
        List<Object> targets;
        synchronized (this) {
            List<Object> list = subscribers.get(type);
            if (list == null) {
                return;
            }
            // The copy lets a subscriber register or unregister while the list is walked.
            targets = new ArrayList<>(list);
        }
        // Content that is not an EventInfo still reaches the RxEvent. Only the second argument
        // becomes null.
        EventInfo info = content instanceof EventInfo ? (EventInfo) content : null;
        for (Object subscriber : targets) {
            try {
                Method method = subscriber.getClass().getMethod("onRxEvent", RxEvent.class, EventInfo.class);
                method.invoke(subscriber, new RxEvent(type, content), info);
            } catch (NoSuchMethodException | IllegalAccessException e) {
                throw new IllegalStateException(subscriber.getClass().getName() + " has no public onRxEvent(RxEvent, EventInfo)", e);
            } catch (InvocationTargetException e) {
                // A subscriber's exception is rethrown, unwrapped when it is a RuntimeException,
                // and the remaining subscribers are not called.
                Throwable cause = e.getCause();
                throw cause instanceof RuntimeException ? (RuntimeException) cause : new RuntimeException(cause);
            }
        }
    }
}
