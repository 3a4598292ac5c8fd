/*
 * Game screen: createFragment returns a new GameActivityFragment as this activity's single
 * fragment.
 */
package com.zenrerel.fidgethandspinner;

import android.support.v4.app.Fragment;

public class GameActivity extends SingleFragmentActivity {

    @Override
    protected Fragment createFragment() {
        return new GameActivityFragment();
    }

}
