/*
 * Shows a confirmation dialog whose delete button resets the saved quiz progress in the private
 * "QUIZAPP" shared preferences to starting values, and whose cancel button just closes it.
 * onCreateDialog inflates the layout, starts a blink animation on its top area, opens one editor
 * and wires both buttons. The delete listener stages every reset through that editor, saves,
 * dismisses the dialog and then reports to the target fragment. The dialog must be shown with a
 * target fragment set, because the delete path calls back into it.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;

public class DeleteDataFragment extends DialogFragment {

    /**
     * Opened once per dialog creation and shared with the delete listener, so all resets from one
     * click are staged together before they are saved.
     */
    SharedPreferences.Editor editor;
    SharedPreferences prefs;
    Button delete, cancel;
    Animation animation;
    LinearLayout top;

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_delete_data, null);

        // Every reader of quiz progress must use this same file name and mode, or the reset lands
        // in a different preferences file.
        prefs = getActivity().getSharedPreferences("QUIZAPP", Context.MODE_PRIVATE);
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        top = (LinearLayout) v.findViewById(R.id.top);
        top.startAnimation(animation);

        editor = prefs.edit();
        delete = (Button) v.findViewById(R.id.delete);
        cancel = (Button) v.findViewById(R.id.cancel);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Per-category keys are the resolved text of a string resource plus a fixed
                // suffix, so they only match readers that build keys from the same resources the
                // same way. The same eight keys are repeated for capitals, celebrities and
                // religions with identical values: six booleans set to true, RANDOM set to 101 and
                // LIFELINE_CORRECT_ANSWERS set to 0.
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "HINT", true);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "FIFTY", true);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "ONE", true);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "TWO", true);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "THREE", true);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "FOUR", true);
                editor.putInt(getResources().getString(R.string.flags_disp) + "RANDOM", 101);
                editor.putInt(getResources().getString(R.string.flags_disp) + "LIFELINE_CORRECT_ANSWERS", 0);

                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "HINT", true);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "FIFTY", true);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "ONE", true);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "TWO", true);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "THREE", true);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "FOUR", true);
                editor.putInt(getResources().getString(R.string.capitals_disp) + "RANDOM", 101);
                editor.putInt(getResources().getString(R.string.capitals_disp) + "LIFELINE_CORRECT_ANSWERS", 0);

                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "HINT", true);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "FIFTY", true);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "ONE", true);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "TWO", true);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "THREE", true);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "FOUR", true);
                editor.putInt(getResources().getString(R.string.celebrities_disp) + "RANDOM", 101);
                editor.putInt(getResources().getString(R.string.celebrities_disp) + "LIFELINE_CORRECT_ANSWERS", 0);

                editor.putBoolean(getResources().getString(R.string.religions_disp) + "HINT", true);
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "FIFTY", true);
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "ONE", true);
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "TWO", true);
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "THREE", true);
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "FOUR", true);
                editor.putInt(getResources().getString(R.string.religions_disp) + "RANDOM", 101);
                editor.putInt(getResources().getString(R.string.religions_disp) + "LIFELINE_CORRECT_ANSWERS", 0);

                // Clears the COMPLETED marker for all four categories, so none reads as finished
                // after the reset.
                editor.putBoolean(getResources().getString(R.string.religions_disp) + "COMPLETED", false);
                editor.putBoolean(getResources().getString(R.string.celebrities_disp) + "COMPLETED", false);
                editor.putBoolean(getResources().getString(R.string.capitals_disp) + "COMPLETED", false);
                editor.putBoolean(getResources().getString(R.string.flags_disp) + "COMPLETED", false);

                // Each category's question counter restarts at 1, not 0.
                editor.putInt(getResources().getString(R.string.religions_disp) + "CURRENT_QUESTION", 1);
                editor.putInt(getResources().getString(R.string.flags_disp) + "CURRENT_QUESTION", 1);
                editor.putInt(getResources().getString(R.string.celebrities_disp) + "CURRENT_QUESTION", 1);
                editor.putInt(getResources().getString(R.string.capitals_disp) + "CURRENT_QUESTION", 1);

                // These counters have no category prefix, so they are shared by all categories and
                // are zeroed here.
                editor.putInt("total_q_asked", 0);
                editor.putInt("total_c_answers", 0);
                editor.putInt("total_w_answers", 0);
                editor.putInt("total_s_questions", 0);
                editor.putInt("total_t_o_questions", 0);

                // Score keys use fixed literal prefixes such as "Flags_" rather than the string
                // resources, so they stay the same whatever the resource text is. Each category
                // gets a total score and one score per level from novice to expert, and all of
                // them are set to 0.
                editor.putInt("Flags_total_scores", 0);
                editor.putInt("Religions_total_scores", 0);
                editor.putInt("Celebrities_total_scores", 0);
                editor.putInt("Capitals_total_scores", 0);

                editor.putInt("Flags_novice_scores", 0);
                editor.putInt("Religions_novice_scores", 0);
                editor.putInt("Capitals_novice_scores", 0);
                editor.putInt("Celebrities_novice_scores", 0);

                editor.putInt("Flags_casual_scores", 0);
                editor.putInt("Religions_casual_scores", 0);
                editor.putInt("Capitals_casual_scores", 0);
                editor.putInt("Celebrities_casual_scores", 0);

                editor.putInt("Flags_standard_scores", 0);
                editor.putInt("Capitals_standard_scores", 0);
                editor.putInt("Religions_standard_scores", 0);
                editor.putInt("Celebrities_standard_scores", 0);

                editor.putInt("Flags_difficult_scores", 0);
                editor.putInt("Capitals_difficult_scores", 0);
                editor.putInt("Religions_difficult_scores", 0);
                editor.putInt("Celebrities_difficult_scores", 0);

                editor.putInt("Flags_advanced_scores", 0);
                editor.putInt("Capitals_advanced_scores", 0);
                editor.putInt("Religions_advanced_scores", 0);
                editor.putInt("Celebrities_advanced_scores", 0);

                editor.putInt("Flags_expert_scores", 0);
                editor.putInt("Capitals_expert_scores", 0);
                editor.putInt("Religions_expert_scores", 0);
                editor.putInt("Celebrities_expert_scores", 0);

                editor.putInt("Flags_total_scores", 0);
                editor.putInt("Religions_total_scores", 0);
                editor.putInt("Capitals_total_scores", 0);
                editor.putInt("Celebrities_total_scores", 0);

                // Nothing staged above reaches storage before this point; apply updates the
                // in-memory preferences at once and writes to disk in the background.
                editor.apply();
                editor.commit();

                dismiss();
                // The dialog is dismissed first. The fragment given through setTargetFragment is
                // then told through onActivityResult with request code 12, result code 1 and the
                // host activity's intent, so a target must be set before the dialog is shown.
                getTargetFragment().onActivityResult(12, 1, getActivity().getIntent());
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel leaves every stored value untouched.
                dismiss();
            }
        });

        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .create();
    }
}
