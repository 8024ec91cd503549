/*
 * Static wrappers that pass a tag and message to Android's debug and error log levels.
 */
package com.brivefen.commons.helper;

import android.util.Log;

@SuppressWarnings("unused")
public class AppLogger {

    public static void debugLogs(String tag, String message){
            Log.d(tag,message);
    }

    public static void errorLogs(String tag, String message){
        Log.e(tag,message);
    }

}
