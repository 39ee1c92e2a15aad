/*
 * Reacts when an app row's checkbox is toggled. It finds the row's AppViewHolder through the
 * R.id.item_tag tag and shows or hides the check mark. It asks the launch model to store the new
 * state only when that state differs from the item's checked flag.
 */
package com.lanvafen.v8launcher.activity;

import android.view.View;
import android.widget.CompoundButton;

import com.lanvafen.v8launcher.LaunchModel.LaunchServices;
import com.lanvafen.v8launcher.R;

class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

    final AppCheckAdapter adapter;

    CheckChangeListener(AppCheckAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppViewHolder holder = (AppViewHolder) buttonView.getTag(R.id.item_tag);
        holder.checkedMark.setVisibility(isChecked? View.VISIBLE : View.INVISIBLE);
        
        // Rebinding in getView calls setChecked with the item's own state, and this check keeps
        // those calls from writing to the model.
        if (holder.item.checked != isChecked) {
            /*not equal, set it*/
            LaunchServices.getInstance().getLaunchModel().setAppChecked(holder.item, isChecked);
        }
    }
}
