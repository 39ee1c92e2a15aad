/*
 * Dialog fragment announcing a new app version. newInstance packs the version name and release
 * notes into arguments, and onCreate reads them back. onViewCreated records the time shown, binds
 * the views and fills the title and text. The download button takes the package location stored
 * under "upgrade_apk" and either queues a system download or installs a local file; any click also
 * removes the dialog.
 */
package com.lanvafen.v8launcher;

import android.app.DownloadManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvafen.v8launcher.utils.ApkInstaller;
import com.lanvafen.v8launcher.utils.SharedPrefs;

public class UpdateFragment extends Fragment implements View.OnClickListener {

    private TextView titleText;
    private TextView contentText;
    private TextView downloadButton;
    private ImageView closeButton;
    private String versionName;
    private String updateContent;
    private ScrollView contentScroll;

    /**
     * Instances must come from here: onCreate reads getArguments() without a null check, so a
     * fragment created with the bare constructor fails there.
     */
    public static UpdateFragment newInstance(String versionName, String updateContent) {
        UpdateFragment f = new UpdateFragment();
        Bundle args = new Bundle();
        args.putString("tag_version_name", versionName);
        args.putString("tag_update_content", updateContent);
        f.setArguments(args);
        return f;
    }

    /**
     * Queues the URL with DownloadManager using default request settings; the download runs in the
     * system service, and nothing here tracks its completion.
     */
    private void startDownload(Context context, String url) {
        DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse(url);
        DownloadManager.Request r = new DownloadManager.Request(uri);
        dm.enqueue(r);
    }

    private void bindViews(View v) {
        titleText = (TextView) v.findViewById(R.id.title);
        downloadButton = (TextView) v.findViewById(R.id.update_download);
        contentText = (TextView) v.findViewById(R.id.content);
        closeButton = (ImageView) v.findViewById(R.id.close);
        contentScroll = (ScrollView) v.findViewById(R.id.content_view);
    }

    /**
     * Depends on bindViews having run first, since it uses the fields that method sets. An empty
     * version name or empty notes leave the layout's own text in place.
     */
    private void setupViews(View v) {
        v.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        downloadButton.setOnClickListener(this);
        if(!TextUtils.isEmpty(versionName)) {
            String content = String.format(getString(R.string.update_dialog_title), versionName);
            titleText.setText(content);
        }
        if(!TextUtils.isEmpty(updateContent)) {
            contentText.setText(updateContent);
        }
    }

    @Override
    public void onClick(View v) {
        if(R.id.update_download == v.getId()) {
            Context context = v.getContext();
            // Nothing happens when the stored value is missing or empty, though the dialog is
            // still removed below.
            String latest_version = SharedPrefs.getString(context, "upgrade_apk");
            if(!TextUtils.isEmpty(latest_version)) {
                String url = latest_version;
                // A remote address is downloaded first; anything else is treated as a local file.
                if (url.startsWith("http")) {
                    startDownload(getActivity(), url);
                } else {
                    ApkInstaller.installApk(getActivity(), url);
                }
            }
        }
        FragmentManager fm = getFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.remove(this).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle b = getArguments();
        versionName = b.getString("tag_version_name");
        updateContent = b.getString("tag_update_content");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.update_dialog_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The show time is stored each time the view is created, so a rebuilt view updates it too.
        SharedPrefs.saveLong(getActivity(), "pref_client_update_show_time",
                System.currentTimeMillis());
        bindViews(view);
        setupViews(view);
    }
}
