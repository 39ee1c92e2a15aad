package com.lanvafen.v8launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.lanvafen.v8launcher.AppConstants;
import com.lanvafen.v8launcher.FacebookNativeAd;
import com.lanvafen.v8launcher.R;
import com.lanvafen.v8launcher.utils.SharedPrefs;

import java.util.Locale;

/**
 * Boost result: the message BoostFinishListener passes and one ad slot below it. The ad network
 * is picked by pref "ad_source" as the search page does (AdMob for "admob" in any case, else the
 * Facebook native ad); when no ad comes, initAdLayout shows the house promo instead.
 */
public class PopBoostActivity extends Activity {
    private static final String EXTRA_MESSAGE = "boost_message";
    AdView adView;
    FacebookNativeAd boostAd;

    public static Intent createIntent(Context context, String message) {
        Intent intent = new Intent(context, PopBoostActivity.class);
        intent.putExtra(EXTRA_MESSAGE, message);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_pop_boost);
        ((TextView) findViewById(R.id.boost_message)).setText(getIntent().getStringExtra(EXTRA_MESSAGE));
        loadAd();
    }

    private void loadAd() {
        String source = SharedPrefs.getString(this, "ad_source", AppConstants.adProvider);
        if ("admob".equals(source.toLowerCase(Locale.ENGLISH))) {
            String adId = getString(R.string.boost_admob_id);
            adView = new AdView(this);
            adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
            adView.setAdUnitId(adId);
            adView.setAdListener(new PopBoostAdListener(this, adId));
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            String adId = getString(R.string.boost_facebook_placement_id);
            boostAd = new FacebookNativeAd(this, adId);
            boostAd.setListener(new PopBoostNativeAdListener(this, adId));
            boostAd.load();
        }
    }

    /**
     * Fades the ad view in while it slides up from 40 dp below its place.
     */
    final void animateIn(View view) {
        view.setAlpha(0f);
        view.setTranslationY(view.getResources().getDisplayMetrics().density * 40);
        view.animate().alpha(1f).translationY(0f).setDuration(300).start();
    }

    /**
     * The house promo in the native ad card: the app of pref "boost_default_ad_package", opened
     * when installed and fetched from the store otherwise (DefaultAdClickListener).
     */
    final void initAdLayout() {
        View container = findViewById(R.id.ad_container);
        container.setVisibility(View.VISIBLE);
        ((ImageView) container.findViewById(R.id.adview_banner)).setImageResource(R.drawable.boost_house_banner);
        ((ImageView) container.findViewById(R.id.adview_icon)).setImageResource(R.drawable.boost_house_icon);
        ((TextView) container.findViewById(R.id.adview_title)).setText(R.string.title_vshare);
        ((TextView) container.findViewById(R.id.adview_summary)).setText(R.string.boost_house_summary);
        TextView button = (TextView) findViewById(R.id.btn_ad_click);
        button.setText(R.string.boost_house_action);
        DefaultAdClickListener listener = new DefaultAdClickListener(this);
        container.setOnClickListener(listener);
        button.setOnClickListener(listener);
        animateIn(container);
    }

    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        if (boostAd != null) {
            boostAd.destroy();
        }
        super.onDestroy();
    }
}
