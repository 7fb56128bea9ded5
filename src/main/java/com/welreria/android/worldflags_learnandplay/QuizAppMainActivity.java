/*
 * Hosts every screen in fragment_container, starting with FragmentHomeMenu, and owns the
 * theme-song player shared through the static med. Settings come from the "QUIZAPP" preferences.
 * SOUNDS decides on pause and resume whether the song is paused, resumed or restarted. ENGLISH and
 * SPANISH pick the locale, which is applied in onCreate and again on every resume. Back is split
 * three ways: the back key goes to the game fragments' own handlers, the home menu asks before
 * quitting, and after any other Back the newly shown fragment gets a chance to react.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;

import com.google.android.gms.ads.MobileAds;

import java.util.Locale;

public class QuizAppMainActivity extends AppCompatActivity {
    Fragment fr = null;
    /**
     * Static so SettingsFragment can start and stop the song; onCreate creates it before any
     * lifecycle callback uses it.
     */
    public static MediaPlayer med;
    Boolean SoundPaused = false;
    Boolean sounds,tones;
    Boolean lang_english = true;
    Boolean lang_spanish = true;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_app_main);
        prefs = this.getSharedPreferences("QUIZAPP",Context.MODE_PRIVATE);
        editor = prefs.edit();
        sounds = prefs.getBoolean("SOUNDS", false);
        // Ads are initialized once per activity creation, before any fragment loads a banner.
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // The language is applied before the first fragment is added, so its views inflate with
        // the saved language.
        changeLanguage();
        fr = new FragmentHomeMenu();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        med = MediaPlayer.create(this,R.raw.themesong);
        transaction.add(R.id.fragment_container, fr);

        transaction.commit();
    }

    @Override
    protected void onPause() {
        super.onPause();
        tones = prefs.getBoolean("TONES", false);
        sounds = prefs.getBoolean("SOUNDS", false);
        // Pauses only when music is on. SoundPaused tells onResume to continue from the same spot
        // instead of starting over.
        if(sounds) {
            med.pause();
            SoundPaused = true;

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sounds = prefs.getBoolean("SOUNDS", false);
        tones = prefs.getBoolean("TONES", false);

        // There are three cases. With music on after a pause, the existing player resumes and
        // loops. With music on and no earlier pause, playSong starts a fresh player. With music
        // off, the player is stopped.
        if(sounds && SoundPaused){
            med.start();
            med.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    med.start();
                }
            });
        } else if (sounds) {
            playSong(getApplicationContext());
        } else {
            med.stop();
        }

        changeLanguage();
    }

    /**
     * Stops only while playing, so a player that is already stopped is left alone.
     */
    static void stopSong(){
        if(med.isPlaying()){
            med.stop();
        }
    }

    /**
     * Releases med and replaces it with a new player on every call. Restarting on completion makes
     * the song loop.
     */
    public static void playSong(final Context context){
        med.release();
        med = MediaPlayer.create(context,R.raw.themesong);
        med.start();
        med.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                med.start();
            }
        });
    }

    /**
     * English wins when both flags are set. With neither set, the configuration is passed on
     * without a locale. The configuration goes into the activity's resources, so strings loaded
     * afterwards use it.
     */
    void changeLanguage(){
        lang_english = prefs.getBoolean("ENGLISH",true);
        lang_spanish = prefs.getBoolean("SPANISH",false);
        Locale myLocale = new Locale("es", "ES");
        Configuration conf = new Configuration();
        if(lang_english) {
            conf.locale = Locale.ENGLISH;
        } else if (lang_spanish){
            conf.locale = myLocale;
        }
        getResources().updateConfiguration(conf, null);
    }

    @Override
    public void onBackPressed() {
        // On the home menu Back asks before the app closes.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof FragmentHomeMenu) {
            // Returning after showing the dialog skips the default Back, so nothing is popped and
            // the activity does not finish here.
            Bundle args = new Bundle();
            args.putBoolean("ACTIVITY", false);
            FragmentBackQuitMessage quitMessage = new FragmentBackQuitMessage();
            quitMessage.setArguments(args);
            quitMessage.show(getSupportFragmentManager(), "BACK_QUIT");
            return;
        }
        super.onBackPressed();
        // Runs after the default pop, so it sees the fragment that Back has just revealed.
        backPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When a game (Adventure_PictureGameActivity or Normal_PictureGame) is showing, the back
        // key goes to that fragment's own handler. Otherwise normal back navigation runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            Fragment fragment = fm.findFragmentById(R.id.fragment_container);
            if (fragment instanceof Adventure_PictureGameActivity) {
                ((Adventure_PictureGameActivity) fragment).backPressed();
            } else if (fragment instanceof Normal_PictureGame) {
                ((Normal_PictureGame) fragment).backPressed();
            } else {
                this.onBackPressed();
            }

        }
        // Returning false reports the key as not consumed by this method.
        return false;
    }

    /**
     * Only Adventure_PictureGameActivity is notified; any other fragment is left as it is.
     */
    void backPressed(){
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment instanceof Adventure_PictureGameActivity) {
           ((Adventure_PictureGameActivity) fragment).backPressed();
        }
    }
}
