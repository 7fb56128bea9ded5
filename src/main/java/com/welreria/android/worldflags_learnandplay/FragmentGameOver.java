/*
 * Game-over dialog that offers replay or quit and cannot be closed any other way. Both buttons act
 * on the Adventure_PictureGameActivity fragment in fragment_container only when the "ACTIVITY"
 * argument is true. Otherwise replay just closes the dialog, and quit only pops the back stack.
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

public class FragmentGameOver extends DialogFragment {

    Animation animation;
    Button quit;
    Button replay;
    LinearLayout top;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_game_over, null);

        replay = (Button) v.findViewById(R.id.replay);
        quit = (Button) v.findViewById(R.id.quit_btn);
        // With cancel disabled, back presses and outside taps leave the dialog open, so the two
        // buttons are the only way out.
        setCancelable(false);

        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        top = (LinearLayout) v.findViewById(R.id.top);
        top.startAnimation(animation);

        Bundle args = getArguments();
        // Read once into a final local so both listeners can use it; arguments must be set before
        // the dialog is shown.
        final boolean activity = args.getBoolean("ACTIVITY");

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // restart is called on the game fragment before the dialog goes away.
                if (activity) {
                    Adventure_PictureGameActivity fragment = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);
                    fragment.restart();
                }
                dismiss();
            }
        });

        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                if (activity) {
                    Adventure_PictureGameActivity fragment = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);
                    fragmentTransaction.remove(fragment);
                }
                // The transaction is committed even when it holds no removal, and popBackStack
                // then queues a pop of the top back-stack entry.
                fragmentTransaction.commit();
                fragmentManager.popBackStack();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }
}
