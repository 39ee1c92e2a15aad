/*
 * Dialog fragment that shows the city of the last resolved location and records in preferences
 * that it has been shown. Tapping the city text opens the weather screen. Tapping anywhere else,
 * including the close and update buttons, moves on to the theme update dialog when its conditions
 * hold. In every case this fragment removes itself. While resumed it listens on the local
 * broadcast bus for the location action, registering in onResume and unregistering in onPause so
 * each registration pairs with one resume.
 */
package com.lanvafen.v8launcher;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvafen.v8launcher.activity.LocationWeatherActivity;
import com.lanvafen.v8launcher.service.LocationResolver;
import com.lanvafen.v8launcher.utils.AppUtils;
import com.lanvafen.v8launcher.utils.DeviceInfo;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class LocationDialogFragment extends Fragment implements View.OnClickListener {
    /**
     * Created once in the constructor and reused for every register and unregister pair.
     */
    private BroadcastReceiver locationReceiver;
    private final String simpleName;
    private final boolean shown;
    TextView locationText;

    public LocationDialogFragment() {
        shown = false;
        simpleName = getClass().getSimpleName();
        locationReceiver = new CityBroadcastReceiver(this);
    }

    private void unregisterLocationReceiver() {
        LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).unregisterReceiver(
                locationReceiver);
    }

    private void registerLocationReceiver() {
        IntentFilter filter = new IntentFilter("com.lanvafen.v8launcher.action.getLatLng.broadcast");
        LocalBroadcastManager.getInstance(LauncherApplication.getInstance()).registerReceiver(
                locationReceiver, filter);
    }

    private void showThemeUpdateDialog() {
        boolean themeDialogShown = SharedPrefs.getBoolean(getActivity(),
                "pref_theme_update_show", false);
        long lastDate = SharedPrefs.getLong(getActivity(), "pref_theme_update_date");
        // The theme dialog is skipped when no valid last location exists or its shown flag is
        // already set. It is also skipped when isSameDay holds for now and the stored theme dialog
        // time. For example, a time stored earlier today skips it even with a valid location.
        boolean shouldSkipDialog = !AppUtils.isValid(LocationResolver.getLastLocation())
                || themeDialogShown
                || DeviceInfo.isSameDay(System.currentTimeMillis(), lastDate);
        if(shouldSkipDialog) {
            FragmentManager fm = getFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(this).commitAllowingStateLoss();
        } else {
            // Otherwise the theme dialog replaces whatever sits in dialog_container, fading in and
            // out.
            getFragmentManager().beginTransaction()
                    .setCustomAnimations(android.R.animator.fade_in, android.R.animator.fade_out)
                    .replace(R.id.dialog_container, new ThemeUpdateDialogFragment())
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.location_text == v.getId()){
            Intent weather = new Intent(getActivity(), LocationWeatherActivity.class);
            getActivity().startActivity(weather);
        } else {
            showThemeUpdateDialog();
        }
        // Runs after either branch, so this fragment is removed even after showing the theme
        // dialog or starting the weather activity.
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this).commitAllowingStateLoss();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPrefs.saveBoolean(getActivity(), "pref_location_dialog_show",
                true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog_fragment_location, container, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        unregisterLocationReceiver();
    }

    @Override
    public void onResume() {
        super.onResume();
        registerLocationReceiver();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.setOnClickListener(this);
        View close = view.findViewById(R.id.close);
        View setAsDef = view.findViewById(R.id.update_download);
        close.setOnClickListener(this);
        setAsDef.setOnClickListener(this);
        locationText = (TextView) view.findViewById(R.id.location_text);
        String city;
        String locationStringTemplate = getResources().getString(
                R.string.location_text_view);
        LocationInfo info = LocationResolver.getLastLocation();
        // With no location the text reads "Unknown". Otherwise the second field is used, falling
        // back to the first field and then to "Unknown" when both are empty. The null case already
        // sets a non-empty city, so the fallback below never reads a null info.
        if(info == null) {
            city = "Unknown";
        } else {
            city = info.second;
        }
        if(TextUtils.isEmpty(city)) {
            city = TextUtils.isEmpty(info.first) ? "Unknown" : info.first;
        }
        if(!TextUtils.isEmpty(city)) {
            locationText.setText(String.format(locationStringTemplate,
                    city));
        }

        locationText.setOnClickListener(this);
    }
}
