/*
 * Runs one level of a timed picture quiz in which the player picks one of four answer buttons.
 * setQuestion waits a given delay, draws a random question from QuestionLab, fills the buttons and
 * picture, and starts the countdown through setTimerProgressBar and startProgressTimer. Each
 * answer, skip or timeout cancels that countdown, freezes the widgets with holdWidgets and
 * schedules the next question, unless the last life is gone. Wrong answers and timeouts cost lives
 * in wrongAnswer, and losing the last life or reaching the level's question count opens a
 * game-over or level-completed dialog. Running totals go into the QUIZAPP preferences through one
 * shared editor, which is committed on pause and at level end, while onPause and onResume stop and
 * resume the countdown and show any dialog that came due while paused.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.util.Locale;
import java.util.Random;

/**
 * A support-library Fragment holding all game state in fields, so every handler, timer callback
 * and lifecycle method reads and writes the same counters and flags.
 */
public class Adventure_PictureGameActivity extends Fragment {


    private InterstitialAd interstitial;

    Button option1, option2, option3, option4;
    /**
     * Static, so the values outlive restart(), which builds a fresh instance. level must be set
     * before onCreateView runs, because the substring it contains picks both the question count
     * and the time per question.
     */
    public static String category;
    public static String level;
    int total_questions;
    TextView scores, pic_question, time;
    ImageView pause, pic, time_reset_imageView, life1;
    ProgressBar life_progressBar;
    ProgressBar progressBar, progressBar_timer;
    Animation blink, blink_once, animation1, animation2, animation3, animation4, animation5;
    Button fifty, skip, hint;
    TextView hint_tv;
    Question question;
    /**
     * dialogShown is true while a pause, game-over or level-completed dialog is up; it blocks the
     * pause button and every branch of onResume. holdWidgets is true from an answer until
     * setQuestion shows the next question. The two show_ flags defer a dialog to onResume.
     */
    Boolean dialogShown = false, holdWidgets = false, show_levelCompleted = false, show_GameOver = false;
    long current_timerTime;
    /**
     * Milliseconds left at the most recent countdown tick; callTimer restarts the countdown from
     * this value after a pause.
     */
    public static long current_DeadlineTime;
    /**
     * Milliseconds left when a tick saw holdOnPause set. It stays null otherwise, and onResume
     * resets it to null after using it.
     */
    Long newTime = null;
    CountDownTimer pause_cDownTimer, cTimer;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    int total_q_asked, total_c_answers, total_w_answers, total_s_questions, total_t_o_questions,
            novice_sc, casual_sc, standard_sc, difficult_sc, advanced_sc, expert_sc, total_scores_sc;
    public static Boolean tones, vibrations, sounds;
    /**
     * life starts at 4, which matches the life bar's maximum set in onCreateView. level_points
     * starts at 5, and each correct answer adds the ticks left on the clock. question_number
     * counts the questions shown so far.
     */
    int life = 4, progressTimer, int_question_size = 0, question_number = 0, level_points = 5,
            int_correct_number = 0, int_wrong_answers = 0, int_skipped_que, int_timed_out_que;
    Boolean herebefore = false;
    MediaPlayer m2, heart_tone, fifty_song;
    /**
     * Starts at -1 so the first setQuestion moves the level progress bar to 0, not 1.
     */
    int i = -1, pref_lev_sc;
    Boolean lang_english = true, lang_spanish = true, holdBack = false, holdOnPause=false, startNewTime = false;
    AdView mAdView;
    AdRequest adRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.picture_game_activity, container, false);
        mAdView = (AdView) v.findViewById(R.id.adView);
        adRequest = new AdRequest.Builder().build();
        new AdRequest.Builder().build();
        category = getString(R.string.flags);
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getString(R.string.intestitialAd));

        hint = (Button) v.findViewById(R.id.hint_button);
        hint_tv = (TextView) v.findViewById(R.id.hint_TextView);
        scores = (TextView) v.findViewById(R.id.category_total_scores);
        time = (TextView) v.findViewById(R.id.time);
        life1 = (ImageView) v.findViewById(R.id.life1);
        pause = (ImageView) v.findViewById(R.id.pause);
        pic_question = (TextView) v.findViewById(R.id.pic_question_TextView);
        pic = (ImageView) v.findViewById(R.id.game_pic);
        fifty = (Button) v.findViewById(R.id.minus2);
        skip = (Button) v.findViewById(R.id.skip);
        time_reset_imageView = (ImageView) v.findViewById(R.id.time_reset);
        option1 = (Button) v.findViewById(R.id.option1);
        option2 = (Button) v.findViewById(R.id.option2);
        option3 = (Button) v.findViewById(R.id.option3);
        option4 = (Button) v.findViewById(R.id.option4);
        life_progressBar = (ProgressBar) v.findViewById(R.id.life_progressBar);
        // The life bar's scale comes from the starting life count, so each lost life removes a
        // quarter of the bar.
        life_progressBar.setMax(life);
        life_progressBar.setProgress(life);
        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        progressBar_timer = (ProgressBar) v.findViewById(R.id.progressBar_timer);
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();

        // Lifetime statistics, loaded so the handlers can increment them and write them back
        // through the shared editor.
        total_q_asked = prefs.getInt("total_q_asked", 0);
        total_c_answers = prefs.getInt("total_c_answers", 0);
        total_w_answers = prefs.getInt("total_w_answers", 0);
        total_s_questions = prefs.getInt("total_s_questions", 0);
        total_t_o_questions = prefs.getInt("total_t_o_questions", 0);
        tones = prefs.getBoolean("TONES", true);
        vibrations = prefs.getBoolean("VIBRATIONS", true);
        sounds = prefs.getBoolean("SOUNDS", true);
        lang_english = prefs.getBoolean("ENGLISH", true);
        lang_spanish = prefs.getBoolean("SPANISH", false);
        life1.setColorFilter(Color.parseColor("#e53535"));     //  heart filter color
        pause.setColorFilter(Color.parseColor("#e53535"));     //  pause filter color
        
        // Questions per level, from 10 for novice up to 50 for expert. The chain uses contains, so
        // the first matching substring wins.
        if (level.contains("novice")) {
            total_questions = 10;
        } else if
                (level.contains("casual")) {
            total_questions = 15;
        } else if (level.contains("standard")) {
            total_questions = 20;
        } else if (level.contains("difficult")) {
            total_questions = 30;
        } else if (level.contains("advanced")) {
            total_questions = 40;
        } else if (level.contains("expert")) {
            total_questions = 50;
        }
        progressBar.setMax(total_questions);
        // A zero delay shows the first question as soon as the timer's finish callback runs, with
        // no pause before it.
        setQuestion(0);

        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        blink_once = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_once);
        //    Saved score for this level
        pref_lev_sc = prefs.getInt(category + "_" + level + "_scores", 0);

        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint can be used once per fragment instance, because nothing in setQuestion
                // enables the button again. Only the hint panel is hidden for each new question.
                hint.setEnabled(false);
                hint.setText(null);
                hint_tv.setVisibility(View.VISIBLE);
                // The hint language follows the localized hint label: a label containing "HINT:"
                // selects the English hint, and any other label selects the Spanish one.
                if (getResources().getString(R.string.hint).contains("HINT:")) {
                    hint_tv.setText(getResources().getString(R.string.hint) +
                            " " + question.getEnglish_hint());
                } else {
                    hint_tv.setText(getResources().getString(R.string.hint) +
                            " " + question.getSpanish_hint());
                }
                hint_tv.setAnimation(blink);
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard stops a second tap from stacking another pause dialog; the flag is
                // cleared again when callTimer resumes play.
                if (!dialogShown) {
                    dialogShown = true;
                    gamePaused();
                }
            }
        });

        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single use per level: the button is disabled and blanked, and setQuestion only
                // resets its clickable state, never its enabled state.
                fifty.setEnabled(false);
                fifty.setText(null);
                if (tones) {
                    fifty_song = MediaPlayer.create(getActivity(), R.raw.fifty);
                    fifty_song.start();
                }

                // Draws option slots 1 to 4 at random until two distinct slots are removed. A draw
                // counts only when that button is still enabled and its text does not contain the
                // answer, so a draw that hits the answer or an already removed button just
                // repeats. For example, with the answer on option3, the draws 3, 1, 1, 4 remove
                // option1 and option4. The loop ends only if at least two enabled buttons lack the
                // answer.
                for (int j = 0; j < 2; ) {
                    Random random = new Random();
                    int rand = random.nextInt(4) + 1;

                    if (rand == 1) {
                        if (!option1.getText().toString().contains(question.getAnswer())
                                && option1.isEnabled()) {
                            option1.setEnabled(false);
                            option1.setText(null);
                            j++;
                        }
                    } else if (rand == 2) {
                        if (!option2.getText().toString().contains(question.getAnswer())
                                && option2.isEnabled()) {
                            option2.setEnabled(false);
                            option2.setText(null);
                            j++;
                        }
                    } else if (rand == 3) {
                        if (!option3.getText().toString().contains(question.getAnswer())
                                && option3.isEnabled()) {
                            option3.setEnabled(false);
                            option3.setText(null);
                            j++;
                        }
                    } else if (rand == 4) {
                        if (!option4.getText().toString().contains(question.getAnswer())
                                && option4.isEnabled()) {
                            option4.setEnabled(false);
                            option4.setText(null);
                            j++;
                        }
                    }
                }
            }
        });

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tones) {
                    m2 = MediaPlayer.create(getActivity(), R.raw.right);
                    m2.start();
                }
                // A skip counts as asked and skipped but costs no life and adds no points. The
                // answer is shown green before the next question appears after 1000 ms.
                skip.setEnabled(false);
                skip.setText(null);
                int_skipped_que++;
                holdWidgets();
                total_s_questions++;
                editor.putInt("total_s_questions", total_s_questions);
                cTimer.cancel();
                markCorrectAnswer(question);
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);
                setQuestion(1000);
            }
        });

        time_reset_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Single use: cancels the running countdown and starts a full new one for the
                // current level, then flashes the time label.
                time_reset_imageView.setEnabled(false);
                time_reset_imageView.setImageDrawable(null);
                cTimer.cancel();
                setTimerProgressBar();
                Animation blink_once = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_once);
                time.startAnimation(blink_once);
            }
        });

        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The countdown is cancelled before anything else so a timeout cannot fire in the
                // middle of scoring this answer.
                cTimer.cancel();
                holdWidgets();
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);

                // Exact text match: a wrong option may contain the answer, as Nigeria holds Niger.
                if (option1.getText().toString().contentEquals(question.getAnswer())) {
                    option1.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    correctAnswer();
                } else {
                    option1.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));
                    // A 400 ms gap lets the red wrong choice show by itself before the correct
                    // button turns green. wrongAnswer then schedules the next question after a
                    // further 600 ms.
                    new CountDownTimer(400, 400) {
                        @Override
                        public void onTick(long l) {
                        }

                        public void onFinish() {
                            markCorrectAnswer(question);
                            wrongAnswer(true);
                        }
                    }.start();
                }
            }
        });

        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cTimer.cancel();
                holdWidgets();
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);
                if (option2.getText().toString().contentEquals(question.getAnswer())) {
                    option2.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    correctAnswer();
                } else {
                    option2.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));
                    new CountDownTimer(400, 400) {
                        @Override
                        public void onTick(long l) {
                        }

                        public void onFinish() {
                            markCorrectAnswer(question);
                            wrongAnswer(true);
                        }
                    }.start();
                }
            }
        });

        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cTimer.cancel();
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);
                holdWidgets();
                if (option3.getText().toString().contentEquals(question.getAnswer())) {
                    option3.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    correctAnswer();
                } else {
                    option3.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));
                    new CountDownTimer(400, 400) {
                        @Override
                        public void onTick(long l) {
                        }

                        public void onFinish() {
                            markCorrectAnswer(question);
                            wrongAnswer(true);
                        }
                    }.start();
                }
            }
        });

        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holdWidgets();
                cTimer.cancel();
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);

                if (option4.getText().toString().contentEquals(question.getAnswer())) {
                    option4.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    correctAnswer();
                } else {
                    option4.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));
                    new CountDownTimer(400, 400) {
                        @Override
                        public void onTick(long l) {
                        }

                        public void onFinish() {
                            markCorrectAnswer(question);
                            wrongAnswer(true);
                        }
                    }.start();
                }
            }
        });

        return v;
    }

    /**
     * Shows the interstitial only when it has already loaded and the ad preference allows it;
     * otherwise the call does nothing.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded()) {
            if (QueryPreferences.showAds(getContext()))
                interstitial.show();
        }
    }

    /**
     * Turns green the first button whose text equals the answer exactly, so a wrong option that
     * only contains the answer text is never marked.
     */
    void markCorrectAnswer(Question q) {
        if (option1.getText().toString().contentEquals(q.getAnswer())) {
            option1.setBackground(getResources().getDrawable(R.drawable.round_button_green));
        } else if (option2.getText().toString().contentEquals(q.getAnswer())) {
            option2.setBackground(getResources().getDrawable(R.drawable.round_button_green));
        } else if (option3.getText().toString().contentEquals(q.getAnswer())) {
            option3.setBackground(getResources().getDrawable(R.drawable.round_button_green));
        } else if (option4.getText().toString().contentEquals(q.getAnswer())) {
            option4.setBackground(getResources().getDrawable(R.drawable.round_button_green));
        }
    }

    void correctAnswer() {
        // The score added is the tick count left on the time label. For example, answering on
        // standard with 123 of 200 ticks left raises 5 to 128. The label must still hold a plain
        // number, which startProgressTimer keeps true.
        level_points = level_points + Integer.parseInt(time.getText().toString());
        int_correct_number++;
        total_c_answers++;
        editor.putInt("total_c_answers", total_c_answers);
        scores.setText(String.valueOf(level_points));
        scores.startAnimation(blink_once);
        // The next question is scheduled 1000 ms ahead, and the correct tone plays during that
        // gap.
        setQuestion(1000);
        if (tones) {
            m2 = MediaPlayer.create(getActivity(), R.raw.right);
            m2.start();
        }
    }

    /**
     * statistics is false for timeouts, which are counted separately, so only real wrong picks
     * raise the wrong-answer totals. The vibration and the life loss apply in both cases.
     */
    void wrongAnswer(Boolean statistics) {
        if (statistics) {
            total_w_answers++;
            int_wrong_answers++;
            editor.putInt("total_w_answers", total_w_answers);
        }
        if (vibrations) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrate for 200 milliseconds
            v.vibrate(200);
        }
        // Each branch removes one life. The three branches that leave at least one life also
        // schedule the next question after 600 ms; the last one ends the game instead.
        if (life == 4) {
            life = 3;
            setQuestion(600);
            life_progressBar.setProgress(life);
            m2 = MediaPlayer.create(getActivity(), R.raw.wrong);
        } else if (life == 3) {
            life = 2;
            setQuestion(600);
            life_progressBar.setProgress(life);
            m2 = MediaPlayer.create(getActivity(), R.raw.wrong);
        } else if (life == 2) {
            life = 1;
            setQuestion(600);
            life1.startAnimation(blink);
            if (tones) {
                heart_tone = MediaPlayer.create(getActivity(), R.raw.heart);
                heart_tone.start();
                // Restarting the player on completion loops the heartbeat for as long as one life
                // is left, until the game ends, the level completes or a pause stops it.
                heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        heart_tone.start();
                    }
                });
            }
            life_progressBar.setProgress(life);
            m2 = MediaPlayer.create(getActivity(), R.raw.wrong);
        } else {
            life = 0;
            cTimer.cancel();
            life1.clearAnimation();
            // heart_tone is only created when tones were on as life dropped to 1, so the catch
            // also covers a player that was never made.
            try {
                if (heart_tone.isPlaying()) {
                    heart_tone.stop();
                }
            }
            catch (Exception ex){

            }

            life_progressBar.setProgress(0);
            m2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            // When the fragment was paused during the answer delay, no dialog is shown here.
            // dialogShown stays false so that onResume sees life 0 and opens the game-over dialog.
            if (holdOnPause) {
            } else {
                Bundle args = new Bundle();
                args.putBoolean("ACTIVITY", true);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fm.beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right,
                        R.anim.enter_from_right, R.anim.exit_from_left);
                FragmentGameOver fragment = new FragmentGameOver();
                fragment.setArguments(args);
                fragment.show(fragmentTransaction, "GAME_OVER");
                if (interstitial.isLoaded()) {
                    if (QueryPreferences.showAds(getContext()))
                        interstitial.show();
                }
                dialogShown = true;
            }
        }
        // Every branch sets m2 to the wrong tone, so the tone plays once here whenever tones are
        // enabled.
        if (tones) {
            m2.start();
        }
    }

    /**
     * time is the delay in milliseconds before the next question; the tick interval does nothing.
     * All widget resets, the random draw and the level-end check run in onFinish, after the delay.
     */
    void setQuestion(long time) {

        pause_cDownTimer = new CountDownTimer(time, 600) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                i++;
                progressBar.setProgress(i);
                holdWidgets = false;
                animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
                animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade2);
                animation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade3);
                animation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade4);
                animation5 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade5);
                progressBar_timer.getProgressDrawable().setColorFilter(
                        getResources().getColor(android.R.color.holo_green_dark), PorterDuff.Mode.SRC_IN);
                holdBack = false;
                question = null;
                // Random index from 0 to the category size inclusive. For example, a size of 50
                // gives indices 0 to 50, and any index for which QuestionLab returns null just
                // triggers another draw, so the same question can come up again.
                while (question == null) {
                    int_question_size = QuestionLab.get(getActivity()).getCategorySize(category);
                    Random rand = new Random();
                    int n = rand.nextInt(int_question_size + 1);
                    question = QuestionLab.get(getActivity()).getQuestion(category, String.valueOf(n));
                }
                // question_number counts the questions already shown, so with 10 questions the
                // eleventh call ends the level. A question is still drawn first but never
                // displayed.
                if (question_number == total_questions) {
                    try {
                        if (life == 1){
                            heart_tone.stop();
                        }
                    }
                    catch (Exception exception){

                    }
                    //set Level Scores in Shared Preferences
                    editor.putInt(category + "_" + level + "_scores", level_points);
                    // Committed at once so that the total below reads this level's new score back
                    // from the preferences.
                    editor.commit();
                    if (tones) {
                        m2 = MediaPlayer.create(getActivity(), R.raw.levelcompleted);
                        m2.start();
                    }
                    //calculate total scores
                    novice_sc = prefs.getInt(category + "_novice_scores", 0);
                    casual_sc = prefs.getInt(category + "_casual_scores", 0);
                    standard_sc = prefs.getInt(category + "_standard_scores", 0);
                    difficult_sc = prefs.getInt(category + "_difficult_scores", 0);
                    advanced_sc = prefs.getInt(category + "_advanced_scores", 0);
                    expert_sc = prefs.getInt(category + "_expert_scores", 0);
                    total_scores_sc = novice_sc + casual_sc + standard_sc + difficult_sc + advanced_sc + expert_sc;

                    editor.putInt(category + "_total_scores", total_scores_sc);
                    editor.commit();
                    FragmentLevelCompleted fragmentLevelCompleted = new FragmentLevelCompleted();
                    Bundle args = new Bundle();
                    args.putBoolean("ACTIVITY", true);
                    // POINTS is parsed from the score label, which correctAnswer keeps equal to
                    // level_points.
                    args.putInt("POINTS", Integer.valueOf(scores.getText().toString()));
                    args.putInt("QUESTIONS", question_number);
                    args.putInt("ANSWERS", int_correct_number);
                    args.putInt("WRONG", int_wrong_answers);
                    args.putInt("SKIPPED", int_skipped_que);
                    args.putInt("TIMED_OUT", int_timed_out_que);

                    // If the fragment was paused while this delay ran, the dialog is left to
                    // onResume, which shows it while show_levelCompleted is set.
                    if (holdOnPause) {
                        show_levelCompleted = true;
                    } else {
                        FragmentManager fm = getActivity().getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fm.beginTransaction();
                        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right,
                                R.anim.enter_from_right, R.anim.exit_from_left);
                        dialogShown = true;
                        fragmentLevelCompleted.setArguments(args);
                        life1.clearAnimation();
                        fragmentLevelCompleted.show(fragmentTransaction, "LEVEL_COMPLETED");
                        if (interstitial.isLoaded()) {
                            if (QueryPreferences.showAds(getContext()))
                                interstitial.show();
                        }


                    }
                } else {
                    //start Timer
                    setTimerProgressBar();
                    // Power-ups regain only clickability here; a used fifty, skip or time reset
                    // stays disabled with its label cleared.
                    question_number++;
                    fifty.setClickable(true);
                    time_reset_imageView.setClickable(true);
                    skip.setClickable(true);
                    hint_tv.setVisibility(View.GONE);
                    try {
                        hint_tv.clearAnimation();
                    }
                    catch (Exception ex){
                    }
                    option1.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    option2.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    option3.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    option4.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                    // Re-enables the buttons that fifty-fifty disabled on the previous question
                    // and undoes holdWidgets, so all four answers can be tapped again.
                    option1.setEnabled(true);
                    option2.setEnabled(true);
                    option3.setEnabled(true);
                    option4.setEnabled(true);
                    option1.setClickable(true);
                    option2.setClickable(true);
                    option3.setClickable(true);
                    option4.setClickable(true);
                    fifty.setClickable(true);
                    time_reset_imageView.setClickable(true);
                    skip.setClickable(true);
                    pause.setClickable(true);
                    // The button texts must be set before the fade animations start, so each
                    // button fades in showing its new option.
                    option4.setText(question.getOption_4());
                    option3.setText(question.getOption_3());
                    option2.setText(question.getOption_2());
                    option1.setText(question.getOption_1());

                    option1.startAnimation(animation1);
                    option2.startAnimation(animation2);
                    option3.startAnimation(animation3);
                    option4.startAnimation(animation4);

                    // The question text is treated as the name of a drawable resource and looked
                    // up by reflection. A name with no matching field throws, and the launcher
                    // icon is shown instead.
                    String mDrawableName = question.getQuestion();
                    try {
                        int resId = R.drawable.class.getField(mDrawableName).getInt(null);
                        Drawable drawable = getResources().getDrawable(resId);
                        pic.setImageDrawable(drawable);
                    } catch (Exception e) {
                        pic.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
                    }
                }
            }
        }.start();
    }

    /**
     * Ticks every 100 ms, and each tick lowers progressTimer by one, so the tick count started by
     * setTimerProgressBar times 100 ms equals the duration. A resume passes the milliseconds left
     * without resetting progressTimer, so the count carries on from where it stopped.
     */
    void startProgressTimer(long totalTime) {
        // start CountDownTimer with progressBar_timer
        cTimer = new CountDownTimer(totalTime, 100) {
            public void onTick(long millisUntilFinished) {
                // A pause that came during an answer delay is handled here. The remaining time is
                // saved in newTime for onResume and the countdown stops without counting this tick
                // down.
                if (holdOnPause) {
                    holdOnPause = false;
                    newTime = millisUntilFinished;
                    time.setText(String.valueOf(progressTimer));
                    cTimer.cancel();

                }
                else {
                    // The checks run in order and each lower threshold overrides the earlier
                    // colour. For example, at 40 ticks the bar goes light green, light orange,
                    // dark orange and then light red, which stays.
                    if (progressTimer <= 200) {
                        progressBar_timer.getProgressDrawable().setColorFilter(
                                getResources().getColor(android.R.color.holo_green_light), PorterDuff.Mode.SRC_IN);
                    }
                    if (progressTimer <= 90) {
                        progressBar_timer.getProgressDrawable().setColorFilter(
                                getResources().getColor(android.R.color.holo_orange_light), PorterDuff.Mode.SRC_IN);
                    }
                    if (progressTimer <= 70) {
                        progressBar_timer.getProgressDrawable().setColorFilter(
                                getResources().getColor(android.R.color.holo_orange_dark), PorterDuff.Mode.SRC_IN);
                    }
                    if (progressTimer <= 50) {
                        progressBar_timer.getProgressDrawable().setColorFilter(
                                getResources().getColor(android.R.color.holo_red_light), PorterDuff.Mode.SRC_IN);
                    }
                    if (progressTimer <= 30) {
                        progressBar_timer.getProgressDrawable().setColorFilter(
                                getResources().getColor(android.R.color.holo_red_dark), PorterDuff.Mode.SRC_IN);
                    }

                    // When the count reaches zero before the timer's own end, the countdown is
                    // cancelled and the timeout path is run by hand, so the question cannot hang
                    // at 0.
                    if (progressTimer == 0) {

                        cTimer.cancel();
                        cTimer.onFinish();
                    } else {
                        // Saved on every tick so that a pause can resume from the last known
                        // remaining time.
                        current_DeadlineTime = millisUntilFinished;
                        progressTimer--;
                        progressBar_timer.setProgress(progressTimer);
                        time.setText(String.valueOf(progressTimer));
                    }
                }
            }

            // A timeout reveals the answer, counts as asked and timed out, and costs a life
            // through wrongAnswer(false) without counting as a wrong pick.
            public void onFinish() {
                progressBar_timer.setProgress(0);
                markCorrectAnswer(question);
                holdWidgets();
                time.setText(String.valueOf(0));
                total_q_asked++;
                editor.putInt("total_q_asked", total_q_asked);
                total_t_o_questions++;
                editor.putInt("total_t_o_questions", total_t_o_questions);
                holdWidgets();
                int_timed_out_que++;
                wrongAnswer(false);
            }
        }.start();

    }


    /**
     * Commits every statistic that the handlers queued on the shared editor since the last commit.
     * It also stops the countdown and records whether onResume should resume play or show a
     * deferred dialog.
     */
    @Override
    public void onPause() {
        super.onPause();
        editor.commit();
        tones = prefs.getBoolean("TONES", true);
        sounds = prefs.getBoolean("SOUNDS", true);
        // A pause that arrives during an answer delay sets holdOnPause, so the level-end and
        // game-over paths defer their dialogs to onResume.
        if (holdWidgets) {
            holdOnPause = true;
        }
        cTimer.cancel();
        // herebefore tells onResume to restart the countdown; it is not set while a dialog is up,
        // since that dialog manages resuming.
        if (!dialogShown) {
            herebefore = true;
        }
        if (life == 1) {
            life1.clearAnimation();
        }
        if (progressTimer <= 30) {
            progressBar_timer.clearAnimation();
        }
        try {
            if (tones && life == 1) {
                heart_tone.pause();
            }
        }
        catch (Exception ex){
        }
        // The locale is applied again from the language preferences before the fragment leaves the
        // screen.
        changeLanguage();
    }

    /**
     * Makes every answer and power-up button unclickable until setQuestion's finish callback
     * enables them again, so one question cannot be answered twice.
     */
    void holdWidgets() {
        holdBack = true;
        holdWidgets = true;
        option1.setClickable(false);
        option2.setClickable(false);
        option3.setClickable(false);
        option4.setClickable(false);
        fifty.setClickable(false);
        time_reset_imageView.setClickable(false);
        skip.setClickable(false);
        pause.setClickable(false);
    }

    /**
     * These setters change only the static flags that the handlers read; they do not write the
     * preferences, which onPause and onResume read again.
     */
    public static void setTones(Boolean y) {
        tones = y;
    }

    public static void setVibrations(Boolean y) {
        vibrations = y;
    }

    /**
     * Reloads the sound flags and ad state and then chooses one action in a fixed order: a pending
     * game over, a pending level completion, or resuming the countdown. Nothing happens while a
     * dialog is up.
     */
    @Override
    public void onResume() {
        super.onResume();
        tones = prefs.getBoolean("TONES", false);
        sounds = prefs.getBoolean("SOUNDS", false);

        // Ads
        if (QueryPreferences.showAds(getActivity())){
            // The interstitial is only requested when not already loaded, so repeated resumes do
            // not restart a load that is done.
            if (!interstitial.isLoaded()) {
                interstitial.loadAd(adRequest);
            }
            mAdView.loadAd(adRequest);
        }

        else {
            mAdView.setVisibility(View.GONE);
        }

        changeLanguage();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right,
                R.anim.enter_from_right, R.anim.exit_from_left);


        // life 0 with no dialog means the game ended while paused, so the game-over dialog shown
        // here is the one wrongAnswer skipped.
        if (life == 0 && !dialogShown) {
            cTimer.cancel();
            show_GameOver = false;
            dialogShown = true;
            FragmentGameOver fragment = new FragmentGameOver();
            Bundle args = new Bundle();
            args.putBoolean("ACTIVITY", true);
            fragment.setArguments(args);
            fragment.show(fragmentTransaction, "GAME_OVER");
            if (interstitial.isLoaded()) {
                if (QueryPreferences.showAds(getContext()))
                    interstitial.show();
            }
        } else if (show_levelCompleted && !dialogShown) {
            cTimer.cancel();
            show_levelCompleted = false;
            dialogShown = true;
            FragmentLevelCompleted fragment = new FragmentLevelCompleted();
            Bundle args = new Bundle();
            args.putBoolean("ACTIVITY", true);
            args.putInt("WRONG", int_wrong_answers);
            args.putInt("SKIPPED", int_skipped_que);
            args.putInt("TIMED_OUT", int_timed_out_que);
            args.putInt("POINTS", Integer.valueOf(scores.getText().toString()));
            args.putInt("QUESTIONS", question_number);
            args.putInt("ANSWERS", int_correct_number);
            fragment.setArguments(args);
            fragment.show(fragmentTransaction, "LEVEL_COMPLETED");
            if (interstitial.isLoaded()) {
                if (QueryPreferences.showAds(getContext()))
                    interstitial.show();
            }
        } else if (herebefore && !dialogShown) {
            herebefore = false;
            // newTime is set only when a pause came during an answer delay; otherwise the
            // countdown resumes from the last tick's remaining time.
            if (newTime != null) {
                startProgressTimer(newTime);
                dialogShown = false;
                if (life == 1) {
                    Animation blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
                    life1.startAnimation(blink);
                }
                try {
                    if (tones && life == 1) {
                        heart_tone.start();
                        heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                            @Override
                            public void onCompletion(MediaPlayer mediaPlayer) {
                                heart_tone.start();
                            }
                        });
                    }
                }
                catch (Exception ex){
                }
                newTime = null;
            } else {

                callTimer();
            }

        }
    }


    /**
     * Back acts like the pause button, but only while no answer is being processed, since the
     * buttons are frozen during that time.
     */
    public void backPressed() {
        if (!holdWidgets) {
            pause.performClick();
        }
    }

    /**
     * Replaces this fragment with a new instance in the same container. The static category and
     * level carry over, so the same level starts again with full lives.
     */
    void restart() {
        Fragment fragment = new Adventure_PictureGameActivity();
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right,
                R.anim.enter_from_right, R.anim.exit_from_left);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * Shows the pause dialog, then stops the countdown and silences the low-life blink and
     * heartbeat. current_DeadlineTime keeps the time left for callTimer.
     */
    void gamePaused() {
        Bundle args = new Bundle();
        args.putBoolean("ACTIVITY", true);
        FragmentGamePaused fragmentGamePaused = new FragmentGamePaused();
        fragmentGamePaused.setArguments(args);
        FragmentManager fm = getActivity().getSupportFragmentManager();
        fragmentGamePaused.show(fm, "GAME_PAUSED");
        cTimer.cancel();


        if (life == 1) {
            life1.clearAnimation();
        }
        if (progressTimer <= 30) {
            progressBar_timer.clearAnimation();
        }
        try {
            if (tones && life == 1) {
                heart_tone.pause();
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Resumes play after a pause: restarts the countdown from the last saved remaining time,
     * clears dialogShown so the pause button works again, and restarts the heartbeat and blink
     * when one life is left.
     */
    void callTimer() {
        startProgressTimer(current_DeadlineTime);
        dialogShown = false;
        if (life == 1) {
            Animation blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
            life1.startAnimation(blink);
        }
        try {
            if (tones && life == 1) {
                heart_tone.start();
                heart_tone.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mediaPlayer) {
                        heart_tone.start();
                    }
                });
            }
        }
        catch (Exception ex){
        }
    }

    /**
     * English takes priority. Spanish applies only when English is off, and the other case leaves
     * the new Configuration's locale unset.
     */
    void changeLanguage() {
        // Reload user preferences
        lang_english = prefs.getBoolean("ENGLISH", true);
        lang_spanish = prefs.getBoolean("SPANISH", false);
        Locale locale;
        locale = new Locale("es", "ES");
        final Configuration configuration = new Configuration();
        if (lang_english) {
            configuration.locale = Locale.ENGLISH;
        } else if (lang_spanish) {
            configuration.locale = locale;
        }
        getResources().updateConfiguration(configuration, null);
    }

    /**
     * Sets the tick count and matching duration for the level at 100 ms per tick. For example,
     * standard gets 200 ticks and 20000 ms, and expert gets 50 ticks and 5000 ms.
     */
    void setTimerProgressBar() {
        if (level.contains("novice")) {
            progressTimer = 300;
            long millisInFuture = 30000;
            startProgressTimer(millisInFuture);
        } else if (level.contains("casual")) {
            progressTimer = 250;
            long millisInFuture = 25000;
            startProgressTimer(millisInFuture);
        } else if (level.contains("standard")) {
            progressTimer = 200;
            long millisInFuture = 20000;
            startProgressTimer(millisInFuture);
        } else if (level.contains("difficult")) {
            progressTimer = 150;
            long millisInFuture = 15000;
            startProgressTimer(millisInFuture);
        } else if (level.contains("advanced")) {
            progressTimer = 100;
            long millisInFuture = 10000;
            startProgressTimer(millisInFuture);
        } else if (level.contains("expert")) {
            progressTimer = 50;
            long millisInFuture = 5000;
            startProgressTimer(millisInFuture);
        }
        // The bar's maximum is the starting tick count, so each tick removes one unit and an empty
        // bar means a timeout.
        progressBar_timer.setMax(progressTimer);
        progressBar_timer.setProgress(progressTimer);
    }
}
