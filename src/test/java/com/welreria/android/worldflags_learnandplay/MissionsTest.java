/*
 * Plays the missions levels: FragmentLevels shows scores and locks, and each level opens
 * Adventure_PictureGameActivity, a timed game with lives, lifelines and a pause dialog. Helpers
 * open the levels from a fresh launch, start a level by its button id, and answer by matching
 * button text with the current answer. points and time parse the score and timer text. Tests check
 * saved scores, counters and unlocks in SharedPreferences after each step.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;

import org.junit.Test;

public class MissionsTest extends AppTest {

    Adventure_PictureGameActivity game;

    /**
     * Always launches a new activity; then missions and play reach the levels screen.
     */
    FragmentLevels openLevels() {
        launch();
        tap(R.id.missions);
        tap(R.id.play);
        return (FragmentLevels) shown();
    }

    Adventure_PictureGameActivity play(int level) {
        tap(level);
        game = (Adventure_PictureGameActivity) shown();
        return game;
    }

    Button option(boolean right) {
        for (Button b : new Button[]{game.option1, game.option2, game.option3, game.option4}) {
            // Unlike the classic helper, this one does not skip disabled buttons, so it is used
            // only before 50/50 removes any.
            if (right == b.getText().toString().equals(game.question.getAnswer())) {
                return b;
            }
        }
        throw new AssertionError("no such option");
    }

    void answer(boolean right) {
        option(right).performClick();
        later(1500);
    }

    int points() {
        return Integer.parseInt(text(R.id.category_total_scores));
    }

    int time() {
        return Integer.parseInt(text(R.id.time));
    }

    @Test
    public void leavingOnTheLastQuestionKeepsItAndLeavingAfterItShowsTheResult() {
        openLevels();
        play(R.id.novice);
        // Nine right answers leave the game on question 10, the last one in novice.
        for (int i = 1; i < 10; i++) {
            answer(true);
        }
        // Leaving before answering keeps question 10 open; leaving for 1500 ms right after a right
        // answer still ends the level, and its dialog is up on return.
        away(0);
        assertNull(dialog("LEVEL_COMPLETED"));
        assertEquals(10, game.question_number);
        option(true).performClick();
        away(1500);
        assertTrue(dialog("LEVEL_COMPLETED").getDialog().isShowing());
        assertEquals(points(), prefs().getInt("Flags_novice_scores", 0));
    }

    @Test
    public void aNewInstallOpensOnlyNovice() {
        FragmentLevels levels = openLevels();
        assertEquals("0", text(R.id.category_total_scores));
        assertEquals("0", text(R.id.novice_scores));
        for (View lock : new View[]{levels.casual_lock, levels.standard_lock, levels.difficult_lock,
                levels.advanced_lock, levels.expert_lock}) {
            assertEquals(View.VISIBLE, lock.getVisibility());
        }
        // A locked level keeps the levels screen shown and animates only its own lock.
        levels.standard.performClick();
        assertNotNull(levels.standard_lock.getAnimation());
        assertNull(levels.casual_lock.getAnimation());
        assertTrue(shown() instanceof FragmentLevels);
    }

    @Test
    public void eachLevelOpensOnceTheOneBeforeHasAScore() {
        // Scores on novice and casual open casual and standard, while difficult, whose previous
        // level has no score, stays locked.
        prefs().edit().putInt("Flags_novice_scores", 120).putInt("Flags_casual_scores", 80)
                .putInt("Flags_total_scores", 200).commit();
        FragmentLevels levels = openLevels();
        assertEquals("120", text(R.id.novice_scores));
        assertEquals("80", text(R.id.casual_scores));
        assertEquals("200", text(R.id.category_total_scores));
        assertEquals(View.INVISIBLE, levels.casual_lock.getVisibility());
        assertEquals(View.INVISIBLE, levels.standard_lock.getVisibility());
        assertEquals(View.VISIBLE, levels.difficult_lock.getVisibility());
        play(R.id.standard);
        assertEquals("standard", Adventure_PictureGameActivity.level);
        // Standard asks 20 questions with a timer bar of 200, against novice's 10 and 300.
        assertEquals(20, game.progressBar.getMax());
        assertEquals(200, game.progressBar_timer.getMax());
    }

    @Test
    public void rightAnswersAddTheTimeLeftAndTheLastOneCompletesTheLevel() {
        openLevels();
        play(R.id.novice);
        assertEquals(10, game.progressBar.getMax());
        assertEquals(300, game.progressBar_timer.getMax());
        later(2000);
        int left = time();
        // After 2000 ms the timer text is between 270 and 300; a right answer then scores 5 plus
        // that value, for example 295 at 290.
        assertTrue(left < 300 && left > 270);
        option(true).performClick();
        assertEquals(5 + left, points());
        later(1500);
        for (int i = 2; i <= 10; i++) {
            answer(true);
        }
        // The tenth right answer completes novice, saving its points as both the novice and the
        // total score and counting ten right answers.
        assertTrue(dialog("LEVEL_COMPLETED").getDialog().isShowing());
        int points = points();
        assertEquals(points, prefs().getInt("Flags_novice_scores", 0));
        assertEquals(points, prefs().getInt("Flags_total_scores", 0));
        assertEquals(10, prefs().getInt("total_c_answers", 0));
        View summary = dialog("LEVEL_COMPLETED").getDialog().findViewById(R.id.top);
        assertTrue(((android.widget.TextView) summary.findViewById(R.id.total_q_asked_TV)).getText()
                .toString().contains(" " + points + " "));

        // Back on the levels screen, the new score shows and casual is unlocked, with 15
        // questions.
        tapIn("LEVEL_COMPLETED", R.id.quit_btn);
        FragmentLevels levels = (FragmentLevels) shown();
        assertEquals(String.valueOf(points), text(R.id.novice_scores));
        assertEquals(View.INVISIBLE, levels.casual_lock.getVisibility());
        play(R.id.casual);
        assertEquals(15, game.progressBar.getMax());
    }

    @Test
    public void wrongAnswersAndTimeOutsCostLivesUntilTheGameIsOver() {
        prefs().edit().putBoolean("TONES", true).commit();
        openLevels();
        play(R.id.novice);
        // Lives start at 4: a wrong answer leaves 3, and 31000 ms with no answer times out and
        // leaves 2.
        answer(false);
        MediaPlayer wrong = game.m2;
        assertEquals(3, game.life_progressBar.getProgress());
        later(31000);
        assertEquals(2, game.life_progressBar.getProgress());
        answer(false);
        answer(true);
        // Wrong, right, wrong then takes the last two lives, so game over comes after five
        // questions: three wrong, one right and one timed out, as the counters show.
        answer(false);
        assertTrue(dialog("GAME_OVER").getDialog().isShowing());
        assertEquals(shadowOf(wrong).getDataSource(), shadowOf(game.m2).getDataSource());

        tapIn("GAME_OVER", R.id.replay);
        assertEquals(3, prefs().getInt("total_w_answers", 0));
        assertEquals(1, prefs().getInt("total_t_o_questions", 0));
        assertEquals(5, prefs().getInt("total_q_asked", 0));
        game = (Adventure_PictureGameActivity) shown();
        // Replay builds a new game with all 4 lives; four wrong answers end it again, bringing the
        // wrong answers to 7 with no novice score saved.
        assertEquals(4, game.life_progressBar.getProgress());
        for (int i = 0; i < 4; i++) {
            answer(false);
        }
        tapIn("GAME_OVER", R.id.quit_btn);
        assertTrue(shown() instanceof FragmentLevels);
        assertEquals(7, prefs().getInt("total_w_answers", 0));
        assertEquals(0, prefs().getInt("Flags_novice_scores", 0));
    }

    @Test
    public void eachLifelineWorksOnce() {
        openLevels();
        play(R.id.novice);
        later(5000);
        int before = time();
        tap(R.id.time_reset);
        assertFalse(game.time_reset_imageView.isEnabled());
        // After 5000 ms, time reset must add more than 40 to the timer and then disable itself.
        assertTrue(time() > before + 40);

        tap(R.id.hint_button);
        assertTrue(text(R.id.hint_TextView).startsWith("HINT: " + game.question.getEnglish_hint()));
        assertFalse(game.hint.isEnabled());

        tap(R.id.minus2);
        int removed = 0;
        for (Button b : new Button[]{game.option1, game.option2, game.option3, game.option4}) {
            removed += b.isEnabled() ? 0 : 1;
        }
        assertEquals(2, removed);
        assertFalse(game.fifty.isEnabled());

        tap(R.id.skip);
        later(1500);
        // Skip moves to question 2 without losing a life; the score reads 5 and the skip is
        // counted.
        assertFalse(game.skip.isEnabled());
        assertEquals(1, game.int_skipped_que);
        assertEquals(4, game.life_progressBar.getProgress());
        assertEquals(5, points());
        assertEquals(2, game.question_number);
        // Lifelines used on question 1 stay disabled on question 2, so each works once per game.
        assertFalse(game.fifty.isEnabled() || game.hint.isEnabled() || game.time_reset_imageView.isEnabled());
    }

    /** Novice on Niger's flag, in one of the game's own arrangements. */
    void playNigersFlag() {
        openLevels();
        play(R.id.novice);
        // Loads the Flags question numbered 59 and sets the buttons to a fixed arrangement, so the
        // outcome does not depend on the random one.
        game.question = QuestionLab.get(activity).getQuestion("Flags", "59");
        game.option1.setText("Nigeria");
        game.option2.setText("Niger");
        game.option3.setText("Niue");
        game.option4.setText("The Comoros");
    }

    @Test
    public void onNigersFlagNigeriaIsWrongAndNigerIsMarkedRight() {
        playNigersFlag();
        // Nigeria contains the answer's text but is wrong: it turns red, a life goes, and after
        // 500 ms Niger is marked green.
        tap(R.id.option1);
        assertEquals(R.drawable.rounded_button_red, shadowOf(game.option1.getBackground()).getCreatedFromResId());
        later(500);
        assertEquals(R.drawable.round_button_green, shadowOf(game.option2.getBackground()).getCreatedFromResId());
        assertEquals(3, game.life_progressBar.getProgress());
        assertEquals(5, points());
    }

    @Test
    public void fiftyFiftyOnNigersQuestionEnds() {
        playNigersFlag();
        tap(R.id.minus2);
        // As in the classic quiz, 50/50 here keeps Nigeria and Niger and removes the other two.
        assertTrue(game.option1.isEnabled() && game.option2.isEnabled());
        assertFalse(game.option3.isEnabled() || game.option4.isEnabled());
    }

    @Test
    public void pauseStopsTheTimerUntilResumeAndQuitAsksFirst() {
        openLevels();
        play(R.id.novice);
        later(1000);
        tap(R.id.pause);
        int stopped = time();
        later(3000);
        assertEquals(stopped, time());
        tapIn("GAME_PAUSED", R.id.resume);
        later(1000);
        assertTrue(time() < stopped);

        pressBack();
        stopped = time();
        tapIn("GAME_PAUSED", R.id.sound);
        assertTrue(dialog("GAME_PAUSED_SETTINGS").getDialog().isShowing());
        tapIn("GAME_PAUSED_SETTINGS", R.id.vibration);
        assertTrue(prefs().getBoolean("VIBRATIONS", false));
        tapIn("GAME_PAUSED_SETTINGS", R.id.ok_btn);
        tapIn("GAME_PAUSED", R.id.quit);
        // Quit asks for confirmation in GAME_QUIT; cancelling lets the timer run on.
        tapIn("GAME_QUIT", R.id.cancel);
        later(1000);
        assertTrue(time() < stopped);
        assertTrue(shown() instanceof Adventure_PictureGameActivity);

        answer(true);
        tap(R.id.pause);
        tapIn("GAME_PAUSED", R.id.replay);
        game = (Adventure_PictureGameActivity) shown();
        assertEquals(5, points());
        assertEquals(1, game.question_number);

        tap(R.id.pause);
        tapIn("GAME_PAUSED", R.id.quit);
        tapIn("GAME_QUIT", R.id.quit);
        assertTrue(shown() instanceof FragmentLevels);
    }
}
