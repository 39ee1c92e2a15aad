package com.lanvafen.v8launcher.widget;

import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Holder of a group label row: the label in title and the "more" link.
 */
class TitleHolder extends BaseHolder {

    LinearLayout layout;

    TextView more;

}
