/*
 * Mutable holder that pairs an int index with a long byte count.
 */
package com.lanvafen.v8launcher.utils;

public class SizeIndexHolder {

    public int         index;
    public long bytes;
}
