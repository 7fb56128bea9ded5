/*
 * Edits three sound-related preferences in the "QUIZAPP" shared preferences file through a dialog
 * of switches. On creation it reads "SOUNDS", "TONES" and "VIBRATIONS" (each false when absent)
 * into the switches. Each switch listener then writes its key and persists it at once. The sound
 * switch starts or stops the music through QuizAppMainActivity. The tone and vibration switches
 * also update Normal_PictureGame's static settings when the "ACTIVITY" argument is true. The
 * default button turns all three on through the same listeners, and the one editor kept for the
 * dialog is committed again on pause.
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

public class Adventure_GameSettings extends DialogFragment {

    Switch  sounds;
    TextView settings;
    Switch tones;
    Switch vibrations;
    Button ok_btn;
    Button default_btn;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean pref_sound;
    boolean pref_tone;
    boolean pref_vibration;
    ImageView back;
    /**
     * Copied from the "ACTIVITY" argument; true when the dialog was opened over a running picture
     * game.
     */
    boolean activity;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Bundle args = getArguments();
        activity = args.getBoolean("ACTIVITY");
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_adventure__game_settings, null);
        sounds = (Switch) view.findViewById(R.id.sound);
        settings = (TextView) view.findViewById(R.id.settings);
        tones = (Switch) view.findViewById(R.id.tones);
        vibrations= (Switch) view.findViewById(R.id.vibration);
        ok_btn = (Button) view.findViewById(R.id.ok_btn);
        default_btn = (Button) view.findViewById(R.id.default_btn);
        // The same file name and mode that Adventure_PlayorLearn opens, so both see the same
        // stored values.
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();
        back = (ImageView) view.findViewById(R.id.back_arrow);
        pref_sound = prefs.getBoolean("SOUNDS",false);
        pref_tone = prefs.getBoolean("TONES",false);
        pref_vibration = prefs.getBoolean("VIBRATIONS",false);
        // The switches are set before any listener is attached, so loading the saved values
        // neither writes them back nor starts the music.
        if(pref_sound){
            sounds.setChecked(true);
        }
        if(pref_tone){
            tones.setChecked(true);
        }
       if(pref_vibration){
           vibrations.setChecked(true);
       }
        sounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b){

                    editor.putBoolean("SOUNDS",true);
                   // Turning sound on starts playback right away from this dialog.
                   QuizAppMainActivity.playSong(getActivity());

                }else {
                    editor.putBoolean("SOUNDS",false);
                    QuizAppMainActivity.stopSong();

                }
                editor.apply();
                // apply updates the in-memory preferences and schedules the write, and commit then
                // writes synchronously before the listener returns.
                editor.commit();
            }
        });

        tones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

                if(b) {
                    editor.putBoolean("TONES", true);
                   // The static game setting changes only when the dialog was opened over a game;
                   // otherwise only the stored value changes.
                   if(activity) Normal_PictureGame.setTones(true);


                }else{
                    editor.putBoolean("TONES",false);
                    if(activity) Normal_PictureGame.setTones(false);
                }
                editor.apply();
                editor.commit();
            }
        });

        vibrations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    editor.putBoolean("VIBRATIONS", true);
                    if(activity)Normal_PictureGame.setVibrations(true);
                }else{
                    editor.putBoolean("VIBRATIONS",false);
                    if(activity)Normal_PictureGame.setVibrations(false);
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
        default_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // setChecked fires a listener only when that switch's state actually changes, so
                // switches already on write nothing, and music starts only if sound was off.
                tones.setChecked(true);
                sounds.setChecked(true);
                vibrations.setChecked(true);

            }
        });

        return  new AlertDialog.Builder(getActivity())
                .setView(view).create();


    }

    @Override
    public void onPause() {
        super.onPause();
        // Writes any pending edits once more when the dialog leaves the foreground.
        editor.commit();
    }
}
