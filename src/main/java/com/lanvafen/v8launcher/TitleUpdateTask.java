/*
 * Runnable that sets a web link item's title to the icon_web_text string and queues a redraw on
 * the main thread.
 */
package com.lanvafen.v8launcher;

class TitleUpdateTask implements Runnable {
    final WebLinkItem item;

    TitleUpdateTask(WebLinkItem item) {
        this.item = item;
    }

    @Override
    public void run() {
        item.setTitle(item.launcher.getString(R.string.icon_web_text));
        item.postInvalidate();
    }

}
