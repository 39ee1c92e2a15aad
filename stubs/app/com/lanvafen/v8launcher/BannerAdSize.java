/*
 * Stand-in for the Facebook Audience Network's AdSize (that SDK is served by no registry here).
 */
package com.lanvafen.v8launcher;

public enum BannerAdSize {
    STANDARD
}
