/*
 * Drives the classic flag quiz through its buttons, saved preferences and dialogs. Tests seed
 * SharedPreferences keys such as the saved question number, then openQuiz walks from the home menu
 * to Normal_PictureGame and keeps it in game. option and answer pick a button by comparing its
 * text with the current answer, then wait out the delay before the next question. Assertions read
 * the n/192 counter, the flag name and the stored counters after each step.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.Button;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class ClassicQuizTest extends AppTest {

    Normal_PictureGame game;

    /**
     * Both taps hit R.id.play: the first, on the home menu, opens the play-or-learn screen, and
     * the second starts the quiz there.
     */
    Normal_PictureGame openQuiz() {
        // An existing activity is reused, so a test that has quit to the home menu goes on in the
        // same app; setting activity to null forces a fresh launch.
        if (activity == null) {
            launch();
        }
        tap(R.id.play);
        tap(R.id.play);
        game = (Normal_PictureGame) shown();
        return game;
    }

    Button option(boolean right) {
        for (Button b : new Button[]{game.option1, game.option2, game.option3, game.option4}) {
            // Disabled buttons are skipped, so options removed by 50/50 are never picked; with
            // right false, any enabled wrong option qualifies and the first in button order wins.
            if (b.isEnabled() && right == b.getText().toString().equals(game.question.getAnswer())) {
                return b;
            }
        }
        throw new AssertionError("no such option");
    }

    void answer(boolean right) {
        option(right).performClick();
        // 1500 ms is past the 1000 ms by which a right answer already shows the next question, and
        // it matches the wait the tests give a wrong answer.
        later(1500);
    }

    static void startAt(int question) {
        prefs().edit().putInt("FlagsCURRENT_QUESTION", question).commit();
    }

    @Test
    public void rightAnswerTurnsGreenCountsAndMovesToTheNextQuestion() {
        // At 95 of 192, a right answer moves to 96, exactly half of 192, which is when the halfway
        // toast appears.
        startAt(95);
        openQuiz();
        assertEquals("95/192", text(R.id.question_number_tv));
        assertEquals("slovakia", game.question.getQuestion());
        Button right = option(true);
        right.performClick();
        assertEquals(R.drawable.round_button_green, shadowOf(right.getBackground()).getCreatedFromResId());
        // Both counters are already saved at the click, before the 1000 ms wait that moves the
        // question on.
        assertEquals(1, prefs().getInt("total_c_answers", 0));
        assertEquals(1, prefs().getInt("total_q_asked", 0));
        later(1000);
        assertEquals("96/192", text(R.id.question_number_tv));
        assertEquals("paraguay", game.question.getQuestion());
        assertEquals("Halfway there!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wrongAnswerStepsOneQuestionBackButNeverBelowOne() {
        // From question 2, a wrong answer goes back to 1; a second wrong answer at 1 stays at 1
        // but still counts, which gives two wrong answers in total.
        startAt(2);
        openQuiz();
        Button wrong = option(false);
        wrong.performClick();
        assertEquals(R.drawable.rounded_button_red, shadowOf(wrong.getBackground()).getCreatedFromResId());
        later(1500);
        assertEquals("1/192", text(R.id.question_number_tv));
        answer(false);
        assertEquals("1/192", text(R.id.question_number_tv));
        assertEquals("afghanistan", game.question.getQuestion());
        assertEquals(2, prefs().getInt("total_w_answers", 0));
    }

    @Test
    public void progressLifelinesAndCountersAreKeptAndResumed() {
        openQuiz();
        answer(true);
        answer(true);
        tap(R.id.hint_button);
        // Finishing the activity and clearing the field makes openQuiz build a new activity, so
        // only saved state survives: answering questions 1 and 2 leaves the quiz on 3, with its
        // hint used.
        activity.finish();
        activity = null;

        openQuiz();
        assertEquals("3/192", text(R.id.question_number_tv));
        assertFalse(game.hint.isEnabled());
        assertEquals(View.VISIBLE, game.hint_tv.getVisibility());
        answer(true);
        assertEquals(3, prefs().getInt("total_c_answers", 0));
        assertEquals(3, prefs().getInt("total_q_asked", 0));
        assertEquals(4, prefs().getInt("FlagsCURRENT_QUESTION", 0));
    }

    @Test
    public void hintShowsTheEnglishHint() {
        openQuiz();
        tap(R.id.hint_button);
        assertEquals("HINT: Gateway to India", text(R.id.hint_TextView));
        assertFalse(game.hint.isEnabled());
    }

    @Test
    public void hintShowsTheSpanishHintInSpanish() {
        prefs().edit().putBoolean("ENGLISH", false).putBoolean("SPANISH", true).commit();
        openQuiz();
        tap(R.id.hint_button);
        assertEquals("PISTA: Puerta de entrada a la India", text(R.id.hint_TextView));
    }

    @Test
    public void fiftyFiftyOnNigersQuestionRemovesTwoWrongOptions() {
        startAt(59);
        openQuiz();
        // One of the quiz's own arrangements: "Nigeria" contains the answer, so only buttons 3
        // and 4 can go.
        game.option1.setText("Nigeria");
        game.option2.setText("Niger");
        game.option3.setText("Niue");
        game.option4.setText("The Comoros");
        // 50/50 keeps the answer and the option containing it, disables and blanks the other two,
        // and saves its use as false under FlagsFOUR.
        tap(R.id.minus2);
        assertFalse(game.fifty.isEnabled());
        assertTrue(game.option1.isEnabled() && game.option2.isEnabled());
        assertFalse(game.option3.isEnabled() || game.option4.isEnabled());
        assertEquals("", game.option4.getText().toString());
        assertFalse(prefs().getBoolean("FlagsFOUR", true));
    }

    /** The four buttons' texts in order; a removed option is blank. */
    String options() {
        // Joining with bars keeps the positions visible, so a blank option shows as an empty
        // field, as in A|B||.
        return game.option1.getText() + "|" + game.option2.getText() + "|" + game.option3.getText()
                + "|" + game.option4.getText();
    }

    void quitAndPlayAgain() {
        tap(R.id.pause);
        tapIn("GAME_PAUSED", R.id.quit);
        openQuiz();
    }

    @Test
    public void fiftyFiftyRemovalsStayAfterLeavingAndComingBack() {
        startAt(59);
        openQuiz();
        tap(R.id.minus2);
        String shown = options();
        // The arrangement is drawn at random, so several returns make a redraw show.
        for (int i = 0; i < 5; i++) {
            // Each round trip quits through the pause dialog and reopens the same question; equal
            // strings show that the removals and the arrangement were restored, not drawn again.
            quitAndPlayAgain();
            assertEquals(shown, options());
        }
    }

    @Test
    public void replayAfterFiftyFiftyAndLeavingShowsAllFourOptions() {
        startAt(59);
        openQuiz();
        tap(R.id.minus2);
        quitAndPlayAgain();
        tap(R.id.pause);
        tapIn("GAME_PAUSED", R.id.replay);
        later(200);
        assertEquals("afghanistan", game.question.getQuestion());
        for (Button b : new Button[]{game.option1, game.option2, game.option3, game.option4}) {
            assertTrue(b.isEnabled() && b.getText().length() > 0);
        }
        assertTrue(game.fifty.isEnabled());
    }

    @Test
    public void backIsIgnoredWhileAnAnswerIsShown() {
        openQuiz();
        // Back pressed during the answer delay opens no pause dialog, and the quiz still moves on
        // to question 2 once the delay ends.
        option(true).performClick();
        pressBack();
        assertNull(dialog("GAME_PAUSED"));
        later(1000);
        assertEquals("2/192", text(R.id.question_number_tv));
    }

    @Test
    public void threeRightAnswersInARowRechargeAUsedLifeline() {
        // Trace: 50/50 is used; one right answer shows the recharge bar at 1; a wrong answer hides
        // it; then only the third of the next three right answers in a row restores the button and
        // hides the bar.
        openQuiz();
        tap(R.id.minus2);
        assertFalse(game.fifty.isEnabled());
        answer(true);
        assertEquals(View.VISIBLE, game.fifty_progressbar.getVisibility());
        assertEquals(1, game.fifty_progressbar.getProgress());
        answer(false);
        assertEquals(View.INVISIBLE, game.fifty_progressbar.getVisibility());
        answer(true);
        answer(true);
        assertFalse(game.fifty.isEnabled());
        answer(true);
        assertTrue(game.fifty.isEnabled());
        assertEquals("50/50", game.fifty.getText().toString());
        assertEquals(View.INVISIBLE, game.fifty_progressbar.getVisibility());
    }

    @Test
    public void afterTheLastQuestionTheCompletedDialogOffersReplayAndCategories() {
        // Question 192 is the last, so one right answer ends the category, shows LEVEL_COMPLETED
        // and saves the completed flag.
        startAt(192);
        openQuiz();
        answer(true);
        assertTrue(dialog("LEVEL_COMPLETED").getDialog().isShowing());
        assertTrue(prefs().getBoolean("FlagsCOMPLETED", false));
        tapIn("LEVEL_COMPLETED", R.id.categories);
        assertTrue(shown() instanceof FragmentHomeMenu);

        // Reopening a completed quiz shows the dialog at once; replay clears the flag and restarts
        // at question 1.
        openQuiz();
        assertTrue(dialog("LEVEL_COMPLETED").getDialog().isShowing());
        tapIn("LEVEL_COMPLETED", R.id.replay);
        later(200);
        assertEquals("1/192", text(R.id.question_number_tv));
        assertEquals("afghanistan", game.question.getQuestion());
        assertFalse(prefs().getBoolean("FlagsCOMPLETED", true));
    }

    @Test
    public void leavingWhileAnAnswerIsShownStillEndsTheCategoryWithItsDialog() {
        startAt(191);
        openQuiz();
        // The click and the pause both fall inside the answer delay; after returning and waiting
        // 1500 ms the quiz is on 192, and its right answer must still bring up the dialog.
        option(true).performClick();
        away(0);
        later(1500);
        answer(true);
        assertTrue(dialog("LEVEL_COMPLETED").getDialog().isShowing());
    }

    @Test
    public void pauseIconAndBackOpenThePauseDialog() {
        openQuiz();
        answer(true);
        tap(R.id.pause);
        assertTrue(dialog("GAME_PAUSED").getDialog().isShowing());
        tapIn("GAME_PAUSED", R.id.resume);
        assertTrue(shown() instanceof Normal_PictureGame);

        pressBack();
        assertTrue(shown() instanceof Normal_PictureGame);
        tapIn("GAME_PAUSED", R.id.replay);
        later(200);
        assertEquals("1/192", text(R.id.question_number_tv));

        tap(R.id.pause);
        tapIn("GAME_PAUSED", R.id.sound);
        tapIn("GAME_PAUSED_SETTINGS", R.id.tones);
        assertTrue(prefs().getBoolean("TONES", false));
        // Default turns sounds and vibrations on and starts the music; the player reports playing
        // because setUpDevice gives every source a 1000 ms duration.
        tapIn("GAME_PAUSED_SETTINGS", R.id.default_btn);
        assertTrue(prefs().getBoolean("SOUNDS", false) && prefs().getBoolean("VIBRATIONS", false));
        assertTrue(QuizAppMainActivity.med.isPlaying());
        tapIn("GAME_PAUSED_SETTINGS", R.id.ok_btn);

        tapIn("GAME_PAUSED", R.id.quit);
        assertTrue(shown() instanceof FragmentHomeMenu);
    }
}
