/*
 * Singleton bus that keeps, per registered object, its one-parameter methods marked with
 * Subscribe, found by reflection up the class chain. post snapshots the registrations, then calls
 * each method whose parameter type accepts the event, either on the posting thread or, for Main
 * mode off the main thread, through a Handler on the main looper. Subscriber exceptions are
 * logged, not rethrown.
 */
package com.sollero.gg.xbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import annotation.Subscribe;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A small event bus. post(event) reaches every registered method marked with {@link Subscribe}
 * whose one parameter accepts the event's class.
 */
public class EventBus {
    private static final String TAG = "EventBus";
    private static final EventBus INSTANCE = new EventBus();

    /** Where a subscriber method runs. */
    public enum ThreadMode {
        /** On the thread that posts. */
        Post,
        /** On the main thread: at once when posted there, else through the main looper. */
        Main
    }

    /**
     * LinkedHashMap keeps registration order, so post delivers to targets in the order they
     * registered; guarded by locking on the map itself.
     */
    private final Map<Object, List<Method>> subscribers = new LinkedHashMap<>();
    /**
     * Volatile so a setDebug call on one thread is seen by post on another.
     */
    private volatile boolean debug;

    public static EventBus getInstance() {
        return INSTANCE;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /** Registers the subscriber methods of target (with those of its superclasses); twice is a no-op. */
    public void register(Object target) {
        List<Method> methods = new ArrayList<>();
        // Superclasses are scanned too, and getDeclaredMethods includes private methods, so
        // private subscribers of a base class are found.
        for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                // Methods with zero or several parameters are skipped silently even when
                // annotated.
                if (m.isAnnotationPresent(Subscribe.class) && m.getParameterTypes().length == 1) {
                    // Needed so private or package-private subscribers can be invoked through
                    // reflection.
                    m.setAccessible(true);
                    methods.add(m);
                }
            }
        }
        synchronized (subscribers) {
            // A second register keeps the first method list untouched.
            if (!subscribers.containsKey(target)) {
                subscribers.put(target, methods);
            }
        }
    }

    public void unregister(Object target) {
        synchronized (subscribers) {
            subscribers.remove(target);
        }
    }

    private boolean isRegistered(Object target) {
        synchronized (subscribers) {
            return subscribers.containsKey(target);
        }
    }

    public void post(final Object event) {
        List<Map.Entry<Object, List<Method>>> targets;
        synchronized (subscribers) {
            // Copying under the lock lets subscribers register or unregister during delivery
            // without a ConcurrentModificationException, and no lock is held while subscribers
            // run.
            targets = new ArrayList<>(subscribers.entrySet());
        }
        if (debug) {
            Log.d(TAG, "post " + event);
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Map.Entry<Object, List<Method>> entry : targets) {
            final Object target = entry.getKey();
            for (final Method m : entry.getValue()) {
                // isInstance also matches subclasses: a LoginCancelEventAlt reaches a method
                // taking LoginCancelEvent.
                if (!m.getParameterTypes()[0].isInstance(event)) {
                    continue;
                }
                // Only Main mode posted from a background thread is deferred; Main on the main
                // thread and Post mode run now.
                if (m.getAnnotation(Subscribe.class).mode() == ThreadMode.Main && !onMain) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            // Not delivered when the subscriber left in the meantime.
                            if (isRegistered(target)) {
                                invoke(target, m, event);
                            }
                        }
                    });
                } else {
                    // Runs synchronously, so post returns only after these subscribers finish.
                    invoke(target, m, event);
                }
            }
        }
    }

    private void invoke(Object target, Method m, Object event) {
        try {
            m.invoke(target, event);
        } catch (InvocationTargetException e) {
            // The subscriber's own exception is unwrapped and logged, so the remaining subscribers
            // still receive the event.
            Log.e(TAG, "subscriber " + m + " failed", e.getCause());
        } catch (IllegalAccessException e) {
            Log.e(TAG, "subscriber " + m + " not reachable", e);
        }
    }
}
