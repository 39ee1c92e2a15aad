/*
 * Base launcher item; each instance draws a unique, increasing id from a counter seeded with
 * class-load time in seconds.
 */
package com.lanvafen.v8launcher.data;

public class LauncherItem {
	public String title;
	public int id = generateId();
	private static int idCounter = ((int) (System.currentTimeMillis() / 1000));
	public int page;
	public int row = -1;
	public int column = -1;
	public int order;

	private static synchronized int generateId() {
		return idCounter++;
	}
}
