package com.lanvafen.v8launcher.widget;

import android.view.View;

/**
 * The banner row. adView goes into the row once its R.id.ad_loaded tag is set; until then, or
 * when it is null, the row shows the house image.
 */
public class BannerItem extends AdItem {

    public View adView;

}
