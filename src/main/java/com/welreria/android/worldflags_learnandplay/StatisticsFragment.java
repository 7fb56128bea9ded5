/*
 * Shows a statistics dialog built from values in the "QUIZAPP" shared preferences: overall answer
 * totals, per-category score totals, adventure progress as current question over category size,
 * and, for each of four categories, how many of six difficulty levels have a positive score.
 * onCreateDialog finds every view and opens the preferences, then calls setWidgets, which reads
 * the values, fills the texts and schedules the bar updates. The bars fill in steps through
 * CountDownTimers started with growing delays, while the percentage labels are set at once by
 * setPercentage. The delete button opens DeleteDataFragment with this fragment as its target, and
 * a result code of 1 in onActivityResult reruns setWidgets to show the reloaded values.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class StatisticsFragment extends DialogFragment
{
   TextView flags_scores, celebrities_scores, capitals_scores, religion_scores;
   TextView adventure_flags_scores, adventure_celebrities_scores, adventure_capitals_scores,
               adventure_religion_scores;
   TextView total_s_questions, total_w_answers, total_c_answers, total_q_asked, total_t_o_questions_TV;
   TextView flags_pTV, celebrities_pTV, capitals_pTV, religions_pTV;
   RelativeLayout top, bottom;

   ProgressBar flags_progressbar, celebrities_progressbar, capitals_progressbar, religions_progressbar;
   CountDownTimer cTimer;

   Button cancel;
   Button delete;

   ImageView time, skip, right, wrong;

   /**
    * Assigned in onCreateDialog before the first setWidgets call, since setWidgets reads every
    * value from it.
    */
   SharedPreferences prefs;
   /**
    * Committed in onPause, which writes any pending edits to the preference file synchronously.
    */
   SharedPreferences.Editor editor;

   Animation animation1, animation2;

   /**
    * Delay in milliseconds for the first (novice) bar step; the later steps use fixed delays of
    * 200, 400, 600, 800 and 1000.
    */
   long cTime = 100 ;
   /**
    * Number of difficulty levels, 0 to 6, that have a positive score in each category; setWidgets
    * zeroes and recounts them, the timers copy them as they grow, and setPercentage reads their
    * final values.
    */
   int flags = 0, celebs = 0, religions = 0, capitals = 0;

   int total_t_o_questions;

   int flags_total_scores, celebrities_total_scores,   capitals_total_scores, religions_total_scores;

   int tot_s_questions ,tot_w_answers , tot_c_answers , tot_q_asked ;

   int flags_novice_scores, celebrities_novice_scores,   capitals_novice_scores, religions_novice_scores;

   int flags_casual_scores, celebrities_casual_scores, capitals_casual_scores, religions_casual_scores;

   int flags_standard_scores, celebrities_standard_scores, capitals_standard_scores, religions_standard_scores;

   int flags_difficult_scores, celebrities_difficult_scores, capitals_difficult_scores, religions_difficult_scores;

   int flags_advanced_scores, celebrities_advanced_scores, capitals_advanced_scores, religions_advanced_scores;

   int flags_expert_scores, celebrities_expert_scores, capitals_expert_scores, religions_expert_scores;

   /**
    * Adventure position per category, read with a default of 1 when nothing is stored.
    */
   int adventure_flags, adventure_celebrities, adventure_capitals, adventure_religions;


   @Override
   @NonNull
   public Dialog onCreateDialog(Bundle savedInstanceState)
   {
      // Inflated with no parent because the view becomes the dialog's content through the
      // AlertDialog builder below.
      View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_statistics,null);



      flags_scores = (TextView) view.findViewById(R.id.flags_scores);
      capitals_scores =  (TextView) view.findViewById(R.id.capitals_scores);
      celebrities_scores = (TextView) view.findViewById(R.id.celebrities_scores);
      religion_scores = (TextView) view.findViewById(R.id.religions_scores);

      adventure_flags_scores = (TextView) view.findViewById(R.id.adventure_flags_scores);
      adventure_capitals_scores =  (TextView) view.findViewById(R.id.adventure_capitals_scores);
      adventure_celebrities_scores = (TextView) view.findViewById(R.id.adventure_celebrities_scores);
      adventure_religion_scores = (TextView) view.findViewById(R.id.adventure_religions_scores);


      total_c_answers = (TextView) view.findViewById(R.id.total_c_answers);
      total_q_asked = (TextView) view.findViewById(R.id.total_q_asked);
      cancel = (Button) view.findViewById(R.id.cancel);
      delete = (Button) view.findViewById(R.id.resetStats);
      total_w_answers = (TextView) view.findViewById(R.id.total_w_answers);
      total_s_questions = (TextView) view.findViewById(R.id.total_s_questions);
      total_t_o_questions_TV = (TextView) view.findViewById(R.id.total_t_o_questions);

      flags_progressbar =  (ProgressBar) view.findViewById(R.id.flags_progressbar);
      celebrities_progressbar = (ProgressBar) view.findViewById(R.id.celebrities_progressbar);
      religions_progressbar =  (ProgressBar) view.findViewById(R.id.religions_progressbar);
      capitals_progressbar = (ProgressBar) view.findViewById(R.id.capitals_progressbar);

      flags_pTV =  (TextView) view.findViewById(R.id.flags_progressbar_TV);
      celebrities_pTV = (TextView) view.findViewById(R.id.celebrities_progressbar_TV);
      capitals_pTV =  (TextView) view.findViewById(R.id.capitals_progressbar_TV);
      religions_pTV = (TextView) view.findViewById(R.id.religions_progressbar_TV);


      prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
      editor = prefs.edit();

      right = (ImageView) view.findViewById(R.id.right);
      wrong = (ImageView) view.findViewById(R.id.wrong);

      // The tints colour the correct and wrong answer icons green and red, and the time and skip
      // icons white.
      right.setColorFilter(getResources().getColor(android.R.color.holo_green_light));
      wrong.setColorFilter(getResources().getColor(android.R.color.holo_red_light));

      time = (ImageView) view.findViewById(R.id.time);
      skip = (ImageView) view.findViewById(R.id.skip);

      time.setColorFilter(getResources().getColor(android.R.color.white));
      skip.setColorFilter(getResources().getColor(android.R.color.white));

      // Runs after every view it touches and the preferences are assigned; top and bottom are
      // looked up afterwards because setWidgets does not use them.
      setWidgets();

      top = (RelativeLayout) view.findViewById(R.id.top);
      bottom = (RelativeLayout) view.findViewById(R.id.bottom);

      animation1 = AnimationUtils.loadAnimation(getActivity(),R.anim.move_right);
      animation2 = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);

      // Both halves share one fade animation, so they appear together.
      top.startAnimation(animation2);
      bottom.startAnimation(animation2);



         cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
               dismiss();
            }
         });

      delete.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view)
         {
            FragmentManager manager = getActivity().getSupportFragmentManager();

            DeleteDataFragment f = new DeleteDataFragment();
            // Request code 12 and this fragment as target let DeleteDataFragment report back
            // through onActivityResult below.
            f.setTargetFragment(StatisticsFragment.this,12);
            f.show(manager,"DELETE_DATA");

         }
      });


      // The inflated view is the whole dialog; the builder adds no title or buttons of its own.
      return new AlertDialog.Builder(getActivity())
                            .setView(view).create();

   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data)
   {
      super.onActivityResult(requestCode, resultCode, data);

      // Only a result code of 1 reloads; any other code leaves the shown values as they are.
      // setWidgets zeroes the bars and level counts first, so a reload does not add onto the old
      // counts.
      if(resultCode == 1)
      {
         setWidgets();
      }

   }

   @Override
   public void onPause() {
      super.onPause();

      editor.commit();
   }

   /**
    * Schedules one step of the bar animation: after ms milliseconds the four bars are set to the
    * level counts copied at call time. The tick interval equals the duration, so the countdown
    * amounts to a single delayed action.
    */
   void startProgressTimer(long ms)
   {

      // The counts as they stand now, so each timer shows the levels added before it started.
      final int flagsNow = flags, celebsNow = celebs, religionsNow = religions, capitalsNow = capitals;
      cTimer = new CountDownTimer(ms, ms)
      {

         // Left empty; only the end of the countdown matters.
         @Override
         public void onTick(long l)
         {

         }

         // Each call replaces cTimer, so only the last timer stays referenced.
         @Override
         public void onFinish()
         {
            flags_progressbar.setProgress(flagsNow);
            celebrities_progressbar.setProgress(celebsNow);
            religions_progressbar.setProgress(religionsNow);
            capitals_progressbar.setProgress(capitalsNow);
         }
      }.start();




   }
   /**
    * Sets each label to its level count times 100 divided by 6, rounded down; for example 4 levels
    * gives 400 / 6 = 66, shown as "66%". A count of 0 matches no case and keeps the "0%" set at
    * the start of setWidgets, and counts cannot exceed 6 because each of the six level checks adds
    * at most one.
    */
   void setPercentage()
   {
      switch (flags)
      {
         case 1:
            flags_pTV.setText("16%");
            break;
         case 2:
            flags_pTV.setText("33%");
            break;
         case 3:
            flags_pTV.setText("50%");
            break;
         case 4:
            flags_pTV.setText("66%");
            break;
         case 5:
            flags_pTV.setText("83%");
            break;
         case 6:
            flags_pTV.setText("100%");
            break;
      }
      switch (celebs)
      {
         case 1:
            celebrities_pTV.setText("16%");
            break;
         case 2:
            celebrities_pTV.setText("33%");
            break;
         case 3:
            celebrities_pTV.setText("50%");
            break;
         case 4:
            celebrities_pTV.setText("66%");
            break;
         case 5:
            celebrities_pTV.setText("83%");
            break;
         case 6:
            celebrities_pTV.setText("100%");
            break;
      }
      switch (capitals)
      {
         case 1:
            capitals_pTV.setText("16%");
            break;
         case 2:
            capitals_pTV.setText("33%");
            break;
         case 3:
            capitals_pTV.setText("50%");
            break;
         case 4:
            capitals_pTV.setText("66%");
            break;
         case 5:
            capitals_pTV.setText("83%");
            break;
         case 6:
            capitals_pTV.setText("100%");
            break;
      }
      switch (religions)
      {
         case 1:
            religions_pTV.setText("16%");
            break;
         case 2:
            religions_pTV.setText("33%");
            break;
         case 3:
            religions_pTV.setText("50%");
            break;
         case 4:
            religions_pTV.setText("66%");
            break;
         case 5:
            religions_pTV.setText("83%");
            break;
         case 6:
            religions_pTV.setText("100%");
            break;
      }
   }

   /**
    * Reloads every statistic from the preferences and redraws the dialog; it can run repeatedly,
    * as onActivityResult does, because it first resets the bars, labels and level counts.
    */
   void setWidgets()
   {

      // set progressbar to zero
      flags_progressbar.setProgress(0);
      celebrities_progressbar.setProgress(0);
      religions_progressbar.setProgress(0);
      capitals_progressbar.setProgress(0);
      flags_pTV.setText("0%");
      celebrities_pTV.setText("0%");
      religions_pTV.setText("0%");
      capitals_pTV.setText("0%");


      flags = 0;
      celebs = 0;
      religions = 0;
      capitals = 0;

      // Missing keys read as 0, so with no stored data every total shows 0.
      tot_c_answers = prefs.getInt("total_c_answers",0);
      tot_q_asked = prefs.getInt("total_q_asked",0);
      total_t_o_questions = prefs.getInt("total_t_o_questions",0);
      tot_w_answers = prefs.getInt("total_w_answers",0);
      tot_s_questions = prefs.getInt("total_s_questions",0);

      flags_total_scores = prefs.getInt("Flags_total_scores",0);
      religions_total_scores = prefs.getInt("Religions_total_scores",0);
      celebrities_total_scores = prefs.getInt("Celebrities_total_scores",0);
      capitals_total_scores = prefs.getInt("Capitals_total_scores",0);

      // Each key is the category's display string followed by "CURRENT_QUESTION"; a missing key
      // gives 1, so an unplayed category of 50 questions shows "1/50".
      adventure_flags = prefs.getInt(getResources().getString(R.string.flags_disp) + "CURRENT_QUESTION",1 );
      adventure_capitals = prefs.getInt(getResources().getString(R.string.capitals_disp) + "CURRENT_QUESTION",1);
      adventure_celebrities = prefs.getInt(getResources().getString(R.string.celebrities_disp) + "CURRENT_QUESTION",1);
      adventure_religions = prefs.getInt(getResources().getString(R.string.religions_disp) + "CURRENT_QUESTION",1);

      // The category size is looked up with the same display string that forms the preference key
      // above.
      adventure_flags_scores.setText(adventure_flags + "/" +
              QuestionLab.get(getActivity()).getCategorySize(getResources().getString(R.string.flags_disp)) );

      adventure_celebrities_scores.setText(adventure_celebrities + "/" +
              QuestionLab.get(getActivity()).getCategorySize(getResources().getString(R.string.celebrities_disp)) );

      adventure_capitals_scores.setText(adventure_capitals + "/" +
              QuestionLab.get(getActivity()).getCategorySize(getResources().getString(R.string.capitals_disp)) );

      adventure_religion_scores.setText(adventure_religions + "/" +
              QuestionLab.get(getActivity()).getCategorySize(getResources().getString(R.string.religions_disp)) );

      // One stored score per category and level; below, only whether each score is above 0
      // matters.
      flags_novice_scores = prefs.getInt("Flags_novice_scores",0);
      flags_casual_scores = prefs.getInt("Flags_casual_scores",0);
      flags_standard_scores = prefs.getInt("Flags_standard_scores",0);
      flags_difficult_scores = prefs.getInt("Flags_difficult_scores",0);
      flags_advanced_scores = prefs.getInt("Flags_advanced_scores",0);
      flags_expert_scores = prefs.getInt("Flags_expert_scores",0);


      capitals_novice_scores = prefs.getInt("Capitals_novice_scores",0);
      capitals_casual_scores = prefs.getInt("Capitals_casual_scores",0);
      capitals_standard_scores = prefs.getInt("Capitals_standard_scores",0);
      capitals_difficult_scores = prefs.getInt("Capitals_difficult_scores",0);
      capitals_advanced_scores = prefs.getInt("Capitals_advanced_scores",0);
      capitals_expert_scores = prefs.getInt("Capitals_expert_scores",0);

      celebrities_novice_scores = prefs.getInt("Celebrities_novice_scores",0);
      celebrities_casual_scores = prefs.getInt("Celebrities_casual_scores",0);
      celebrities_standard_scores = prefs.getInt("Celebrities_standard_scores",0);
      celebrities_difficult_scores = prefs.getInt("Celebrities_difficult_scores",0);
      celebrities_advanced_scores = prefs.getInt("Celebrities_advanced_scores",0);
      celebrities_expert_scores = prefs.getInt("Celebrities_expert_scores",0);

      religions_novice_scores = prefs.getInt("Religions_novice_scores",0);
      religions_casual_scores = prefs.getInt("Religions_casual_scores",0);
      religions_standard_scores = prefs.getInt("Religions_standard_scores",0);
      religions_difficult_scores = prefs.getInt("Religions_difficult_scores",0);
      religions_advanced_scores = prefs.getInt("Religions_advanced_scores",0);
      religions_expert_scores = prefs.getInt("Religions_expert_scores",0);

      total_q_asked.setText(String.valueOf(tot_q_asked));
      total_c_answers.setText(String.valueOf(tot_c_answers));
      total_w_answers.setText(String.valueOf(tot_w_answers));
      total_s_questions.setText(String.valueOf(tot_s_questions));
      total_t_o_questions_TV.setText(String.valueOf(total_t_o_questions));

      flags_scores.setText(String.valueOf(flags_total_scores));
      religion_scores.setText(String.valueOf(religions_total_scores));
      capitals_scores.setText(String.valueOf(capitals_total_scores));
      celebrities_scores.setText(String.valueOf(celebrities_total_scores));

      // set progressbar max to 6
      flags_progressbar.setMax(6);
      capitals_progressbar.setMax(6);
      religions_progressbar.setMax(6);
      celebrities_progressbar.setMax(6);


      // update progressbar, one level after another




      if(flags_novice_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_novice_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_novice_scores > 0)
      {
         capitals += 1;
      }

      if(religions_novice_scores > 0)
      {
         religions +=1;
      }

      // cTime is 100, so the first step appears shortly after the dialog is built.
      startProgressTimer(cTime);


      if(flags_casual_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_casual_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_casual_scores > 0)
      {
         capitals += 1;
      }

      if(religions_casual_scores > 0)
      {
         religions +=1;
      }

      startProgressTimer(200);

      if(flags_standard_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_standard_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_standard_scores > 0)
      {
         capitals += 1;
      }

      if(religions_standard_scores > 0)
      {
         religions +=1;
      }

      startProgressTimer(400);

      if(flags_difficult_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_difficult_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_difficult_scores > 0)
      {
         capitals += 1;
      }

      if(religions_difficult_scores > 0)
      {
         religions +=1;
      }
      startProgressTimer(600);

      if(flags_advanced_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_advanced_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_advanced_scores > 0)
      {
         capitals += 1;
      }

      if(religions_advanced_scores > 0)
      {
         religions +=1;
      }
      startProgressTimer(800);

      if(flags_expert_scores > 0)
      {
         flags += 1;
      }

      if(celebrities_expert_scores > 0)
      {
         celebs += 1;
      }

      if(capitals_expert_scores > 0)
      {
         capitals += 1;
      }

      if(religions_expert_scores > 0)
      {
         religions +=1;
      }

      // The last timer, at 1000 ms, sets the bars to the full count of scored levels.
      startProgressTimer(1000);
      // The labels take the final counts straight away, before the bars finish filling.
      setPercentage();

      // The delete button is hidden only when no level in any category has a score and no question
      // has been asked; nothing in setWidgets makes it visible again, so after data is emptied it
      // stays hidden while the dialog is open.
      if(flags == 0 && celebs == 0 && capitals == 0 && religions == 0 && tot_q_asked == 0)
      {
         delete.setVisibility(View.GONE);
      }
   }
}
