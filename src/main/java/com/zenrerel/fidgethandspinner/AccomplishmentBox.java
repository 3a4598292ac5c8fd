/*
 * Keeps a player's point total alongside a rising set of level thresholds, and stores the total in
 * a private SharedPreferences file. getLocal reads the stored total into a new instance. saveLocal
 * writes the total back only when it is larger than the saved value, so saveLocal never lowers
 * what is on disk.
 */
package com.zenrerel.fidgethandspinner;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

public class AccomplishmentBox {
    public static final String KEY_POINTS = "com.jabapps.points";
    public static final String SAVE_NAME = "COM.JABAPPS.ACCOMPLISHMENTS";

    /**
     * Point total: 0 on a new instance, filled by getLocal or set by the caller before saveLocal.
     */
    int points;


    /**
     * Thresholds rise with the level number; LevelSelectorFragment opens level n only when stored
     * progress is strictly above LEVELn_POINTS, so exactly 50000 still leaves level 1 locked.
     */
    public static final int LEVEL1_POINTS =  50000;
    public static final int LEVEL2_POINTS =  120000;
    public static final int LEVEL3_POINTS = 200000;
    public static final int LEVEL4_POINTS = 300000;
    public static final int LEVEL5_POINTS = 400000;
    public static final int LEVEL6_POINTS = 500000;
    public static final int LEVEL7_POINTS = 600000;
    public static final int LEVEL8_POINTS = 700000;
    public static final int LEVEL9_POINTS = 800000;
    public static final int LEVEL10_POINTS= 900000;
    public static final int LEVEL11_POINTS= 1000000;
    public static final int LEVEL12_POINTS= 2000000;






    /**
     * Reads the stored total (0 when absent) and writes points only if larger, e.g. stored 800
     * with points 500 keeps 800; commit runs either way and writes synchronously on the calling
     * thread.
     */
    public void saveLocal (FragmentActivity activity) {
        SharedPreferences saves =
                activity.getSharedPreferences(AccomplishmentBox.SAVE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = saves.edit();
        int oldPoints = saves.getInt(AccomplishmentBox.KEY_POINTS, 0);

        if (points > oldPoints) {
            editor.putInt(AccomplishmentBox.KEY_POINTS, points);
        }
        editor.commit();

    }

    /**
     * Static: the result is a new box whose points holds the stored total or 0, and the caller
     * must keep this returned object.
     */
    public static AccomplishmentBox getLocal (FragmentActivity activity) {
        AccomplishmentBox box = new AccomplishmentBox();
        SharedPreferences saves =
                activity.getSharedPreferences(AccomplishmentBox.SAVE_NAME, Context.MODE_PRIVATE);
        box.points = saves.getInt(AccomplishmentBox.KEY_POINTS, 0);
        return box;
    }
}
