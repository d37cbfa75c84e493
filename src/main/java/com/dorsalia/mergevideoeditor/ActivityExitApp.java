/*
 * Shows an exit confirmation screen that can host a preloaded native ad view kept in static fields
 * of ActivityMainOptions. Exit sets RESULT_OK before finishing, while Cancel finishes with no
 * result set, so a launcher that asked for a result can tell the two apart. The back key is
 * ignored, and onDestroy detaches the shared ad view again.
 */
package com.dorsalia.mergevideoeditor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.dorsalia.showad.AdFlags;
import com.dorsalia.showad.AdSettings_local;

public class ActivityExitApp extends Activity {
    Button btnCancel, btnExit;
    private Settings setting;
    private LinearLayout nativeAdContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.exit_ads_popup);
        setting = Settings.getSettings(this);
        // The ad is shown only when no purchase flag is set, a network connection is up and the
        // stored flag for this screen reads true.
        if (!setting.getPurchaseFlag() && isOnline() && AdSettings_local.toBoolean(AdSettings_local.getPreferencesCustom(this, AdFlags.FaceboookAllFlag, "Exit_native_facebook_ads"))) {
            if (ActivityMainOptions.ad != null && ActivityMainOptions.adViewExitLayout != null) {
                // Both the title and the call to action must be present, so an ad whose content
                // has not loaded is never attached.
                if (ActivityMainOptions.ad.getAdTitle() != null&& ActivityMainOptions.ad.getAdCallToAction() != null) {

                    nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
                    nativeAdContainer.setVisibility(View.VISIBLE);
                    // Clearing first leaves the shared ad view as the container's only child.
                    nativeAdContainer.removeAllViews();
                    nativeAdContainer.addView(ActivityMainOptions.adViewExitLayout);



                }
            }

        }

        Button btnCancel = (Button) findViewById(R.id.btnCancel);
        Button btnExit = (Button) findViewById(R.id.btnExit);

        // adding listeners for button click events
        btnCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        btnExit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent returnIntent = new Intent();
                // RESULT_OK marks the choice to exit; Cancel leaves the result at its default.
                setResult(RESULT_OK, returnIntent);
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // back is ignored; the dialog is closed only by its buttons
    }

    /**
     * Returns true only when there is an active network that reports itself connected; having no
     * active network gives null and so false.
     */
    private boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Despite its name, this turns dp into pixels, rounded to the nearest whole pixel: 35 dp at
     * density 2.0 gives 70.5, which becomes 70.
     */
    public int convertToDp(int input) {
        float scale = getResources().getDisplayMetrics().density;
        int dpAsPixels = (int) (input * scale + 0.5f);
        return dpAsPixels;
    }

    @Override
    protected void onDestroy() {
        // Removes the shared ad view from this screen so that another container can take it, since
        // a view that still has a parent cannot be added elsewhere.
        if (nativeAdContainer != null) {
            nativeAdContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
