/*
 * Launch screen: createFragment returns a new MainActivityFragment as this activity's single
 * fragment.
 */
package com.zenrerel.fidgethandspinner;

import android.support.v4.app.Fragment;

public class MainActivity extends SingleFragmentActivity{
    @Override
    protected Fragment createFragment() {
        return new MainActivityFragment();
    }

}
