/*
 * An AdItem that carries search text; an empty query makes a tap do nothing.
 */
package com.lanvafen.v8launcher.widget;

public class SearchItem extends AdItem {

    public String query;

}
