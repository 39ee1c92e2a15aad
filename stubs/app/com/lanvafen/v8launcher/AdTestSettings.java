/*
 * Stand-in for the Facebook Audience Network's test settings (that SDK is served by no registry
 * here).
 */
package com.lanvafen.v8launcher;

public final class AdTestSettings {
    private AdTestSettings() {
    }

    public static void registerTestDevice(String deviceHash) {
    }
}
