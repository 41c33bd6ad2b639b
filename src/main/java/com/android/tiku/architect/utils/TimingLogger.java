/*
 * Only passes its tag and label to the platform's android.util.TimingLogger; all timing and output
 * are inherited.
 */
package com.android.tiku.architect.utils;

/**
 * Logs how long the steps of a task took: addSplit marks a step, dumpToLog writes them under the
 * tag (when its verbose logging is on).
 */
public class TimingLogger extends android.util.TimingLogger {

    public TimingLogger(String tag, String label) {
        super(tag, label);
    }
}
