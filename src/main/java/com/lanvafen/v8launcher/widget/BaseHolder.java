package com.lanvafen.v8launcher.widget;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Base of the row holders ListAdapter keeps in a row's tag: the row's icon and title views, when
 * the row has them.
 */
public class BaseHolder {

    ImageView icon;

    TextView title;

}
