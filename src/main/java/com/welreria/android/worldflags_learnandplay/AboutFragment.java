/*
 * Builds the about dialog: it inflates a layout, fills a version label from the package manager's
 * record for the running package, and wraps the view in an alert dialog with three buttons. The
 * positive button only closes the dialog. The negative one opens the store listing for this
 * package through a market URI, and the neutral one opens a web search of the store for the
 * publisher's other apps. Each store launch catches the case where no activity can handle the
 * intent.
 */
package com.welreria.android.worldflags_learnandplay;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class AboutFragment extends DialogFragment {
    TextView mVersion;
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);
        // Inflated with a null parent because the alert dialog, not a layout container, hosts this
        // view.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_about, null);
        mVersion = (TextView) view.findViewById(R.id.version);
        PackageInfo pinfo = null;
        try {
            // Flag 0 asks for the basic package record, which is enough to read versionName; if
            // the lookup throws, the label keeps whatever text the layout gave it.
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(),0);
            mVersion.setText("Version " + pinfo.versionName);
        } catch (Exception e) {

        }
        return new AlertDialog.Builder(getContext())
                .setView(view)
                .setPositiveButton(getResources().getString(R.string.back), new DialogInterface.OnClickListener() {
                    // An alert dialog closes itself after a button click, so an empty handler is
                    // enough for the back button.
                    @Override
                    public void onClick(DialogInterface dialog, int which) {


                    }
                })
                .setNegativeButton(getString(R.string.comment_rate), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The market scheme hands the package name to whatever store app claims
                        // that scheme; if none does, startActivity throws
                        // ActivityNotFoundException and a short toast reports it.
                        Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        }
                        catch (ActivityNotFoundException e) {
                            Toast.makeText(getActivity(),"Unable to find market app", Toast.LENGTH_SHORT).show();
                        }
                    }
                })
                .setNeutralButton(getString(R.string.other_apps), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This button uses an https address, so a browser can also open it; if
                        // nothing handles it, the failure is caught and ignored.
                        Uri uri = Uri.parse("https://play.google.com/store/search?q=pub:Example Studio");
                        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                        try {
                            startActivity(goToMarket);
                        }
                        catch (ActivityNotFoundException e) {

                        }
                    }
                })
                .create();
    }

}
