/*
 * Holder for text rows; its title field comes from BaseHolder.
 */
package com.lanvafen.v8launcher.widget;

public class TextHolder extends BaseHolder {

}
