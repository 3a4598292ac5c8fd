/*
 * Start screen that shows a splash stretched to fit and initializes mobile ads. Its Play button
 * plays a click sound and opens LevelSelector. Each created view builds its own SoundPool, and
 * onDestroyView releases it, so the pool lasts only as long as the view.
 */
package com.zenrerel.fidgethandspinner;

import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;

public class MainActivityFragment extends Fragment {

    private ImageButton mPlayButton;
    private ImageView mSplash;
    /**
     * Static, starting at 0.4; the forward reference to DEFAULT_VOLUME compiles because a static
     * final float set from a literal is a compile-time constant.
     */
    public static float volume = MainActivityFragment.DEFAULT_VOLUME;


    public static final float DEFAULT_VOLUME = 0.4f;

    public SoundPool sp;
    private int sound;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)  {
        View root = inflater.inflate(R.layout.fragment_hand_spinner, container, false);
        mSplash = (ImageView) root.findViewById(R.id.splash);
        // FIT_XY stretches the splash to the view's bounds without keeping its aspect ratio.
        mSplash.setScaleType(ImageView.ScaleType.FIT_XY);
        MobileAds.initialize(getContext(), "ca-app-pub-0000000000000000~0000000000");
        mPlayButton = (ImageButton) root.findViewById(R.id.play_button);


        // SoundPool.Builder exists only from API 21, so older devices use the deprecated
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
        // A sample id holds only in the pool that loaded it, so each new pool loads its own.
        sound = sp.load(getContext(), R.raw.pushbuttonsound, 1);

        mPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plays the sample at volume 1 on both channels, priority 0, no loop and rate 1;
                // this activity is not finished, so back returns here from the selector.
                sp.play(sound, 1, 1, 0, 0, 1);
                startActivity(new Intent(getActivity(), LevelSelector.class));
            }
        });

        return root;
    }

    @Override
    public void onDestroyView() {
        // Releasing the pool frees its loaded sample; the next onCreateView creates a new pool and
        // loads the sound again.
        sp.release();
        super.onDestroyView();
    }


}
