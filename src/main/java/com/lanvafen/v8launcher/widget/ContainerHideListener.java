package com.lanvafen.v8launcher.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class ContainerHideListener extends AnimatorListenerAdapter {
    final DragDownSearchPageContainer container;

    ContainerHideListener(DragDownSearchPageContainer container) {
        this.container = container;
    }

    public void onAnimationEnd(Animator animation) {
        // 8 is View.GONE, so the container leaves the layout only after the hide animation ends,
        // unless show() has opened it again meanwhile.
        if (!this.container.isVisible()) {
            this.container.setVisibility(8);
        }
    }
}
