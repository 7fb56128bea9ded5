/*
 * Plain holder for one quiz question: the constructor fixes the id, and every other field stays
 * null until its setter runs, so code that reads a value must set it first. The accessors only
 * copy references, with no checks or conversion.
 */
package com.welreria.android.worldflags_learnandplay;

import java.util.UUID;

/**
 * One row of the question table, as QuestionCursorWrapper reads it. question holds the name of
 * the flag's drawable; the four options include the answer.
 */
public class Question {

    /**
     * Set once by the constructor; nothing in this class reads or replaces it.
     */
    private UUID mId;
    private String question;
    private String category_number;
    /**
     * The quiz tests find the right button by exact string equality with this value, so it must
     * match one option's text character for character.
     */
    private String answer;
    private String option_1;
    private String option_2;
    private String option_3;
    private String option_4;
    /**
     * Written only through its setter; the class has no getter for it or for category_number.
     */
    private String category;
    private String english_hint;
    private String spanish_hint;

    public Question(UUID id) {
        mId = id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public void setCategory_number(String category_number) {
        this.category_number = category_number;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getOption_1() {
        return option_1;
    }

    public void setOption_1(String option_1) {
        this.option_1 = option_1;
    }

    public String getOption_2() {
        return option_2;
    }

    public void setOption_2(String option_2) {
        this.option_2 = option_2;
    }

    public String getOption_3() {
        return option_3;
    }

    public void setOption_3(String option_3) {
        this.option_3 = option_3;
    }

    public String getOption_4() {
        return option_4;
    }

    public void setOption_4(String option_4) {
        this.option_4 = option_4;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getEnglish_hint() {
        return english_hint;
    }

    public void setEnglish_hint(String english_hint) {
        this.english_hint = english_hint;
    }

    public String getSpanish_hint() {
        return spanish_hint;
    }

    public void setSpanish_hint(String spanish_hint) {
        this.spanish_hint = spanish_hint;
    }
}
