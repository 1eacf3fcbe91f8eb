// Stand-in for the Banner 1.4 library (not served by any registry here): a tap on a page.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
