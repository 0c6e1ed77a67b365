package com.support.help.tracker;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * The application object. Each screen asks it for the ad wall when it opens.
 */
public class App extends Application {

    // Create the ad wall and load its ad
    public void createWallAd() {
        InterstitialAd wallAd = new InterstitialAd(this);
        wallAd.loadAd(new AdRequest.Builder().build());
    }
}
