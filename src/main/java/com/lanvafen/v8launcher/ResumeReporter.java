package com.lanvafen.v8launcher;

import android.content.Context;

/**
 * Called on every resume of the Launcher: starts the daily-active report, which posts only on
 * the first resume of a day or while an earlier report is still pending.
 */
public class ResumeReporter {

    public static void report(Context context) {
        UserActiveReporter.reportIfActive(context, true);
    }
}
