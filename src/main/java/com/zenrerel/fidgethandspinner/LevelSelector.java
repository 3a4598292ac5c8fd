/*
 * Level-choice screen: createFragment returns a new LevelSelectorFragment, and onResume only calls
 * the superclass.
 */
package com.zenrerel.fidgethandspinner;

import android.support.v4.app.Fragment;

public class LevelSelector extends SingleFragmentActivity {
    @Override
    protected Fragment createFragment() {
        return new LevelSelectorFragment();
    }

    @Override
    public void onResume() {
        super.onResume();

    }


}
