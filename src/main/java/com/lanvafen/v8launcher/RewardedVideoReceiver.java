package com.lanvafen.v8launcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Turns placement-scoped rewarded video broadcasts into listener calls for one adapter.
 */
public class RewardedVideoReceiver extends BroadcastReceiver {
    private RewardedVideoAdapter rewardedAd;
    private RewardedVideoListener listener;
    private String placementId;

    public RewardedVideoReceiver(String placementId, RewardedVideoAdapter ad, RewardedVideoListener listener) {
        this.rewardedAd = ad;
        this.listener = listener;
        this.placementId = placementId;
    }

    /**
     * This filter must list the same seven actions that onReceive checks, or a broadcast left out
     * here never reaches the listener.
     */
    public IntentFilter createIntentFilter() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AdBroadcastAction.REWARDED_VIDEO_COMPLETE.forPlacement(placementId));
        intentFilter.addAction(AdBroadcastAction.REWARDED_VIDEO_ERROR.forPlacement(placementId));
        intentFilter.addAction(AdBroadcastAction.REWARDED_VIDEO_AD_CLICK.forPlacement(placementId));
        intentFilter.addAction(AdBroadcastAction.REWARDED_VIDEO_IMPRESSION.forPlacement(placementId));
        intentFilter.addAction(AdBroadcastAction.REWARDED_VIDEO_CLOSED.forPlacement(placementId));

        // Reward server results come through the same receiver as the playback events.
        intentFilter.addAction(AdBroadcastAction.REWARD_SERVER_SUCCESS.forPlacement(placementId));
        intentFilter.addAction(AdBroadcastAction.REWARD_SERVER_FAILED.forPlacement(placementId));
        return intentFilter;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Actions are matched with this placement's suffix, so broadcasts for other placements
        // fall through every branch and are ignored.
        String action = intent.getAction();

        if (AdBroadcastAction.REWARDED_VIDEO_COMPLETE.forPlacement(placementId).equals(action)) {
            listener.onAdCompleted(rewardedAd);
        } else if (AdBroadcastAction.REWARDED_VIDEO_ERROR.forPlacement(placementId).equals(action)){
            // Every error broadcast is reported as INTERNAL_ERROR, because no detail is read from
            // the intent.
            listener.onAdFailed(rewardedAd, AdError.INTERNAL_ERROR);
        } else if (AdBroadcastAction.REWARDED_VIDEO_AD_CLICK.forPlacement(placementId).equals(action)) {
            listener.onAdClicked(rewardedAd);
        } else if (AdBroadcastAction.REWARDED_VIDEO_IMPRESSION.forPlacement(placementId).equals(action)) {
            listener.onAdImpression(rewardedAd);
        } else if (AdBroadcastAction.REWARDED_VIDEO_CLOSED.forPlacement(placementId).equals(action)) {
            // Close is reported without the adapter, which matches the listener signature.
            listener.onAdClosed();
        } else if (AdBroadcastAction.REWARD_SERVER_FAILED.forPlacement(placementId).equals(action)) {
            listener.onRewardServerFailed(rewardedAd);
        } else if (AdBroadcastAction.REWARD_SERVER_SUCCESS.forPlacement(placementId).equals(action)) {
            listener.onRewardServerSuccess(rewardedAd);
        }
    }
}
