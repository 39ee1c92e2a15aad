/*
 * Row data: a type code that picks the layout and action, plus its content.
 */
package com.lanvafen.v8launcher.widget;

import android.graphics.Bitmap;

import java.util.List;

public class AdItem {

    public int type;
    public String title;
    public String summary;
    public Bitmap bitmap;
    public List subItems;

}
