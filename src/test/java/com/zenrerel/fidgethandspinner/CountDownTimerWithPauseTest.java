/*
 * Drives the timer on Robolectric's main looper, where idleMainLooper moves the clock and runs the
 * messages that fall due, and records every onTick value and onFinish through create, pause and
 * resume.
 */
package com.zenrerel.fidgethandspinner;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class CountDownTimerWithPauseTest {

    private final List<Long> ticks = new ArrayList<>();
    private int finishes;

    /**
     * Made with runAtStart, so the countdown starts from the first create().
     */
    private final CountDownTimerWithPause timer = new CountDownTimerWithPause(1000, 250, true) {
        @Override
        public void onTick(long millisUntilFinished) {
            ticks.add(millisUntilFinished);
        }

        @Override
        public void onFinish() {
            finishes++;
        }
    };

    @Test
    public void countsDownOncePausesAndResumesWhereItStopped() {
        // Before create() both calls do nothing, so two seconds pass with no callback.
        timer.pause();
        timer.resume();
        ShadowLooper.idleMainLooper(2000, MILLISECONDS);
        assertEquals(0, ticks.size() + finishes);

        timer.create();
        assertEquals(0, ticks.size());
        ShadowLooper.idleMainLooper(500, MILLISECONDS);
        // The second create() must not restart the countdown; after pause() it holds 500 ms
        // through the next 5 s.
        timer.create();
        timer.pause();
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertEquals(Arrays.asList(750L, 500L), ticks);

        // Resumed with 500 left, it ticks at 250 and finishes 250 ms later; the create() after
        // that leaves the finished timer alone.
        timer.resume();
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        timer.create();
        ShadowLooper.idleMainLooper(5000, MILLISECONDS);
        assertEquals(Arrays.asList(750L, 500L, 250L), ticks);
        assertEquals(1, finishes);
    }
}
