/*
 * Ends a BoostItem's rescan animation. On cancel or end it clears animating, so a later tap can
 * start a new boost. On end it also builds a tip text from boostResult, opens PopBoostActivity
 * with it and restores the title from the item's AppInfo.
 */
package com.lanvafen.v8launcher;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Intent;

import com.lanvafen.v8launcher.activity.PopBoostActivity;

class BoostFinishListener extends AnimatorListenerAdapter {

    BoostFinishListener(final BoostItem owner) {
        this.owner = owner;
    }

    private final BoostItem owner;

    @Override
    public void onAnimationCancel(Animator animator) {
        owner.animating = false;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        owner.animating = false;
        final String name;
        // A positive byte count is formatted into the tip string; zero or less picks the fixed
        // alternative text.
        if (owner.boostResult.bytes > 0) {
            name = String.format(
                    owner.launcher.getResources().getString(
                            R.string.Boost_toast_tip_khz_str),
                    owner.boostResult.bytes);
        } else {
            name = owner.launcher.getResources().getString(
                    R.string.Boost_toast_tip_nos_str);
        }

        final Intent intent = PopBoostActivity.createIntent(owner.launcher,
                name);
        owner.launcher.startActivity(intent);

        owner.displayTitle = null;
        owner.title = owner.getData().title;
        owner.invalidateView();
    }
}
