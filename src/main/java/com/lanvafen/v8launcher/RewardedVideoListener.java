package com.lanvafen.v8launcher;

/**
 * Callbacks for one rewarded video; only onAdClosed carries no adapter argument.
 */
public interface RewardedVideoListener {
    void onAdClosed();
    void onAdLoaded(RewardedVideoAdapter adapter);
    void onAdFailed(RewardedVideoAdapter adapter, AdError error);
    void onAdClicked(RewardedVideoAdapter adapter);
    void onAdImpression(RewardedVideoAdapter adapter);
    void onAdCompleted(RewardedVideoAdapter adapter);
    void onRewardServerFailed(RewardedVideoAdapter adapter);
    void onRewardServerSuccess(RewardedVideoAdapter adapter);
}
