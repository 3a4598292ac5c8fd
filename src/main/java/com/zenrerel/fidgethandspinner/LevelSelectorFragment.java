/*
 * Builds the level grid from stored progress each time its view is created. Level 0 is always
 * playable, while levels 1 to 11 start locked and disabled, and each one opens when the progress
 * saved by GameOverDialog is above that level's AccomplishmentBox threshold. An open button starts
 * GameActivity with its number in the "id" extra and finishes this activity. Because the
 * thresholds rise, the open levels always form a run from 0 upward, e.g. progress 130000 opens
 * levels 0, 1 and 2.
 */
package com.zenrerel.fidgethandspinner;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

public class LevelSelectorFragment extends Fragment {
    private OnFragmentInteractionListener mListener;
    /**
     * One button per level; the number in each name matches the "id" extra its listener sends.
     */
    private ImageButton mLevel0;
    private ImageButton mLevel1;
    private ImageButton mLevel2;
    private ImageButton mLevel3;
    private ImageButton mLevel4;
    private ImageButton mLevel5;
    private ImageButton mLevel6;
    private ImageButton mLevel7;
    private ImageButton mLevel8;
    private ImageButton mLevel9;
    private ImageButton mLevel10;
    private ImageButton mLevel11;


    /**
     * Only the box's threshold constants are read below.
     */
    AccomplishmentBox accomplishmentBox;

    /**
     * Static, so it keeps the last value read; onCreateView refreshes it every time.
     */
    public static int achievedLevelPoints;

    public LevelSelectorFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        accomplishmentBox = new AccomplishmentBox();
        accomplishmentBox.getLocal(getActivity());
        View root = inflater.inflate(R.layout.fragment_level_selector, container, false);
        // Progress comes from GameOverDialog's level file and key, not from AccomplishmentBox's
        // points; when absent it is 0, which opens only level 0.
        achievedLevelPoints = getActivity()
                .getSharedPreferences(GameOverDialog.LEVEL_PROG_POINTS, Context.MODE_PRIVATE)
                .getInt(GameOverDialog.LEVEL_PROG_POINTS_KEY, 0);


