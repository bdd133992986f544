/* Stand-in for Simple Facebook's Logger (sign-in service). */
package com.sromku.simple.fb.utils;

public class Logger {
    public static boolean DEBUG_WITH_STACKTRACE = false;
}
