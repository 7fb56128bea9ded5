package com.welreria.android.worldflags_learnandplay;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;
import java.time.Duration;

/**
 * Runs the app under Robolectric: the device's media player plays every raw sound, and each test
 * starts with a fresh question store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    QuizAppMainActivity activity;
    ActivityController<QuizAppMainActivity> controller;

    @Before
    public void setUpDevice() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field lab = QuestionLab.class.getDeclaredField("mQuestionLab");
        lab.setAccessible(true);
        lab.set(null, null);
    }

    QuizAppMainActivity launch() {
        controller = Robolectric.buildActivity(QuizAppMainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Leaves the app for ms milliseconds and comes back. */
    void away(long ms) {
        controller.pause();
        later(ms);
        controller.resume();
        idle();
    }

    Fragment shown() {
        idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** Taps the view with this id on the screen that fragment_container shows. */
    void tap(int id) {
        shown().getView().findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) shown().getView().findViewById(id)).getText().toString();
    }

    /** The dialog shown under this tag, after its transaction has run. */
    DialogFragment dialog(String tag) {
        idle();
        return (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Taps the button with this id in the dialog shown under this tag. */
    void tapIn(String tag, int id) {
        dialog(tag).getDialog().findViewById(id).performClick();
        idle();
    }

    void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();
    }

    static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void later(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }
}
