/*
 * Shows the detail screen for one placement. start packs the placement id into the intent, and
 * onCreate reads it back. If DataHolder has no placement for that id, onCreate closes the activity
 * at once; otherwise it hosts an AiLogDetailFragment built from the id. The back key and the
 * toolbar arrow both leave the screen, but back first dismisses the fragment's filter panel when
 * that panel is visible.
 */
package com.mitavio.testsuite.adinspector.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.Toolbar;

import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.BaseActivity;
import com.mitavio.testsuite.common.AiLogDetailFragment;
import com.mitavio.testsuite.common.DataHolder;
import com.mitavio.testsuite.common.HideOnEndListener;

public class TsAiDetailActivity extends BaseActivity {
    public int placementId;
    public AiLogDetailFragment detailFragment;

    @Override
    public void onBackPressed() {
        // detailFragment is still null when onCreate ended early, so back then falls through to
        // the default handling.
        if (detailFragment != null && detailFragment.filterView.getVisibility() == View.VISIBLE) {
            // Slide the filter panel out instead of leaving the screen
            Animation animation = AnimationUtils.loadAnimation(detailFragment.getActivity(), R.anim.adts_top_out);
            // HideOnEndListener gets the fragment so the end of the slide-out can act on it;
            // returning here keeps the activity open.
            animation.setAnimationListener(new HideOnEndListener(detailFragment));
            detailFragment.filterView.startAnimation(animation);
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // -1 is the value for a missing extra; it is looked up like any other id, and a null
        // result finishes the activity before any layout is set.
        placementId = intent.getIntExtra("p_id", -1);
        if (DataHolder.Holder.INSTANCE.getPlacement(placementId) == null) {
            finish();
            return;
        }
        setContentView(R.layout.adts_ai_activity_detail);
        Toolbar toolbar = findViewById(R.id.adts_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(R.drawable.adts_icon_arrow_left);
        setTitle("Placement");
        toolbar.setNavigationOnClickListener(this::onNavigationClick);
        detailFragment = AiLogDetailFragment.newInstance(placementId);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.adts_layout_content, detailFragment)
                .commit();
    }

    public static void start(Context context, int placementId) {
        Intent intent = new Intent(context, TsAiDetailActivity.class);
        intent.putExtra("p_id", placementId);
        context.startActivity(intent);
    }


    private void onNavigationClick(View v) {
        finish();
    }
}
