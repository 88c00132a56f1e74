/*
 * Gives tests reflective access to AdManager's pendingLoads counter, its readyAds queue and each
 * cached ad's loadTime. Fields are looked up by name on every call, so a renamed field fails with
 * NoSuchFieldException when the test runs.
 */
package com.galdetro.android;

import java.lang.reflect.Field;
import java.util.Queue;

/**
 * Reads and resets AdManager's private interstitial state: it is a process-wide singleton that
 * tests in one run share.
 */
class AdState {

    static void reset() throws Exception {
        field(AdManager.class, "pendingLoads").setInt(manager(), 0);
        // Clears the queue AdManager holds in place, so the manager keeps working on the same
        // object.
        ready().clear();
    }

    static int pendingLoads() throws Exception {
        return field(AdManager.class, "pendingLoads").getInt(manager());
    }

    static Queue<?> ready() throws Exception {
        return (Queue<?>) field(AdManager.class, "readyAds").get(manager());
    }

    // Moves every ready ad's load time the given minutes into the past.
    static void age(long minutes) throws Exception {
        for (Object cached : ready()) {
            Field loadTime = field(cached.getClass(), "loadTime");
            // minutes is a long, so the product is computed in long; 46 minutes subtracts
            // 2,760,000 ms.
            loadTime.setLong(cached, loadTime.getLong(cached) - minutes * 60 * 1000);
        }
    }

    private static AdManager manager() {
        return AdManager.SingletonHolder.getInstance();
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }
}
