/*
 * Finishes the filter panel's hide animation for AiLogDetailFragment. When the animation ends, it
 * sets both the filter view and the filter layer to GONE, and it does nothing on start or repeat.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.view.animation.Animation;

public class HideOnEndListener implements Animation.AnimationListener {
        public final AiLogDetailFragment detailFragment;

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            detailFragment.filterView.setVisibility(View.GONE);
            detailFragment.filterLayer.setVisibility(View.GONE);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        public HideOnEndListener(AiLogDetailFragment detailFragment) {
            this.detailFragment = detailFragment;
        }
    }
