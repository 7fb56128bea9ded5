/*
 * Holds the table and column names for stored questions as string constants, so that readers such
 * as QuestionCursorWrapper can look columns up by name.
 */
package com.welreria.android.worldflags_learnandplay.Database;

public class QuestionDbSchema {
    public static final class QuestionTable {
        public static final String NAME = "name";
        /**
         * Each value must match a column name in the stored table exactly, or the lookups in
         * QuestionCursorWrapper find no column.
         */
        public static final class Cols {
            public static final String ID = "id";
            public static final String CATEGORY_NUMBER = "category_number";
            public static final String QUESTION = "question";
            public static final String ANSWER = "answer";
            public static final String OPTION_1 = "option_1";
            public static final String OPTION_2 = "option_2";
            public static final String OPTION_3 = "option_3";
            public static final String OPTION_4 = "option_4";
            public static final String CATEGORY = "category";
            public static final String SPANISH_HINT = "spanish_hint";
            public static final String ENGLISH_HINT = "english_hint";


        }
    }
}
