/*
 * Settings row view that inflates its own layout holding an icon, a title and a "new" reminder
 * badge, and fills them from XML attributes. The three-argument constructor inflates the layout
 * and finds the child views, copies the styled attributes into fields, then applies those fields
 * to the views once in updateViews. After construction only the reminder text view can change,
 * through the public setters. The fields are not read again after construction.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;

public class SettingSelectedItem extends RelativeLayout {

    private ImageView imageView;
    private TextView titleView;
    private Bitmap bitmap;
    private String titleText;
    private TextView newRemindView;
    private View newRemindContainer;

    /**
     * Drives the reminder container. It stays false unless the remindVisible attribute is set in
     * XML.
     */
    private boolean newRemindVisible;

    private boolean newRemindTextVisible;
    private String newRemindText;

    public SettingSelectedItem(Context context) {
        this(context, null);
    }

    public SettingSelectedItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SettingSelectedItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The views must exist before updateViews runs, and updateViews must come after
        // readAttributes because it only reads the fields that readAttributes fills.
        findViews(context);
        readAttributes(context, attrs, defStyle);
        updateViews();
    }

    private void updateViews() {
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            // With no usable icon the image view is GONE rather than empty, so it takes no space
            // in the row.
            imageView.setVisibility(View.GONE);
        }

        // An empty or missing title leaves whatever text the layout itself defines.
        if (!TextUtils.isEmpty(titleText)) {
            titleView.setText(titleText);
        }
        // INVISIBLE rather than GONE keeps the badge's space reserved, so the row layout does not
        // shift when it is toggled later.
        newRemindView.setVisibility(newRemindTextVisible ? View.VISIBLE : INVISIBLE);
        newRemindContainer.setVisibility(newRemindVisible ? View.VISIBLE : INVISIBLE);
        // A custom remind text is always shown, as plain grey text without the badge background
        if (!TextUtils.isEmpty(newRemindText)) {
            newRemindView.setVisibility(VISIBLE);
            // Resource id 0 removes the badge background, so only the grey text stays.
            newRemindView.setBackgroundResource(0);
            newRemindView.setTextColor(Color.parseColor("#cecece"));
            newRemindView.setText(newRemindText);
        }
    }

    private void findViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this RelativeLayout and
        // findViewById below finds them.
        LayoutInflater.from(context).inflate(R.layout.item_setting_select, this, true);
        imageView = (ImageView)findViewById(R.id.imageView);
        titleView = (TextView) findViewById(R.id.title);
        newRemindView = (TextView) findViewById(R.id.text_new_remind);
        newRemindContainer = findViewById(R.id.container_new_remind);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is passed as the default style attribute and no default style resource is used.
        TypedArray typed = context.getTheme().obtainStyledAttributes(attrs, R.styleable.SettingSelectedItem, defStyle, 0);
        // Only attributes actually present are visited, so the defaults given to getBoolean and
        // getResourceId rarely apply, and unset fields keep their Java defaults (null or false).
        int count = typed.getIndexCount();
        for (int i = 0; i < count; i++) {
            int index = typed.getIndex(i);
            switch (index) {
                case R.styleable.SettingSelectedItem_settingIcon:
                    // If the resource cannot be decoded as a bitmap, decodeResource gives null and
                    // updateViews hides the icon.
                    bitmap = BitmapFactory.decodeResource(getResources(), typed.getResourceId(index, 0));
                    break;
                case R.styleable.SettingSelectedItem_settingTitle:
                    titleText = typed.getString(index);
                    break;
                case R.styleable.SettingSelectedItem_remindVisible:
                    newRemindVisible = typed.getBoolean(index, true);
                    break;
                case R.styleable.SettingSelectedItem_remindTextVisible:
                    newRemindTextVisible = typed.getBoolean(index, false);
                    break;
                case R.styleable.SettingSelectedItem_remindText:
                    newRemindText = typed.getString(index);
                    break;
            }
        }
        // The TypedArray goes back to the shared pool here and must not be read after this point.
        typed.recycle();
    }

    /**
     * Only the text view is toggled. The container's visibility stays as updateViews set it at
     * construction, so this has no visible effect while that container is INVISIBLE.
     */
    public void setNewRemindState(boolean visible) {
        newRemindView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Takes a string resource id. It does not restyle the badge the way a remindText attribute
     * does.
     */
    public void setNewRemindStr(@StringRes int res) {
        newRemindView.setText(res);
    }
    
    /**
     * Plain-string variant of the setter above.
     */
    public void setNewRemindStr(String str) { newRemindView.setText(str);  }
}
