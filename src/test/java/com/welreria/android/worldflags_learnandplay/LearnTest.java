/*
 * Pages through the 192 flags on the learn screens reached from play and from missions. It checks
 * each screen's number, name and picture, its skip button, and the quit dialog that back raises on
 * the home menu.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;

import org.junit.Test;

public class LearnTest extends AppTest {

    View view(int id) {
        return shown().getView().findViewById(id);
    }

    /** Checks the learn screen on flag number n of 192. */
    void assertFlag(int n, String picture, String answer) {
        assertEquals(answer, text(R.id.answer));
        assertEquals(n + " / 192", text(R.id.number));
        assertEquals("Flags", text(R.id.category_name));
        ImageView pic = (ImageView) view(R.id.game_pic);
        // Compares the picture's source resource with the drawable named by picture, so that name
        // must exist as a drawable in this package.
        assertEquals(activity.getResources().getIdentifier(picture, "drawable", activity.getPackageName()),
                shadowOf(pic.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void playLearnPagesThroughTheFlagsAndSkipsToTheQuiz() {
        launch();
        tap(R.id.play);
        assertTrue(shown() instanceof PlayOrLearn);
        tap(R.id.learn);
        assertTrue(shown() instanceof Picture_Learn);
        assertFlag(1, "afghanistan", "Afghanistan");
        // Previous is disabled on the first flag and next on the last, so paging stops at both
        // ends.
        assertFalse(view(R.id.previous).isEnabled());

        tap(R.id.next);
        assertFlag(2, "bangladesh", "Bangladesh");
        assertTrue(view(R.id.previous).isEnabled());
        // Taps next 190 more times, from flag 2 to flag 192.
        for (int i = 3; i <= 192; i++) {
            tap(R.id.next);
        }
        assertFlag(192, "taiwan", "Taiwan");
        assertFalse(view(R.id.next).isEnabled());
        tap(R.id.previous);
        assertFlag(191, "colombia", "Colombia");
        assertTrue(view(R.id.next).isEnabled());

        // Skip goes straight to the classic quiz here, while the missions learn screen skips to
        // the levels.
        tap(R.id.skipToPlay);
        assertTrue(shown() instanceof Normal_PictureGame);
    }

    @Test
    public void missionsLearnPagesTheSameWayAndSkipsToTheLevels() {
        launch();
        tap(R.id.missions);
        assertTrue(shown() instanceof Adventure_PlayorLearn);
        tap(R.id.learn);
        assertTrue(shown() instanceof Adventure_Learn);
        assertFlag(1, "afghanistan", "Afghanistan");
        assertFalse(view(R.id.previous).isEnabled());
        // Next then previous returns to flag 1, with previous disabled again.
        tap(R.id.next);
        tap(R.id.previous);
        assertFlag(1, "afghanistan", "Afghanistan");
        assertFalse(view(R.id.previous).isEnabled());
        tap(R.id.skipToPlay);
        assertTrue(shown() instanceof FragmentLevels);
    }

    @Test
    public void missionsPlayOpensTheLevels() {
        launch();
        tap(R.id.missions);
        tap(R.id.play);
        assertTrue(shown() instanceof FragmentLevels);
    }

    @Test
    public void backOnTheHomeMenuAsksBeforeQuitting() {
        launch();
        // Back on the home menu opens BACK_QUIT; cancel keeps the activity, and quit finishes it.
        pressBack();
        assertTrue(dialog("BACK_QUIT").getDialog().isShowing());
        tapIn("BACK_QUIT", R.id.cancel);
        assertFalse(activity.isFinishing());
        assertTrue(shown() instanceof FragmentHomeMenu);

        pressBack();
        tapIn("BACK_QUIT", R.id.quit);
        assertTrue(activity.isFinishing());
    }
}