        //Displayed Levels and Playable Levels
        mLevel0 = (ImageButton) root.findViewById(R.id.level0);
        // Resource id 0 removes the background, so level 0 never shows the lock.
        mLevel0.setBackgroundResource(0);
        mLevel0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starting the game and finishing this activity means GameOverDialog's OK later
                // creates a fresh LevelSelector, which re-reads progress.
                Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                intent.putExtra("id", 0);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        });


        // Every level from 1 to 11 first gets the lock drawable and is disabled, so a level that
        // fails its check below stays locked with no click listener.
        mLevel1 = (ImageButton) root.findViewById(R.id.level1);
        mLevel1.setBackgroundResource(R.drawable.lock);
        mLevel1.setEnabled(false);

        mLevel2 = (ImageButton) root.findViewById(R.id.level2);
        mLevel2.setBackgroundResource(R.drawable.lock);
        mLevel2.setEnabled(false);

        mLevel3 = (ImageButton) root.findViewById(R.id.level3);
        mLevel3.setBackgroundResource(R.drawable.lock);
        mLevel3.setEnabled(false);

        mLevel4 = (ImageButton) root.findViewById(R.id.level4);
        mLevel4.setBackgroundResource(R.drawable.lock);
        mLevel4.setEnabled(false);

        mLevel5 = (ImageButton) root.findViewById(R.id.level5);
        mLevel5.setBackgroundResource(R.drawable.lock);
        mLevel5.setEnabled(false);

        mLevel6 = (ImageButton) root.findViewById(R.id.level6);
        mLevel6.setBackgroundResource(R.drawable.lock);
        mLevel6.setEnabled(false);

        mLevel7 = (ImageButton) root.findViewById(R.id.level7);
        mLevel7.setBackgroundResource(R.drawable.lock);
        mLevel7.setEnabled(false);

        mLevel8 = (ImageButton) root.findViewById(R.id.level8);
        mLevel8.setBackgroundResource(R.drawable.lock);
        mLevel8.setEnabled(false);

        mLevel9 = (ImageButton) root.findViewById(R.id.level9);
        mLevel9.setBackgroundResource(R.drawable.lock);
        mLevel9.setEnabled(false);

        mLevel10 = (ImageButton) root.findViewById(R.id.level10);
        mLevel10.setBackgroundResource(R.drawable.lock);
        mLevel10.setEnabled(false);

        mLevel11 = (ImageButton) root.findViewById(R.id.level11);
        mLevel11.setBackgroundResource(R.drawable.lock);
        mLevel11.setEnabled(false);

        // Strict test: progress 50000 keeps level 1 locked and 50001 opens it. Unlocking clears
        // the lock, enables the button and attaches a listener sending id 1.
        if (achievedLevelPoints > accomplishmentBox.LEVEL1_POINTS) {
            mLevel1.setBackgroundResource(0);
            mLevel1.setEnabled(true);
            mLevel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 1);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Same pattern with the next threshold; e.g. 130000 passes 120000 but not 200000, so level
        // 2 opens while level 3 stays locked.
        if (achievedLevelPoints > accomplishmentBox.LEVEL2_POINTS) {
            mLevel2.setBackgroundResource(0);
            mLevel2.setEnabled(true);
            mLevel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 2);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 3 needs progress above 200000; e.g. 250000 opens levels 1 to 3.
        if (achievedLevelPoints > accomplishmentBox.LEVEL3_POINTS) {
            mLevel3.setBackgroundResource(0);
            mLevel3.setEnabled(true);
            mLevel3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 3);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 4 needs progress above 300000; the checks are independent, but rising thresholds
        // mean passing this one implies passing every earlier one.
        if (achievedLevelPoints > accomplishmentBox.LEVEL4_POINTS) {
            mLevel4.setBackgroundResource(0);
            mLevel4.setEnabled(true);
            mLevel4.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 4);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 5 opens above 400000 and sends id 5 to GameActivity.
        if (achievedLevelPoints > accomplishmentBox.LEVEL5_POINTS) {
            mLevel5.setBackgroundResource(0);
            mLevel5.setEnabled(true);
            mLevel5.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 5);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 6 opens above 500000; progress of exactly 500000 opens only up to level 5.
        if (achievedLevelPoints > accomplishmentBox.LEVEL6_POINTS) {
            mLevel6.setBackgroundResource(0);
            mLevel6.setEnabled(true);
            mLevel6.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 6);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 7 opens above 600000.
        if (achievedLevelPoints > accomplishmentBox.LEVEL7_POINTS) {
            mLevel7.setBackgroundResource(0);
            mLevel7.setEnabled(true);
            mLevel7.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 7);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 8 opens above 700000.
        if (achievedLevelPoints > accomplishmentBox.LEVEL8_POINTS) {
            mLevel8.setBackgroundResource(0);
            mLevel8.setEnabled(true);
            mLevel8.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 8);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 9 opens above 800000.
        if (achievedLevelPoints > accomplishmentBox.LEVEL9_POINTS) {
            mLevel9.setBackgroundResource(0);
            mLevel9.setEnabled(true);
            mLevel9.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 9);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 10 opens above 900000.
        if (achievedLevelPoints > accomplishmentBox.LEVEL10_POINTS) {
            mLevel10.setBackgroundResource(0);
            mLevel10.setEnabled(true);
            mLevel10.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 10);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }

        // Level 11 is the last button and opens above 1000000, so any progress over that opens all
        // twelve levels.
        if (achievedLevelPoints > accomplishmentBox.LEVEL11_POINTS) {
            mLevel11.setBackgroundResource(0);
            mLevel11.setEnabled(true);
            mLevel11.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(getActivity().getBaseContext(), GameActivity.class);
                    intent.putExtra("id", 11);
                    getActivity().startActivity(intent);
                    getActivity().finish();
                }
            });
        }



        // Lock states are now fixed until the view is recreated; resuming the fragment does not
        // re-read progress.
        return root;
    }



    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }



    /**
     * Clears mListener once the fragment leaves its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Only forwards to the superclass; lock states change only in onCreateView.
     */
    @Override
    public void onResume() {
        super.onResume();
    }



    
    /**
     * Callback type for the host; mListener is declared with this type.
     */
    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }
}
