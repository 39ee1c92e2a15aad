/*
 * onCreate loads every setting into the int fields and inflates one row per entry of
 * R.array.personal_titles, tagging each row with its position. onResume writes the fields' display
 * names into those rows. onClick maps a row's tag to its setting and calls openSelect, which turns
 * the stored value into its position in the matching values array before
 * SingleSelectActivity.start receives it.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.SharedPrefs;

/**
 * Personalise: one row per home screen setting with its current value. A tap opens
 * SingleSelectActivity with the setting's choices, and the matching listener stores the pick
 * (and relays out the pages for rows and columns). The tiles take icon size and label colour when
 * the launcher resumes, since its resume reloads their shared style.
 */
public class PersonalActivity extends Activity implements View.OnClickListener {
    /**
     * Positions of the rows in R.array.personal_titles; onCreate tags each row with its position,
     * so these constants must follow that array's order.
     */
    private static final int ROW_ICON_SIZE = 0;
    private static final int ROW_LABEL_SIZE = 1;
    private static final int ROW_TEXT_COLOR = 2;
    private static final int ROW_DOCK_COLUMN = 3;
    private static final int ROW_PAGE_COLUMN = 4;
    private static final int ROW_PAGE_ROW = 5;
    private static final int ROW_EFFECT_TYPE = 6;

    /** 0 small, 1 normal, 2 large, as LayoutMetrics reads icon_size and label_size. */
    int[] iconSizeValues = {0, 1, 2};
    /**
     * Current stored values, loaded from the preferences in onCreate and shown by onResume.
     */
    int iconSize;
    int labelSize;
    /** Indices into R.array.label_colors, as LauncherItem reads text_color_value. */
    int[] textColorValues;
    int textColor;
    /**
     * Each values array lists the stored values in the order the picker shows them, so an index
     * into it is what SingleSelectActivity gets as the selected row.
     */
    int[] dockColumnValues = {3, 4, 5};
    int dockColumn;
    int[] pageColumnValues = {3, 4, 5};
    int pageColumn;
    int[] pageRowValues = {4, 5, 6};
    int pageRow;
    /** The page transition effects CellGridView.setupCamera draws, 0 for none. */
    int[] effectTypeValues = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
    int effectType;

