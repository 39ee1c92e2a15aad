package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ListView;

import com.lanvafen.v8launcher.R;

/**
 * Single-choice list. start() fills the static fields (options, mode, selectedIndex, listener)
 * and starts it; a tap reports the row to the listener and closes. Mode 0 shows the options
 * as text, mode 1 shows colour rows (options are colour strings, the labels come from
 * R.array.label_color_names) and mode 2 shows icon rows (R.array.single_select_icons).
 */
public class SingleSelectActivity extends Activity {
    public static String[] options;
    public static int mode;
    public static int selectedIndex;
    public static OptionSelectListener listener;

    LayoutInflater inflater;
    View.OnClickListener clickListener = new SingleSelectItemClickListener(this);
    String[] items;
    int[] itemIcons;
    SingleSelectItemHolder checkedHolder;

    static void start(Context context, String[] options, int mode, int selectedIndex, OptionSelectListener listener) {
        SingleSelectActivity.options = options;
        SingleSelectActivity.mode = mode;
        SingleSelectActivity.selectedIndex = selectedIndex;
        SingleSelectActivity.listener = listener;
        context.startActivity(new Intent(context, SingleSelectActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_single_select);
        inflater = LayoutInflater.from(this);
        if (mode == 1) {
            items = getResources().getStringArray(R.array.label_color_names);
        } else if (mode == 2) {
            TypedArray icons = getResources().obtainTypedArray(R.array.single_select_icons);
            itemIcons = new int[icons.length()];
            for (int i = 0; i < itemIcons.length; i++) {
                itemIcons[i] = icons.getResourceId(i, 0);
            }
            icons.recycle();
        }
        ListView listView = (ListView) findViewById(R.id.single_select_list);
        listView.setAdapter(new SingleSelectAdapter(this));
    }
}
