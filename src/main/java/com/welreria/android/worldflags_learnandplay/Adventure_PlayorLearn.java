/*
 * Offers a choice between learning and playing for the current category. The category is the flags
 * string. The learn button opens Adventure_Learn only when that string contains one of two display
 * strings, passing the static header label along. The play button always opens FragmentLevels.
 * Both go through replaceFragment, which pops the current back-stack entry and replaces the
 * container with slide animations.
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

public class Adventure_PlayorLearn  extends Fragment {



    public static  final String ARGS_LEVEL = null;
    /**
     * Static header label, copied into Adventure_Learn.category_disp before that fragment is
     * shown.
     */
    public static String category_disp;
    public String category;



    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Fragment fr = null;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_play_or_learn, container, false);
        category = this.getString(R.string.flags);
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();

        Button learn = (Button) view.findViewById(R.id.learn);
        Button play = (Button) view.findViewById(R.id.play);
        learn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // If neither display string is contained in the category, the click does nothing.
                if(category.contains(getString(R.string.flags_disp)) || category.contains(getString(R.string.celebrities_disp))){

                    fr = new Adventure_Learn();
                    Adventure_Learn.category_disp = category_disp;
                    replaceFragment();
                }

            }
        });

        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fr = new FragmentLevels();
                replaceFragment();


            }
        });
        return view;
    }





    void replaceFragment(){

        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        // The first two animations run for this replacement, and the last two run when the back
        // stack is later popped.
        trans.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left );
        fm.popBackStack();
        trans.replace(R.id.fragment_container, fr);
        trans.addToBackStack(null);
        trans.commit();
    }

}
