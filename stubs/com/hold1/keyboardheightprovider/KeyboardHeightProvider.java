/*
 * Stand-in for KeyboardHeightProvider (com.hold1, not served here): the screens create it and
 * pause and resume it with themselves; nothing here listens to its height.
 */
package com.hold1.keyboardheightprovider;

import android.app.Activity;

public class KeyboardHeightProvider {

    public KeyboardHeightProvider(Activity activity) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
