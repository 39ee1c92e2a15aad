/*
 * Shows the drag-down search page over a blurred capture of the launcher screen and fades the
 * whole container in and out. show and hide are guarded by the visible flag, so repeated calls do
 * nothing. Each call opens or closes the search page before starting its alpha animation.
 */
package com.lanvafen.v8launcher.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.activity.Launcher;
import com.lanvafen.v8launcher.utils.BlurUtils;
import com.lanvafen.v8launcher.utils.ViewUtils;

public class DragDownSearchPageContainer extends InsettableFrameLayout {
    DragDownSearchPage searchPage;
    private ImageView backgroundView;
    private boolean visible;
    private Launcher launcher;

    public DragDownSearchPageContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        visible = false;
        // The context must be a Launcher; any other context makes this cast throw.
        launcher = (Launcher) context;
    }

    private void updateBackground() {
        // Called from show before setVisibility(VISIBLE), so the capture is taken before that call
        // makes the container visible.
        Bitmap bitmap = ViewUtils.captureScreen(launcher);

        Bitmap blured = BlurUtils.blur(bitmap, launcher);


        backgroundView.setImageBitmap(blured);
    }

    public void show() {
        if (!visible) {
            visible = true;
            updateBackground();
            searchPage.openSearch();

            setVisibility(VISIBLE);
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 0f, 1f);
            animator.start();
        }
    }

    public void hide() {
        if (visible) {
            // The flag changes before the fade starts, so isVisible already reports false while
            // the container is still fading out.
            visible = false;
            searchPage.closeSearch();
            ObjectAnimator animator = ObjectAnimator.ofFloat(this, View.ALPHA, 1f, 0f);
            animator.addListener(new ContainerHideListener(this));
            animator.start();
        }
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        backgroundView = (ImageView) findViewById(R.id.search_background);
        searchPage = (DragDownSearchPage) findViewById(R.id.search_page);
        // The inflated layout must contain views with the ids search_background and search_page.
        // Touches on the page's list view go to a ContainerTouchListener that holds this
        // container.
        searchPage.getListView().setOnTouchListener(new ContainerTouchListener(this));
    }
}
