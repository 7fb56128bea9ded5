/*
 * Builds the home menu screen. It inflates the menu layout and wires each control to one of four
 * actions: a fragment swap in the shared container, a dialog, a store or share intent, or an
 * in-app purchase. Billing runs through one IabHelper, created in onCreateView and set to null in
 * onDestroy. Purchase results arrive through onActivityResult and reach mPurchaseFinishedListener,
 * which calls consumeItem; that queries inventory, and mReceivedInventoryListener then consumes
 * both products, reporting to mConsumeFinishedListener. Preference values are reread in onResume
 * along with the entry animations, and the shared editor is committed in onPause.
 */
package com.welreria.android.worldflags_learnandplay;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welreria.android.worldflags_learnandplay.util.IabHelper;
import com.welreria.android.worldflags_learnandplay.util.IabResult;
import com.welreria.android.worldflags_learnandplay.util.Inventory;
import com.welreria.android.worldflags_learnandplay.util.Purchase;

public class FragmentHomeMenu extends Fragment {

    Boolean sounds;
    Boolean tones;
    Boolean vibrations;
    int flags_total_scores;
    int religions_total_scores;
    int celebrities_total_scores;
    int capitals_total_scores;
    Boolean rated;

    Animation fade;
    Animation right;
    Animation left;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;

    /**
     * Holds the fragment that a click handler has just built; replaceFragment reads this field, so
     * each handler must assign it before calling replaceFragment.
     */
    Fragment fr = null;
    private static final String DIALOG_ABOUT = "dialog_about";
    private static final String STATS_DIALOGFRAGMENT = "stats_dialogFragment";

    ImageView play_icon;
    ImageView stats;
    ImageView about;
    ImageView settings;
    TextView more_apps;
    ImageView share;
    LinearLayout bottom;
    TextView play;

    Button newGame;
    LinearLayout mission;
    ImageView rate_app;

    TextView remove_ads;
    TextView donate;

    IabHelper mHelper;
    /**
     * Product ids compared against purchase.getSku() to decide which reward to grant, and used
     * again to pick the owned purchases to consume.
     */
    static final String ITEM_SKU_REMOVE_ADS="android.com.dapps.android.worldflags_learnandplay.removed_ads";
    static final String ITEM_SKU_SUPPORT_DEVELOPER= "android.com.dapps.android.worldflags_learnandplay.support_developer";
    static final String TAG = "WFLAPAppBilling";
    /**
     * Request code given to launchPurchaseFlow; the same code comes back through onActivityResult,
     * where the helper is asked to handle it.
     */
    static final int RC_REQUEST=10001;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        final View view = inflater.inflate(R.layout.main_menu_fragment, container, false);

        remove_ads=(TextView)view.findViewById(R.id.remove_ads);
        donate=(TextView)view.findViewById(R.id.support_developer);


        String base64EncodedPublicKey = getString(R.string.encodePublicCode);
        mHelper = new IabHelper(getActivity(), base64EncodedPublicKey);

