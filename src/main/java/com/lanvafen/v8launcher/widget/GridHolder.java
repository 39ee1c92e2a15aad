package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holder of a grid row: four icon cells and their titles, in the order of layout_gallery.
 */
class GridHolder {

    ImageView[] icons;

    TextView[] titles;

}
