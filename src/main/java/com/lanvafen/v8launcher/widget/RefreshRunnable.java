/*
 * Periodic widget refresh for the workspace: outside editing, and while no edit is pending, it
 * refreshes whichever of the weather, calendar, alarm and boost widgets exist, then reposts
 * itself.
 */
package com.lanvafen.v8launcher.widget;

class RefreshRunnable implements Runnable {
    final WorkSpace workSpace;

    RefreshRunnable(WorkSpace workSpace) {
        this.workSpace = workSpace;
    }

    @Override
    public void run() {
        // Skipped both in EDITING and while editPending is set; any widget field that is still
        // null is passed over.
        if (!(this.workSpace.state == WorkSpaceState.EDITING || this.workSpace.editPending)) {
            if (this.workSpace.weatherWidget != null) {
                this.workSpace.weatherWidget.refresh();
            }
            if (this.workSpace.calendarWidget != null) {
                this.workSpace.calendarWidget.refreshDate();
            }
            if (this.workSpace.alarmWidget != null) {
                this.workSpace.alarmWidget.refreshTime();
            }
            if (this.workSpace.boostItem != null) {
                this.workSpace.boostItem.refreshStats();
            }
        }
        // Reposts widgetRefreshRunnable every 10 s, whether or not the widgets refreshed.
        this.workSpace.postDelayed(this.workSpace.widgetRefreshRunnable, 10000);
    }
}
