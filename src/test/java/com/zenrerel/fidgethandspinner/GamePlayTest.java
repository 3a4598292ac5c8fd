/*
 * Plays the app end to end under Robolectric. Each test builds MainActivity, LevelSelector and
 * GameActivity in turn from the intent the previous screen started, because a started intent is
 * only recorded, not launched. Time moves through idle() and touches through swipe(). Unlocked
 * levels and the best score are set up directly in the SharedPreferences the game reads. The ad
 * classes come from the stubs, so the banner is a placeholder and the interstitial is a Dialog
 * that endGame() taps away.
 */
package com.zenrerel.fidgethandspinner;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

/** The game, each part played from MainActivity as a player would. */
@RunWith(RobolectricTestRunner.class)
public class GamePlayTest {

    @Before
    public void setUp() {
        // Robolectric sets its clock back for each test; the animation clock forgets the last one's.
        ReflectionHelpers.<ThreadLocal<?>>getStaticField(AnimationUtils.class, "sAnimationState").remove();
        // Every data source the game's media player sets is given a 1000 ms length and no
        // preparation delay, so the music can start at once.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // With the choreographer paused, its frames follow the main looper clock, so animations
        // advance only when idle() moves time.
        ShadowChoreographer.setPaused(true);
        // A new run of the app: the player of an earlier test belongs to another clock.
        GameActivityFragment.musicPlayer = null;
    }

    @Test
    public void startScreenShowsSplashAndPlay() {
        // setup() takes the activity through create, start, resume and visible, as a launch would.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof MainActivityFragment);
        assertNotNull(((ImageView) main.findViewById(R.id.splash)).getDrawable());
        assertTrue(main.findViewById(R.id.play_button).isShown());
    }

    @Test
    public void playClicksAndOpensTheLevelSelectorOverTheStartScreen() {
        // A start screen made before, as when the player left the app and comes back: each screen's
        // pool must load the click itself.
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainActivityFragment start = (MainActivityFragment)
                main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);

        main.findViewById(R.id.play_button).performClick();

        // sp is the start fragment's SoundPool; its shadow records which raw resources were
        // played.
        assertTrue(shadowOf(start.sp).wasResourcePlayed(R.raw.pushbuttonsound));
        assertEquals(LevelSelector.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The start screen stays alive under the selector rather than finishing.
        assertFalse(main.isFinishing());
    }

    @Test
    public void levelsOpenOnlyAboveTheirThreshold() {
        // With no saved progress only button 0 is open; exactly LEVEL3_POINTS opens buttons 0 to
        // 2.
        assertOpenLevels(1);
        saveProgress(AccomplishmentBox.LEVEL3_POINTS);
        assertOpenLevels(3);
    }

    @Test
    public void choosingALevelStartsTheGameWithItsSpinner() {
        // One point past LEVEL2_POINTS, so button 2 is enabled and can be clicked.
        saveProgress(AccomplishmentBox.LEVEL2_POINTS + 1);
        LevelSelector selector = openLevelSelector();

        levelButton(selector, 2).performClick();

        Intent intent = shadowOf(selector).getNextStartedActivity();
        // The chosen level travels in the "id" extra, and the game shows it as the level of the
        // spinner's drawable.
        assertEquals(2, intent.getIntExtra("id", -1));
        assertTrue(selector.isFinishing());
        GameActivity game = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
        assertEquals(2, ((ImageView) game.findViewById(R.id.spinning_view)).getDrawable().getLevel());
    }

    @Test
    public void gameScreenShowsBestScoreLevelTimeMusicAndBanner() {
        prefs(GameOverDialog.score_save_name).edit().putInt(GameOverDialog.best_score_key, 1234).commit();
        saveProgress(85000);
        GameActivity game = play().get();
        // The music and the first frames need a little time before they can be checked.
        idle(200);

        assertEquals("1234", text(game, R.id.heighest_score));
        assertEquals("Level 2", text(game, R.id.mleveltext));
        assertEquals(50, ((ProgressBar) game.findViewById(R.id.determinateBar)).getProgress());
        assertEquals("time left: 20", text(game, R.id.remaining_time));
        // A typeface that differs from a plain TextView's shows a custom font on the points.
        assertNotEquals(new TextView(game).getTypeface(),
                ((TextView) game.findViewById(R.id.points)).getTypeface());
        assertTrue(GameActivityFragment.musicPlayer.isPlaying());
        assertTrue(GameActivityFragment.musicPlayer.isLooping());
        assertTrue(game.findViewById(R.id.adBannerView).isShown());
    }

    @Test
    public void swipeSetsTheSpinnerTurningClockwiseFasterForAWiderAngle() {
        GameActivity game = play().get();

        // From (-100, -100) to (-37, -137) around the centre, atan2 goes from -135 to about -105
        // degrees with y pointing down: about 30 degrees clockwise, against 90 for the wide swipe
        // below. Both end points lie about 141 px out, like the start, so only the angle differs.
        swipe(game, -37, -137);
        idle(500);
        int narrow = Integer.parseInt(text(game, R.id.speed_rpm));
        // A positive view rotation is clockwise.
        assertTrue(game.findViewById(R.id.spinning_view).getRotation() > 0);
        assertTrue(narrow > 0);

        swipe(game, 100, -100);
        idle(500);
        assertTrue(Integer.parseInt(text(game, R.id.speed_rpm)) > narrow);
    }

