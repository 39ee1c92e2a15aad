/*
 * Stand-in for the Facebook Audience Network's test settings (that SDK is served by no registry
 * here): it keeps the registered test devices.
 */
package com.lanvafen.v8launcher;

import java.util.HashSet;
import java.util.Set;

public final class AdTestSettings {
    private static final Set<String> testDevices = new HashSet<String>();

    private AdTestSettings() {
    }

    public static void registerTestDevice(String deviceHash) {
        testDevices.add(deviceHash);
    }
}
