/*
 * Asks the player whether to quit, using a custom layout with cancel and quit buttons. Quitting
 * removes the game fragment when the "ACTIVITY" argument is true, then pops the back stack. Any
 * other dismissal restarts that game's timer through onDismiss. The shared dismiss flag tells
 * onDismiss which of these two cases happened.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class FragmentQuitMessage extends DialogFragment {
    Button quit, cancel;
    /**
     * Stays true unless quit is pressed, and onDismiss reads it to decide whether to resume the
     * game timer.
     */
    Boolean dismiss = true;
    boolean activity;


    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Build the dialog and set up the button click handlers
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quit_message, null);
        cancel = (Button) v.findViewById(R.id.cancel);
        quit = (Button) v.findViewById(R.id.quit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before dismiss() so the dismissal caused by quitting does not restart
                // the timer.
                dismiss = false;
                Bundle arguments = getArguments();
                // The caller must supply an arguments Bundle, because getArguments() is used here
                // without a null check.
                activity = arguments.getBoolean("ACTIVITY");
                dismiss();
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (activity) {
                    // This cast assumes that the fragment in the container is the game whenever
                    // ACTIVITY is true.
                    transaction.remove((Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container));
                }

                transaction.commit();
                fm.popBackStack();

            }
        });
        // Create the AlertDialog object and return it
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();


    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // This method also runs when the dialog is dismissed by cancel, the back key or a tap
        // outside it, and each of those resumes the game timer.
        if (dismiss) {
            Bundle arguments = getArguments();
            activity = arguments.getBoolean("ACTIVITY");
            if (activity) {
                ((Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container)).callTimer();
            }
        }
    }
}
