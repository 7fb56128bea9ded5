/*
 * Pause dialog with four buttons. Resume and replay act on the Adventure_PictureGameActivity
 * fragment in fragment_container when the "ACTIVITY" argument is true. Settings opens
 * GameSettingsFragment on top, and quit replaces this dialog with FragmentQuitMessage. Both of
 * those dialogs receive this dialog's own arguments bundle, so they see the same "ACTIVITY" value.
 * Back presses and outside taps do not close it.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

public class FragmentGamePaused extends DialogFragment implements View.OnClickListener {

    /**
     * Filled from the arguments in onCreateDialog and read later by the replay listener.
     */
    boolean activity;
    Button resume, replay, quit, sounds;
    Animation animation;
    TextView top;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_paused, null);
        resume = (Button) v.findViewById(R.id.resume);
        replay = (Button) v.findViewById(R.id.replay);
        sounds = (Button) v.findViewById(R.id.sound);
        quit = (Button) v.findViewById(R.id.quit);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        top = (TextView) v.findViewById(R.id.top);
        top.startAnimation(animation);

        setCancelable(false);
        // Resume goes through this class's own onClick, which checks the button id before acting.
        resume.setOnClickListener(this);

        Bundle args = getArguments();
        activity = args.getBoolean("ACTIVITY");

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity) {
                    Adventure_PictureGameActivity fragment = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);
                    fragment.restart();
                }
                dismiss();
            }
        });

        sounds.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GameSettingsFragment fragment = new GameSettingsFragment();
                Bundle args = getArguments();
                activity = args.getBoolean("ACTIVITY");
                args.putBoolean("ACTIVITY", activity);
                fragment.setArguments(args);
                // The pause dialog stays open underneath the settings dialog, which is shown on
                // the activity's fragment manager under the tag "GAME_PAUSED_SETTINGS".
                fragment.show(getActivity().getSupportFragmentManager(), "GAME_PAUSED_SETTINGS");
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle args = getArguments();
                activity = args.getBoolean("ACTIVITY");
                args.putBoolean("ACTIVITY", activity);
                FragmentQuitMessage fragment = new FragmentQuitMessage();
                fragment.setArguments(args);
                // The quit message is shown first and this dialog is then dismissed, so quitting
                // replaces the pause dialog instead of stacking on top of it.
                fragment.show(getActivity().getSupportFragmentManager(), "GAME_QUIT");
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onClick(View v) {
        Bundle args = getArguments();
        boolean activity = args.getBoolean("ACTIVITY");

        Button resume = (Button) v;
        if (resume.getId() == R.id.resume) {
            // The dialog is dismissed before callTimer is called on the game fragment, and that
            // call happens only when "ACTIVITY" is true.
            dismiss();
            if (activity) {
                Adventure_PictureGameActivity fragment = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);
                fragment.callTimer();
            }
        }
    }
}
