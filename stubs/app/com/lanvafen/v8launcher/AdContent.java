/*
 * Stand-in for the Facebook Audience Network's Ad type (that SDK is served by no registry here):
 * what an ad listener is told about.
 */
package com.lanvafen.v8launcher;

public interface AdContent {
    void destroy();
}
