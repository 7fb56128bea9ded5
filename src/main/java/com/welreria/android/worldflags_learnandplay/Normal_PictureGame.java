/*
 * Runs one picture quiz level: it shows an image with four answer buttons, moves forward on a
 * right answer and back one question on a wrong one, and keeps the player's place in the "QUIZAPP"
 * shared preferences under keys prefixed with the category. onCreateView restores the saved
 * position, the lifeline states and the fifty-fifty removals, wires the listeners and calls
 * setQuestion. After a delay, setQuestion either loads and shuffles the next question or shows the
 * level-completed dialog. Each answer tap first locks the widgets through holdWidgets, then
 * correctAnswer or wrongAnswer updates the counters, the lifeline streak and the per-question
 * flags before scheduling setQuestion again. A used hint or fifty-fifty comes back after three
 * correct answers in a row, and a wrong answer resets that streak.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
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
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.lang.reflect.Field;
import java.util.Locale;
import java.util.Random;

/**
 * Game state lives in fields that are mirrored to shared preferences as it changes, so a recreated
 * view resumes at the same question with the same lifelines and the same removed options.
 */
public class Normal_PictureGame extends Fragment {

    /**
     * Full-screen ad that onResume loads and displayInterstitial shows when the level is finished,
     * but only if it has loaded and ads are allowed.
     */
    private InterstitialAd interstitial;
    public static long current_DeadlineTime;

    /**
     * Holds the timer from the most recent setQuestion call; each call replaces it with a new one.
     */
    CountDownTimer pause_cDownTimer;
    int progressTimer;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    AdView mAdView;
    AdRequest adRequest;
    Animation blink;
    Animation blink_once;
    /**
     * True from an answer tap until setQuestion shows the next question; onPause reads it to
     * decide whether to hold back the level-completed dialog.
     */
    Boolean holdWidgets = false;
    Boolean show_levelCompleted = false;
    Boolean show_GameOver = false;
    /**
     * Static so setTones can change it without an instance; it is reloaded from preferences in
     * onCreateView, onPause and onResume.
     */
    public static Boolean tones;
    public static Boolean sounds;
    /**
     * Read from preferences only in onCreateView; otherwise it changes through setVibrations.
     */
    public static Boolean vibrations;

    Long newTime = null;
    int question_size = 0;
    int level_points = 5;
    /**
     * Lifetime totals are stored under keys without the category prefix, so every category adds to
     * the same numbers.
     */
    int total_q_asked;
    int total_c_answers;
    int total_w_answers;
    int total_s_questions;
    int total_t_o_questions;
    /**
     * Counts for this fragment instance only; they are not written to preferences.
     */
    int int_correct_number = 0;
    int int_wrong_answers = 0;
    int int_skipped_que = 0;
    int int_timed_out_que = 0;
    Boolean completed = false;

    Question question;
    public String category;

    TextView questionTextView;
    TextView hint_tv;
    TextView pic_question;
    ProgressBar progressBar;
    ProgressBar fifty_progressbar;
    ProgressBar hint_progressbar;
    ImageView pic;

    /**
     * One-based position in the category, saved as category + "CURRENT_QUESTION"; a value of
     * question_size + 1 means the last question was answered correctly.
     */
    int currentQuestion;// holds the question number variable;

    int i = -1;

    MediaPlayer m2;
    Boolean lang_english = true;
    Boolean lang_spanish = true;
    /**
     * Set while an answer is being handled so that backPressed does not open the pause dialog in
     * the middle of it.
     */
    Boolean holdBack = false;
    /**
     * Set when the fragment pauses with widgets locked; while it is true, finishing the level does
     * not open the completed dialog.
     */
    Boolean holdOnPause = false;
    int novice_sc;
    int casual_sc;
    int standard_sc;
    int difficult_sc;
    int advanced_sc;
    int expert_sc;
    int total_scores_sc;
    int pref_lev_sc;
    Animation animation1;
    Animation animation2;
    Animation animation3;
    Animation animation4;

    Animation animation5;
    Boolean startNewTime = false;
    /**
     * True while the hint lifeline is unused. setQuestion sets it back to true once it has
     * re-shown a hint that was used on the current question.
     */
    Boolean hint_enabled = false;
    Boolean skip_enabled = false;
    Boolean fifty_enabled = false;
    /**
     * False once the hint has been used on the current question and true after an answer changes
     * the question; setQuestion shows the hint text again only while this is false and the hint is
     * used.
     */
    Boolean hint_questionChanged = false;
    /**
     * Number of correct answers in a row, from 0 to 3, counted toward giving back a used lifeline.
     */
    int lifeline_correctAnswers = 0;
    /**
     * Index of the option arrangement from 0 to 14, or 101 when none has been drawn for the
     * current question.
     */
    int random = 0;

    // used on the fiftyfifty_button
    Boolean one, two, three, four;

    ImageView pause;
    Button option1;
    Button option2;
    Button option3;
    Button option4;
    Button fifty;
    Button hint;
    MediaPlayer fifty_song;
    MediaPlayer heart_tone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Every widget below is looked up in this inflated view, which is returned at the end.
        View v = inflater.inflate(R.layout.fragment_adventure__picture, container, false);

