/*
 * Callback that StreamGobbler calls with each line it reads.
 */
package com.lanvafen.v8launcher;

public interface LineListener {
	void onLine(String line);
}
