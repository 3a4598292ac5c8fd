/*
 * Hosts one fragment in the fragment_container of the activity_fragment layout, and asks the
 * subclass for it through createFragment() only when the container is still empty.
 */
package com.zenrerel.fidgethandspinner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

/**
 * An activity that shows one fragment, made by createFragment(). A re-created activity keeps the
 * fragment it has.
 */
public abstract class SingleFragmentActivity extends FragmentActivity {

    protected abstract Fragment createFragment();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment);

        FragmentManager fm = getSupportFragmentManager();
        // On re-creation the fragment manager has already restored the earlier fragment here, so
        // createFragment() is skipped; adding anyway would stack a second copy.
        if (fm.findFragmentById(R.id.fragment_container) == null) {
            fm.beginTransaction()
                    .add(R.id.fragment_container, createFragment())
                    .commit();
        }
    }
}
