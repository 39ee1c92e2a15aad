package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ContainerHideListener extends AnimatorListenerAdapter {
    final DragDownSearchPageContainer container;

    ContainerHideListener(DragDownSearchPageContainer container) {
        this.container = container;
    }

    public void onAnimationEnd(Animator animation) {
        // The container leaves the layout only after the hide animation ends,
        // unless show() has opened it again meanwhile.
        if (!this.container.isVisible()) {
            this.container.setVisibility(View.GONE);
        }
    }
}
