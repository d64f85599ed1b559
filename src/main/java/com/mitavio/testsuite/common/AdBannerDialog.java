/*
 * Shows a caller-supplied ad view full screen inside a transparent dialog, and closes on the close
 * button or on any tap that reaches the root layout. The ad view may be set before or after
 * onCreate, because refreshContainer places it as soon as both it and the container exist. Each
 * close path shown here first detaches the ad view from its parent, so the view can be added to
 * another layout later.
 */
package com.mitavio.testsuite.common;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.mitavio.testsuite.ResourceIds;

public class AdBannerDialog extends Dialog {

    /**
     * Set in onCreate and null until then, which turns refreshContainer into a no-op.
     */
    public ViewGroup adContainer;
    public View adView;

    public AdBannerDialog(Activity context) {
        super(context, ResourceIds.style.adts_Transparent_Dialog);
    }

    @Override
    public void dismiss() {
        // Detaching before dismissing frees the ad view, since a view that still has a parent
        // cannot be added to another ViewGroup.
        detachView();
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before setContentView, because requesting a window feature after content has
        // been added throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        View view = LayoutInflater.from(getContext()).inflate(ResourceIds.layout.adts_dialog_banner, null);
        setContentView(view);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        adContainer = view.findViewById(ResourceIds.id.adts_ad_parent);

        // Places an ad view that was set before onCreate, when the container did not exist yet.
        refreshContainer();

        findViewById(ResourceIds.id.adts_close).setOnClickListener(this::onCloseClick);

        // Taps that reach the root layout also close the dialog.
        view.setOnClickListener(this::onContainerClick);
    }

    private void onCloseClick(View v) {
        detachView();
        super.dismiss();
    }

    private void onContainerClick(View v) {
        detachView();
        super.dismiss();
    }

    public final void refreshContainer() {
        if (adView != null && adContainer != null) {
            // Removing the view from any earlier parent keeps addView from throwing, and
            // removeAllViews then drops any previous ad.
            detachView();
            adContainer.removeAllViews();
            adContainer.addView(adView);
        }
    }

    public void setAdView(View adView) {
        this.adView = adView;
        refreshContainer();
    }

    public final void detachView() {
        // getParent may be null or a parent that is not a ViewGroup, and only a ViewGroup parent
        // can remove the child.
        if (adView != null && adView.getParent() instanceof ViewGroup) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
    }
}
