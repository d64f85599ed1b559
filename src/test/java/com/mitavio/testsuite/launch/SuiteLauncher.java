package com.mitavio.testsuite.launch;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavio.testsuite.SuiteRule;
import com.mitavio.testsuite.activities.TsHomeActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;

/**
 * Starts the Test Suite with the backend stand-in and the sample app key, accepts the disclaimer,
 * prints the home screen's visible texts and writes it to target/suite.png. Not a test: run it
 * with -Dtest=SuiteLauncher.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SuiteLauncher {
    @Rule
    public SuiteRule suite = new SuiteRule();

    @Test
    public void launch() throws Exception {
        TsHomeActivity activity = suite.open("sample-key").get();
        ShadowDialog.getLatestDialog().findViewById(com.mitavio.testsuite.ResourceIds.id.adts_dialog_checkbox).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.mitavio.testsuite.ResourceIds.id.adts_dialog_confirm).performClick();
        SuiteRule.waitFor(() -> activity.homeFragment.header != null);
        screenshot(activity, "target/suite.png");
    }

    public static void screenshot(Activity activity, String file) throws Exception {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote " + file);
    }

    public static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