        // Setup completes asynchronously and the listener only logs the outcome, keeping no flag,
        // so the purchase buttons stay clickable whatever the result.
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            @Override
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG,"Setup finished.");
                if(!result.isSuccess()){
                    Log.d(TAG,"Problem setting up in-app billing: "+result);
                    return; // error
                }
            }
        });

        remove_ads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The last argument is the developer payload string; an
                    // IabAsyncInProgressException, raised while another helper operation is
                    // running, is caught and the click then does nothing.
                    mHelper.launchPurchaseFlow(getActivity(),ITEM_SKU_REMOVE_ADS,RC_REQUEST,mPurchaseFinishedListener,"myWFLAPPurchaseToken");

                }catch (IabHelper.IabAsyncInProgressException e){
                }
            }
        });

        donate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mHelper.launchPurchaseFlow(getActivity(),ITEM_SKU_SUPPORT_DEVELOPER,RC_REQUEST,mPurchaseFinishedListener,"myWFLAPSupportDeveloperToken");

                }catch (IabHelper.IabAsyncInProgressException e){
                }
            }
        });




        fade = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
        left = AnimationUtils.loadAnimation(getActivity(), R.anim.move_left);
        right = AnimationUtils.loadAnimation(getActivity(), R.anim.move_right);
        play_icon=(ImageView)view.findViewById(R.id.play_icon);
        rate_app=(ImageView)view.findViewById(R.id.rate);

        play_icon.setColorFilter(getResources().getColor(android.R.color.white));
        play=(TextView)view.findViewById(R.id.play);
        mission=(LinearLayout)view.findViewById(R.id.missions);
        stats=(ImageView)view.findViewById(R.id.stats);
        about=(ImageView)view.findViewById(R.id.about);
        settings=(ImageView)view.findViewById(R.id.settings);
        more_apps=(TextView)view.findViewById(R.id.more_apps);
        share=(ImageView)view.findViewById(R.id.share);
        bottom=(LinearLayout)view.findViewById(R.id.bottom_rel);

        // Same preferences file that onResume reads; the editor is created once per view and
        // committed in onPause.
        prefs=getActivity().getSharedPreferences("QUIZAPP",Context.MODE_PRIVATE);
        editor = prefs.edit();


        more_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens a store search in whichever app handles ACTION_VIEW for this https link;
                // if no app can, the exception is swallowed with no feedback.
                Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                }

            }
        });

        rate_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The market scheme targets the store app directly using this app's package name;
                // when nothing handles it, a short toast is shown instead of letting the exception
                // escape.
                Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), "Unable to find market app", Toast.LENGTH_SHORT).show();
                }

            }
        });

        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);
                    sendIntent.setType("text/plain");
                    // The shared text puts the app name, the share message and a store link each
                    // on its own line, and createChooser lets the user pick the receiving app.
                    String sAux = getResources().getString(R.string.app_name)+"\n"+getResources().getString(R.string.shareMessage)+"\n";
                    sendIntent.putExtra(Intent.EXTRA_TEXT,sAux+"https://play.google.com/store/apps/details?id=com.welreria.android.quizapp");
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                    Intent intent=Intent.createChooser(sendIntent,getString(R.string.share_app_via));
                    startActivity(intent);

                }catch (ActivityNotFoundException e){
                }

            }
        });

        settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                fr = new SettingsFragment();

                // Settings is swapped in without the slide animations that the missions and play
                // buttons use.
                replaceFragment(false);

            }
        });

        about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // About and statistics open as dialogs through the activity's fragment manager, so
                // the menu stays in the container underneath.
                FragmentManager fm=getActivity().getSupportFragmentManager();
                AboutFragment aboutFragment=new AboutFragment();
                aboutFragment.show(fm,DIALOG_ABOUT);

            }
        });


        stats.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                FragmentManager fm= getActivity().getSupportFragmentManager();
                StatisticsFragment statisticsFragment=new StatisticsFragment();
                statisticsFragment.show(fm,STATS_DIALOGFRAGMENT);

            }
        });

        mission.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fr = new Adventure_PlayorLearn();
                // category_disp is static, so the value set here is shared by every instance of
                // Adventure_PlayorLearn until something assigns it again.
                Adventure_PlayorLearn.category_disp = getString(R.string.flags_disp);
                replaceFragment(true);

            }
        });




        play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fr=new PlayOrLearn();
                PlayOrLearn.category_disp = getString(R.string.flags_disp);
                replaceFragment(true);

            }
        });



        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Writes, synchronously, whatever changes have been queued on the shared editor before the
        // fragment leaves the foreground.
        editor.commit();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Preferences are reread on every resume, so values changed on another screen apply when
        // Back returns here; missing keys give false or 0.
        sounds=prefs.getBoolean("SOUNDS",false);
        tones=prefs.getBoolean("TONES",false);

        // Animations replay on every resume, including each return from the back stack, not only
        // the first display.
        bottom.startAnimation(fade);
        play.startAnimation(right);
        mission.startAnimation(left);
        more_apps.startAnimation(left);

        donate.startAnimation(left);
        remove_ads.startAnimation(left);

        int total_questions_asked=prefs.getInt("total_q_asked",0);

        rated=prefs.getBoolean("RATED",false);
        flags_total_scores=prefs.getInt("Flags_total_scores",0);
        religions_total_scores=prefs.getInt("Religions_total_scores",0);
        celebrities_total_scores=prefs.getInt("Celebrities_total_scores",0);
        capitals_total_scores=prefs.getInt("Capitals_total_scores",0);
    }



    /**
     * Replaces whatever sits in fragment_container with fr and adds the transaction to the back
     * stack, so Back returns to this menu. When animation is true, the four resources cover enter,
     * exit, pop-enter and pop-exit in that order. fr must be set first.
     */
    void replaceFragment(Boolean animation) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        if (animation) {
            transaction.setCustomAnimations(R.anim.enter_from_left, R.anim.exit_from_right, R.anim.enter_from_right, R.anim.exit_from_left);
        }

        transaction.replace(R.id.fragment_container, fr);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // mHelper is null after onDestroy, and a late result is then dropped without reaching
        // super either.
        if (mHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    /**
     * Runs once a purchase result has passed through onActivityResult. A failure grants nothing.
     * Each success calls consumeItem, which consumes both products so they can be bought again.
     */
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        @Override
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                return;
            }

            if(purchase.getSku().equals(ITEM_SKU_REMOVE_ADS)){

                consumeItem();

                // Ads are switched off at once here, and mConsumeFinishedListener sets the same
                // flag again after a successful consume.
                QueryPreferences.setShowAds(getActivity(),false);
            }else if(purchase.getSku().equals(ITEM_SKU_SUPPORT_DEVELOPER)){
                consumeItem();
			//Toast to show that they support the developer by showing thankyou
                Toast.makeText(getActivity(),getString(R.string.support_thank_you),Toast.LENGTH_LONG).show();
                QueryPreferences.setSupportedDeveloper(getActivity(),true);

            }
        }
    };
    /**
     * Both products are consumed in turn inside one try, so an exception from the first call skips
     * the second for this pass.
     */
    IabHelper.QueryInventoryFinishedListener mReceivedInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {

            // Is it a failure?
            if (result.isFailure()) {
                return;
            }

            try {

                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_REMOVE_ADS), mConsumeFinishedListener);
                mHelper.consumeAsync(inventory.getPurchase(ITEM_SKU_SUPPORT_DEVELOPER), mConsumeFinishedListener);
            }catch (Exception ex){

            }
        }
    };

    /**
     * Any successful consume turns ads off, whichever product it was, so consuming the support
     * item also hides ads.
     */
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener=new IabHelper.OnConsumeFinishedListener() {
        @Override
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            if(result.isSuccess()){
                QueryPreferences.setShowAds(getActivity(),false);
            }

        }
    };

    /**
     * Only starts the inventory query whose listener does the consuming; any exception thrown
     * while starting it is ignored.
     */
    public void consumeItem(){
        try{
            mHelper.queryInventoryAsync(mReceivedInventoryListener);
        }catch (Exception e){
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        // disposeWhenFinished lets the helper release once a pending operation ends; nulling the
        // field makes onActivityResult and the purchase listener return early afterwards.
        if (mHelper != null) {
            mHelper.disposeWhenFinished();
            mHelper = null;
        }
    }

}
