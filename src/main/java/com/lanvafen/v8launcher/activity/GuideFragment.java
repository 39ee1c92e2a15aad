/*
 * Shows the guide screen with a finish button; tapping it opens the Launcher activity and closes
 * the host activity. It inflates the same fragment_splash layout as SplashFragment, which hides
 * that button and leaves on a timer instead.
 */
package com.lanvafen.v8launcher.activity;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvafen.v8launcher.R;

public class GuideFragment extends Fragment implements View.OnClickListener {
    private final static String TAG = GuideFragment.class.getSimpleName();

    public static GuideFragment newInstance() {
        GuideFragment fragment = new GuideFragment();
        return fragment;
    }

    @Override
    public void onClick(View v) {
        // Only the finish button is matched; the fragment registers itself as that button's
        // listener in onViewCreated.
        if (R.id.btn_guide_finish == v.getId()) {
            Intent intent = Launcher.createIntent(getActivity());
            getActivity().startActivity(intent);
            getActivity().finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_splash, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Wiring happens here, after onCreateView has inflated the layout, so the button exists.
        view.findViewById(R.id.btn_guide_finish).setOnClickListener(this);
    }

}
