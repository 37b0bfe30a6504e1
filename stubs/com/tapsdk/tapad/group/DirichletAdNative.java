/*
 * Stand-in for the Dirichlet ad SDK, which no registry reached here serves: the ad object.
 * There are no ads to show: each ad is shown and closed at once, as if watched to the end, and a
 * rewarded ad verifies its reward in between.
 */
package com.tapsdk.tapad.group;

import android.app.Activity;

public class DirichletAdNative {
    public interface InterstitialAutoAdListener {
        void onAdShow();

        void onAdClose();

        void onAdClick();

        void onError(int code, String msg);
    }

    public interface RewardVideoAutoAdListener extends InterstitialAutoAdListener {
        void onRewardVerify(boolean result, int rewardAmount, String rewardName, int code, String message);
    }

    public void showRewardVideoAutoAd(DirichletAdRequest request, Activity activity, RewardVideoAutoAdListener listener) {
        listener.onAdShow();
        listener.onRewardVerify(true, 1, "", 0, "");
        listener.onAdClose();
    }

    public void showInterstitialAutoAd(DirichletAdRequest request, Activity activity, InterstitialAutoAdListener listener) {
        listener.onAdShow();
        listener.onAdClose();
    }
}
