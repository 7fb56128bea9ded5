/*
 * Shows one picture question at a time from a category, with its answer and an "n / total"
 * counter, and steps through them with next and previous buttons. initialize reads the position
 * from current_number, asks QuestionLab for the category size and the matching row, and redraws
 * the image, answer and counter. The button handlers change current_number first and then call
 * initialize. The skip button swaps this screen for Normal_PictureGame. The heading text comes
 * from the static category_disp, which must be set before the fragment is created.
 */
package com.welreria.android.worldflags_learnandplay;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class Picture_Learn extends Fragment {
    TextView category_TextView;
    ImageView content;
    TextView answer, number;
    public  String category;
    Fragment fr = null;
    public static  boolean ADVENTURE;
    public static String category_disp;
    private InterstitialAd interstitial;

    /**
     * Position is 1-based, matching the category_number values queried in QuestionLab; it moves
     * between 1 and max_number.
     */
    int current_number = 1;
    int current_holder;
    int max_number;


    /**
     * Needs content, answer and number to be bound, so it can only run after onCreateView has
     * found the views. The question text is used as the name of a drawable field looked up by
     * reflection; any failure in that lookup falls back to the launcher icon.
     */
    Question initialize(){
        max_number = QuestionLab.get(getActivity()).getCategorySize(category);
        Question question = QuestionLab.get(getContext()).getQuestion(category,String.valueOf(current_number));
        String content_string = question.getQuestion();
        try {
            int imgId =
                    R.drawable.class.getField(content_string).getInt(null);
            content.setImageDrawable(getResources().getDrawable(imgId));
        }catch (Exception e){
            content.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        }

        answer.setText(question.getAnswer());
        // For example, the third of 12 questions gives "3 / 12".
        String concat_form = String.format("%d / %d", current_number,max_number);
        number.setText(concat_form);

        return question;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.picture_learn, container, false);
        // The category is fixed to the flags string resource, whichever screen opened this
        // fragment.
        category = getString(R.string.flags);
        content = (ImageView)view.findViewById(R.id.game_pic);
        answer = (TextView) view.findViewById(R.id.answer);
        number = (TextView) view.findViewById(R.id.number);
        category_TextView = (TextView) view.findViewById(R.id.category_name);
        AdView mAdView = (AdView) view.findViewById(R.id.adView1);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        // The banner asks for an ad only while ads are on; otherwise it leaves the layout.
        if (QueryPreferences.showAds(getActivity())) {
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        final Button next = (Button) view.findViewById(R.id.next);
        final Button previous = (Button) view.findViewById(R.id.previous);
        // The screen starts on the first question, so there is nothing to go back to yet.
        previous.setEnabled(false);
        Button skip = (Button)view.findViewById(R.id.skipToPlay);
        category_TextView.setText(category_disp);



        // Do the first one:
        initialize();

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_number++;
                initialize();
                // Reaching the last item disables next: with max_number 10, pressing next at 9
                // makes it 10 and greys out next. Any other step forward turns previous on again,
                // since leaving item 1 gives something to go back to.
                if(current_number == max_number){
                    next.setEnabled(false);
                    previous.setEnabled(true);
                } else {
                    if(!previous.isEnabled()){
                        previous.setEnabled(true);
                    }
                }

            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                current_number--;
                initialize();
                // This mirrors next: returning to 1 disables previous and turns next on. Anywhere
                // else, next is re-enabled if it had been greyed out at the end.
                if(current_number == 1){
                    previous.setEnabled(false);
                    next.setEnabled(true);
                } else {
                    if(!next.isEnabled()){
                        next.setEnabled(true);
                    }
                }
            }});

        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fr = new Normal_PictureGame();
                replaceFragment();

            }
        });
        return view;

    }


    void replaceFragment(){

        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        // Pops the top back-stack entry before committing, so the game takes this screen's entry
        // instead of being stacked over it.
        getActivity().getSupportFragmentManager().popBackStack();
        transaction.replace(R.id.fragment_container, fr);
        transaction.addToBackStack(null);

// Commit the transaction
        transaction.commit();

    }



}
