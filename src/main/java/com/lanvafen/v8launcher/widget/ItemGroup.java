/*
 * A labelled section of the list: position 0 gives the label and positions 1 to n give the
 * children in the order they were added.
 */
package com.lanvafen.v8launcher.widget;

import java.util.ArrayList;
import java.util.List;

public class ItemGroup {

    private String label;
    private List children;

    public ItemGroup(String label) {
        this.label = label;
        children = new ArrayList();
    }

    // The label counts as the first entry of the group.
    public int getCount() {
        return children.size() + 1;
    }

    public Object getChild(int position) {
        if (position == 0) {
            return label;
        }
        // Position 3 returns the child at index 2; a position at or past getCount makes ArrayList
        // throw IndexOutOfBoundsException.
        return children.get(position - 1);
    }

    public void addChild(Object object) {
        children.add(object);
    }

}
