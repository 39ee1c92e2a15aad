package com.lanvafen.v8launcher.widget;

/**
 * Holder of an app result row: icon and title only.
 */
class SimpleHolder extends BaseHolder {

}
