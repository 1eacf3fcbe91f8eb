// Stand-in for the Banner 1.4 library (not served by any registry here): loads one page's image.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/**
 * Unlike Banner's ImageLoader, this has no createImageView that makes a plain ImageView for each
 * page.
 */
public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
