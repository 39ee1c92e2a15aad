/*
 * Supplies a Context to code that holds none of its own.
 */
package com.lanvafen.v8launcher;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}
