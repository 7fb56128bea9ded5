/*
 * Edits the "QUIZAPP" preferences shared with QuizAppMainActivity: music, tones and vibration
 * switches, an English or Spanish choice, and buttons to rate the app in a store app or send
 * feedback by email. Saved values are loaded into the switches and language arrows before the
 * listeners are attached, so restoring the state fires none of them. All changes go into one
 * shared editor. Music is written at once, while the other switches wait for the next commit from
 * changeLanguage or onPause. Choosing a language switches the resource locale immediately and
 * resets the visible labels so they show the new language.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class SettingsFragment extends Fragment{
    /**
     * The switches mirror the SOUNDS, TONES and VIBRATIONS keys.
     */
    Switch tones,sounds,vibrations;
    ImageView spanish,english,spanishArrow,englishArrow, back, rate, email;
    TextView sounds_btn, tones_btn, vibrations_btn, settings;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    boolean pref_sound, pref_tone, pref_vibration, pref_english, pref_spanish;
    LinearLayout bottom;
    RelativeLayout top;
    Animation animation1, animation2;
    /**
     * Drives changeLanguage; the language click handlers set it before calling that method. It
     * starts as English.
     */
    boolean lang_english =true;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, container, false);
        sounds = (Switch) view.findViewById(R.id.sound);
        settings  = (TextView) view.findViewById(R.id.settings);
        tones = (Switch)view.findViewById(R.id.tones);
        vibrations = (Switch)view.findViewById(R.id.vibration);
        spanishArrow = (ImageView) view.findViewById(R.id.spanish_arrow);
        englishArrow = (ImageView) view.findViewById(R.id.english_arrow);
        spanish = (ImageView) view.findViewById(R.id.spanish);
        english = (ImageView) view.findViewById(R.id.english);
        rate = (ImageView) view.findViewById(R.id.rate);
        email = (ImageView) view.findViewById(R.id.email);
        // This is the same preferences file QuizAppMainActivity uses; the activity rereads these
        // keys in onResume to set the music and the language.
        prefs = getActivity().getSharedPreferences("QUIZAPP",Context.MODE_PRIVATE);
        editor = prefs.edit();
        back = (ImageView) view.findViewById(R.id.back_arrow);



        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().onBackPressed();
            }});

        // The defaults match the activity's: all switches off, English on and Spanish off.
        pref_sound = prefs.getBoolean("SOUNDS",false);
        pref_tone = prefs.getBoolean("TONES",false);
        pref_vibration = prefs.getBoolean("VIBRATIONS", false);
        pref_english = prefs.getBoolean("ENGLISH",true);
        pref_spanish  = prefs.getBoolean("SPANISH",false);
        sounds_btn = (TextView) view.findViewById(R.id.sound_btn);
        tones_btn = (TextView) view.findViewById(R.id.tones_btn);
        vibrations_btn = (TextView) view.findViewById(R.id.vibration_btn);
        animation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.fade);
        animation2 = AnimationUtils.loadAnimation(getActivity(),R.anim.fade2);
        top = (RelativeLayout) view.findViewById(R.id.top);
        bottom = (LinearLayout) view.findViewById(R.id.bottom);


        // setChecked runs before the listeners are attached below, so loading the saved state
        // neither starts nor stops the song.
        if (pref_sound) {
            sounds.setChecked(true);
        } else {
            sounds.setChecked(false);
        }

        if (pref_tone) {
            tones.setChecked(true);
        } else {
            tones.setChecked(false);
        }

        if(pref_vibration){
            vibrations.setChecked(true);
        } else {
            vibrations.setChecked(false);
        }

        // If both language flags are true, the Spanish block runs last and its arrow wins. If
        // neither is true, the arrows keep their layout visibility.
        if(pref_english){
            englishArrow.setVisibility(View.VISIBLE);
            spanishArrow.setVisibility(View.INVISIBLE);
        }

        if(pref_spanish){
            englishArrow.setVisibility(View.INVISIBLE);
            spanishArrow.setVisibility(View.VISIBLE);
        }



        // Turning music on restarts the song from the beginning through playSong; turning it off
        // stops the shared player.
        sounds.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putBoolean("SOUNDS",true);
                    QuizAppMainActivity.playSong(getContext());
                } else {
                    editor.putBoolean("SOUNDS",false);
                    QuizAppMainActivity.med.stop();
                }
                // apply and commit both write the pending edits, and commit does so synchronously.
                // Any tones, vibration or language edits waiting in the same editor are written
                // along with the music setting.
                editor.apply();
                editor.commit();
            }
        });

        // These values are only staged in the editor; they reach storage on this fragment's next
        // commit or apply.
        tones.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putBoolean("TONES",true);


                } else {
                    editor.putBoolean("TONES",false);

                }
            }
        });

        vibrations.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    editor.putBoolean("VIBRATIONS", true);

                } else {
                    editor.putBoolean("VIBRATIONS", false);

                }
            }
        });

        english.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spanishArrow.setVisibility(View.INVISIBLE);
                englishArrow.setVisibility(View.VISIBLE);
                // Set before changeLanguage, which reads it to choose the locale.
                lang_english = true;
                editor.putBoolean("ENGLISH", true);
                editor.putBoolean("SPANISH", false);
                changeLanguage();
            }
        });

        spanish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                englishArrow.setVisibility(View.INVISIBLE);
                spanishArrow.setVisibility(View.VISIBLE);
                editor.putBoolean("SPANISH", true);
                lang_english = false;
                editor.putBoolean("ENGLISH", false);
                changeLanguage();
            }
        });

        // Opens this app's store page through a market: link built from the package name. If no
        // app can handle the link, a short toast is shown instead.
        rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getActivity(),getResources().getString(R.string.marketAppNotFound),Toast.LENGTH_SHORT).show();
                }
            }
        });

        email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // ACTION_SENDTO with a mailto: address targets apps that handle mailto links,
                    // and the subject is built from the app name. Any failure to start the
                    // activity is ignored.
                    Intent email = new Intent(Intent.ACTION_SENDTO);
                    email.setType("text/plain");
                    String subject = "About " + getString(R.string.app_name);
                    email.putExtra(Intent.EXTRA_SUBJECT, subject);
                    email.setData(Uri.parse("mailto:feedback@mail.example"));
                    email.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    startActivity(email);
                } catch (Exception e)
                {

                }

            }
        });



        return view;
    }

    /**
     * Writes any edits still staged when the screen is left, such as the tones and vibration
     * switches.
     */
    @Override
    public void onPause() {
        super.onPause();
        editor.commit();
    }

    /**
     * Text that is already set does not refresh when the locale changes, so the four labels are
     * set again from their resources to pick up the new language. The method then commits any
     * pending edits.
     */
    void changeLanguage(){
        Locale myLocale = new Locale("es", "ES");
        Configuration conf = new Configuration();
        if(lang_english) {
            conf.locale = Locale.ENGLISH;
        } else {
            conf.locale = myLocale;
        }

        getResources().updateConfiguration(conf, null);

        sounds_btn.setText(R.string.music);
        tones_btn.setText(R.string.tones);
        vibrations_btn.setText(R.string.Vibrations);
        settings.setText(R.string.settings);
        editor.commit();
    }
}
