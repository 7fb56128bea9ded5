/*
 * Checks that the question store, opened for the first time on the test application, holds 192
 * seeded flag questions keyed by the strings "1" to "192", each with its answer, options and
 * English and Spanish hints.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class QuestionLabTest extends AppTest {

    @Test
    public void firstOpenSeedsTheFlagsAndLooksThemUpByNumber() {
        QuestionLab lab = QuestionLab.get(RuntimeEnvironment.getApplication());
        assertEquals(192, lab.getCategorySize("Flags"));
        Question first = lab.getQuestion("Flags", "1");
        assertEquals("afghanistan", first.getQuestion());
        assertEquals("Afghanistan", first.getAnswer());
        assertEquals("Gateway to India", first.getEnglish_hint());
        assertEquals("Puerta de entrada a la India", first.getSpanish_hint());
        assertEquals("Armenia", first.getOption_2());
        assertEquals("taiwan", lab.getQuestion("Flags", "192").getQuestion());
        // The number one past the last finds no question and yields null rather than throwing.
        assertNull(lab.getQuestion("Flags", "193"));
        assertEquals(0, lab.getCategorySize("Capitals"));

        // Hints at scattered numbers are spot-checked so that a shifted or mismatched row would
        // fail.
        assertEquals("Was founded in 966 by Mieszko", lab.getQuestion("Flags", "31").getEnglish_hint());
        assertEquals("Porto-Novo es su capital", lab.getQuestion("Flags", "100").getSpanish_hint());
        assertEquals("Tehran is its capital", lab.getQuestion("Flags", "107").getEnglish_hint());
        assertEquals("Sarajevo es su capital", lab.getQuestion("Flags", "188").getSpanish_hint());
    }
}
