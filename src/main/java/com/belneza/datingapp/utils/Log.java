/*
 * Wraps android.util.Log so that long messages are not cut off. Each public level method passes
 * its message to divideMsg. divideMsg splits any message of maxLogSize characters or more into
 * consecutive chunks and hands each one to printType. printType maps the private level code to the
 * matching android.util.Log call, and writes only while PRINT is true.
 */
package com.belneza.datingapp.utils;

/**
 * contains all log options throughout the app
 */

public class Log {

    /**
     * A compile-time constant, so setting it to false silences every level at once.
     */
    private static final boolean PRINT = true;
    /**
     * These codes are only switch labels inside this class; they must stay distinct, and any other
     * value prints nothing.
     */
    private static final int VERBOSE = 4;
    private static final int DEBUG = 2;
    private static final int WARN = 5;
    private static final int ERROR = 3;
    private static final int INFO = 1;
    // Long messages are printed in chunks of this size
    private static int maxLogSize = 2000;

    public static void i(String logTag, String message) {
        divideMsg(logTag, message, INFO);
    }

    public static void d(String logTag, String message) {
        divideMsg(logTag, message, DEBUG);
    }

    public static void e(String logTag, String message) {
        divideMsg(logTag, message, ERROR);
    }

    public static void v(String logTag, String message) {
        divideMsg(logTag, message, VERBOSE);
    }

    public static void w(String logTag, String message) {
        divideMsg(logTag, message, WARN);
    }

    private static void divideMsg(String logTag, String message, int type) {
        try {
            // A null message throws here; the catch prints the stack trace and nothing is logged.
            if (message.length() / maxLogSize > 0) {
                int i = 0;
                // For a length of 4500 this gives 4500 / 2000 = 2, so i runs 0 to 2 and logs
                // [0,2000), [2000,4000) and [4000,4500).
                while (i <= message.length() / maxLogSize) {
                    int start = i * maxLogSize;
                    int end = (i + 1) * maxLogSize;
                    // Clamps the last chunk to the message length so substring does not go past
                    // the end.
                    end = end > message.length() ? message.length() : end;
                    printType(logTag, message.substring(start, end), type);
                    i++;
                }
            } else {
                printType(logTag, message, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static void printType(String logTag, String message, int type) {
        if (PRINT) {
            switch (type) {
                case INFO:
                    android.util.Log.i(logTag, message);
                    break;
                case DEBUG:
                    android.util.Log.d(logTag, message);
                    break;
                case ERROR:
                    android.util.Log.e(logTag, message);
                    break;
                case VERBOSE:
                    android.util.Log.v(logTag, message);
                    break;
                case WARN:
                    android.util.Log.w(logTag, message);
                    break;
            }
        }
    }
}