        // Initializing  the adView
        mAdView = (AdView) v.findViewById(R.id.adView);
        // One request object is built here and reused by onResume for both the banner and the
        // interstitial.
        adRequest = new AdRequest.Builder().build();

        // The category string is the prefix of every per-level preference key and selects the
        // questions from QuestionLab.
        category = getString(R.string.flags);

        // Create the interstitial
        interstitial = new InterstitialAd(getActivity());
        interstitial.setAdUnitId(getString(R.string.intestitialAd));

        questionTextView = (TextView) v.findViewById(R.id.question_number_tv);

        fifty_progressbar = (ProgressBar) v.findViewById(R.id.fifty_progressBar);
        hint_progressbar = (ProgressBar) v.findViewById(R.id.hint_progressBar);
        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        blink_once = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_once);

        hint = (Button) v.findViewById(R.id.hint_button);
        hint_tv = (TextView) v.findViewById(R.id.hint_TextView);
        pause = (ImageView) v.findViewById(R.id.pause);
        int color = Color.parseColor("#e53535");
        pause.setColorFilter(color);

        pic_question = (TextView) v.findViewById(R.id.pic_question_TextView);
        pic = (ImageView) v.findViewById(R.id.game_pic);

        fifty = (Button) v.findViewById(R.id.minus2);

        option1 = (Button) v.findViewById(R.id.option1);
        option2 = (Button) v.findViewById(R.id.option2);
        option3 = (Button) v.findViewById(R.id.option3);
        option4 = (Button) v.findViewById(R.id.option4);

        progressBar = (ProgressBar) v.findViewById(R.id.progressBar);

        // Private preferences file shared by all categories; the editor collects changes until the
        // next apply or commit.
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();

        total_q_asked = prefs.getInt("total_q_asked", 0);
        total_c_answers = prefs.getInt("total_c_answers", 0);
        total_w_answers = prefs.getInt("total_w_answers", 0);
        total_s_questions = prefs.getInt("total_s_questions", 0);
        total_t_o_questions = prefs.getInt("total_t_o_questions", 0);

        // getting language
        tones = prefs.getBoolean("TONES", false);
        // Sound and vibration switches default to off when the settings were never saved.
        vibrations = prefs.getBoolean("VIBRATIONS", false);
        sounds = prefs.getBoolean("SOUNDS", false);
        lang_english = prefs.getBoolean("ENGLISH", true);
        lang_spanish = prefs.getBoolean("SPANISH", false);

        // Number of questions in the category, which is used for the "n/size" label, the progress
        // bar maximum and the end-of-level check.
        question_size = QuestionLab.get(getActivity()).getCategorySize(category);
        // A category that was never played starts at question 1.
        currentQuestion = prefs.getInt(category + "CURRENT_QUESTION", 1);
        questionTextView.setText(currentQuestion + "/" + question_size);

        // lifeline values
        hint_enabled = prefs.getBoolean(category + "HINT", true);
        // Reloading this flag lets a hint that was used before the view was rebuilt appear again
        // for the same question.
        hint_questionChanged = prefs.getBoolean(category + "QUESTIONCHANGED", false);
        skip_enabled = prefs.getBoolean(category + "SKIP", true);
        // 101 is the value for no saved arrangement, so setQuestion draws a new one.
        random = prefs.getInt(category + "RANDOM", 101);

        // keep track of which options has been disabled
        fifty_enabled = prefs.getBoolean(category + "FIFTY", true);
        // False means fifty-fifty blanked that button for the question in progress, so setQuestion
        // blanks it again after filling the options.
        one = prefs.getBoolean(category + "ONE", true);
        two = prefs.getBoolean(category + "TWO", true);
        three = prefs.getBoolean(category + "THREE", true);
        four = prefs.getBoolean(category + "FOUR", true);

        // True once the level was finished earlier; setQuestion then shows the completed dialog
        // instead of a question.
        completed = prefs.getBoolean(category + "COMPLETED", false);

        // A used lifeline appears as a blank, disabled button.
        if (!hint_enabled) {
            hint.setEnabled(false);
            hint.setText(null);
        }

        if (!fifty_enabled) {
            fifty.setEnabled(false);
            fifty.setText(null);
        }

        lifeline_correctAnswers = prefs.getInt(category + "LIFELINE_CORRECT_ANSWERS", 0);

        editor.apply();

        // Restores the streak bar for the lifeline the streak is refilling. The first condition is
        // true whenever fifty-fifty is used, whatever the hint state, so fifty-fifty is refilled
        // first when both are used. For example, with fifty-fifty used and a saved streak of 2,
        // the fifty bar shows 2 of 3. A saved streak of exactly 3 gives the lifeline back at once
        // and starts the streak again at 0.
        if (lifeline_correctAnswers > 0) {
            if (!hint.isEnabled() && !fifty.isEnabled() || hint.isEnabled() && !fifty.isEnabled()) {
                fifty_progressbar.setVisibility(View.VISIBLE);
                fifty_progressbar.setProgress(lifeline_correctAnswers);
                if (lifeline_correctAnswers == 3) {
                    fifty.setText(getResources().getString(R.string.fifty));
                    fifty.setEnabled(true);
                    editor.putBoolean(category + "FIFTY", true);
                    editor.apply();

                    lifeline_correctAnswers = 0;
                    editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                    editor.apply();

                    fifty_progressbar.setVisibility(View.INVISIBLE);
                }
            } else if (!hint.isEnabled() && fifty.isEnabled()) {
                hint_progressbar.setVisibility(View.VISIBLE);
                hint_progressbar.setProgress(lifeline_correctAnswers);
                if (lifeline_correctAnswers == 3) {
                    hint.setText(getResources().getString(R.string.hint_btn));
                    hint.setEnabled(true);
                    editor.putBoolean(category + "HINT", true);
                    editor.apply();

                    lifeline_correctAnswers = 0;
                    editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                    editor.apply();

                    hint_progressbar.setVisibility(View.INVISIBLE);
                }
            }
        }
        // Both streak bars count out of three correct answers, which matches the value of 3 that
        // gives a lifeline back.
        hint_progressbar.setMax(3);
        fifty_progressbar.setMax(3);

        // Categories whose name contains the celebrities label get a different prompt above the
        // picture.
        if (category.contains(getResources().getString(R.string.celebrities_disp))) {
            pic_question.setText(getResources().getString(R.string.celebrityQuestion));
        }

        question_size = QuestionLab.get(getActivity()).getCategorySize(category);
        // The bar shows the number of questions answered, so it is full after the last question.
        progressBar.setMax(question_size);

        // This is where the current_questions is setup
        setQuestion(0);

        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        blink_once = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_once);

        // Using the hint disables the button for good until three correct answers in a row or a
        // restart give it back. The hint text is shown at once, and QUESTIONCHANGED is saved as
        // false so that a rebuilt view shows the same hint again for this question.
        hint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                hint.setEnabled(false);
                editor.putBoolean(category + "HINT", false);
                editor.apply();
                hint.setText(null);

                hint_tv.setVisibility(View.VISIBLE);

                // The hint language follows the label that the current locale resolves, which
                // changeLanguage sets, instead of reading the language flags.
                if (getResources().getString(R.string.hint).contains("HINT:")) {
                    hint_tv.setText(getResources().getString(R.string.hint) + " " + question.getEnglish_hint());
                } else {
                    hint_tv.setText(getResources().getString(R.string.hint) + " " + question.getSpanish_hint());
                }

                hint_tv.setAnimation(blink);

                editor.putBoolean(category + "QUESTIONCHANGED", false);
                editor.apply();
            }
        });

        pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gamePaused();
            }
        });

        // Fifty-fifty blanks and disables two wrong options. It saves their positions and the
        // current arrangement so that a rebuilt view lays out the same buttons with the same ones
        // removed.
        fifty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fifty.setEnabled(false);
                editor.putBoolean(category + "FIFTY", false);
                editor.apply();
                fifty.setText(null);

                if (tones) {
                    fifty_song = MediaPlayer.create(getActivity(), R.raw.fifty);
                    fifty_song.start();
                }

                // The loop draws a button from 1 to 4 until two different buttons that are enabled
                // and wrong are cleared; drawing the right answer or a button already cleared just
                // draws again. Example with the answer on button 3: draws 3 (skip), 1 (cleared, i
                // = 1), 1 (already disabled, skip), 4 (cleared, i = 2), then the loop stops.
                int i = 0;
                while (i < 2) {
                    Random random = new Random();
                    int number = random.nextInt(4) + 1;
                    if (number == 1) {
                        String option = option1.getText().toString();
                        // The wrong-answer test uses contains, while the answer taps compare with
                        // contentEquals.
                        if (!option.contains(question.getAnswer()) && option1.isEnabled()) {
                            option1.setEnabled(false);
                            option1.setText(null);
                            editor.putBoolean(category + "ONE", false);
                            editor.apply();
                            i++;
                            continue;
                        } else {
                            continue;
                        }
                    } else if (number == 2) {
                        String option = option2.getText().toString();
                        if (!option.contains(question.getAnswer()) && option2.isEnabled()) {
                            option2.setEnabled(false);
                            option2.setText(null);
                            editor.putBoolean(category + "TWO", false);
                            editor.apply();
                            i++;
                            continue;
                        } else {
                            continue;
                        }
                    } else if (number == 3) {
                        String option = option3.getText().toString();
                        if (!option.contains(question.getAnswer()) && option3.isEnabled()) {
                            option3.setEnabled(false);
                            option3.setText(null);
                            editor.putBoolean(category + "THREE", false);
                            editor.apply();
                            i++;
                            continue;

                        } else {
                            continue;
                        }
                    } else if (number == 4) {
                        String option = option4.getText().toString();
                        if (!option.contains(question.getAnswer()) && option4.isEnabled()) {
                            option4.setEnabled(false);
                            option4.setText(null);
                            editor.putBoolean(category + "FOUR", false);
                            editor.apply();
                            i++;
                            continue;
                        } else {
                            continue;
                        }
                    }
                }
                // Here random is the int field again, because the loop's Random exists only inside
                // the loop. Saving the arrangement keeps the blanked buttons matched to the same
                // options after the view is rebuilt.
                editor.putInt(category + "RANDOM", random);
                editor.apply();

                // end of fifty_fifty instantiator

            }
        });

        // Locks all taps first and counts the question as asked. The button text is then compared
        // exactly with the stored answer. A right answer turns the button green and moves on at
        // once. A wrong answer turns it red and calls wrongAnswer after 400 ms, so the red button
        // is visible before the next question loads.
        option1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                holdWidgets();
                total_q_asked = total_q_asked + 1;
                // The counter is only staged in the editor; it is saved by the apply in
                // correctAnswer or wrongAnswer.
                editor.putInt("total_q_asked", total_q_asked);
                String answer = option1.getText().toString();
                if (answer.contentEquals(question.getAnswer())) {


                    // setBackground exists from API 16 on, so older devices use
                    // setBackgroundDrawable.
                    if (Build.VERSION.SDK_INT < 16) {
                        option1.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_green));

                    } else {
                        option1.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    }

                    correctAnswer();
                } else {

                    if (Build.VERSION.SDK_INT < 16) {
                        option1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_red));

                    } else {
                        option1.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));

                    }

                    // Used only as a one-shot delay: the interval equals the duration, so onFinish
                    // is the only callback that does any work.
                    new CountDownTimer(400, 400) {

                        @Override
                        public void onTick(long millisUntilFinished) {
                        }

                        @Override
                        public void onFinish() {

                            wrongAnswer(true);
                        }

                    }.start();

                }

            }
        });

        // Same flow as the first option button, applied to the second.
        option2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holdWidgets();
                total_q_asked = total_q_asked + 1;
                editor.putInt("total_q_asked", total_q_asked);
                String answer = option2.getText().toString();
                if (answer.contentEquals(question.getAnswer())) {


                    if (Build.VERSION.SDK_INT < 16) {
                        option2.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_green));

                    } else {
                        option2.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    }
                    correctAnswer();

                } else {


                    if (Build.VERSION.SDK_INT < 16) {
                        option2.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_red));

                    } else {
                        option2.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));

                    }

                    new CountDownTimer(400, 400) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            wrongAnswer(true);
                        }

                    }.start();
                }

            }
        });

        // Same flow as the first option button; counting before holdWidgets makes no difference
        // because both run on the same thread before anything else can be tapped.
        option3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                total_q_asked = total_q_asked + 1;
                editor.putInt("total_q_asked", total_q_asked);

                holdWidgets();

                String answer = option3.getText().toString();
                if (answer.contentEquals(question.getAnswer())) {


                    if (Build.VERSION.SDK_INT < 16) {
                        option3.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_green));

                    } else {
                        option3.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    }
                    correctAnswer();
                } else {


                    if (Build.VERSION.SDK_INT < 16) {
                        option3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_red));

                    } else {
                        option3.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));

                    }

                    new CountDownTimer(400, 400) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            wrongAnswer(true);
                        }

                    }.start();
                }

            }
        });

        // Same flow as the first option button, applied to the fourth.
        option4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                holdWidgets();
                total_q_asked = total_q_asked + 1;
                editor.putInt("total_q_asked", total_q_asked);
                String answer = option4.getText().toString();
                if (answer.contentEquals(question.getAnswer())) {


                    if (Build.VERSION.SDK_INT < 16) {
                        option4.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_button_green));

                    } else {
                        option4.setBackground(getResources().getDrawable(R.drawable.round_button_green));
                    }

                    correctAnswer();

                } else {


                    if (Build.VERSION.SDK_INT < 16) {
                        option4.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button_red));

                    } else {
                        option4.setBackground(getResources().getDrawable(R.drawable.rounded_button_red));

                    }

                    new CountDownTimer(400, 400) {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {

                            wrongAnswer(true);
                        }

                    }.start();

                }

            }
        });

        return v;
    }


    /**
     * Grows the lifeline streak, moves on to the next question and clears the fifty-fifty state of
     * the old question. When neither lifeline is used and no bar is showing, none of the branches
     * runs, so correct answers do not build up a streak.
     */
    void correctAnswer() {
        // This save is replaced by the putInt after the branches, which the final apply writes
        // out.
        editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
        editor.apply();

        // A bar that is already showing keeps its own lifeline. If neither bar shows, the disabled
        // lifeline decides which bar starts. Example with fifty-fifty used: the first correct
        // answer shows the fifty bar at 1, the next two answers raise it to 2 and 3, and at 3
        // fifty-fifty is back, the streak is 0 and the bar is hidden.
        if (fifty_progressbar.getVisibility() == View.VISIBLE) {
            lifeline_correctAnswers++;
            fifty_progressbar.setProgress(lifeline_correctAnswers);

            if (lifeline_correctAnswers == 3) {
                fifty.setText(getResources().getString(R.string.fifty));
                fifty.setEnabled(true);
                editor.putBoolean(category + "FIFTY", true);
                editor.apply();

                lifeline_correctAnswers = 0;
                editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                editor.apply();

                fifty_progressbar.setVisibility(View.INVISIBLE);
            }

        } else if (hint_progressbar.getVisibility() == View.VISIBLE) {
            lifeline_correctAnswers++;
            hint_progressbar.setProgress(lifeline_correctAnswers);

            if (lifeline_correctAnswers == 3) {
                hint.setText(getResources().getString(R.string.hint_btn));
                hint.setEnabled(true);
                editor.putBoolean(category + "HINT", true);
                editor.apply();

                lifeline_correctAnswers = 0;
                editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                editor.apply();

                hint_progressbar.setVisibility(View.INVISIBLE);
            }

        } else if (!hint.isEnabled() && !fifty.isEnabled() || hint.isEnabled() && !fifty.isEnabled()) {

            fifty_progressbar.setVisibility(View.VISIBLE);

            lifeline_correctAnswers++;
            fifty_progressbar.setProgress(lifeline_correctAnswers);

            if (lifeline_correctAnswers == 3) {
                fifty.setText(getResources().getString(R.string.fifty));
                fifty.setEnabled(true);
                editor.putBoolean(category + "FIFTY", true);
                editor.apply();

                lifeline_correctAnswers = 0;
                editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                editor.apply();

                fifty_progressbar.setVisibility(View.INVISIBLE);
            }
        } else if (!hint.isEnabled() && fifty.isEnabled()) {
            hint_progressbar.setVisibility(View.VISIBLE);
            lifeline_correctAnswers++;
            hint_progressbar.setProgress(lifeline_correctAnswers);
            if (lifeline_correctAnswers == 3) {
                hint.setText(getResources().getString(R.string.hint_btn));
                hint.setEnabled(true);
                editor.putBoolean(category + "HINT", true);
                editor.apply();

                lifeline_correctAnswers = 0;
                editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
                editor.apply();

                hint_progressbar.setVisibility(View.INVISIBLE);
            }
        }
        editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);

        int_correct_number = int_correct_number + 1;

        total_c_answers = total_c_answers + 1;
        editor.putInt("total_c_answers", total_c_answers);

        // On the last question this makes currentQuestion equal to question_size + 1, which
        // setQuestion treats as the end of the level.
        currentQuestion = currentQuestion + 1;

        // The one-second delay keeps the green button on screen. The resets below still reach the
        // next question because the timer's onFinish runs later on the same thread.
        setQuestion(1000);

        if (tones) {
            m2 = MediaPlayer.create(getActivity(), R.raw.right);
            m2.start();
        }

        // The new question starts with all four options, a freshly drawn arrangement and no hint
        // text carried over.
        one = true;
        two = true;
        three = true;
        four = true;
        editor.putBoolean(category + "ONE", true);
        editor.putBoolean(category + "TWO", true);
        editor.putBoolean(category + "THREE", true);
        editor.putBoolean(category + "FOUR", true);
        editor.putBoolean(category + "QUESTIONCHANGED", true);
        editor.putInt(category + "RANDOM", 101);
        random = 101;
        editor.apply();
    }

    /**
     * Breaks the lifeline streak, drops the player back one question and clears the fifty-fifty
     * state of the old question; passing false skips only the wrong-answer counters.
     */
    void wrongAnswer(Boolean countAsWrong) {

        lifeline_correctAnswers = 0;
        editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
        editor.apply();

        hint_progressbar.setProgress(0);
        fifty_progressbar.setProgress(0);
        hint_progressbar.setVisibility(View.INVISIBLE);
        fifty_progressbar.setVisibility(View.INVISIBLE);

        if (countAsWrong) {

            total_w_answers = total_w_answers + 1;

            int_wrong_answers = int_wrong_answers + 1;

            editor.putInt("total_w_answers", total_w_answers);
        }

        if (vibrations) {
            Vibrator v = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
            // Vibrates for 200 ms.
            v.vibrate(200);
        }

        // Stepping back never goes below question 1. For example, 5 becomes 4 and 1 stays 1.
        if (currentQuestion < 2) {
            currentQuestion = 1;
        } else {
            currentQuestion = currentQuestion - 1;
        }

        // Like correctAnswer, the resets that follow run before the delayed question load reads
        // them.
        setQuestion(1000);

        if (tones) {
            m2 = MediaPlayer.create(getActivity(), R.raw.wrong);
            m2.start();
        }

        one = true;
        two = true;
        three = true;
        four = true;
        editor.putBoolean(category + "ONE", true);
        editor.putBoolean(category + "TWO", true);
        editor.putBoolean(category + "THREE", true);
        editor.putBoolean(category + "FOUR", true);
        editor.putBoolean(category + "QUESTIONCHANGED", true);
        editor.putInt(category + "RANDOM", 101);
        random = 101;
        editor.apply();


    }

    /**
     * Waits for delay milliseconds and then either finishes the level or shows question
     * currentQuestion. Ticks are ignored, so the 600 ms interval has no effect. Any exception
     * while building the screen is caught and ignored, which leaves the previous screen in place.
     */
    void setQuestion(long delay) {

        // Shows the current question once the delay has passed
        pause_cDownTimer = new CountDownTimer(delay, 600) {

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {


                // Integer division picks the halfway point; for example, with 25 questions the
                // message appears when question 12 loads.
                if (question_size / 2 == currentQuestion) {
                    Toast.makeText(getActivity(), getResources().getString(R.string.halfwayMessage), Toast.LENGTH_SHORT).show();
                }


                try {
                    // Updates progress bar
                    currentQuestion = currentQuestion - 1;
                    progressBar.setProgress(currentQuestion);
                    currentQuestion = currentQuestion + 1;

                    // Tapping is enabled again here; the buttons themselves become clickable
                    // further down, in the branch that loads a question.
                    holdWidgets = false;

                    animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
                    animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade2);
                    animation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade3);
                    animation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade4);
                    animation5 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade5);
                    holdBack = false;

                    question = null;

                    // True only after the last question was answered correctly. commit writes the
                    // pending counters to disk before the totals are read and updated.
                    if (currentQuestion - 1 == question_size) {
                        editor.commit();

                        if (tones) {
                            m2 = MediaPlayer.create(getActivity(), R.raw.levelcompleted);
                            m2.start();
                        }

                        // Gets the highest score for each level
                        novice_sc = prefs.getInt(category + "_" + "novice" + "_scores", 0);
                        casual_sc = prefs.getInt(category + "_" + "casual" + "_scores", 0);
                        standard_sc = prefs.getInt(category + "_" + "standard" + "_scores", 0);
                        difficult_sc = prefs.getInt(category + "_" + "difficult" + "_scores", 0);
                        advanced_sc = prefs.getInt(category + "_" + "advanced" + "_scores", 0);
                        expert_sc = prefs.getInt(category + "_" + "expert" + "_scores", 0);

                        total_scores_sc = novice_sc + casual_sc + standard_sc + difficult_sc + advanced_sc + expert_sc;

                        editor.putInt(category + "_" + "total_scores", total_scores_sc);

                        editor.putBoolean(category + "COMPLETED", true);
                        editor.commit();


                        // Start new fragment
                        final Adventure_game_completed completed = new Adventure_game_completed();
                        Bundle args = new Bundle();
                        args.putBoolean("ACTIVITY", true);
                        // If the fragment paused while the answer was pending, the dialog and the
                        // ad are skipped.
                        if (!holdOnPause) {
                            final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left);
                            completed.setArguments(args);
                            completed.show(ft, "LEVEL_COMPLETED");
                            displayInterstitial();
                        }
                    }
                    // This will show levelCompleted fragment once pressed question is opened
                    else if (completed) {
                        if (tones) {
                            m2 = MediaPlayer.create(getActivity(), R.raw.levelcompleted);
                            m2.start();
                        }

                        // GETTING THE PICTURE AND SET IT AGAIN
                        question = QuestionLab.get(getActivity()).getQuestion(category, String.valueOf(question_size));
                        // displays the picture of the question currently in use
                        String pictureName = question.getQuestion();
                        try {
                            // The question text is used as the name of a field in R.drawable, read
                            // by reflection. If no field has that name, the lookup throws and the
                            // app icon is shown instead.
                            Class res = R.drawable.class;
                            Field field = res.getField(pictureName);
                            int drawableId = field.getInt(null);

                            pic.setImageDrawable(getResources().getDrawable(drawableId));

                        } catch (Exception e) {
                            pic.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
                        }

                        final Adventure_game_completed completed = new Adventure_game_completed();
                        Bundle args = new Bundle();
                        args.putBoolean("ACTIVITY", true);

                        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left);
                        completed.setArguments(args);
                        completed.show(ft, "LEVEL_COMPLETED");
                        progressBar.setProgress(question_size);

                    } else {
                        /**
                         * THIS AREA GETS THE CURRENT QUESTION ONCE THE USER HAS PRESSED
                         * AND ENABLE PRESSABLE WIDGETS
                         */

                        // while loop for questionception
                        while (question == null) {

                            editor.putInt(category + "CURRENT_QUESTION", currentQuestion);
                            editor.apply();

                            questionTextView.setText(currentQuestion + "/" + question_size);

                            question = QuestionLab.get(getActivity()).getQuestion(category, String.valueOf(currentQuestion));
                        }
                        // Enabling on the following widgets
                        fifty.setClickable(true);

                        // Shows the hint again only when it was used on this same question before
                        // the view was rebuilt; setting hint_enabled stops it from showing again
                        // on later questions.
                        if (!hint_enabled && !hint_questionChanged) {
                            hint_tv.setVisibility(View.VISIBLE);

                            if (getResources().getString(R.string.hint).contains("HINT:")) {
                                hint_tv.setText(getResources().getString(R.string.hint) + " " + question.getEnglish_hint());
                            } else {
                                hint_tv.setText(getResources().getString(R.string.hint) + " " + question.getSpanish_hint());
                            }
                            hint_tv.startAnimation(blink);

                            hint_enabled = true;
                        } else {
                            hint_tv.setVisibility(View.GONE);
                            try {
                                hint_tv.clearAnimation();
                            } catch (Exception e) {
                            }
                        }

                        // Clears the green or red background left over from the last answer.
                        if (Build.VERSION.SDK_INT < 16) {
                            option1.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));
                            option2.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));
                            option3.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));
                            option4.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));
                            option4.setBackgroundDrawable(getResources().getDrawable(R.drawable.rounded_button));
                        } else {
                            option1.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                            option2.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                            option3.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                            option4.setBackground(getResources().getDrawable(R.drawable.rounded_button));
                        }

                        // All four options are enabled here, and the buttons blanked by
                        // fifty-fifty are disabled again after the text is filled in.
                        option1.setEnabled(true);
                        option2.setEnabled(true);
                        option3.setEnabled(true);
                        option4.setEnabled(true);

                        option1.setClickable(true);
                        option2.setClickable(true);
                        option3.setClickable(true);
                        option4.setClickable(true);
                        fifty.setClickable(true);
                        hint.setClickable(true);
                        pause.setClickable(true);

                        // randomizes button order
                        Random randomPosition = new Random();
                        // A value from 0 to 14 picks one of seven fixed arrangements. Each
                        // arrangement puts every option on exactly one button. The last bucket
                        // covers 12 to 14, so it is picked three times in fifteen, while each
                        // other bucket is picked twice. 101 means none is drawn yet; any other
                        // value is the arrangement fifty-fifty saved for this question.
                        if (random == 101) {
                            random = randomPosition.nextInt(15);
                        }

                        // Example: random 5 falls in the third bucket, which puts option 2 on
                        // button 1, option 4 on button 2, option 1 on button 3 and option 3 on
                        // button 4. The drawn value stays in the field until an answer or a
                        // restart sets it back to 101.
                        if (random < 2) {
                            option4.setText(question.getOption_4());
                            option3.setText(question.getOption_3());
                            option2.setText(question.getOption_2());
                            option1.setText(question.getOption_1());
                        } else if (random < 4) {
                            option1.setText(question.getOption_4());
                            option2.setText(question.getOption_2());
                            option3.setText(question.getOption_1());
                            option4.setText(question.getOption_3());
                        } else if (random < 6) {
                            option3.setText(question.getOption_1());
                            option1.setText(question.getOption_2());
                            option4.setText(question.getOption_3());
                            option2.setText(question.getOption_4());
                        } else if (random < 8) {
                            option2.setText(question.getOption_1());
                            option1.setText(question.getOption_3());
                            option4.setText(question.getOption_4());
                            option3.setText(question.getOption_2());
                        } else if (random < 10) {
                            option3.setText(question.getOption_3());
                            option2.setText(question.getOption_2());
                            option4.setText(question.getOption_4());
                            option1.setText(question.getOption_1());
                        } else if (random < 12) {
                            option3.setText(question.getOption_2());
                            option2.setText(question.getOption_3());
                            option4.setText(question.getOption_1());
                            option1.setText(question.getOption_4());
                        } else if (random < 15) {
                            option3.setText(question.getOption_2());
                            option2.setText(question.getOption_1());
                            option4.setText(question.getOption_4());
                            option1.setText(question.getOption_3());
                        }


                        // Each button gets its own fade animation, so the four options appear one
                        // after another.
                        option1.startAnimation(animation1);
                        option2.startAnimation(animation2);
                        option3.startAnimation(animation3);
                        option4.startAnimation(animation4);

                        // This must run after the texts are set, otherwise the blanked buttons
                        // would show an option again. It matches the saved arrangement because
                        // fifty-fifty stored RANDOM together with these flags.
                        if (!one) {
                            option1.setEnabled(false);
                            option1.setText(null);
                        }
                        if (!two) {
                            option2.setEnabled(false);
                            option2.setText(null);
                        }
                        if (!three) {
                            option3.setEnabled(false);
                            option3.setText(null);
                        }
                        if (!four) {
                            option4.setEnabled(false);
                            option4.setText(null);
                        }

                        // displays the picture of the question currently in use
                        String pictureName = question.getQuestion();
                        try {
                            Class res = R.drawable.class;
                            Field field = res.getField(pictureName);
                            int drawableId = field.getInt(null);

                            pic.setImageDrawable(getResources().getDrawable(drawableId));

                        } catch (Exception e) {
                            pic.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
                        }
                    }
                } catch (Exception e) {
                }

            }

        }.start();
    }

    /**
     * Shows the interstitial only when it has finished loading and QueryPreferences allows ads;
     * otherwise nothing happens.
     */
    public void displayInterstitial() {
        boolean showAds = QueryPreferences.showAds(getContext());
        // Show the ad if it's ready
        if (interstitial.isLoaded() && showAds) {
            interstitial.show();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // commit writes any staged counters to disk before the fragment may be destroyed.
        editor.commit();

        tones = prefs.getBoolean("TONES", false);
        sounds = prefs.getBoolean("SOUNDS", false);

        // An answer is still being handled, so the level-completed dialog must wait until the
        // player comes back.
        if (holdWidgets) {
            holdOnPause = true;
        }

        // Applies the saved language again so that strings resolve in the chosen locale.
        changeLanguage();
    }

    /**
     * Makes every tappable widget ignore taps until setQuestion's onFinish makes them clickable
     * again, so one answer cannot be given twice or mixed with a lifeline.
     */
    void holdWidgets() {
        holdBack = true;
        holdWidgets = true;
        option1.setClickable(false);
        option2.setClickable(false);
        option3.setClickable(false);
        option4.setClickable(false);
        fifty.setClickable(false);
        hint.setClickable(false);
        pause.setClickable(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // When ads are allowed, a new interstitial is requested only if none is loaded yet, and
        // the banner is loaded each time; otherwise the banner is hidden.
        boolean showAds = QueryPreferences.showAds(getActivity());
        if (showAds) {

            if (!interstitial.isLoaded()) {
                // Request a new ad if one isn't already loaded
                interstitial.loadAd(adRequest);
            }

            mAdView.loadAd(adRequest);

        } else {
            // hide adView
            mAdView.setVisibility(View.GONE);
        }

        tones = prefs.getBoolean("TONES", false);
        sounds = prefs.getBoolean("SOUNDS", false);
        changeLanguage();
        // Resumed, so a later level end shows its dialog again.
        holdOnPause = false;

        final FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left);

    }

    /**
     * Back is handled by simulating a tap on the pause button, except while an answer is being
     * processed.
     */
    public void backPressed() {
        if (!holdBack) {
            pause.performClick();
        }
    }

    void callTimer() {
    }


    // Settings
    public static void setTones(Boolean tones) {
        Normal_PictureGame.tones = tones;
    }

    /**
     * Because the field is static, the change reaches any game instance, until onCreateView loads
     * the saved value again.
     */
    public static void setVibrations(Boolean vibrations) {
        Normal_PictureGame.vibrations = vibrations;
    }

    /**
     * Starts the category over at question 1 and brings back both lifelines, all four options, a
     * new arrangement, a zero streak and the not-completed state. The question load is scheduled
     * first, but it runs 100 ms later, after all these resets are in place.
     */
    void restart() {

        currentQuestion = 1;

        setQuestion(100);

        hint.setEnabled(true);
        hint.setText(getResources().getString(R.string.hint_btn));
        fifty.setEnabled(true);
        fifty.setText(getResources().getString(R.string.fifty));
        editor.putBoolean(category + "HINT", true);
        editor.putBoolean(category + "FIFTY", true);
        editor.putBoolean(category + "ONE", true);
        editor.putBoolean(category + "TWO", true);
        editor.putBoolean(category + "THREE", true);
        editor.putBoolean(category + "FOUR", true);
        editor.putInt(category + "RANDOM", 101);
        editor.apply();
        one = true;
        two = true;
        three = true;
        four = true;
        random = 101;

        hint_progressbar.setVisibility(View.INVISIBLE);
        fifty_progressbar.setVisibility(View.INVISIBLE);

        questionTextView.setText(currentQuestion + "/" + question_size);
        progressBar.setProgress(currentQuestion);
        lifeline_correctAnswers = 0;
        editor.putInt(category + "LIFELINE_CORRECT_ANSWERS", lifeline_correctAnswers);
        editor.putBoolean(category + "COMPLETED", false);
        completed = false;
        editor.apply();
    }


    /**
     * Opens the pause dialog, passing the same ACTIVITY flag that the level-completed dialog
     * receives.
     */
    void gamePaused() {
        Bundle args = new Bundle();
        args.putBoolean("ACTIVITY", true);
        Adventure_FragmentGamePaused pause = new Adventure_FragmentGamePaused();
        pause.setArguments(args);
        pause.show(getActivity().getSupportFragmentManager(), "GAME_PAUSED");
    }

    /**
     * Replaces the resource configuration with a new one whose locale is English when that flag is
     * set, otherwise Spanish (language es, country ES) when that flag is set. English wins if both
     * flags are true. Strings fetched after this call resolve in the chosen language.
     */
    void changeLanguage() {
        lang_english = prefs.getBoolean("ENGLISH", true);
        lang_spanish = prefs.getBoolean("SPANISH", false);

        String lang = "es";
        String country = "ES";
        Locale locale = new Locale(lang, country);
        Configuration config = new Configuration();

        if (lang_english) {
            config.locale = Locale.ENGLISH;
        } else if (lang_spanish) {
            config.locale = locale;
        }
        getResources().updateConfiguration(config, null);
    }
}
