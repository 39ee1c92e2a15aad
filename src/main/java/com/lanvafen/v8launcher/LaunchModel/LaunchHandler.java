/*
 * Runs launcher model work on the looper it is given, switching on message.what and calling a
 * LauncherModel that it holds only weakly. setModel must run before messages arrive. Until then,
 * or once the model has been collected, the model calls throw NullPointerException. Most cases
 * catch and drop it, while case 6 rethrows it. Case 1 clears and fully loads items and case 7
 * reloads them. Cases 2 and 3 add or remove a package named by message.obj, and cases 8 to 11 save
 * or delete the one item carried in message.obj.
 */
package com.lanvafen.v8launcher.LaunchModel;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvafen.v8launcher.IconProvider;
import com.lanvafen.v8launcher.data.AppInfo;
import com.lanvafen.v8launcher.data.Folder;
import com.lanvafen.v8launcher.data.LauncherItem;
import com.lanvafen.v8launcher.data.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class LaunchHandler extends Handler {
    /**
     * Null until setModel runs. The weak reference leaves the model collectable, so get() can
     * later return null, and each step calls get() again.
     */
    private WeakReference modelRef;
    public LaunchHandler(Looper looper) {
        super(looper);
    }

    public void setModel(LauncherModel model) {
        this.modelRef = new WeakReference(model);
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            // Full load: clears the item and folder maps, notifies callbacks with 105, initialises
            // the theme manager from the model's context, loads stored items and then default
            // items, and notifies 106 at the end.
            case 1: {
                try {
                    ((LauncherModel) this.modelRef.get()).itemMap.clear();
                    ((LauncherModel) this.modelRef.get()).folderMap.clear();
                    ((LauncherModel) this.modelRef.get()).notifyCallback(null, 105);

                    ThemeManager.getInstance().init(( (LauncherModel)modelRef.get()).context);

                    final List appItems = new ArrayList();
                    final List folderItems = new ArrayList();
                    // Screen ranks are read once, and the same list goes to both loadItems and
                    // loadDefaultItems.
                    final List screenRanks = ((LauncherModel)modelRef.get()).getScreenRanks();

                    List loadedItems = ((LauncherModel) modelRef.get()).loadItems(screenRanks, false);

                    // loadItems can return null. In that case loadDefaultItems gets an empty
                    // appItems list, and folderItems always starts empty.
                    if (loadedItems != null) {
                        appItems.addAll(loadedItems);
                    }

                    ((LauncherModel) modelRef.get()).loadDefaultItems(appItems, folderItems, screenRanks);

                    ((LauncherModel)modelRef.get()).notifyCallback(null, 106);
                } catch (NullPointerException e) {
                }
                break;
            }
            case 2: {
                try {
                    ((LauncherModel) this.modelRef.get()).addPackage((String) message.obj);
                } catch (NullPointerException e) {
                }
                break;
            }
            case 3: {
                try {
                    ((LauncherModel) this.modelRef.get()).removePackage((String) message.obj);
                } catch (NullPointerException e) {
                }
                break;
            }
            case 6: {
                try {
                    ((LauncherModel) this.modelRef.get()).notifyCallback(null, 107);

                    // Callbacks hear 107 first. The iOS theme is selected only when message.obj
                    // equals this exact string, and icons are refreshed in every case.
                    if ("ios20160118".equals(message.obj)) {
                        ThemeManager.getInstance().selectIosTheme();
                    }

                    ((LauncherModel) this.modelRef.get()).refreshIcons();
                } catch (NullPointerException e) {
                    throw e;
                }
                break;
            }
            case 7: {
                // Reload without clearing the maps or initialising the theme. Items load with the
                // second argument true between notifications 105 and 106, and the returned list is
                // not used.
                try {
                    ((LauncherModel) this.modelRef.get()).notifyCallback(null, 105);
                    final List screenRanks = ((LauncherModel)modelRef.get()).getScreenRanks();

                    ((LauncherModel) this.modelRef.get()).loadItems(screenRanks, true);
                    ((LauncherModel) this.modelRef.get()).notifyCallback(null, 106);
                } catch (NullPointerException e) {
                }
                break;
            }
            case 8:
                try {
                    LauncherItem data = (LauncherItem) message.obj;
                    ((LauncherModel) this.modelRef.get()).saveTitle(data.id, data.title);
                    break;
                } catch (NullPointerException e2) {
                    break;
                }
            case 9:
                try {
                    // message.obj must be a LauncherItem. Its stored position is updated from the
                    // item.
                    LauncherItem data = (LauncherItem) message.obj;
                    ((LauncherModel) this.modelRef.get()).updateItemPosition(data);
                    break;
                } catch (NullPointerException e2) {
                    break;
                }
            case 10:
                try {
                    int itemId = 0;
                    Bitmap iconBitmap = null;
                    IconProvider iconProvider = LaunchServices.getInstance().getIconLoader();

                    // message.obj must be an AppInfo or a Folder, because any other type reaches
                    // the Folder cast and its ClassCastException is not caught. Apps get the icon
                    // looked up with generateId(), and folders get a composed folder icon. Either
                    // way the bitmap is saved under the item's id.
                    if (message.obj instanceof AppInfo) {
                        itemId = ((AppInfo) message.obj).id;
                        iconBitmap = iconProvider.getIconByIntent(((AppInfo) message.obj).generateId());
                    } else {
                        itemId = ((Folder) message.obj).id;
                        iconBitmap = iconProvider.createFolderIcon((Folder) message.obj);
                    }

                    ((LauncherModel) this.modelRef.get()).saveIcon(itemId, iconBitmap);

                    break;
                } catch (NullPointerException e2) {
                    break;
                }
            case 11: {
                try {
                    // Deletes by id only. A null message.obj throws NullPointerException here,
                    // which is caught like the other cases.
                    LauncherItem launcherItem = (LauncherItem)message.obj;
                    ((LauncherModel) this.modelRef.get()).deleteItem(launcherItem.id);
                } catch (NullPointerException e) {
                }
                break;
            }
            case 12: {
                try {
                    // Uses no model, so it works even before setModel.
                    ThemeManager.getInstance().ensureIosTheme();
                } catch (NullPointerException e) {
                }
                break;
            }
        }
    }
}
