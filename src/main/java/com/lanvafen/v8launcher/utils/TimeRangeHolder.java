/*
 * Mutable holder for a start time, an end time and a count.
 */
package com.lanvafen.v8launcher.utils;

public class TimeRangeHolder {
    public long startTime;
    public long endTime;
    public int count;
}
