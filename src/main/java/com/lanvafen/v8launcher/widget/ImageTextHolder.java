package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;

/**
 * Holder of a row with icon, title and one action button (the call button of layout_action_item).
 */
class ImageTextHolder extends BaseHolder {

    ImageView actionButton;

}