    @Test
    public void pointsAndProgressGrowFromTheFirstTouch() {
        saveProgress(49900);
        GameActivity game = play().get();
        ProgressBar progress = game.findViewById(R.id.determinateBar);
        idle(1000);
        // Points stay at 0 until the first touch even while the round's time runs; the bar shows
        // the saved progress alone.
        assertEquals("0", text(game, R.id.points));
        assertEquals(99, progress.getProgress());

        swipe(game);
        idle(2000);

        assertTrue(Integer.parseInt(text(game, R.id.points)) > 0);
        assertTrue(progress.getProgress() > 99);
    }

    @Test
    public void swipesAreIgnoredOnceTheTimeIsUpAndTheGameEndsWithoutATouch() {
        GameActivity game = play().get();
        View spinner = game.findViewById(R.id.spinning_view);
        // 21 s runs past the 20 s clock shown at the start, so the round ends without a touch and
        // its dialog is up.
        idle(21000);
        assertEquals("time left: 0", text(game, R.id.remaining_time));
        assertNotNull(ShadowDialog.getLatestDialog());
        float rotation = spinner.getRotation();

        swipe(game);
        idle(500);

        // A delta of 0: the swipe must not move the spinner at all.
        assertEquals(rotation, spinner.getRotation(), 0);
    }

    @Test
    public void pauseHoldsTheGameAndResumeContinuesIt() {
        ActivityController<GameActivity> controller = play();
        GameActivity game = controller.get();
        View spinner = game.findViewById(R.id.spinning_view);
        idle(3000);
        swipe(game);
        idle(1000);

        // The controller sends onPause to the activity; nothing may change during the next 5 s.
        controller.pause();
        float rotation = spinner.getRotation();
        String time = text(game, R.id.remaining_time);
        String points = text(game, R.id.points);
        idle(5000);
        assertFalse(GameActivityFragment.musicPlayer.isPlaying());
        assertEquals(rotation, spinner.getRotation(), 0);
        assertEquals(time, text(game, R.id.remaining_time));
        assertEquals(points, text(game, R.id.points));

        controller.resume();
        idle(200);
        assertTrue(GameActivityFragment.musicPlayer.isPlaying());
        // The rotation must grow after resume, but by less than 500 degrees in the 200 ms idled.
        assertTrue(spinner.getRotation() > rotation && spinner.getRotation() < rotation + 500);
        idle(1000);
        assertNotEquals(time, text(game, R.id.remaining_time));
        assertNotEquals(points, text(game, R.id.points));
        // 100 + 3000 + 1000 + 200 + 1000 ms of play, the paused 5 s not counted, is under the 20 s
        // round, so no game-over dialog yet.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void gameOverShowsANewBestInRedAndSavesItAndTheProgress() {
        GameActivity game = play().get();
        swipe(game);
        GameOverDialog over = endGame(game);
        // The points are read after the round ends, so this is the final score.
        String points = text(game, R.id.points);

        assertEquals(points, ((TextView) over.findViewById(R.id.tv_current_score_value)).getText().toString());
        TextView best = over.findViewById(R.id.tv_best_score_value);
        assertEquals(points, best.getText().toString());
        assertEquals(Color.RED, best.getCurrentTextColor());
        assertEquals(Integer.parseInt(points),
                prefs(GameOverDialog.score_save_name).getInt(GameOverDialog.best_score_key, 0));
        // The progress store gets the round's points as well as the best score.
        assertTrue(prefs(GameOverDialog.LEVEL_PROG_POINTS).getInt(GameOverDialog.LEVEL_PROG_POINTS_KEY, 0) > 0);
    }

    @Test
    public void gameOverKeepsAHigherOldBest() {
        // An old best far above anything one swipe can score.
        prefs(GameOverDialog.score_save_name).edit().putInt(GameOverDialog.best_score_key, 1000000).commit();
        GameActivity game = play().get();
        swipe(game);
        GameOverDialog over = endGame(game);

        TextView best = over.findViewById(R.id.tv_best_score_value);
        assertEquals("1000000", best.getText().toString());
        assertNotEquals(Color.RED, best.getCurrentTextColor());
        assertEquals(text(game, R.id.points),
                ((TextView) over.findViewById(R.id.tv_current_score_value)).getText().toString());
        assertEquals(1000000, prefs(GameOverDialog.score_save_name).getInt(GameOverDialog.best_score_key, 0));
    }

