package com.solsarex.saas.view.banner;

/** A click on the banner page at this position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
