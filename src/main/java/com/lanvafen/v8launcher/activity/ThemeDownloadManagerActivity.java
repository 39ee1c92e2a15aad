/*
 * Lists the locally installed themes in a grid that works in two modes. In mode 0 a tap applies a
 * theme; in mode 1, entered by a long press, taps add or remove grid positions from a selection
 * that the delete button removes. The theme list is read once from ThemeManager in onCreate and
 * then edited in place, and the adapter is notified after each change. setMode clears the
 * selection whenever the mode changes, so selected positions never carry over into another mode.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.lanvafen.v8launcher.EventTracker;
import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.StoragePaths;
import com.lanvafen.v8launcher.data.ThemeInfo;
import com.lanvafen.v8launcher.data.ThemeManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ThemeDownloadManagerActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    private GridView themeGrid;
    private ThemeDownloadAdapter themeAdapter;
    private TextView titleView;
    protected final String className = getClass().getSimpleName();
    /**
     * Holds Integer grid positions, not themes, so it is only meaningful against the current order
     * of themes.
     */
    final HashSet selectedPositions = new HashSet();
    protected boolean debugEnabled = false;
    /**
     * Starts at -1 so that the first setMode(0) in onCreate counts as a change and runs the view
     * setup.
     */
    private int mode = -1;
    private View deleteButton;
    LayoutInflater inflater;
    List themes;
    /**
     * Set again in onResume and on each apply.
     */
    String currentThemeId;

    public static Intent createIntent(Context c) {
        return new Intent(c, ThemeDownloadManagerActivity.class);
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.common_item_title);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.more).setOnClickListener(this);
        deleteButton = findViewById(R.id.delete);
        deleteButton.setOnClickListener(this);
        View emptyView = findViewById(R.id.empty_view);
        themeGrid = (GridView) findViewById(R.id.download_grid);
        themeGrid.setEmptyView(emptyView);
        themeGrid.setOnItemClickListener(this);
        themeGrid.setOnItemLongClickListener(this);
        themeAdapter = new ThemeDownloadAdapter(this);
        themeGrid.setAdapter(themeAdapter);
    }

    private void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            selectedPositions.clear();

            if (this.mode == 0) {
                deleteButton.setVisibility(View.GONE);
            } else {
                deleteButton.setVisibility(View.VISIBLE);
            }
            updateTitle();
            themeAdapter.notifyDataSetChanged();
        }
    }

    private void applyTheme(ThemeInfo theme) {
        if (debugEnabled) {
            Log.d(className, className + "->setTheme()");
        }
        EventTracker.trackEvent(this, "HTDM2", null);
        String themeId = theme.themeId;
        if (themeId == null) {
            return;
        }
        currentThemeId = themeId;
        // The same <temp dir>/<id>.theme path that ThemeDetailActivity downloads to; the file is
        // loaded before its id is made current.
        String path = StoragePaths.getTempDir() + File.separator + themeId + ".theme";
        ThemeManager.getInstance().loadTheme(path, themeId);
        ThemeManager.getInstance().setCurrentThemeId(themeId);
        ThemeDetailActivity.showToast(this, R.string.set_theme_success);
        LaunchServices.getInstance().getLaunchModel().sendMessage(6, -1, null);
        themeAdapter.notifyDataSetChanged();
    }

    private void deleteSelected() {
        // Themes are collected first and removed afterwards, because removing by position inside
        // the loop would shift later positions. Example: with positions 1 and 3 of [a,b,c,d]
        // selected, this removes b and d; removing index 1 first would leave three items and put
        // position 3 out of range.
        List themes = new ArrayList();
        for (Integer position : (HashSet<Integer>) selectedPositions) {
            // Positions outside the list are skipped rather than causing an exception.
            if (position >= 0 && position < this.themes.size()) {
                themes.add(this.themes.get(position));
            }
        }

        for (int i = 0; i < themes.size(); i++) {
            ThemeInfo theme = (ThemeInfo) themes.get(i);
            // Removed from the shown list as well as from ThemeManager, since themes is not read
            // again from ThemeManager after onCreate.
            this.themes.remove(theme);
            ThemeManager.getInstance().deleteTheme(theme);
        }
        themeAdapter.notifyDataSetChanged();
    }

    private void toggleSelection(int position) {
        // Built-in themes and the theme that is current at selection time cannot be selected; each
        // refusal shows a toast instead.
        ThemeInfo theme = (ThemeInfo) themes.get(position);
        if (ThemeManager.isBuiltInTheme(theme.themeId)) {
            ThemeDetailActivity.showToast(this, R.string.can_not_delete);
        } else if (TextUtils.equals(theme.themeId, ThemeManager.getInstance().getCurrentThemeId())) {
            ThemeDetailActivity.showToast(this, R.string.current_theme);
        } else if (selectedPositions.contains(position)) {
            selectedPositions.remove(position);
        } else {
            selectedPositions.add(position);
        }
    }

    private int getMode() {
        return mode;
    }

    private void updateTitle() {
        if (getMode() == 0) {
            titleView.setText(R.string.download_manager);
        } else {
            // In mode 1 the title counts the selection; for example, two selected positions fill
            // the selected_count string with 2.
            String str = getString(R.string.selected_count, selectedPositions.size());
            titleView.setText(str);
        }
    }

    @Override
    public void onBackPressed() {
        // Back leaves selection mode first, and only leaves the screen when pressed again.
        if (getMode() == 1) {
            setMode(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (R.id.back == id) {
            finish();
        } else if (R.id.delete == id) {
            // The setMode(0) call that follows hides the delete button and clears the positions,
            // which are stale after deletion.
            deleteSelected();
            updateTitle();
            setMode(0);
        } else if (R.id.more == id) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.download_manage_activity);
        themes = ThemeManager.getInstance().getSortedThemes();
        inflater = getLayoutInflater();
        initViews();
        setMode(0);
    }

    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (getMode() == 0) {
            // Mode 0 applies the tapped theme; in any other mode the tap adds or removes that
            // position from the selection.
            applyTheme((ThemeInfo) themes.get(position));
        } else {
            toggleSelection(position);
            themeAdapter.notifyDataSetChanged();
        }
        updateTitle();
    }

    @Override
    public boolean onItemLongClick(AdapterView adapterView, View view, int position, long id) {
        boolean consume = true;
        if (getMode() == 1) {
            // A long press in selection mode does nothing here and is reported as not consumed.
            consume = false;
        } else {
            setMode(1);
            toggleSelection(position);
            themeAdapter.notifyDataSetChanged();
            // setMode titled the screen before the pressed item was selected.
            updateTitle();
        }
        return consume;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Read again on resume because the current theme may have been changed on another screen,
        // such as ThemeDetailActivity.
        currentThemeId = ThemeManager.getInstance().getCurrentThemeId();
        if (debugEnabled) {
            Log.d(className, className + "->onResume()mCurrentThemeId = " + currentThemeId);
        }
        themeAdapter.notifyDataSetChanged();
    }
}
