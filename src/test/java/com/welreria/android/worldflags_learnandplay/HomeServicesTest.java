/*
 * Checks the home menu's services: the statistics dialog and its reset, the settings screen, the
 * rate, mail, share and about actions, purchases through IabHelper, and the ad banners.
 * nextStarted reads started intents back in start order. noStoreApp makes starting an intent that
 * no activity handles throw, so the app's fallback toast can be seen. Purchases are steered by
 * swapping the home menu's helper before the tap.
 */
package com.welreria.android.worldflags_learnandplay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.welreria.android.worldflags_learnandplay.util.IabHelper;
import com.welreria.android.worldflags_learnandplay.util.IabResult;
import com.welreria.android.worldflags_learnandplay.util.Purchase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

public class HomeServicesTest extends AppTest {

    String dialogText(String tag, int id) {
        return ((TextView) dialog(tag).getDialog().findViewById(id)).getText().toString();
    }

    Intent nextStarted() {
        // Each call removes the intent it returns, so calls must follow the order in which the app
        // started them.
        return shadowOf(activity).getNextStartedActivity();
    }

    static void noStoreApp() {
        // With activity checking on, Robolectric throws ActivityNotFoundException for any intent
        // that no registered activity resolves, and the store link is such an intent.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    @Test
    public void statisticsShowTheStoredResultsAndResetClearsThem() {
        // Seeds every counter and score the dialog reads, including the saved classic question 42.
        prefs().edit().putInt("total_q_asked", 10).putInt("total_c_answers", 6).putInt("total_w_answers", 2)
                .putInt("total_s_questions", 1).putInt("total_t_o_questions", 1)
                .putInt("Flags_total_scores", 300).putInt("Flags_novice_scores", 200)
                .putInt("Flags_casual_scores", 100).putInt("FlagsCURRENT_QUESTION", 42).commit();
        launch();
        tap(R.id.stats);
        // Values are read only after 1100 ms, the wait this test gives the dialog to fill them in.
        later(1100);
        assertEquals("10", dialogText("stats_dialogFragment", R.id.total_q_asked));
        assertEquals("6", dialogText("stats_dialogFragment", R.id.total_c_answers));
        assertEquals("2", dialogText("stats_dialogFragment", R.id.total_w_answers));
        assertEquals("1", dialogText("stats_dialogFragment", R.id.total_t_o_questions));
        assertEquals("300", dialogText("stats_dialogFragment", R.id.flags_scores));
        assertEquals("42/192", dialogText("stats_dialogFragment", R.id.adventure_flags_scores));
        assertEquals("33%", dialogText("stats_dialogFragment", R.id.flags_progressbar_TV));
        ProgressBar bar = dialog("stats_dialogFragment").getDialog().findViewById(R.id.flags_progressbar);
        assertEquals(2, bar.getProgress());

        tapIn("stats_dialogFragment", R.id.resetStats);
        // Cancelling the confirmation leaves the stored counters as they were.
        tapIn("DELETE_DATA", R.id.cancel);
        assertEquals(10, prefs().getInt("total_q_asked", 0));

        tapIn("stats_dialogFragment", R.id.resetStats);
        tapIn("DELETE_DATA", R.id.delete);
        later(1100);
        // After delete the scores are stored as zero, not removed; otherwise the -1 default would
        // be read.
        assertEquals(0, prefs().getInt("Flags_novice_scores", -1));
        assertEquals("0", dialogText("stats_dialogFragment", R.id.total_q_asked));
        assertEquals("0", dialogText("stats_dialogFragment", R.id.flags_scores));
        assertEquals("1/192", dialogText("stats_dialogFragment", R.id.adventure_flags_scores));
        assertEquals("0%", dialogText("stats_dialogFragment", R.id.flags_progressbar_TV));
        // bar was looked up before the reset, so the open dialog updates its own views instead of
        // being replaced.
        assertEquals(0, bar.getProgress());
        tapIn("stats_dialogFragment", R.id.cancel);
        assertFalse(dialog("stats_dialogFragment") != null && dialog("stats_dialogFragment").isAdded());
    }

    @Test
    public void withNothingPlayedTheResetButtonIsHidden() {
        launch();
        tap(R.id.stats);
        assertEquals(View.GONE, dialog("stats_dialogFragment").getDialog().findViewById(R.id.resetStats).getVisibility());
    }

    @Test
    public void settingsSaveTheSwitchesAndSwitchTheLanguage() {
        launch();
        tap(R.id.settings);
        assertTrue(shown() instanceof SettingsFragment);
        // Keeps the player from before the toggle, to check that switching sound on released it to
        // the END state and started a new one.
        MediaPlayer unused = QuizAppMainActivity.med;
        tap(R.id.sound);
        assertTrue(prefs().getBoolean("SOUNDS", false));
        assertTrue(QuizAppMainActivity.med.isPlaying());
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(unused).getState());
        tap(R.id.sound);
        assertFalse(prefs().getBoolean("SOUNDS", true));
        assertFalse(QuizAppMainActivity.med.isPlaying());
        tap(R.id.tones);
        tap(R.id.vibration);

        // Choosing Spanish relabels the settings screen at once, and the home menu built after
        // back uses it too.
        tap(R.id.spanish);
        assertEquals("Música", text(R.id.sound_btn));
        assertEquals("Ajustes", text(R.id.settings));
        tap(R.id.back_arrow);
        assertTrue(shown() instanceof FragmentHomeMenu);
        assertTrue(prefs().getBoolean("TONES", false) && prefs().getBoolean("VIBRATIONS", false));
        assertTrue(prefs().getBoolean("SPANISH", false));
        assertEquals("Jugar", text(R.id.play));

        tap(R.id.settings);
        tap(R.id.english);
        assertEquals("Music", text(R.id.sound_btn));
        tap(R.id.back_arrow);
        assertEquals("Play", text(R.id.play));
    }

