/*
 * Closes the search page container when a finger lifts over a point that is on no list row. Only
 * that release is consumed; every other event returns false, so it still reaches other handlers.
 */
package com.lanvafen.v8launcher.widget;

import android.view.MotionEvent;
import android.view.View;

class ContainerTouchListener implements View.OnTouchListener {
    final DragDownSearchPageContainer container;

    ContainerTouchListener(DragDownSearchPageContainer container) {
        this.container = container;
    }

    public boolean onTouch(View v, MotionEvent event) {
        boolean result = true;
        if ((event.getAction() & MotionEvent.ACTION_MASK) != MotionEvent.ACTION_UP || this.container.searchPage.getListView().pointToPosition((int) event.getX(), (int) event.getY()) != -1) {
            result = false;
        } else {
            this.container.hide();
        }
        return result;
    }
}
