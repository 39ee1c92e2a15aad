package com.lanvafen.v8launcher;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;

/**
 * A screen that shows one list fragment driven by one presenter. Subclasses make both; the
 * presenter lives as long as the activity.
 */
public abstract class BaseListActivity extends Activity {
    private BasePresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init(savedInstanceState);
    }

    /**
     * Sets the screen up: the presenter is made and attached, then the fragment is added (a
     * restored fragment is kept).
     */
    protected void init(Bundle savedInstanceState) {
        setContentView(R.layout.activity_item_list);
        presenter = createPresenter();
        presenter.attach(this);
        if (savedInstanceState == null
                || getFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, createFragment()).commit();
        }
    }

    protected abstract Fragment createFragment();

    protected abstract BasePresenter createPresenter();

    public ListPresenter getPresenter() {
        return (ListPresenter) presenter;
    }

    @Override
    protected void onDestroy() {
        if (presenter != null) {
            presenter.release();
            presenter = null;
        }
        super.onDestroy();
    }
}
