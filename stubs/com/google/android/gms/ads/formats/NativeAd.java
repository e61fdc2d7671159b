package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * Stand-in for Google Mobile Ads' native ad types: the image asset of a native ad.
 */
public abstract class NativeAd {
    public static abstract class Image {
        public abstract Drawable getDrawable();
    }
}
