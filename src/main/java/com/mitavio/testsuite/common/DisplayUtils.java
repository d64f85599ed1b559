package com.mitavio.testsuite.common;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

public class DisplayUtils {
    /** Status bar colours exist from API 21 on; older systems keep theirs. */
    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(color);
        }
    }
}
