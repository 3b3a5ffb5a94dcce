// Stand-in for the ad SDK's banner view: the ad service is not rebuilt. It only shows which
// language an ad was asked for, so the app runs without the service.
package com.startad.lib;

import android.content.Context;
import android.widget.TextView;

public class SADView extends TextView {

    public SADView(Context context, String applicationId) {
        super(context);
    }

    public void loadAd(String language) {
        setText("Ad: " + language);
    }
}
