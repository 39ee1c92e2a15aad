/*
 * Receives the zero-based row index picked in SingleSelectActivity.
 */
package com.lanvafen.v8launcher.activity;

public interface OptionSelectListener {
    void onOptionSelected(int i);
}