    @Test
    public void settingsRateAndFeedbackStartTheirIntents() {
        launch();
        tap(R.id.settings);
        tap(R.id.rate);
        // Rate opens the store's page for this app's package; mail uses a SENDTO intent with the
        // mailto scheme.
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        tap(R.id.email);
        Intent mail = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        noStoreApp();
        tap(R.id.rate);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutShowsTheVersionAndStartsRateAndOtherApps() {
        launch();
        tap(R.id.about);
        AlertDialog about = (AlertDialog) dialog("dialog_about").getDialog();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());
        // The negative button opens the same rating page; the neutral one opens a web page on the
        // store's site.
        about.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        tap(R.id.about);
        ((AlertDialog) dialog("dialog_about").getDialog()).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        idle();
        assertEquals("play.google.com", nextStarted().getData().getHost());
    }

    @Test
    public void shareRateAndMoreAppsFromTheHomeMenu() {
        launch();
        tap(R.id.share);
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real share intent, whose text begins with the app name on its own
        // line.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("World Flags: Learn and Play\n"));
        tap(R.id.more_apps);
        assertEquals(Intent.ACTION_VIEW, nextStarted().getAction());
        tap(R.id.rate);
        assertEquals("market://details?id=" + activity.getPackageName(), nextStarted().getDataString());
        noStoreApp();
        tap(R.id.rate);
        assertEquals("Unable to find market app", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void purchasesThroughTheBillingStandInStayUnpaid() {
        // With the helper the menu creates for itself, neither purchase changes anything: ads stay
        // on, no supporter is saved and no toast appears.
        launch();
        tap(R.id.remove_ads);
        tap(R.id.support_developer);
        assertTrue(QueryPreferences.showAds(activity));
        assertFalse(QueryPreferences.supportedDeveloper(activity));
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    /** A store that has taken the payment: the test's own stand-in. */
    static class PaidHelper extends IabHelper {
        PaidHelper(Context context) {
            super(context, "test");
        }

        @Override
        public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                       OnIabPurchaseFinishedListener listener, String extraData) {
            // Reports success at once, inside the tap, with a purchase for whatever sku was asked,
            // so the menu's result handling runs before the assertions.
            listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "paid"), new Purchase(sku));
        }
    }

    @Test
    public void paidPurchasesRemoveTheAdsAndThankTheSupporter() {
        launch();
        FragmentHomeMenu home = (FragmentHomeMenu) shown();
        // Swapping the helper before any tap routes both purchases through PaidHelper; support
        // thanks the user but leaves ads on, and only remove_ads turns them off.
        home.mHelper = new PaidHelper(activity);
        tap(R.id.support_developer);
        assertEquals("Thank you for supporting the developer!", ShadowToast.getTextOfLatestToast());
        assertTrue(QueryPreferences.supportedDeveloper(activity));
        assertTrue(QueryPreferences.showAds(activity));
        tap(R.id.remove_ads);
        assertFalse(QueryPreferences.showAds(activity));
    }

    /** The request that the ads stand-in's banner was asked to load, or null. */
    Object loaded(int banner) throws Exception {
        // Reads the private field by reflection from the banner found on the shown screen.
        Field request = AdView.class.getDeclaredField("mLoadedRequest");
        request.setAccessible(true);
        return request.get(shown().getView().findViewById(banner));
    }

    @Test
    public void bannersShowOnlyWhileAdsAreOn() throws Exception {
        launch();
        tap(R.id.play);
        tap(R.id.learn);
        // With ads on, the learn banner receives a load request and the quiz banner is visible.
        assertNotNull(loaded(R.id.adView1));
        tap(R.id.skipToPlay);
        assertEquals(View.VISIBLE, shown().getView().findViewById(R.id.adView).getVisibility());
        activity.finish();

        // The flag is saved before the new launch, so the second activity starts with ads off.
        QueryPreferences.setShowAds(activity, false);
        launch();
        tap(R.id.missions);
        tap(R.id.learn);
        assertEquals(View.GONE, shown().getView().findViewById(R.id.adView1).getVisibility());
        assertNull(loaded(R.id.adView1));
        tap(R.id.skipToPlay);
        tap(R.id.novice);
        // This run goes through missions, so the novice level screen's banner is checked as well.
        assertEquals(View.GONE, shown().getView().findViewById(R.id.adView).getVisibility());
    }
}
