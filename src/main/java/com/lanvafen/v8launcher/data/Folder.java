/*
 * A folder item that lays out its app children in rows of itemsPerRow and rebuilds its icon when a
 * child is removed.
 */
package com.lanvafen.v8launcher.data;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;

import java.util.ArrayList;
import java.util.List;

public class Folder extends LauncherItem{

	public static int itemsPerRow = 9;
	public List children;
	private final boolean locked = false;

	private final String simpleClassName = this.getClass().getSimpleName();
	
	public String generateId(){
		return String.valueOf(id);
	}
	
	public Folder(){
		children = new ArrayList();
		order = -100;
	}

	public void addItem(AppInfo item){
        if(children == null){
            children = new ArrayList();
        }
		// Positions follow the insertion count and columns are 1-based: with 9 per row, the tenth
		// item (size 9) goes to row 1, column 1, and page holds the folder's id.
		item.row = children.size()/itemsPerRow;
		item.column = children.size() % itemsPerRow + 1;
        item.page = id;
		children.add(item);
	}

    public boolean removeItem(long itemId) {
        AppInfo itemToRemove = null;
        for (Object o : children) {
            AppInfo app = (AppInfo) o;
            if (app.id == itemId) {
                itemToRemove = app;
                break;
            }
        }
        if (itemToRemove != null) {
            // The remaining children keep their earlier row and column values.
            children.remove(itemToRemove);
            LaunchServices.getInstance().getIconLoader().createFolderIcon(this);
            return true;
        } else {
            return false;
        }
    }

}
