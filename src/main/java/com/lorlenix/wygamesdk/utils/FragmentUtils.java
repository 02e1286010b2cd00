/*
 * Replaces whatever fragment sits in containerId and adds the change to the back stack, so Back
 * returns to the previous fragment.
 */
package com.lorlenix.wygamesdk.utils;

import android.app.*;

public class FragmentUtils {
    public static void showFragment(FragmentManager manager, Fragment fragment, int containerId) {
        manager.beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
    }
}
