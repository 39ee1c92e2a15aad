package com.lanvafen.v8launcher;

/**
 * Data items implementing this set their own grid span width.
 */
public interface SpanSizeProvider {
    /**
     * Get span size int.
     *
     * @return the int
     */
    int getSpanSize();
}
