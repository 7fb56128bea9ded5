/*
 * Checks what a launch shows: the home menu fragment with its play button and entries, and whether
 * saved language and sound choices in the "QUIZAPP" preferences take effect before the first
 * screen.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void launchShowsTheHomeMenuWithItsEntries() {
        launch();
        assertTrue(shown() instanceof FragmentHomeMenu);
        View menu = shown().getView();
        assertEquals("Play", ((TextView) menu.findViewById(R.id.play)).getText().toString());
        for (int id : new int[]{R.id.missions, R.id.stats, R.id.settings, R.id.about, R.id.share, R.id.rate,
                R.id.more_apps, R.id.remove_ads, R.id.support_developer}) {
            // isShown is true only when the view and every ancestor are visible, so a hidden
            // container also fails this check.
            assertTrue(menu.findViewById(id).isShown());
        }
        assertEquals(false, QuizAppMainActivity.med.isPlaying());
    }

    @Test
    public void savedSpanishAndMusicAreAppliedAtLaunch() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        // The preferences are saved with commit, which writes synchronously, before launch so the
        // activity reads them as it starts.
        context.getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE).edit()
                .putBoolean("ENGLISH", false).putBoolean("SPANISH", true).putBoolean("SOUNDS", true).commit();
        launch();
        assertEquals("Jugar", ((TextView) shown().getView().findViewById(R.id.play)).getText().toString());
        assertTrue(QuizAppMainActivity.med.isPlaying());
    }
}
