/*
 * Maps the current row of a database cursor onto a Question object. The wrapper passes every
 * cursor call to the wrapped cursor, so getQuestion reads whichever row that cursor is positioned
 * on, and callers must move the cursor onto a row before each call. Each column is looked up by
 * the name constants in QuestionDbSchema, and every value is read as a string.
 */
package com.welreria.android.worldflags_learnandplay.Database;

import android.database.Cursor;
import android.database.CursorWrapper;

import com.welreria.android.worldflags_learnandplay.Question;

import java.util.UUID;

public class QuestionCursorWrapper extends CursorWrapper {

    public QuestionCursorWrapper(Cursor cursor) {
        super(cursor);
    }

    /**
     * Builds a new Question on each call. The id column must hold UUID text, since UUID.fromString
     * throws IllegalArgumentException on a malformed value.
     */
    public Question getQuestion() {
        // getColumnIndex returns -1 when no column of that name is in the result set.
        String uuidString = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.ID));
        String category_number = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.CATEGORY_NUMBER));
        String question = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.QUESTION));
        String answer = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.ANSWER));
        String option_1 = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.OPTION_1));
        String option_2 = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.OPTION_2));
        String option_3 = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.OPTION_3));
        String option_4 = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.OPTION_4));
        String category = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.CATEGORY));
        String english_hint = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.ENGLISH_HINT));
        String spanish_hint = getString(getColumnIndex(QuestionDbSchema.QuestionTable.Cols.SPANISH_HINT));

        Question question1 = new Question(UUID.fromString(uuidString));
        question1.setQuestion(question);
        question1.setCategory_number(category_number);
        question1.setAnswer(answer);
        question1.setOption_1(option_1);
        question1.setOption_2(option_2);
        question1.setOption_3(option_3);
        question1.setOption_4(option_4);
        question1.setCategory(category);
        question1.setSpanish_hint(spanish_hint);
        question1.setEnglish_hint(english_hint);
        return question1;
    }
}
