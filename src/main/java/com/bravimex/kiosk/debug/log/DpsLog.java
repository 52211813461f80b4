/*
 * Static helpers over android.util.Log that tag each message with the category's enum name and
 * build the text with String.format in Locale.US, so numbers format the same whatever the device
 * locale. With no arguments the format string is logged as is.
 */
package com.bravimex.kiosk.debug.log;

import android.util.Log;

import java.util.Locale;

/**
 * Writes to android.util.Log with the category as the tag and a String.format message.
 */
public final class DpsLog {
    private DpsLog() {}

    public static void v(DpsLogCategory category, String format, Object... args) {
        Log.v(category.name(), format(format, args));
    }

    public static void d(DpsLogCategory category, String format, Object... args) {
        Log.d(category.name(), format(format, args));
    }

    public static void i(DpsLogCategory category, String format, Object... args) {
        Log.i(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, String format, Object... args) {
        Log.w(category.name(), format(format, args));
    }

    public static void w(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.w(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, String format, Object... args) {
        Log.e(category.name(), format(format, args));
    }

    public static void e(DpsLogCategory category, Throwable throwable, String format, Object... args) {
        Log.e(category.name(), format(format, args), throwable);
    }

    public static void e(DpsLogCategory category, Throwable throwable) {
        // getMessage() may be null; String.valueOf turns that into the text "null" so Log still
        // gets a message.
        Log.e(category.name(), String.valueOf(throwable.getMessage()), throwable);
    }

    private static String format(String format, Object... args) {
        // Example: i(ANALYTICS, "%d%%", 5) logs "5%", while i(ANALYTICS, "50%") with no arguments
        // logs "50%" untouched instead of failing inside String.format.
        return args == null || args.length == 0 ? format : String.format(Locale.US, format, args);
    }
}
