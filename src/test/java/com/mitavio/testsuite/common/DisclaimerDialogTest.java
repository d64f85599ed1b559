/*
 * Shows the disclaimer dialog over a built AppCompatActivity and checks that its confirm button
 * follows the checkbox: disabled at first, enabled while ticked, disabled again once unticked, and
 * that confirming while ticked dismisses the dialog.
 */
package com.mitavio.testsuite.common;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.mitavio.testsuite.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DisclaimerDialogTest {

    @Test
    public void confirmIsEnabledOnlyWhileTickedAndClosesTheDialog() {
        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        DisclaimerDialog dialog = new DisclaimerDialog(activity);
        dialog.show();
        CheckBox box = dialog.findViewById(ResourceIds.id.adts_dialog_checkbox);
        android.view.View confirm = dialog.findViewById(ResourceIds.id.adts_dialog_confirm);
        assertFalse(confirm.isEnabled());
        box.performClick();
        assertTrue(confirm.isEnabled());
        box.performClick();
        assertFalse(confirm.isEnabled());
        // The box is ticked again so the confirm click below happens while the button is enabled.
        box.performClick();
        confirm.performClick();
        assertFalse(dialog.isShowing());
    }
}
