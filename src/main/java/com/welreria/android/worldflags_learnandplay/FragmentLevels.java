/*
 * Shows the six difficulty rows for one quiz category, with their saved scores and lock icons, and
 * opens the picture game fragment for a chosen level. onCreateView binds the views and wires one
 * click handler per row. onResume replays the fade-in animations, reloads every score from the
 * "QUIZAPP" preferences and hides locks to decide which levels can be played. A click on an
 * unlocked row stores the category and level in static fields of Adventure_PictureGameActivity,
 * then replaceFragment swaps that game into the container. A click on a locked row only makes its
 * lock blink.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class FragmentLevels extends Fragment {

    /**
     * The fragment that replaceFragment will show. Each level handler assigns a new game instance
     * here immediately before calling replaceFragment.
     */
    Fragment fr = null;
    /**
     * Seven fade animations, one for each of the six rows and one for the totals bar, all started
     * in onResume. The single blink animation is shared by every lock icon.
     */
    Animation animation1, animation2, animation3, animation4, animation5, animation6, animation7, blink;
    //variables to save key data pairs in
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    //an ImageView to go back
    ImageView back, sound;
    /**
     * Buttons used as score labels: onResume writes each level's stored score into its text.
     */
    Button advanced_scores, casual_scores, difficult_scores, expert_scores, standard_scores, novice_scores;
    //RelativeLayouts for categories
    RelativeLayout difficult, novice, casual, standard, advanced, expert;
    LinearLayout totals;
    //TextView to display Total Scores
    TextView total_scores;
    //int with scores for respective categories
    int casual_sc, standard_sc, difficult_sc, advanced_sc, novice_sc, expert_sc, total_scores_sc;
    //String category - taken from the flags string resource
    public String category;
    public static String category_title;
    //ImageViews for Locks
    ImageView casual_lock, standard_lock, advanced_lock, difficult_lock, expert_lock;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.levels_fragment, container, false);

        // The category string is the prefix of every score key, so with category C the novice
        // score is read from C + "_novice_scores".
        category = getString(R.string.flags);
        // This is the same "QUIZAPP" preference file that GameSettingsFragment opens for its sound
        // settings.
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        editor = prefs.edit();
        //retrieve scores
        novice_sc = prefs.getInt(category + "_novice_scores", 0);
        casual_sc = prefs.getInt(category + "_casual_scores", 0);
        standard_sc = prefs.getInt(category + "_standard_scores", 0);
        difficult_sc = prefs.getInt(category + "_difficult_scores", 0);
        advanced_sc = prefs.getInt(category + "_advanced_scores", 0);
        expert_sc = prefs.getInt(category + "_expert_scores", 0);
        total_scores_sc = prefs.getInt(category + "_total_scores", 0);
        back = (ImageView) v.findViewById(R.id.back_arrow);
        // Delegates to the activity's back handling, which pops this screen off the back stack
        // when a transaction pushed it.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //go back
                getActivity().onBackPressed();

            }
        });

        //initialize TextViews
        total_scores = (TextView) v.findViewById(R.id.category_total_scores);
        //initialize lock ImageViews
        casual_lock = (ImageView) v.findViewById(R.id.casual_lock);
        difficult_lock = (ImageView) v.findViewById(R.id.difficult_lock);
        standard_lock = (ImageView) v.findViewById(R.id.standard_lock);
        advanced_lock = (ImageView) v.findViewById(R.id.advanced_lock);
        expert_lock = (ImageView) v.findViewById(R.id.expert_lock);
        //initialize RelativeLayouts
        difficult = (RelativeLayout) v.findViewById(R.id.difficult);
        novice = (RelativeLayout) v.findViewById(R.id.novice);
        casual = (RelativeLayout) v.findViewById(R.id.casual);
        advanced = (RelativeLayout) v.findViewById(R.id.advanced);
        standard = (RelativeLayout) v.findViewById(R.id.standard);
        expert = (RelativeLayout) v.findViewById(R.id.expert);
        //initialize Buttons
        novice_scores = (Button) v.findViewById(R.id.novice_scores);
        casual_scores = (Button) v.findViewById(R.id.casual_scores);
        standard_scores = (Button) v.findViewById(R.id.standard_scores);
        difficult_scores = (Button) v.findViewById(R.id.difficult_scores);
        advanced_scores = (Button) v.findViewById(R.id.advanced_scores);
        expert_scores = (Button) v.findViewById(R.id.expert_scores);
        //initialize LinearLayouts
        totals = (LinearLayout) v.findViewById(R.id.totals_linear);
        blink = AnimationUtils.loadAnimation(getActivity(), R.anim.blink_once);
        //initialize Animations

        animation1 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
        animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade2);
        animation3 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade3);
        animation4 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade4);
        animation5 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade5);
        animation6 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade6);
        animation7 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade7);
        // Novice has no lock icon, so this row starts the game whenever the category check passes.
        novice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The game opens only when the category contains the flags_disp or
                // celebrities_disp string. For any other category the tap does nothing.
                if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                    fr = new Adventure_PictureGameActivity();
                    // Category and level reach the game through static fields, not fragment
                    // arguments. They must be set before replaceFragment runs, and they stay in
                    // place for whichever game instance is created next.
                    Adventure_PictureGameActivity.category = category;
                    Adventure_PictureGameActivity.level = "novice";
                    replaceFragment();
                }
            }
        });
        casual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // INVISIBLE means unlocked and VISIBLE means locked. A lock set to GONE matches
                // neither branch, so the tap is ignored.
                if (casual_lock.getVisibility() == View.INVISIBLE) {
                    if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                        fr = new Adventure_PictureGameActivity();
                        Adventure_PictureGameActivity.category = category;
                        Adventure_PictureGameActivity.level = "casual";
                        replaceFragment();
                    }
                } else if (casual_lock.getVisibility() == View.VISIBLE) {
                    // Stops any blink still running on the other locks so that only the tapped
                    // lock animates. Novice is not cleared because it has no lock.
                    standard_lock.clearAnimation();
                    difficult_lock.clearAnimation();
                    advanced_lock.clearAnimation();
                    expert_lock.clearAnimation();
                    casual_lock.startAnimation(blink);
                }
            }
        });

        // Standard, difficult, advanced and expert follow the casual pattern: play when the lock
        // is hidden, blink it when shown.
        standard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (standard_lock.getVisibility() == View.INVISIBLE) {
                    if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                        fr = new Adventure_PictureGameActivity();
                        Adventure_PictureGameActivity.category = category;
                        Adventure_PictureGameActivity.level = "standard";
                        replaceFragment();
                    }

                } else if (standard_lock.getVisibility() == View.VISIBLE) {
                    casual_lock.clearAnimation();
                    difficult_lock.clearAnimation();
                    advanced_lock.clearAnimation();
                    expert_lock.clearAnimation();
                    standard_lock.startAnimation(blink);
                }
            }
        });

        difficult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (difficult_lock.getVisibility() == View.INVISIBLE) {
                    if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                        fr = new Adventure_PictureGameActivity();
                        Adventure_PictureGameActivity.category = category;
                        Adventure_PictureGameActivity.level = "difficult";
                        replaceFragment();
                    }

                } else if (difficult_lock.getVisibility() == View.VISIBLE) {
                    casual_lock.clearAnimation();
                    standard_lock.clearAnimation();
                    advanced_lock.clearAnimation();
                    expert_lock.clearAnimation();
                    difficult_lock.startAnimation(blink);
                }
            }
        });

        advanced.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (advanced_lock.getVisibility() == View.INVISIBLE) {
                    if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                        fr = new Adventure_PictureGameActivity();
                        Adventure_PictureGameActivity.category = category;
                        Adventure_PictureGameActivity.level = "advanced";
                        replaceFragment();
                    }

                } else if (advanced_lock.getVisibility() == View.VISIBLE) {
                    casual_lock.clearAnimation();
                    standard_lock.clearAnimation();
                    difficult_lock.clearAnimation();
                    expert_lock.clearAnimation();
                    advanced_lock.startAnimation(blink);
                }
            }

        });
        expert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (expert_lock.getVisibility() == View.INVISIBLE) {
                    if (category.contains(getResources().getString(R.string.flags_disp)) || category.contains(getResources().getString(R.string.celebrities_disp))) {
                        fr = new Adventure_PictureGameActivity();
                        Adventure_PictureGameActivity.category = category;
                        Adventure_PictureGameActivity.level = "expert";
                        replaceFragment();
                    }

                } else if (expert_lock.getVisibility() == View.VISIBLE) {
                    casual_lock.clearAnimation();
                    standard_lock.clearAnimation();
                    difficult_lock.clearAnimation();
                    advanced_lock.clearAnimation();
                    expert_lock.startAnimation(blink);
                }
            }

        });


        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        //start Fade layouts and buttons animations
        novice.startAnimation(animation1);
        casual.startAnimation(animation2);
        standard.startAnimation(animation3);
        difficult.startAnimation(animation4);
        advanced.startAnimation(animation5);
        expert.startAnimation(animation6);
        totals.startAnimation(animation7);

        //Get scores from SharedPreferences
        novice_sc = prefs.getInt(category + "_novice_scores", 0);
        casual_sc = prefs.getInt(category + "_casual_scores", 0);
        standard_sc = prefs.getInt(category + "_standard_scores", 0);
        difficult_sc = prefs.getInt(category + "_difficult_scores", 0);
        advanced_sc = prefs.getInt(category + "_advanced_scores", 0);
        expert_sc = prefs.getInt(category + "_expert_scores", 0);
        //total scores
        total_scores_sc = prefs.getInt(category + "_total_scores", 0);
        novice_scores.setText(String.valueOf(novice_sc));
        casual_scores.setText(String.valueOf(casual_sc));
        advanced_scores.setText(String.valueOf(advanced_sc));
        standard_scores.setText(String.valueOf(standard_sc));
        expert_scores.setText(String.valueOf(expert_sc));
        difficult_scores.setText(String.valueOf(difficult_sc));
        total_scores.setText(String.valueOf(total_scores_sc));
        //the level should not be locked after it's finished
        if (casual_sc != 0) {
            casual_lock.setVisibility(View.INVISIBLE);
        }
        if (standard_sc != 0) {
            standard_lock.setVisibility(View.INVISIBLE);
        }
        if (difficult_sc != 0) {
            difficult_lock.setVisibility(View.INVISIBLE);
        }
        if (advanced_sc != 0) {
            advanced_lock.setVisibility(View.INVISIBLE);
        }
        if (expert_sc != 0) {
            expert_lock.setVisibility(View.INVISIBLE);
        }
        //find and set appropriate level to unlock after previous is passed
        if (novice_sc > 0) {
            if (casual_sc == 0) {
                casual_lock.setVisibility(View.INVISIBLE);

            } else if (casual_sc > 0) {
                if (standard_sc == 0) {
                    standard_lock.setVisibility(View.INVISIBLE);
                } else if (standard_sc > 0) {
                    if (difficult_sc == 0) {
                        difficult_lock.setVisibility(View.INVISIBLE);
                    } else if (difficult_sc > 0) {
                        if (advanced_sc == 0) {
                            advanced_lock.setVisibility(View.INVISIBLE);
                        } else if (advanced_sc > 0) {
                            if (expert_sc == 0) {
                                expert_lock.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * Needs fr to be set first. Every click handler assigns it just before calling this method.
     */
    void replaceFragment() {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // The first two animations play when the game enters and this screen leaves. The last two
        // play when the back stack is popped.
        transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left);

        transaction.replace(R.id.fragment_container, fr);
        // Adding the transaction to the back stack lets Back return to this screen, where onResume
        // refreshes scores and locks.
        transaction.addToBackStack(null);

// Commit the transaction
        transaction.commit();
    }
}
