/*
 * Plain record of a shortcut's type, title, two event keys and a target, filled by ShortcutItem's
 * factories.
 */
package com.lanvafen.v8launcher;

public class ItemInfo {
	public int type;
	public String title;
	public String launchKey;
	public String installKey;
	public String target;
}
