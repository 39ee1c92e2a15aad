/*
 * Stand-in for Google Mobile Ads' AdSize (play-services-ads is served by no registry here).
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
