/*
 * Offers a choice between studying and playing a category. Learn opens Picture_Learn and play
 * opens Normal_PictureGame; each replaces the fragment in fragment_container with slide
 * animations. Both buttons act only if the category text contains the flags or the celebrities
 * display string, and category is always set to the flags string resource. Before Picture_Learn
 * opens, the static category_disp is copied across so the learning screen can show the same
 * heading.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

public class PlayOrLearn extends Fragment {
    Fragment fr = null;

    public static final String ARGS_LEVEL = null;
    public static String category_disp;
    public String category;

    SharedPreferences prefs;
    SharedPreferences.Editor editor;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_play_or_learn, container, false);
        category = getString(R.string.flags);
        prefs = getActivity().getSharedPreferences("QUIZAPP",Context.MODE_PRIVATE);
        editor = prefs.edit();

        Button learn = (Button) view.findViewById(R.id.learn);
        Button play = (Button) view.findViewById(R.id.play);

        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // If the flags string contains neither display string, the click does nothing.
                if((category.contains(getString(R.string.flags_disp)))||(category.contains(getString(R.string.celebrities_disp)))){
                    fr = new Picture_Learn();
                    Picture_Learn.category_disp = category_disp;
                    replaceFragment();
                }
            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if((category.contains(getString(R.string.flags_disp)))||(category.contains(getString(R.string.celebrities_disp)))){
                    fr = new Normal_PictureGame();
                    replaceFragment();
                }

            }
        });
        return view;
    }

    void replaceFragment(){
        FragmentManager fragmentManager =  getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // The four animations are, in order: enter, exit, and the enter and exit used when this
        // entry is popped with Back.
        transaction.setCustomAnimations(R.anim.enter_from_left,
                R.anim.exit_from_right,R.anim.enter_from_right,R.anim.exit_from_left);
        // Dropping the top back-stack entry first means this chooser is replaced, not kept under
        // the new screen.
        fragmentManager.popBackStack();
        transaction.replace(R.id.fragment_container, fr);
        transaction.addToBackStack(null);
// Commit the transaction

        transaction.commit();

    }
}
