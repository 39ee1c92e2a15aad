/*
 * Sizes each cached bitmap by its byte count, so the LRU limit passed in is a byte budget and
 * eviction starts once the total bitmap bytes go over it.
 */
package com.lanvafen.v8launcher;

import android.graphics.Bitmap;
import android.util.LruCache;

class BitmapLruCache extends LruCache {
    final IconProvider owner;

    BitmapLruCache(final IconProvider owner, final int maxSize) {
        super(maxSize);
        this.owner = owner;
    }

    protected int sizeOf(final String key, final Bitmap bitmap) {
        return bitmap.getByteCount();
    }

    @Override
    protected int sizeOf(final Object key, final Object value) {
        return this.sizeOf((String) key, (Bitmap) value);
    }
}
