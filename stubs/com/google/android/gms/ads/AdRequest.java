package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' ad request (the SDK is not served here). No ad is ever filled:
 * every load is answered "no fill", later and on the main thread, as a network answer would be.
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    /**
     * Stand-in only: posts the load's failure callback to the main thread.
     */
    public void answerNoFill(Runnable failure) {
        new Handler(Looper.getMainLooper()).post(failure);
    }

    /**
     * Stand-in only: tells the listener, if there is one, that the load found no ad.
     */
    public void answerNoFill(final AdListener listener) {
        answerNoFill(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }
}
