package com.nf.notification;

import com.nf.event.NFEvent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The message bus between Unity and the bridges: a bridge subscribes one of its methods (taking an NFEvent) to an event
 * name; a push calls each subscribed method by reflection and hands back what it returned.
 */
public class NFNotification {
    private static final NFNotification instance = new NFNotification();

    /**
     * Maps an event name to its [target, methodName] pairs. The LinkedHashMap and ArrayList keep
     * subscription order, which is also the call order.
     */
    private final Map<String, List<Object[]>> subscribers = new LinkedHashMap<>();

    public static NFNotification getInstance() {
        return instance;
    }

    /** Subscribes target.methodName(NFEvent) to the event, once. */
    public synchronized void Subscribe(String eventName, Object target, String methodName) {
        List<Object[]> list = subscribers.get(eventName);
        if (list == null) {
            list = new ArrayList<>();
            subscribers.put(eventName, list);
        }
        for (Object[] subscriber : list) {
            // A match needs the same target by identity and an equal method name. A repeat
            // subscription is dropped, so each one runs once per push.
            if (subscriber[0] == target && subscriber[1].equals(methodName)) {
                return;
            }
        }
        list.add(new Object[]{target, methodName});
    }

    /**
     * The list is copied under the lock. Push then calls subscribers unlocked, and a subscriber
     * may subscribe during a push without disturbing the loop.
     */
    private synchronized List<Object[]> subscribersOf(String eventName) {
        List<Object[]> list = subscribers.get(eventName);
        return list == null ? new ArrayList<Object[]>() : new ArrayList<>(list);
    }

    /**
     * Pushes the value to the event's subscribers (arg is not handed on: every caller passes "").
     *
     * @return what the last subscriber returned, as a String; null when it returned nothing or none is subscribed
     */
    public static String Push(String eventName, String arg, String value) {
        Object result = null;
        NFEvent event = new NFEvent(value);
        for (Object[] subscriber : instance.subscribersOf(eventName)) {
            try {
                // getMethod finds public methods only. A non-public or misnamed method ends in the
                // catch below and is skipped.
                Method method = subscriber[0].getClass().getMethod((String) subscriber[1], NFEvent.class);
                result = method.invoke(subscriber[0], event);
            } catch (InvocationTargetException e) {
                // A subscriber's own exception is unwrapped and printed, and the next subscriber
                // still runs. result keeps the earlier subscriber's value.
                e.getCause().printStackTrace();
            } catch (ReflectiveOperationException e) {
                e.printStackTrace();
            }
        }
        return result == null ? null : result.toString();
    }
}
