/*
 * Pages through the flashcards of one category, showing each question's picture, its answer and an
 * "n / total" counter. The category is the flags string resource. initialize() loads the question
 * numbered current_number from QuestionLab, resolves its question text to a drawable by
 * reflection, and refreshes the views. Next and previous move current_number by one, re-run
 * initialize(), and enable or disable the two buttons at the ends of the range. A banner ad loads
 * only when QueryPreferences allows ads, and the skip button swaps this screen for FragmentLevels.
 */
package com.welreria.android.worldflags_learnandplay;

import android.graphics.drawable.Drawable;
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

public class Adventure_Learn extends Fragment {

    /**
     * Key passed to QuestionLab; assigned in onCreateView before the first initialize() call.
     */
    public String category;
    /**
     * Static header text that the caller assigns before creating this fragment; every instance
     * shares it.
     */
    public static String category_disp;
    TextView answer;
    TextView number;
    ImageView content;
    TextView category_TextView;
    private InterstitialAd interstitial;
    int current_holder;
    /**
     * Cards are numbered from 1, and that number, as a string, is the key looked up in the
     * category.
     */
    int current_number = 1;
    int max_number;
    Fragment fr = null;


    /**
     * Re-reads the category size on every call, so max_number is current before the button
     * handlers compare against it.
     */
    Question initialize(){

        max_number = QuestionLab.get(getActivity()).getCategorySize(category);

        Question question = QuestionLab.get(getContext())
                .getQuestion(category, String.valueOf(current_number));


        // The question text is the name of the drawable resource to show
        String quest = question.getQuestion();
        try {
            // Reads the static int field with that name from the generated R.drawable class; a
            // missing name or any other exception falls back to the launcher icon.
            int res = R.drawable.class.getField(quest).getInt(null);
            content.setImageDrawable(getResources().getDrawable(res));
        } catch (Exception e) {
            Drawable drawable = getResources().getDrawable(R.mipmap.ic_launcher);
            content.setImageDrawable(drawable);

        }

        answer.setText(question.getAnswer());
        // For example, card 3 of a 12-card category shows "3 / 12".
        String value = String.format("%d / %d", current_number, max_number);
        number.setText(value);


        return question;
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.picture_learn, container, false);
        category = this.getString(R.string.flags);

        content = (ImageView) view.findViewById(R.id.game_pic);
        answer = (TextView) view.findViewById(R.id.answer);
        number = (TextView) view.findViewById(R.id.number);
        category_TextView = (TextView) view.findViewById(R.id.category_name);
        AdView mAdView = (AdView) view.findViewById(R.id.adView1);


        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner asks for an ad only while ads are on; otherwise it leaves the layout.
        if (QueryPreferences.showAds(getActivity())) {
            mAdView.loadAd(adRequest);
        } else {
            mAdView.setVisibility(View.GONE);
        }
        final Button next = (Button) view.findViewById(R.id.next);
        final Button previous = (Button) view.findViewById(R.id.previous);
        // Starts disabled because the first card shown is number 1.
        previous.setEnabled(false);
        Button skipButton = (Button) view.findViewById(R.id.skipToPlay);

        category_TextView.setText(category_disp);

        initialize();


        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                current_number+=1;

                initialize();


                // With 12 cards, stepping from 11 to 12 disables next; any other forward step just
                // makes sure previous is usable again.
                if (current_number == max_number){
                    next.setEnabled(false);
                    previous.setEnabled(true);
                }
                else if( previous.isEnabled() == false){
                    previous.setEnabled(true);
                }

            }
        });

        previous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                current_number-=1;

                initialize();



                // Mirrors the forward case: reaching card 1 disables previous and re-enables next.
                if( current_number == 1){

                    previous.setEnabled(false);
                    next.setEnabled(true);
                }
                else if(next.isEnabled() == false){
                    next.setEnabled(true);
                }

            }
        });

        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fr = new FragmentLevels();
                replaceFragment();

            }
        });

        return view;
    }


    /**
     * Pops the current back-stack entry, then replaces the container and records a new entry, so
     * this screen's entry is dropped and the new screen gets its own.
     */
    void replaceFragment(){

        FragmentTransaction trans =  getActivity().getSupportFragmentManager().beginTransaction();
        getActivity().getSupportFragmentManager().popBackStack();
        trans.replace(R.id.fragment_container, fr);
        trans.addToBackStack(null);
        trans.commit();
    }

}
