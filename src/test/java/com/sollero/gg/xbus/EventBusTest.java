/*
 * Tests the EventBus singleton with one subscriber, Sub. The tests cover delivery by assignable
 * parameter type, a single delivery even after registering twice, and Main-mode posts from a
 * background thread that wait for the main looper. They also check that unregistering drops events
 * already queued.
 */
package com.sollero.gg.xbus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import annotation.Subscribe;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EventBusTest {
    /**
     * The bus is one shared instance, so tearDown unregisters sub; otherwise sub would still get
     * posts from later tests.
     */
    private final EventBus bus = EventBus.getInstance();
    private final Sub sub = new Sub();

    static class Sub {
        final List<Object> got = new ArrayList<>();
        final List<Boolean> onMain = new ArrayList<>();

        @Subscribe
        public void onNumber(Number n) {
            got.add(n);
        }

        @Subscribe(mode = EventBus.ThreadMode.Main)
        void onText(String s) {
            got.add(s);
            onMain.add(Looper.myLooper() == Looper.getMainLooper());
        }

        public void notSubscribed(Integer i) {
            got.add("wrong");
        }
    }

    @After
    public void tearDown() {
        bus.unregister(sub);
    }

    @Test
    public void deliversByAssignableTypeOnceEvenIfRegisteredTwice() {
        bus.register(sub);
        bus.register(sub);
        bus.post(5);
        // Neither a Number nor a String, so no method takes it.
        bus.post(new Object());
        assertEquals(Arrays.asList(5), sub.got);
    }

    @Test
    public void mainModeFromBackgroundWaitsForMainLooper() throws Exception {
        bus.register(sub);
        Thread t = new Thread(() -> bus.post("hi"));
        t.start();
        t.join();
        // The background post is only queued; it runs when the main looper is idled below.
        assertTrue(sub.got.isEmpty());
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("hi"), sub.got);
        assertEquals(Arrays.asList(true), sub.onMain);
    }

    @Test
    public void unregisteredGetsNothingNotEvenQueuedMainEvents() throws Exception {
        bus.register(sub);
        Thread t = new Thread(() -> bus.post("queued"));
        t.start();
        t.join();
        bus.unregister(sub);
        bus.post(1);
        ShadowLooper.idleMainLooper();
        assertTrue(sub.got.isEmpty());
    }
}
