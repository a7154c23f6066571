package com.MelriTor.Womenarmycommandophotosuit.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.MelriTor.Womenarmycommandophotosuit.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;

/**
 * The tool screens as the editor (ColorsView, holding the suit flow's face) opens them.
 */
class EditorTools {

    static <T extends Activity> T open(Class<T> tool) {
        // The screens' background work comes back at once, as soon as it is started
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ColorsView editor = ColorsViewTest.openEditor();
        editor.findViewById(tool == BrushActivity.class ? R.id.brush : tool == FilterActivity.class ? R.id.filter : R.id.overlay).performClick();
        T screen = Robolectric.buildActivity(tool, shadowOf(editor).getNextStartedActivity()).setup().get();
        settle();
        return screen;
    }

    // Runs what the screens have posted, the delayed work and animations included
    static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    // The new editor that a saving tool starts, the old one finishing
    static ColorsView reopen(Activity tool) {
        assertTrue(ColorsView.instance.isFinishing());
        Intent next = shadowOf(tool).getNextStartedActivity();
        assertEquals(ColorsView.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(ColorsView.class, next).setup().get();
    }
}
