// Stand-in for the SafeDK ad-safety SDK's touch check: it logs the call and does nothing else.
package com.safedk.android.analytics.brandsafety;

import android.util.Log;
import android.view.MotionEvent;

public class DetectTouchUtils {
    public static void activityOnTouch(String sdkPackage, MotionEvent event) {
        Log.d("SafeDK", "activityOnTouch " + sdkPackage + " " + event);
    }
}
