/*
 * End-of-game dialog that back presses and outside taps cannot dismiss, with a blinking header and
 * two buttons. The "ACTIVITY" argument says whether the container holds a Normal_PictureGame. If
 * it does, replay restarts that game, and categories removes it before the back stack is popped.
 * Either button closes the dialog. Arguments must be set before it is shown.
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
import android.widget.LinearLayout;

public class Adventure_game_completed extends DialogFragment {
    Button replay;
    Button categories;
    /**
     * A boxed Boolean filled from getBoolean, which returns a primitive, so it is never null when
     * unboxed in the if tests.
     */
    Boolean activity;
    Animation animation1;
    LinearLayout top;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.adventure_game_completed, null);
        replay = (Button) view.findViewById(R.id.replay);
        categories = (Button) view.findViewById(R.id.categories);
        top = (LinearLayout) view.findViewById(R.id.top);
        Bundle args = getArguments();
        // Making the fragment non-cancelable blocks dismissal by the back button, and the
        // builder's setCancelable(false) repeats this for the dialog, so only the two buttons
        // close it.
        setCancelable(false);
        activity = args.getBoolean("ACTIVITY");

        replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(activity) {
                    Normal_PictureGame game = (Normal_PictureGame) getFragmentManager()
                            .findFragmentById(R.id.fragment_container);
                    game.restart();
                }
                dismiss();
            }
        });

        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        top.startAnimation(animation1);

        categories.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                dismiss();
                FragmentManager fm  = getActivity().getSupportFragmentManager();
                FragmentTransaction trans = fm.beginTransaction();
                if(activity) {
                    Normal_PictureGame game = (Normal_PictureGame) getFragmentManager()
                            .findFragmentById(R.id.fragment_container);
                    trans.remove(game);
                }
                trans.commit();
                // Popping after the removal returns the user to the entry that was below the game.
                fm.popBackStack();

            }
        });

        return new android.app.AlertDialog.Builder(getActivity())
                .setView(view)
                .setCancelable(false)
                .create();

    }
}
