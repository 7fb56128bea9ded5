package com.welreria.android.worldflags_learnandplay;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.lang.reflect.Field;

/**
 * Runs the app under Robolectric: the device's media player plays every raw sound, and each test
 * starts with a fresh question store.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    QuizAppMainActivity activity;

    @Before
    public void setUpDevice() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Field lab = QuestionLab.class.getDeclaredField("mQuestionLab");
        lab.setAccessible(true);
        lab.set(null, null);
    }

    QuizAppMainActivity launch() {
        activity = Robolectric.buildActivity(QuizAppMainActivity.class).setup().get();
        return activity;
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
