package com.mitavio.testsuite.launch;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.mitavio.testsuite.ResourceIds;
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
        TsHomeActivity activity = suite.open("sample-key");
        Dialog disclaimer = ShadowDialog.getLatestDialog();
        disclaimer.findViewById(ResourceIds.id.adts_dialog_checkbox).performClick();
        disclaimer.findViewById(ResourceIds.id.adts_dialog_confirm).performClick();
        SuiteRule.waitFor(() -> activity.homeFragment.header != null);
        View root = activity.getWindow().getDecorView();
        SuiteRule.texts(root).forEach(System.out::println);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/suite.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Wrote app/target/suite.png");
    }
}
