package com.lanvafen.v8launcher;

/**
 * Supplies a native ad item; each implementation decides which one.
 */
public interface NativeAdProvider {
    NativeAdItem getNativeAd();
}
