package com.caldevo.live.wallpaper.magic.touch.butterfly.helpers;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * Counts down to a time in the future with a tick at every interval, like Android's own
 * CountDownTimer, and can also be paused and resumed. Ticks and the finish run on the main thread.
 */
public abstract class CountDownTimer {

    private static final int MSG_TICK = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private long mStopTimeInFuture;
    /**
     * Time left when the timer was paused; resume counts on from it.
     */
    private long mMillisLeftWhenPaused;
    private boolean mCancelled = false;
    private boolean mPaused = false;

    public CountDownTimer(long millisInFuture, long countDownInterval) {
        mMillisInFuture = millisInFuture;
        mCountdownInterval = countDownInterval;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public synchronized final CountDownTimer start() {
        mCancelled = false;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
        mHandler.sendEmptyMessage(MSG_TICK);
        return this;
    }

    public synchronized final void cancel() {
        mCancelled = true;
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * Stops the ticks and keeps the time left.
     */
    public synchronized final void pause() {
        if (mPaused || mCancelled) return;
        mPaused = true;
        mMillisLeftWhenPaused = mStopTimeInFuture - SystemClock.elapsedRealtime();
        mHandler.removeMessages(MSG_TICK);
    }

    /**
     * Goes on from the time left when the timer was paused.
     */
    public synchronized final void resume() {
        if (!mPaused || mCancelled) return;
        mPaused = false;
        mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisLeftWhenPaused;
        mHandler.sendEmptyMessage(MSG_TICK);
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            synchronized (CountDownTimer.this) {
                if (mCancelled || mPaused) return;
                long millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
                if (millisLeft <= 0) {
                    onFinish();
                    return;
                }
                onTick(millisLeft);
                // The next tick falls on the next whole interval before the end, so late ticks
                // do not add up.
                long delay = millisLeft - (millisLeft - 1) / mCountdownInterval * mCountdownInterval;
                sendEmptyMessageDelayed(MSG_TICK, delay);
            }
        }
    };
}
