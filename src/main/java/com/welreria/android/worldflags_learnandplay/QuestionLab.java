/*
 * Gives process-wide access to question rows in an SQLite table named "name", through one shared
 * instance that holds a writable database from QuestionBaseHelper. getQuestion fetches a single
 * row by category and its position within that category. getCategorySize counts the rows in a
 * category. Both run an all-column query with a bound where clause and close the cursor before
 * returning.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.welreria.android.worldflags_learnandplay.Database.QuestionBaseHelper;
import com.welreria.android.worldflags_learnandplay.Database.QuestionCursorWrapper;

public class QuestionLab {

    private Context context;

    private SQLiteDatabase sqLiteDatabase;


    private  static QuestionLab mQuestionLab;

    private QuestionLab(Context context){
       context = context.getApplicationContext();
       sqLiteDatabase = new QuestionBaseHelper(context).getWritableDatabase();

   }

   /**
    * The instance is created on the first call; later calls return the same instance and ignore
    * the context passed in.
    */
   public static QuestionLab get(Context context){
       if (mQuestionLab == null) {
           mQuestionLab = new QuestionLab(context);
       }

       return mQuestionLab;
   }

    private QuestionCursorWrapper queryQuestion(String whereClause,
                                                String[] whereArgs){

       Cursor cursor = sqLiteDatabase.query(
               "name",
               null,
               whereClause,
               whereArgs,
               null,
               null,null );

       return new QuestionCursorWrapper(cursor);

    }

    private int queryQuestionSize(String whereClause,
                                  String[] whereArgs){

            Cursor c = sqLiteDatabase.query(
                    "name",
                    null,
                    whereClause,
                    whereArgs,
                    null,
                    null,null );
            try {
                return c.getCount();
            } finally {
                c.close();
            }
    }

    /**
     * Returns null when no row matches, for example a number past the end of the category;
     * otherwise it returns the first matching row. The finally block closes the cursor on every
     * path, including the early return.
     */
    public Question getQuestion(String category, String number){
        QuestionCursorWrapper cursor = queryQuestion(
                "category=?  AND category_number=?",
                new String[] {category,number });
        try {
            if (cursor.getCount() == 0) {
                return null;
            }
            cursor.moveToFirst();
            return cursor.getQuestion();

        } finally {
            cursor.close();
        }
    }

    /**
     * Loads a cursor of the matching rows and returns its count; a category with no rows gives 0.
     */
    public int getCategorySize(String category){
        int size = queryQuestionSize("category=? ",
                new String[] {category });
        return size;
   }
}
