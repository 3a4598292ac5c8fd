/*
 * Keeps the remaining time in one of two forms: an absolute stop time on the elapsedRealtime clock
 * while running, or the millis left while paused. pause() and resume() convert between the two
 * forms. One Runnable, mTick, reads the clock, reports the time left and reposts itself until none
 * is left. Nothing runs before create(), and once onFinish has run the timer never runs again.
 */
package com.zenrerel.fidgethandspinner;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. onTick comes every countDownInterval ms with the
 * time left, and onFinish once when the time is up, both through the main thread's queue.
 */
public abstract class CountDownTimerWithPause {

    private final long mMillisOnTimer;
    private final long mCountDownInterval;
    private final boolean mRunAtStart;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private boolean mCreated;
    private boolean mRunning;
    private boolean mFinished;
    /** The time left while paused. */
    private long mTimeLeft;
    /** When the time is up, while running. */
    private long mStopTime;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            // The time left is read from the clock rather than counted down per tick, so a late
            // delivery shortens the next wait instead of adding drift.
            long left = mStopTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                mRunning = false;
                mFinished = true;
                onFinish();
            } else {
                onTick(left);
                // The wait is cut to what is left so onFinish is not late: 1000 ms at 250 gives
                // ticks at 750, 500 and 250, then a 250 wait to 0 and onFinish; with 100 left it
                // waits only 100.
                mHandler.postDelayed(this, Math.min(left, mCountDownInterval));
            }
        }
    };

    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisOnTimer = millisOnTimer;
        mCountDownInterval = countDownInterval;
        mRunAtStart = runAtStart;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    /**
     * Sets the countdown going from its full length, or holds it paused unless runAtStart. Once
     * created, later calls leave it be.
     */
    public CountDownTimerWithPause create() {
        if (!mCreated) {
            mCreated = true;
            mTimeLeft = mMillisOnTimer;
            if (mRunAtStart) {
                resume();
            }
        }
        return this;
    }

    /** Stops a running countdown and keeps the time left. */
    public void pause() {
        if (mRunning) {
            mHandler.removeCallbacks(mTick);
            // If paused after the stop time but before mTick ran, this is zero or less, and the
            // next resume() finishes on the first run of mTick.
            mTimeLeft = mStopTime - SystemClock.elapsedRealtime();
            mRunning = false;
        }
    }

    /** Continues a paused countdown from the time it had left. */
    public void resume() {
        if (mCreated && !mRunning && !mFinished) {
            mStopTime = SystemClock.elapsedRealtime() + mTimeLeft;
            mRunning = true;
            // The first onTick comes only after a full interval, or after the whole time left if
            // that is shorter; nothing is reported at the moment of resuming.
            mHandler.postDelayed(mTick, Math.min(mTimeLeft, mCountDownInterval));
        }
    }
}
