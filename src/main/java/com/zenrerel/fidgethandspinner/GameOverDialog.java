/*
 * Non-cancelable end-of-game dialog that shows the run's points next to the best score and plays a
 * click sound on its buttons. Its share button sends a recommendation text. The fragment
 * constructor inflates the layout, sets the font and builds the sound pool; init must be called
 * next to wire the OK button and to run manageScore and manageLevels, which write the best score
 * and the level progress to SharedPreferences. OK then saves the accomplishment box, opens
 * LevelSelector and finishes the game's activity.
 */
package com.zenrerel.fidgethandspinner;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

public class GameOverDialog extends Dialog {

    /**
     * Set only by the fragment constructor; init, manageScore and manageLevels all read points,
     * level progress and the activity through it.
     */
    private GameActivityFragment game;

    private TextView tvCurrentScoreVal;
    private TextView tvBestScoreVal;
    private TextView tvCurrentScore;
    private TextView tvBestScore;


    private ImageButton mShareButton;


    /**
     * File and key for the best score; level progress uses its own file and key, which
     * LevelSelectorFragment reads back to unlock levels.
     */
    public static final String score_save_name = "score_save";


    public static final String best_score_key = "score";
    public static final String LEVEL_PROG_POINTS = "level_prog_points";
    public static final String LEVEL_PROG_POINTS_KEY = "lpgk_score";

    /**
     * Static, so it keeps the last best score shown after this dialog is gone; manageScore sets it
     * on both branches.
     */
    public static int mBestScore;


    /**
     * Click-sound pool owned by this dialog; the share and OK listeners both play the sample
     * loaded into it.
     */
    public SoundPool sp;
    private int sound;




    /**
     * Leaves game, the views and the sound pool unset, so init and the button handlers need the
     * fragment constructor instead.
     */
    public GameOverDialog(Context context) {
        super(context);
    }


    /**
     * Needs a fragment already attached to a context; it loads the layout, applies the font to the
     * four score labels and loads the click sample, but the OK button stays unwired until init
     * runs.
     */
    public GameOverDialog(GameActivityFragment game) {
        super(game.getContext());
        this.game = game;
        setContentView(R.layout.gameover);
        // Back cannot dismiss the dialog, so leaving goes through OK, which saves progress first.
        setCancelable(false);
        this.tvCurrentScoreVal = (TextView) findViewById(R.id.tv_current_score_value);
        this.tvBestScoreVal = (TextView) findViewById(R.id.tv_best_score_value);
        this.tvCurrentScore = (TextView) findViewById(R.id.tv_current_score);
        this.tvBestScore = (TextView) findViewById(R.id.tv_best_score);


        Typeface mTypeFace =
                Typeface.createFromAsset(getContext().getAssets(),"fonts/Athletic.ttf");
        tvCurrentScoreVal.setTypeface(mTypeFace);
        tvBestScoreVal.setTypeface(mTypeFace);
        tvCurrentScore.setTypeface(mTypeFace);

        tvBestScore.setTypeface(mTypeFace);

        // SoundPool.Builder only exists from API 21, so older devices use the deprecated
        // constructor on the music stream with at most 5 streams.
        if (Build.VERSION.SDK_INT < 21)
            sp = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        else {
            AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_GAME)
                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                    .build();
            sp = new SoundPool.Builder()
                    .setMaxStreams(10)
                    .setAudioAttributes(audioAttributes)
                    .build();
        }
        // A sample id holds only in the pool that loaded it, so each dialog loads its own.
        sound = sp.load(getContext(), R.raw.pushbuttonsound, 1);

        mShareButton = (ImageButton) findViewById(R.id.share);


        // Any exception while building or launching the share chooser is caught and ignored, and
        // the dialog stays open.
        mShareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //Play Clicking Sound
                sp.play(sound, 1, 1, 0, 0, 1);
                //Share App
                try {
                    Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                    shareIntent.setType("text/plain");
                    shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "My application name");
                    String shareText = "\nLet me recommend you this great application\n\n";
                    shareText = shareText + "https://play.google.com/store/apps/details?id=com.example.app \n\n";
                    shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareText);
                    view.getContext().startActivity(Intent.createChooser(shareIntent, "choose one"));
                } catch (Exception e) {
                }
            }
        });

    }






    /**
     * Call once after construction. OK saves the box before starting LevelSelector and finishing
     * the game's activity, so the selector reads stored values that already include this run; the
     * score and level writes happen here, before any click.
     */
    public void init() {
        Button okButton = (Button) findViewById(R.id.b_ok);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //Play Clicking Sound
                sp.play(sound, 1, 1, 0, 0, 1);
                //Save Game and Stuff
                game.accomplishmentBox.saveLocal(game.getActivity());
                Intent intent = new Intent(game.getActivity(), LevelSelector.class);
                game.getActivity().startActivity(intent);

                game.getActivity().finish();
            }
        });
        manageScore();
        manageLevels();

    }

    /**
     * Compares the run's points with the stored best (0 when absent). Only a strictly higher score
     * is committed and shown in red, e.g. stored 900 with points 1200 stores and shows 1200. A tie
     * or lower score shows the old best unchanged.
     */
    private void manageScore() {
        SharedPreferences saves =
                game.getActivity().getSharedPreferences(score_save_name, Context.MODE_PRIVATE);
        int oldPoints = saves.getInt(best_score_key, 0);

        if (game.accomplishmentBox.points > oldPoints) {
            SharedPreferences.Editor editor = saves.edit();
            editor.putInt(best_score_key, game.accomplishmentBox.points);
            editor.commit();
            mBestScore = game.accomplishmentBox.points;

            // The record texts are set through post and run after work already queued on the
            // view's thread, while the red color below applies immediately.
            tvBestScoreVal.post(new Runnable() {
                @Override
                public void run() {
                    tvCurrentScoreVal.setText(game.accomplishmentBox.points + "");
                    tvBestScoreVal.setText(GameOverDialog.mBestScore + "");
                }
            });
            tvBestScoreVal.setTextColor(Color.RED);
        }
        else {
            tvCurrentScoreVal.setText(game.accomplishmentBox.points + "");
            tvBestScoreVal.setText(oldPoints + "");
            mBestScore = oldPoints;
        }
    }

    /**
     * Overwrites level progress with gameLevelPoints on every call with no comparison, unlike the
     * best score, so a lower value replaces a higher one; LevelSelectorFragment checks this value
     * against the thresholds.
     */
    private void manageLevels() {
        SharedPreferences levelSaves =
                game.getActivity().getSharedPreferences(LEVEL_PROG_POINTS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = levelSaves.edit();
        editor.putInt(LEVEL_PROG_POINTS_KEY, game.gameLevelPoints);
        editor.commit();
    }

}
