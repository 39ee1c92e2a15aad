/*
 * Workspace modes; EDITING keeps the edit redraw loop running and pauses widget refreshes.
 */
package com.lanvafen.v8launcher.widget;

public enum WorkSpaceState {
    NORMAL,
    EDITING
}
