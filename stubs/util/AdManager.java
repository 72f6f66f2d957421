package util;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it takes the activity and shows no ad.
 */
public class AdManager {

    public Activity activity;

    public AdManager(Activity activity) {

        this.activity = activity;

    }
}