    private String[] sizeNames;
    private String[] colorNames;
    private String[] effectNames;
    private TextView[] valueViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_personal);
        findViewById(R.id.personal_back).setOnClickListener(this);
        sizeNames = getResources().getStringArray(R.array.size_names);
        colorNames = getResources().getStringArray(R.array.label_color_names);
        effectNames = getResources().getStringArray(R.array.effect_type_names);
        // Colour values are simply 0 to n-1 over the colour names, so a stored colour is its own
        // index; with five names, for example, the values are 0 to 4.
        textColorValues = new int[colorNames.length];
        for (int i = 0; i < textColorValues.length; i++) {
            textColorValues[i] = i;
        }
        // Defaults when a key was never saved: normal icon and label size, colour 0, 4 dock
        // columns, a 4 x 6 page and no effect.
        iconSize = SharedPrefs.getInt(this, "icon_size", 1);
        labelSize = SharedPrefs.getInt(this, "label_size", 1);
        textColor = SharedPrefs.getInt(this, "text_color_value", 0);
        dockColumn = SharedPrefs.getInt(this, "dock_app_column", 4);
        pageColumn = SharedPrefs.getInt(this, "page_app_column", 4);
        pageRow = SharedPrefs.getInt(this, "page_app_row", 6);
        effectType = SharedPrefs.getInt(this, "effect_type_value", 0);

        String[] titles = getResources().getStringArray(R.array.personal_titles);
        LinearLayout list = (LinearLayout) findViewById(R.id.personal_list);
        valueViews = new TextView[titles.length];
        for (int i = 0; i < titles.length; i++) {
            // Inflated with the list as parent but not attached, so the row gets the list's layout
            // params; addView attaches it below.
            View row = getLayoutInflater().inflate(R.layout.item_personal, list, false);
            ((TextView) row.findViewById(R.id.personal_title)).setText(titles[i]);
            valueViews[i] = (TextView) row.findViewById(R.id.personal_value);
            // The tag is the row's position, read back in onClick to choose the setting.
            row.setTag(i);
            row.setOnClickListener(this);
            list.addView(row);
        }
    }

    /**
     * Also runs when SingleSelectActivity closes, so the rows show the value just picked.
     */
    @Override
    protected void onResume() {
        super.onResume();
        valueViews[ROW_ICON_SIZE].setText(nameOf(sizeNames, iconSizeValues, iconSize));
        valueViews[ROW_LABEL_SIZE].setText(nameOf(sizeNames, iconSizeValues, labelSize));
        valueViews[ROW_TEXT_COLOR].setText(nameOf(colorNames, textColorValues, textColor));
        // Column and row counts are shown as plain numbers, so they need no name array.
        valueViews[ROW_DOCK_COLUMN].setText(String.valueOf(dockColumn));
        valueViews[ROW_PAGE_COLUMN].setText(String.valueOf(pageColumn));
        valueViews[ROW_PAGE_ROW].setText(String.valueOf(pageRow));
        valueViews[ROW_EFFECT_TYPE].setText(nameOf(effectNames, effectTypeValues, effectType));
    }

    @Override
    public void onClick(View v) {
        // The back button carries no tag, so it is handled before the Integer cast below.
        if (v.getId() == R.id.personal_back) {
            finish();
            return;
        }
        switch ((Integer) v.getTag()) {
            case ROW_ICON_SIZE:
                // Icon size shows icon rows (mode 2), while label size uses the same names as
                // plain text (mode 0).
                openSelect(sizeNames, 2, iconSizeValues, iconSize, new IconSizeSelectListener(this));
                break;
            case ROW_LABEL_SIZE:
                openSelect(sizeNames, 0, iconSizeValues, labelSize, new LabelSizeSelectListener(this));
                break;
            case ROW_TEXT_COLOR:
                // Mode 1 takes the colour strings as options; SingleSelectActivity loads the names
                // it shows by itself.
                openSelect(getResources().getStringArray(R.array.label_colors), 1, textColorValues, textColor, new TextColorSelectListener(this));
                break;
            case ROW_DOCK_COLUMN:
                openSelect(numberNames(dockColumnValues), 0, dockColumnValues, dockColumn, new DockColumnSelectListener(this));
                break;
            case ROW_PAGE_COLUMN:
                openSelect(numberNames(pageColumnValues), 0, pageColumnValues, pageColumn, new PageColumnSelectListener(this));
                break;
            case ROW_PAGE_ROW:
                openSelect(numberNames(pageRowValues), 0, pageRowValues, pageRow, new PageRowSelectListener(this));
                break;
            case ROW_EFFECT_TYPE:
                openSelect(effectNames, 0, effectTypeValues, effectType, new EffectTypeSelectListener(this));
                break;
        }
    }

    /**
     * The stored value becomes its position in values; for example, page rows 6 in {4, 5, 6} gives
     * 2, and a value not in the list gives -1.
     */
    private void openSelect(String[] options, int mode, int[] values, int value, OptionSelectListener listener) {
        SingleSelectActivity.start(this, options, mode, indexOf(values, value), listener);
    }

    private static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        // -1 when no entry matches, such as a stored value outside the offered choices.
        return -1;
    }

    /**
     * A stored value outside the choices is shown as its number.
     */
    private static String nameOf(String[] names, int[] values, int value) {
        int index = indexOf(values, value);
        // The bound check also covers a values array longer than names. For example, effect 3
        // shows effectNames[3], while a stored 12 gives index -1 and shows "12".
        return index >= 0 && index < names.length ? names[index] : String.valueOf(value);
    }

    /**
     * Turns {3, 4, 5} into {"3", "4", "5"} for the text-mode picker.
     */
    private static String[] numberNames(int[] values) {
        String[] names = new String[values.length];
        for (int i = 0; i < values.length; i++) {
            names[i] = String.valueOf(values[i]);
        }
        return names;
    }
}
