/*
 * Shows an end-of-level dialog built from the fragment's arguments: points, total questions,
 * correct, wrong, skipped and timed-out counts fill the text views while the top bar blinks. The
 * ACTIVITY flag decides whether the buttons also act on the Adventure_PictureGameActivity fragment
 * held in fragment_container. When the flag is false, replay only dismisses, and quit dismisses
 * and then pops the back stack.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FragmentLevelCompleted extends DialogFragment {
     Button replay;
     Button quit;
     TextView message;
     TextView t_answers;
     TextView c_answers;
     TextView w_answers;
    TextView skipped_que;
    TextView timeOut_que;

    ImageView time;
    ImageView skip;
    ImageView right;
    ImageView wrong;


    Animation animation1;
    LinearLayout top;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_level_completed, null);

        replay=(Button)v.findViewById(R.id.replay);
        quit=(Button)v.findViewById(R.id.quit_btn);


        animation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.fade);
        Bundle bundle=this.getArguments();
        // The caller must supply arguments; any key not present reads as false or 0.
        final boolean ACTIVITY = bundle.getBoolean("ACTIVITY");

        int point = bundle.getInt("POINTS");

        int total_question_asked=bundle.getInt("QUESTIONS");
        int correct_answers=bundle.getInt("ANSWERS");
        int wrong_answers=bundle.getInt("WRONG");
        int skipped=bundle.getInt("SKIPPED");
        int time_out=bundle.getInt("TIMED_OUT");

        message=(TextView)v.findViewById(R.id.total_q_asked_TV);
        t_answers=(TextView)v.findViewById(R.id.total_questions_TV);
         c_answers=(TextView)v.findViewById(R.id.correct_answers_TV);
        w_answers=(TextView)v.findViewById(R.id.wrong_answers_TV);
        skipped_que=(TextView)v.findViewById(R.id.skipped_answers_TV);
        timeOut_que=(TextView)v.findViewById(R.id.timed_out_answers_TV);

        right=(ImageView)v.findViewById(R.id.right);
        wrong=(ImageView)v.findViewById(R.id.wrong);
        time=(ImageView)v.findViewById(R.id.time);
        skip=(ImageView)v.findViewById(R.id.skip);

        time.setColorFilter(getResources().getColor(android.R.color.white));
        skip.setColorFilter(getResources().getColor(android.R.color.white));
        right.setColorFilter(getResources().getColor(android.R.color.holo_green_light));
        wrong.setColorFilter(getResources().getColor(android.R.color.holo_red_light));

        // With 40 points the text is the level message, a space, 40, a space, then the point word.
        message.setText(getResources().getString(R.string.levelCompletedMessage)+" "+point+" "
                +getResources().getString(R.string.point));

        t_answers.setText(String.valueOf(total_question_asked));
        c_answers.setText(String.valueOf(correct_answers));
        w_answers.setText(String.valueOf(wrong_answers));
        skipped_que.setText(String.valueOf(skipped));
        timeOut_que.setText(String.valueOf(time_out));

        // Back presses and outside taps cannot close the dialog, so only the two buttons dismiss
        // it.
        setCancelable(false);
        top= (LinearLayout) v.findViewById(R.id.top);
        // Replaces the fade loaded above, so blink is the only animation started.
        animation1= AnimationUtils.loadAnimation(getActivity(),R.anim.blink);
        top.startAnimation(animation1);

        replay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ACTIVITY == true) {
                    // When ACTIVITY is true, the cast relies on the container holding that game
                    // fragment; restart runs before the dialog is dismissed.
                    Adventure_PictureGameActivity adventure_game = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);

                    adventure_game.restart();
                }

                dismiss();
            }
        });
        quit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();

                // After dismissing, the game fragment is removed only when ACTIVITY is true, and
                // the back stack is then popped so the screen below the game returns.
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                if (ACTIVITY == true) {
                    Adventure_PictureGameActivity adventure_game = (Adventure_PictureGameActivity) getFragmentManager().findFragmentById(R.id.fragment_container);
                    transaction.remove(adventure_game);
                }
                transaction.commit();
               fm.popBackStack();

            }
        });

        return new AlertDialog.Builder(getActivity()).setView(v).create();

    }


}
