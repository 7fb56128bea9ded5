/*
 * Settings dialog with three switches for sounds, tones and vibrations, each saved as a boolean in
 * the "QUIZAPP" preferences. The switches first load their stored values and then get listeners.
 * Each listener writes the new value at once and also applies it live. Sound starts or stops music
 * through QuizAppMainActivity. Tones and vibrations are passed to Adventure_PictureGameActivity
 * only when the "ACTIVITY" argument says the dialog was opened from the game.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

public class GameSettingsFragment extends DialogFragment {

    Switch sounds, tones, vibrations;
    Button ok_btn, default_btn;
    TextView settings;
    boolean pref_sound, pref_tone, pref_vibration;
    ImageView back;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean activity;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        Bundle arguments = getArguments();
        // Read once when the dialog is created, and later used by the tone and vibration listeners
        // to decide whether to update the running game.
        activity = arguments.getBoolean("ACTIVITY");
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_settings, null);
        sounds = (Switch) v.findViewById(R.id.sound);
        settings = (TextView) v.findViewById(R.id.settings);
        tones = (Switch) v.findViewById(R.id.tones);
        vibrations = (Switch) v.findViewById(R.id.vibration);
        ok_btn = (Button) v.findViewById(R.id.ok_btn);
        default_btn = (Button) v.findViewById(R.id.default_btn);
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();
        back = (ImageView) v.findViewById(R.id.back_arrow);
        // Every setting defaults to false when its key has never been written, so a first run
        // shows all three switches off.
        pref_sound = prefs.getBoolean("SOUNDS", false);
        pref_tone = prefs.getBoolean("TONES", false);
        pref_vibration = prefs.getBoolean("VIBRATIONS", false);
        // The switches are checked before any listener is attached. Restoring a saved true
        // therefore does not replay the music or write preferences again.
        if (pref_sound) {
            sounds.setChecked(true);
        }
        if (pref_tone) {
            tones.setChecked(true);
        }
        if (pref_vibration) {
            vibrations.setChecked(true);
        }
        sounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    editor.putBoolean("SOUNDS",true);
                    // Sound is applied through QuizAppMainActivity whether or not the dialog came
                    // from the game.
                    QuizAppMainActivity.playSong(getActivity());
                }
                else {
                    editor.putBoolean("SOUNDS",false);
                    QuizAppMainActivity.stopSong();
                }

                // apply() writes asynchronously, and commit() then writes the same pending changes
                // synchronously.
                editor.apply();
                editor.commit();
            }
        });
        tones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    editor.putBoolean("TONES", true);
                    // The static setter changes the game's tone setting only when ACTIVITY is
                    // true. Otherwise the saved preference is the only change.
                    if(activity)
                    Adventure_PictureGameActivity.setTones(true);
                } else {
                    editor.putBoolean("TONES", false);
                    if (activity)
                    Adventure_PictureGameActivity.setTones(false);
                }
                editor.apply();
                editor.commit();

            }
        });
        vibrations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked)
                {
                    editor.putBoolean("VIBRATIONS",true);
                    if(activity)
                        Adventure_PictureGameActivity.setVibrations(true);

                }
                else {
                    editor.putBoolean("VIBRATIONS",false);
                    if(activity)
                        Adventure_PictureGameActivity.setVibrations(false);

                }


                editor.apply();
                editor.commit();

            }
        });
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        // Turns every switch on. A listener fires only for a switch whose state actually changes,
        // so music already playing is not started again.
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tones.setChecked(true);
                sounds.setChecked(true);
                vibrations.setChecked(true);

            }
        });
        // Create the AlertDialog object and return it
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pending edits are committed again when the dialog pauses.
        editor.commit();
    }
}
