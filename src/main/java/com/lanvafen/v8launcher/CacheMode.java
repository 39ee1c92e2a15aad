/*
 * Caching choice handed to request builders; activity reports use NoCache.
 */
package com.lanvafen.v8launcher;

public enum CacheMode {
    NoCache,
    Refresh,
    UseCache
}
