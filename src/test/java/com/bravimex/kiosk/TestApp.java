package com.bravimex.kiosk;

import android.content.Context;

import com.bravimex.kiosk.persistence.ApplicationOpenHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;

import java.io.File;
import java.lang.reflect.Field;

import standin.server.StandInServer;

/**
 * Test support: the stand-in server, and the app's per-process state that a new test's app must
 * not inherit (ORMLite's static helper and ApplicationOpenHelper's one-instance guard).
 */
public final class TestApp {
    private static StandInServer _server;

    private TestApp() {}

    /**
     * Starts the stand-in server once per JVM and points this test's app at it.
     */
    public static synchronized StandInServer server() throws Exception {
        if (_server == null) {
            _server = StandInServer.start(new File("stubs/data/server"), 0);
        }
        _server.setFailing(false);
        MainApplication.getAppContext().getSharedPreferences("Settings", Context.MODE_PRIVATE)
                .edit().putString("server_url", _server.getUrl()).commit();
        return _server;
    }

    /**
     * Idles the main looper until done holds (at most 10 s): waits for background work.
     */
    public static void waitFor(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; !done.getAsBoolean(); Thread.sleep(10)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("Timed out");
            }
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Waits (at most 10 s) until the app's background executor has run all work queued so far.
     */
    public static void idleBackground() throws Exception {
        Field field = com.bravimex.kiosk.utils.concurrent.BackgroundExecutor.class.getDeclaredField("_executor");
        field.setAccessible(true);
        final java.util.concurrent.ThreadPoolExecutor executor =
                (java.util.concurrent.ThreadPoolExecutor) field.get(get(com.bravimex.kiosk.utils.concurrent.BackgroundExecutor.class));
        waitFor(() -> executor.getCompletedTaskCount() == executor.getTaskCount());
    }

    public static <T> T get(Class<T> type) {
        return MainApplication.getApplication().getApplicationGraph().get(type);
    }

    /**
     * Closes the database helper of the app that ran, so that the next app opens its own.
     */
    public static void reset() throws Exception {
        Field helper = OpenHelperManager.class.getDeclaredField("helper");
        helper.setAccessible(true);
        if (helper.get(null) != null) {
            ((ApplicationOpenHelper) helper.get(null)).close();
        }
        helper.set(null, null);
        setStatic(OpenHelperManager.class, "instanceCount", 0);
        Field count = ApplicationOpenHelper.class.getDeclaredField("_instanceCount");
        count.setAccessible(true);
        ((java.util.concurrent.atomic.AtomicInteger) count.get(null)).set(0);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
