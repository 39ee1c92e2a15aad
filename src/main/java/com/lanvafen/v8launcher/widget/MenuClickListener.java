/*
 * Runs the action of one popup menu entry on a Touch3dLayer and then closes the layer. onClick
 * branches on the entry's type: some types call back into the layer (app settings, rename, alarm,
 * calendar, SMS, home, options dialog), and others start an activity directly. Types with no
 * action, such as UsingTime and RateUs, only close the layer.
 */
package com.lanvafen.v8launcher.widget;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.lanvafen.v8launcher.activity.FeedbackActivity;
import com.lanvafen.v8launcher.activity.HideAppsActivity;

class MenuClickListener implements View.OnClickListener {

    private MenuItem item;

    final Touch3dLayer touchLayer;

    public MenuClickListener(Touch3dLayer layer, MenuItem item) {
        this.touchLayer = layer;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // A null entry does nothing at all, not even closing the layer.
        if (item != null) {
            if (item.type == MenuItemType.AppDetail) {
                // Uses the package of the item the layer is showing, not anything stored in the
                // menu entry.
                Touch3dLayer.requestAppSettings(this.touchLayer, this.touchLayer.item.getData().getPackageNameOrDefault());
            } else if (item.type == MenuItemType.ChangeName) {
                Touch3dLayer.requestEditDialog(this.touchLayer, this.touchLayer.item);
            } else if (item.type != MenuItemType.UsingTime) {
                if (item.type == MenuItemType.SetAlarm) {
                    this.touchLayer.openAlarmSetter();
                } else if (item.type == MenuItemType.AddCalenderEvent) {
                    this.touchLayer.addCalendarEvent();
                } else if (item.type == MenuItemType.SendSms) {
                    this.touchLayer.sendSms(null);
                } else if (item.type == MenuItemType.SmsList) {
                    // SmsList hands sendSms the entry's data, whereas SendSms passes null.
                    this.touchLayer.sendSms(this.item.data);
                } else if (item.type == MenuItemType.ContactRecord) {
                    // ContactRecord dials the number held in the entry's text; Contact dials the
                    // one held in data.
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.item.text));
                    this.touchLayer.getContext().startActivity(intent);
                } else if (item.type == MenuItemType.Contact) {
                    Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + this.item.data));
                    this.touchLayer.getContext().startActivity(intent);
                } else if (item.type == MenuItemType.SetDefaultApp) {
                    this.touchLayer.goHome();
                } else if (item.type == MenuItemType.SetHideApp) {
                    Intent intent = HideAppsActivity.createIntent(this.touchLayer.getContext());
                    this.touchLayer.getContext().startActivity(intent);
                } else if (item.type == MenuItemType.FollowUs) {
                    this.touchLayer.showOptionsDialog();
                } else if (item.type != MenuItemType.RateUs) {
                    if (item.type == MenuItemType.SetTheme) {
                        if (this.item.data == null) {
                            // A SetTheme entry without data returns before hide, so the layer
                            // stays open.
                            return;
                        }
                    } else if (item.type == MenuItemType.Feedback) {
                        Intent i = new Intent(this.touchLayer.getContext(), FeedbackActivity.class);
                        this.touchLayer.getContext().startActivity(i);
                    }
                }
            }
            // Reached by every non-null entry except SetTheme without data, including types with
            // no branch such as WeatherForecast or GooglePlay.
            this.touchLayer.hide();
        }
    }
}
