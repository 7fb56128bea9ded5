/*
 * Confirms leaving the game. Quit finishes the host activity; any other dismissal calls callTimer
 * on the game fragment when the "ACTIVITY" argument is true. The cancelled flag tells onDismiss
 * which path closed the dialog.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

public class FragmentBackQuitMessage extends DialogFragment {

    Button cancel, quit;
    /**
     * True from construction until quit is pressed, so every dismissal other than quit counts as a
     * cancel.
     */
    Boolean cancelled;

    public FragmentBackQuitMessage() {
        cancelled = true;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_quit_message, null);

        cancel = (Button) v.findViewById(R.id.cancel);
        quit = (Button) v.findViewById(R.id.quit);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish() only schedules the teardown, so the flag is cleared before onDismiss
                // can read it.
                getActivity().finish();
                cancelled = false;
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Arguments must be set before the dialog is shown; a missing "ACTIVITY" entry reads as
        // false.
        Bundle args = getArguments();
        boolean activity = args.getBoolean("ACTIVITY");

        if (cancelled && activity) {
            Adventure_PictureGameActivity fragment = (Adventure_PictureGameActivity)  getFragmentManager().findFragmentById(R.id.fragment_container);
            fragment.callTimer();
        }
    }
}
