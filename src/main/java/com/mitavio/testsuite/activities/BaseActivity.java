/*
 * Shared base for the test-suite screens that drives an extended floating upload button through
 * one upload cycle. A click on the button passes this activity to InstanceManager.upload.
 * onUploadStart shows a white spinner and disables the button. onUploadSuccess and onUploadFailed
 * stop the spinner, then swap the text, icon and tint. Both then call scheduleReset, which
 * restores the idle look two seconds later. Subclasses must assign uploadFab and register this
 * activity as its click listener; while uploadFab is null, the upload callbacks leave the button
 * alone.
 */
package com.mitavio.testsuite.activities;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.common.ConfigStatus;
import com.mitavio.testsuite.common.InstanceManager;
import com.mitavio.testsuite.common.ProgressDrawable;
import com.mitavio.testsuite.common.StatusListener;
import com.mitavio.testsuite.common.UploadCallback;

public class BaseActivity extends AppCompatActivity implements View.OnClickListener, UploadCallback, StatusListener {
    public ExtendedFloatingActionButton uploadFab;
    public ProgressDrawable progressDrawable;

    @Override
    public void onStatusChanged(ConfigStatus status) {

    }

    @Override
    public void onClick(View v) {
        // Only the upload button's id is handled, so any other view that shares this listener is
        // ignored.
        if (v.getId() == ResourceIds.id.adts_upload_fab) {
            startUpload();
        }
    }

    @Override
    public void onUploadStart() {
        if (uploadFab != null) {
            uploadFab.setVisibility(View.VISIBLE);
            // The drawable is built once and reused by later uploads, so the colour, stroke and
            // radius setup runs only on the first upload.
            if (progressDrawable == null) {
                progressDrawable = new ProgressDrawable(this);
                // white spinner
                int[] colors = {Color.WHITE};
                // The colour list has one entry, so index 0 is the only index that can be
                // selected.
                progressDrawable.ring.setColors(colors);
                progressDrawable.ring.setColorIndex(0);
                progressDrawable.invalidateSelf();
                progressDrawable.setStrokeWidth(getResources().
                        getDimension(ResourceIds.dimen.adts_2dp));
                progressDrawable.ring.centerRadius = getResources().
                        getDimension(ResourceIds.dimen.adts_9dp);
                progressDrawable.invalidateSelf();
            }
            progressDrawable.start();
            uploadFab.setIcon(progressDrawable);
            uploadFab.setText(ResourceIds.string.adts_uploading);
            uploadFab.extend();
            // Disabling the button stops further clicks from reaching onClick during an upload;
            // resetUploadButton enables it again.
            uploadFab.setEnabled(false);
        }
    }

    @Override
    public void onUploadSuccess() {
        // The null check covers a result that arrives when no spinner was ever created, for
        // example when uploadFab was null at start.
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
        if (uploadFab != null) {
            uploadFab.setText(ResourceIds.string.adts_upload_success);
            uploadFab.setIcon(ContextCompat.getDrawable(this,
                    ResourceIds.drawable.adts_icon_check));
            uploadFab.setBackgroundTintList(ColorStateList.valueOf(
                    getResources().getColor(ResourceIds.color.adts_1AC80B)));
            scheduleReset();
        }
    }

    @Override
    public void onUploadFailed() {
        if (progressDrawable != null) {
            progressDrawable.stop();
        }
        if (uploadFab != null) {
            uploadFab.setText(ResourceIds.string.adts_upload_failed);
            uploadFab.setIcon(ContextCompat.getDrawable(this,
                    ResourceIds.drawable.adts_upload_failed));
            uploadFab.setBackgroundTintList(ColorStateList.valueOf(
                    getResources().getColor(ResourceIds.color.adts_F5493E)));
            scheduleReset();
        }
    }

    public void startUpload() {
        InstanceManager.upload(this);
    }

    public final void scheduleReset() {
        if (uploadFab != null) {
            // Posting on the button's own message queue runs the reset on the UI thread 2000 ms
            // later, so the success or failure state stays visible for two seconds.
            uploadFab.postDelayed(this::resetUploadButton, 2000);
        }
    }

    private void resetUploadButton() {
        // The reset runs later, so by then the activity may already be finishing; in that case the
        // button is left untouched.
        if (uploadFab == null || isFinishing()) {
            return;
        }
        uploadFab.setIcon(ContextCompat.getDrawable(this,
                ResourceIds.drawable.adts_upload_bg_state_list));
        uploadFab.setEnabled(true);
        uploadFab.setBackgroundTintList(ColorStateList.valueOf(
                getResources().getColor(ResourceIds.color.adts_1A7DF1)));
        // Shrinking collapses the button back to icon only, which undoes the extend from
        // onUploadStart and hides the result text.
        uploadFab.shrink();
    }
}
