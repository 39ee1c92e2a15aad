package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;

/**
 * Holder of a contact row: icon, name, and the SMS and call buttons.
 */
class ThreeIconHolder extends BaseHolder {

    ImageView smsButton;

    ImageView callButton;

}
