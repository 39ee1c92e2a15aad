/*
 * Stand-in for the Facebook Audience Network's AdError (that SDK is served by no registry here).
 */
package com.lanvafen.v8launcher;

public class AdError {
    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
