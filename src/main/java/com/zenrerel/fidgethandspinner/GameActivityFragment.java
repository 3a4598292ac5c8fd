/*
 * Runs one timed round of a spinner game. A swipe on the root view is turned into a signed angle
 * around the spinner's center, scaled by a speed factor from the spinner's row in matrixSpinner,
 * and used to restart a decelerating rotation animator. That animator writes the current rpm into
 * mTextViewSpeed, and pointsCountDownTimer parses that text on each tick to build the score and
 * level progress, so the speed text is the only link between spinning and scoring. When the points
 * timer finishes, gameOver shows either an interstitial ad or the game-over dialog. The lifecycle
 * callbacks pause and resume the timers, music, animation and banner together.
 */
package com.zenrerel.fidgethandspinner;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class GameActivityFragment extends Fragment {
    /**
     * Compared with gameOverCounter modulo this value. With 2 and a counter starting at 1, ad
     * rounds alternate: the counter is 1 in the first round, 2 in the second and 3 in the third,
     * so an interstitial is set up and offered only in the second, fourth and later even rounds.
     */
    private static final int GAMES_PER_AD = 2;
    // one row per spinner: duration, three speed factors by swipe angle, duration offset
    public static long[][] matrixSpinner = {
            {20000, 400, 250, 250, 100},/*0*/
            {20000, 400, 300, 250, 100},/*1*/
            {20000, 350, 300, 250, 100},/*2*/
            {20000, 350, 350, 250, 100},/*3*/
            {20000, 400, 300, 250, 100},/*4*/
            {20000, 400, 350, 300, 100},/*5*/
            {20000, 400, 350, 300, 100},/*6*/
            {20000, 450, 400, 300, 100},/*7*/
            {20000, 450, 400, 350, 100},/*8*/
            {20000, 500, 400, 300, 100},/*9*/
            {20000, 500, 400, 300, 100},/*10*/
            {20000, 500, 400, 300, 100}/*11*/
    };
    /**
     * Static, so one player is shared by every instance of this fragment, and initMusicPlayer
     * builds it only once.
     */
    public static MediaPlayer musicPlayer = null;
    /**
     * id selects the matrixSpinner row and the spinner image level; gameLevelPoints is the saved
     * level progress that grows during play; gameLevPointRatio divides rpm readings into level
     * points and is set by textLevel.
     */
    int id,gameLevelPoints,gameLevPointRatio;
    private ImageView mSpinningView;
    private TextView mTextViewSpeed;
    private TextView mPointsView;
    private TextView mTextTime;
    private TextView mHeighestScore;
    private TextView mLevel;
    /**
     * Signed degrees swept by the last swipe; positive values turn the view clockwise.
     */
    private double mCurrAngle = 0;
    /**
     * Play position saved by stopAnimation and restored by playAnimation.
     */
    private long mAnimationTime;
    /**
     * Zero until the first swipe, so the animator built in onCreateView has no length.
     */
    long duration;
    Float valuefrom = 0.0f;
    Float valueto = 0.0f;
    /**
     * Running sum of rpm readings; the shown score is this divided by 6.
     */
    float interPoints = 0.0f;
    /**
     * Set when countDownTimer finishes; after that, onTouch ignores all events.
     */
    boolean isTimeFinished = false;
    ObjectAnimator mAnimation;
    GameOverDialog gameOverDialog;
    AccomplishmentBox accomplishmentBox;
    int progressPercent;
    /**
     * Bounds of the current level band, set by textLevel and used to turn gameLevelPoints into a 0
     * to 100 percent.
     */
    int minProgress, maxProgress, mMaxScore;
    private ProgressBar mProgressBar = null;
    private InterstitialAd mInterstitialAd;
    private AdView mAdView;
    /**
     * Static, so it counts rounds across fragment instances and drives the alternation between ad
     * and dialog.
     */
    private static int gameOverCounter = 1;


    /**
     * Built while the fields are initialised, before onCreateView sets id, so it reads row 0;
     * every row has 20000 ms anyway. It runs 1000 ms longer than pointsCountDownTimer, and
     * l / 1000 truncates, so 20800 ms shows 20.
     */
    CountDownTimerWithPause countDownTimer = new CountDownTimerWithPause(matrixSpinner[id][0]+1000, 200, true) {
        @Override
        public void onTick(long l) {
            mTextTime.setText("time left: " + (l / 1000));
        }

        @Override
        public void onFinish() {
            isTimeFinished = true;
        }
    }.create();
    CountDownTimerWithPause pointsCountDownTimer = new CountDownTimerWithPause(matrixSpinner[id][0], 250, true) {
        @Override
        public void onTick(long l) {
            // Readings under 1000 add in full, and larger ones count as a flat 60 score units and
            // 10 level points. Example: 300 rpm at level 1 (ratio 20) adds 300 to interPoints and
            // 15 to gameLevelPoints.
            if (Integer.parseInt(mTextViewSpeed.getText().toString()) < 1000) {
                interPoints = interPoints + Integer.parseInt(mTextViewSpeed.getText().toString());
                gameLevelPoints = gameLevelPoints + Integer.parseInt(mTextViewSpeed.getText().toString()) / gameLevPointRatio;
            } else {
                interPoints = interPoints + 60;
                gameLevelPoints = gameLevelPoints + 10;
            }
            // The cast binds before the division, so 305.0 becomes 305 and then 50.
            mPointsView.setText(String.valueOf((int) interPoints / 6));
            // The divisor is set by textLevel, which onCreateView runs before this timer's first
            // tick. Otherwise both bounds would still be 0. Example: level 2 with 85000 points
            // gives 35000 * 100 / 70000 = 50.
            progressPercent = (gameLevelPoints - minProgress) * 100 / (maxProgress - minProgress);
            mProgressBar.setMax(100);
            mProgressBar.setProgress(progressPercent);
            // Copies the same score into accomplishmentBox so it matches the displayed points.
            increasePoints();
        }

        @Override
        public void onFinish() {
            // Ending the round is driven by this timer, not by countDownTimer.
            gameOver();
        }
    }.create();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The interstitial starts loading at the start of the round, so it has the round's length
        // to load before gameOver may show it. In other rounds mInterstitialAd stays null.
        if(gameOverCounter % GAMES_PER_AD == 0){
            setupAd();
        }

        // Defaults to 0 when the extra is absent. It must be 0 to 11 because it indexes
        // matrixSpinner rows.
        id = getActivity().getIntent().getIntExtra("id", 0);

        View root = inflater.inflate(R.layout.fragment_activity_game, container, false);
        accomplishmentBox = new AccomplishmentBox();
        gameOverDialog = new GameOverDialog(this);
        mSpinningView = (ImageView) root.findViewById(R.id.spinning_view);
        // Selects the drawable level matching the chosen spinner.
        mSpinningView.setImageLevel(id);
        mTextViewSpeed = (TextView) root.findViewById(R.id.speed_rpm);
        mPointsView = (TextView) root.findViewById(R.id.points);
        mTextTime = (TextView) root.findViewById(R.id.remaining_time);
        mPointsView.setText("0");
        mHeighestScore = (TextView) root.findViewById(R.id.heighest_score);
        SharedPreferences saves = getActivity().getSharedPreferences(GameOverDialog.score_save_name, Context.MODE_PRIVATE);
        SharedPreferences levelSaves = getActivity().getSharedPreferences(GameOverDialog.LEVEL_PROG_POINTS, Context.MODE_PRIVATE);
        // Level progress and best score come from two separate preference files, so both carry
        // over between rounds.
        gameLevelPoints = levelSaves.getInt(GameOverDialog.LEVEL_PROG_POINTS_KEY, 0);
        mMaxScore = saves.getInt(GameOverDialog.best_score_key, 0);
        mHeighestScore.setText(mMaxScore + "");
        mHeighestScore.setTextColor(Color.YELLOW);

        mProgressBar = (ProgressBar) root.findViewById(R.id.determinateBar);
        mLevel = (TextView) root.findViewById(R.id.mleveltext);
        // Must come after mProgressBar and mLevel are found because it writes to both. It also
        // sets the bounds and ratio that the points timer uses.
        textLevel();
        overrideFonts(getContext(),root);

        // Rewinds the shared track, so each round starts the music from the beginning.
        initMusicPlayer();
        musicPlayer.start();

        root.setOnTouchListener(new View.OnTouchListener() {
            float X1, Y1, X2, Y2, d1, d2, d3, dX, dY, alpha;
            long speedfactor;


            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean consumed = false;
                // Center of the spinner from its layout bounds, measured against the touch
                // coordinates reported to the root view.
                int xc = mSpinningView.getLeft() + mSpinningView.getWidth() / 2;
                int yc = mSpinningView.getTop() + mSpinningView.getHeight() / 2;

                //touches are only handled while time is left
                if (!isTimeFinished) {
                    switch (event.getAction() & MotionEvent.ACTION_MASK) {
                        case MotionEvent.ACTION_DOWN:
                            X1 = event.getX();
                            Y1 = event.getY();
                            break;
                        case MotionEvent.ACTION_UP:
                            X2 = event.getX();
                            Y2 = event.getY();
                            // Law of cosines: d1 and d2 are the distances from the center to the
                            // down and up points, and d3 is the chord between them, so alpha is
                            // the cosine of the swept angle. Example: down 100 px right of the
                            // center and up 100 px below it gives d1 = d2 = 100 and d3 ≈ 141.4, so
                            // alpha ≈ 0 and the angle is 90°.
                            d1 = (float) Math.sqrt(Math.pow(xc - X1, 2) + Math.pow(yc - Y1, 2));
                            d2 = (float) Math.sqrt(Math.pow(xc - X2, 2) + Math.pow(yc - Y2, 2));
                            d3 = (float) Math.sqrt(Math.pow(X2 - X1, 2) + Math.pow(Y2 - Y1, 2));
                            alpha = (float) ((Math.pow(d1, 2) + Math.pow(d2, 2) - Math.pow(d3, 2)) / (2 * d1 * d2));
                            dX = X2 - X1;
                            dY = Y2 - Y1;

                            // The dominant swipe axis decides the sign rule. A swipe is clockwise,
                            // and so positive, when it goes right above the center, left below it,
                            // down on the right side or up on the left side.
                            if (Math.abs(dX) > Math.abs(dY)) {
                                if (dX > 0) { //finger makes a line with direction to the right side
                                    if (Y1 <= yc) { //delta Y > 0
                                        mCurrAngle = Math.toDegrees(Math.acos(alpha)); //angle should be positive
                                    } else { //delta Y < 0
                                        mCurrAngle = -1 * Math.toDegrees(Math.acos(alpha));
                                    }
                                } else { //finger makes a line with direction to the left side
                                    if (Y1 <= yc) { //delta Y > 0
                                        mCurrAngle = -1 * Math.toDegrees(Math.acos(alpha)); //angle should be negative
                                    } else { //delta Y < 0
                                        mCurrAngle = Math.toDegrees(Math.acos(alpha));
                                    }
                                }

                            } else {
                                if (dY > 0) { //finger makes a line with direction to the bottom side
                                    if (X1 < xc) { //delta X > 0
                                        mCurrAngle = -1 * Math.toDegrees(Math.acos(alpha)); //angle should be negative
                                    } else { //delta X < 0
                                        mCurrAngle = Math.toDegrees(Math.acos(alpha));
                                    }
                                } else { //finger makes a line with direction to the top side
                                    if (X1 < xc) { //delta X > 0
                                        mCurrAngle = Math.toDegrees(Math.acos(alpha)); //angle should be positive
                                    } else { //delta X < 0
                                        mCurrAngle = -1 * Math.toDegrees(Math.acos(alpha));
                                    }
                                }
                            }
                            // Below 45° uses column 1, below 90° column 2 and anything wider
                            // column 3. Example: row 0 with a 60° swipe uses 250, so valueto is
                            // 15000° past valuefrom.
                            if (Math.abs(mCurrAngle) < 45) {
                                speedfactor = matrixSpinner[id][1];
                            } else if (Math.abs(mCurrAngle) < 90) {
                                speedfactor = matrixSpinner[id][2];
                            } else {
                                speedfactor = matrixSpinner[id][3];
                            }

                            // Read before the cancel below so the new spin starts where the old
                            // one is. The % keeps the start between -360 and 360, while the view
                            // looks the same.
                            valuefrom = (Float) mAnimation.getAnimatedValue()%360;
                            valueto = valuefrom + (float) mCurrAngle* speedfactor;

                            // Always reads row 0, which gives 20000 - 100 = 19900 ms for the shown
                            // table.
                            duration = matrixSpinner[0][0] - matrixSpinner[0][4];
                            // Cancelling first stops the old animator's listener from writing the
                            // speed text while the new one runs.
                            mAnimation.cancel();
                            doObjectAnimator();
                            break;
                        default:
                            break;
                    }
                    // Consuming ACTION_DOWN is what lets the root view receive the matching
                    // ACTION_UP.
                    consumed = true;
                }

                return consumed;
            }

        });
        mAdView = (AdView) root.findViewById(R.id.adBannerView);
        // The banner is made visible only in onAdLoaded, once an ad has arrived.
        AdListener listener = new AdListener() {
            @Override
            public void onAdLoaded() {
                mAdView.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }
        };
        mAdView.setAdListener(listener);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        // With valuefrom, valueto and duration all 0, this creates a still animator, so mAnimation
        // is not null when the first swipe reads its value.
        doObjectAnimator();
        return root;

    }

    /**
     * Rotates the spinner from valuefrom to valueto over duration. The decelerate interpolator
     * makes it start fast and slow down to zero, which the rpm readout follows.
     */
    public  void doObjectAnimator(){
        mAnimation = ObjectAnimator.ofFloat(mSpinningView, "rotation", valuefrom, valueto);
        mAnimation.setInterpolator(new DecelerateInterpolator(1.1f));
        mAnimation.setDuration(duration);
        mAnimation.setRepeatMode(ValueAnimator.RESTART);

        // lastAngle and lastTime start at 0 for each new animator, because each call creates a new
        // listener.
        mAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            float speedrpm;
            float lastAngle = 0;
            float lastTime = 0;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float angle = (Float) animation.getAnimatedValue();
                float timestamp = animation.getCurrentPlayTime();
                // Degrees per second divided by 6 gives revolutions per minute (360° per
                // revolution, 60 s per minute). Example: 30° in 50 ms is 600°/s, or 100 rpm.
                speedrpm = 0.16666f * (angle - lastAngle) / ((timestamp - lastTime) / 1000.f);

                // The absolute value makes counterclockwise spins score the same, and the whole
                // number is what pointsCountDownTimer parses.
                mTextViewSpeed.setText(String.valueOf((int) Math.abs(speedrpm)));
                lastAngle = angle;
                lastTime = animation.getCurrentPlayTime();
            }
        });
        mAnimation.start();
    }

    public void increasePoints() {
        accomplishmentBox.points = (int) interPoints / 6;
    }

    /**
     * Saves the play time before cancelling so playAnimation can continue from the same point
     * instead of restarting the spin.
     */
    private void stopAnimation() {
        if (mAnimation != null) {
            mAnimationTime = mAnimation.getCurrentPlayTime();
            mAnimation.cancel();
        }
    }

    /**
     * start resets the animator to its beginning, so the seek must come after it. The from and to
     * values stay as they were when paused.
     */
    private void playAnimation() {
        if (mAnimation != null) {
            mAnimation.start();
            mAnimation.setCurrentPlayTime(mAnimationTime);
        }
    }
    /**
     * Walks the view tree depth-first and applies the asset font to every TextView leaf. Any
     * exception, such as a missing font asset, is ignored and leaves the remaining views with
     * their current typeface.
     */
    private void overrideFonts(final Context context, final View v) {
        try {
            if (v instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) v;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    View child = vg.getChildAt(i);
                    overrideFonts(context, child);
                }
            } else if (v instanceof TextView) {
                ((TextView) v).setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Athletic.ttf"));
            }
        } catch (Exception e) {
        }
    }
    /**
     * Picks the first band whose upper threshold gameLevelPoints is below, and sets that band's
     * bounds, the label and the point ratio. The ratio rises by 2 per level from 20 to 40, then 50
     * for the last band, so the same rpm earns fewer level points higher up; 300 rpm gives 15 at
     * level 1 and 6 at level 12. It is called only from onCreateView, so the band stays fixed for
     * the round.
     */
    private void textLevel() {
        if (gameLevelPoints < AccomplishmentBox.LEVEL1_POINTS) {
            minProgress = 0;
            maxProgress = AccomplishmentBox.LEVEL1_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 1");
            gameLevPointRatio = 20;
            if (gameLevelPoints == AccomplishmentBox.LEVEL1_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL2_POINTS) {
            minProgress = AccomplishmentBox.LEVEL1_POINTS;
            maxProgress = AccomplishmentBox.LEVEL2_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 2");
            gameLevPointRatio = 22;
            if (gameLevelPoints == AccomplishmentBox.LEVEL2_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL3_POINTS) {
            minProgress = AccomplishmentBox.LEVEL2_POINTS;
            maxProgress = AccomplishmentBox.LEVEL3_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 3");
            gameLevPointRatio = 24;
            if (gameLevelPoints == AccomplishmentBox.LEVEL3_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL4_POINTS) {
            minProgress = AccomplishmentBox.LEVEL3_POINTS;
            maxProgress = AccomplishmentBox.LEVEL4_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 4");
            gameLevPointRatio = 26;
            if (gameLevelPoints == AccomplishmentBox.LEVEL4_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL5_POINTS) {
            minProgress = AccomplishmentBox.LEVEL4_POINTS;
            maxProgress = AccomplishmentBox.LEVEL5_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 5");
            gameLevPointRatio = 28;
            if (gameLevelPoints == AccomplishmentBox.LEVEL5_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL6_POINTS) {
            minProgress = AccomplishmentBox.LEVEL5_POINTS;
            maxProgress = AccomplishmentBox.LEVEL6_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 6");
            gameLevPointRatio = 30;
            if (gameLevelPoints == AccomplishmentBox.LEVEL6_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL7_POINTS) {
            minProgress = AccomplishmentBox.LEVEL6_POINTS;
            maxProgress = AccomplishmentBox.LEVEL7_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 7");
            gameLevPointRatio = 32;
            if (gameLevelPoints == AccomplishmentBox.LEVEL7_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL8_POINTS) {
            minProgress = AccomplishmentBox.LEVEL7_POINTS;
            maxProgress = AccomplishmentBox.LEVEL8_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 8");
            gameLevPointRatio = 34;
            if (gameLevelPoints == AccomplishmentBox.LEVEL8_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL9_POINTS) {
            minProgress = AccomplishmentBox.LEVEL8_POINTS;
            maxProgress = AccomplishmentBox.LEVEL9_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 9");
            gameLevPointRatio = 36;
            if (gameLevelPoints == AccomplishmentBox.LEVEL9_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL10_POINTS) {
            minProgress = AccomplishmentBox.LEVEL9_POINTS;
            maxProgress = AccomplishmentBox.LEVEL10_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 10");
            gameLevPointRatio = 38;
            if (gameLevelPoints == AccomplishmentBox.LEVEL10_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else if (gameLevelPoints < AccomplishmentBox.LEVEL11_POINTS) {
            minProgress = AccomplishmentBox.LEVEL10_POINTS;
            maxProgress = AccomplishmentBox.LEVEL11_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 11");
            gameLevPointRatio = 40;
            if (gameLevelPoints == AccomplishmentBox.LEVEL11_POINTS) {
                Toast.makeText(getContext(), R.string.toast_message, Toast.LENGTH_SHORT).show();
            }
        } else {
            // Final band with no upper check; it measures progress from LEVEL11_POINTS toward
            // LEVEL12_POINTS.
            minProgress = AccomplishmentBox.LEVEL11_POINTS;
            maxProgress = AccomplishmentBox.LEVEL12_POINTS;
            mProgressBar.setProgress(100 * (gameLevelPoints - minProgress) / (maxProgress - minProgress));
            mLevel.setText("Level 12");
            gameLevPointRatio = 50;
        }
    }
    /**
     * Builds the looping player once, taking the volume from MainActivityFragment.volume only at
     * creation. Later calls only rewind it.
     */
    public void initMusicPlayer() {
        if (musicPlayer == null) {
            musicPlayer = MediaPlayer.create(getContext(), R.raw.musicfhs);//background music while spinning
            musicPlayer.setLooping(true);
            musicPlayer.setVolume(MainActivityFragment.volume, MainActivityFragment.volume);
        }
        musicPlayer.seekTo(0);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Music, animation, banner and both timers are paused together so the round freezes as a
        // whole. onResume undoes each step.
        musicPlayer.pause();
        stopAnimation();
        if (mAdView != null) {
            mAdView.pause();
        }
        countDownTimer.pause();
        pointsCountDownTimer.pause();
    }

    @Override
    public void onResume() {
        countDownTimer.resume();
        pointsCountDownTimer.resume();
        musicPlayer.start();

        playAnimation();
        if (mAdView != null) {
            mAdView.resume();
        }
        super.onResume();
    }


    /**
     * Destroys the banner when the view goes away.
     */
    @Override
    public void onDestroyView() {
        if (mAdView != null) {
            mAdView.destroy();
        }
        gameOverDialog.sp.release();
        super.onDestroyView();
    }

    /**
     * Even rounds try the interstitial first, and other rounds go straight to the dialog.
     */
    public void gameOver(){
        if (gameOverCounter % GAMES_PER_AD == 0){
            showAd();
        }else{
            showGameOverDialog();
        }
    }

    /**
     * Falls back to the dialog when no ad was set up or it has not loaded yet. When the ad is
     * shown, the dialog comes later from MyAdListener.onAdClosed.
     */
    private void showAd() {
        if(mInterstitialAd == null){
            showGameOverDialog();
        }else{
            if(mInterstitialAd.isLoaded()){
                mInterstitialAd.show();
            }else{
                showGameOverDialog();
            }
        }
    }

    /**
     * Every path that ends a round passes through here once. The counter is incremented before the
     * dialog opens, so the next fragment's onCreateView sees the new count.
     */
    private void showGameOverDialog(){
        gameOverCounter++;
        gameOverDialog.init();
        gameOverDialog.show();
    }

    private void setupAd() {
        mInterstitialAd = new InterstitialAd(getContext());
        // The listener is attached after loadAd but before any show, so it still receives
        // onAdClosed.
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new MyAdListener());
    }

    /**
     * After the interstitial is dismissed, it sends the round to the same game-over dialog that
     * non-ad rounds use.
     */
    private class MyAdListener extends AdListener{
        @Override
        public void onAdClosed() {
            showGameOverDialog();
        }
    }
}