    @Test
    public void okSavesThePointsAndTheSelectorOpensTheLevelsThatTheProgressPasses() {
        // 100 points short of LEVEL1_POINTS: the round's points must carry the progress past it
        // for button 1 to open, while button 2 stays shut.
        saveProgress(AccomplishmentBox.LEVEL1_POINTS - 100);
        GameActivity game = play().get();
        swipe(game);
        GameOverDialog over = endGame(game);

        over.findViewById(R.id.b_ok).performClick();

        // OK stores the round's points in the AccomplishmentBox, then finishes the game and opens
        // the selector.
        assertEquals(Integer.parseInt(text(game, R.id.points)), AccomplishmentBox.getLocal(game).points);
        assertTrue(game.isFinishing());
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(LevelSelector.class.getName(), intent.getComponent().getClassName());
        LevelSelector selector = Robolectric.buildActivity(LevelSelector.class, intent).setup().get();
        assertTrue(levelButton(selector, 1).isEnabled());
        assertFalse(levelButton(selector, 2).isEnabled());
    }

    @Test
    public void shareClicksAndOffersTheShareTextThroughTheChooser() {
        GameActivity game = play().get();
        swipe(game);
        GameOverDialog over = endGame(game);

        over.findViewById(R.id.share).performClick();

        assertTrue(shadowOf(over.sp).wasResourcePlayed(R.raw.pushbuttonsound));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the ACTION_SEND intent under EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("recommend"));
    }

    @Test
    public void everySecondGameEndsWithTheInterstitialAndTheDialogAfterIt() {
        for (int i = 0; i < 2; i++) {
            // Each round is a new game from the start screen; endGame() taps away the interstitial
            // in whichever round shows it.
            GameActivity game = play().get();
            swipe(game);
            GameOverDialog over = endGame(game);
            assertTrue(over.isShowing());
            over.findViewById(R.id.b_ok).performClick();
        }
        // Two game-over dialogs and, before one of them, the interstitial.
        assertEquals(3, ShadowDialog.getShownDialogs().size());
    }

    /**
     * Moves the clock in 100 ms steps, running what falls due after each; a span that is not a
     * multiple of 100 is rounded up, e.g. 150 gives two steps, 200 ms.
     */
    private static void idle(long millis) {
        for (long step = 0; step < millis; step += 100) {
            ShadowLooper.idleMainLooper(100, MILLISECONDS);
        }
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private static void saveProgress(int points) {
        // commit() writes at once, so the next screen built reads the new value.
        prefs(GameOverDialog.LEVEL_PROG_POINTS).edit().putInt(GameOverDialog.LEVEL_PROG_POINTS_KEY, points).commit();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View levelButton(Activity selector, int level) {
        // Resolves R.id.level0, R.id.level1 and so on by name at run time, so callers can pick a
        // button by its number.
        return selector.findViewById(selector.getResources().getIdentifier("level" + level, "id", selector.getPackageName()));
    }

    private static void assertOpenLevels(int open) {
        LevelSelector selector = openLevelSelector();
        // Twelve buttons; button n must be enabled exactly when n < open, and locked buttons carry
        // a background. With open 3, buttons 0 to 2 are enabled with no background and 3 to 11 are
        // locked.
        for (int level = 0; level < 12; level++) {
            View button = levelButton(selector, level);
            assertEquals("level " + level, level < open, button.isEnabled());
            assertEquals("level " + level, level >= open, button.getBackground() != null);
        }
    }

    private static LevelSelector openLevelSelector() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.play_button).performClick();
        // Play is clicked on a fresh start screen, and the selector is built from the intent that
        // click started.
        return Robolectric.buildActivity(LevelSelector.class, shadowOf(main).getNextStartedActivity()).setup().get();
    }

    /** Opens level 0 from the start screen and lets the screen lay out. */
    private static ActivityController<GameActivity> play() {
        LevelSelector selector = openLevelSelector();
        // Level 0 is always open, even with no saved progress.
        levelButton(selector, 0).performClick();
        ActivityController<GameActivity> game = Robolectric.buildActivity(GameActivity.class,
                shadowOf(selector).getNextStartedActivity()).setup();
        idle(100);
        return game;
    }

    /** A swipe over the top of the spinner, from left to right, a quarter turn around it. */
    private static void swipe(Activity game) {
        swipe(game, 100, -100);
    }

    /** A swipe from above left of the spinner's centre to the given point beside the centre. */
    private static void swipe(Activity game, float toX, float toY) {
        View spinner = game.findViewById(R.id.spinning_view);
        int[] at = new int[2];
        ((View) spinner.getParent()).getLocationInWindow(at);
        // The parent's place in the window plus the spinner's offset in the parent gives its
        // centre in the window coordinates that dispatchTouchEvent expects.
        float x = at[0] + spinner.getLeft() + spinner.getWidth() / 2f;
        float y = at[1] + spinner.getTop() + spinner.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down 100 px above and to the left of the centre and an up 50 ms later, with no move
        // events in between; the game must react to these two alone.
        game.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x - 100, y - 100, 0));
        game.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x + toX, y + toY, 0));
    }

    /** Runs the points countdown out and taps away an interstitial if one comes first. */
    private static GameOverDialog endGame(Activity game) {
        // 20.5 s runs the 20 s round out with a margin.
        idle(20500);
        Dialog shown = ShadowDialog.getLatestDialog();
        if (!(shown instanceof GameOverDialog)) {
            ((ViewGroup) shown.findViewById(android.R.id.content)).getChildAt(0).performClick();
            idle(500);
        }
        return (GameOverDialog) ShadowDialog.getLatestDialog();
    }
}
