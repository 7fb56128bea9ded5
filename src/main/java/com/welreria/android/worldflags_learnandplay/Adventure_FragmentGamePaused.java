/*
 * Shows the pause menu for a running game as an alert dialog around an inflated layout whose title
 * blinks. The "ACTIVITY" boolean argument says whether the fragment in R.id.fragment_container is
 * a Normal_PictureGame, and only then do replay and quit touch it. Replay restarts that game, and
 * quit removes it and pops the back stack. Sounds opens Adventure_GameSettings with the same
 * arguments, and resume just closes. The caller must set the arguments before showing, because
 * onCreateDialog reads them directly.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class Adventure_FragmentGamePaused extends DialogFragment {
    Button resume;
    Button replay;
    Button sounds;
    Button quit;
    boolean activity;
    TextView top;
    Animation animation;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.adventure__fragment_game_paused, null);
        resume = (Button) view.findViewById(R.id.resume);
        replay = (Button) view.findViewById(R.id.replay);
        sounds = (Button) view.findViewById(R.id.sound);
        quit = (Button) view.findViewById(R.id.quit);


        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        top = (TextView) view.findViewById(R.id.top);
        top.startAnimation(animation);
         // A missing key reads as false, and then replay and quit leave the game fragment alone.
         activity = getArguments().getBoolean("ACTIVITY");


        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(activity){
                    // The cast relies on the container holding a Normal_PictureGame whenever the
                    // flag is true.
                    Normal_PictureGame game = (Normal_PictureGame) getFragmentManager().
                            findFragmentById(R.id.fragment_container);
                    game.restart();
                }

                dismiss();
            }
        });

        sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                DialogFragment dialogFragment = new Adventure_GameSettings();
                // Reuses this dialog's own argument bundle, so the settings dialog receives the
                // same "ACTIVITY" value.
                Bundle args = getArguments();
                activity = args.getBoolean("ACTIVITY");
                args.putBoolean("ACTIVITY", activity);
                dialogFragment.setArguments(args);
                // Shown through the activity's fragment manager under its own tag, so the pause
                // dialog stays open underneath it.
                dialogFragment.show(getActivity()
                        .getSupportFragmentManager(),"GAME_PAUSED_SETTINGS");

                }

        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = getArguments();
                activity = args.getBoolean("ACTIVITY");
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();


                if(activity){
                    Normal_PictureGame game = (Normal_PictureGame) getFragmentManager().
                            findFragmentById(R.id.fragment_container);
                    // The removal and the back-stack pop are both queued and run in call order,
                    // taking the user back to the entry below the game.
                    trans.remove(game);
                }
                trans.commit();
                fm.popBackStack();

                dismiss();
            }
        });

        resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Resume only closes the dialog; the game fragment is left as it is.
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                    .setView(view)
                    .create();
    }
}
