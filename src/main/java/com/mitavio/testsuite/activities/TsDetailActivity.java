/*
 * Detail screen for one ad-network entry, identified by a mediation id passed in the launching
 * intent. onCreate looks the entry up in InstanceManager and closes at once when none exists.
 * Otherwise it picks a success or failure theme and tab colour from hasError, then builds a tabbed
 * pager. The status tab is always present, and the other tabs appear only for error-free entries.
 * It also hosts a bottom filter container that showFilterView and hideFilterView fill and empty
 * with slide animations. The upload button comes from BaseActivity.
 */
package com.mitavio.testsuite.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.common.AdInstance;
import com.mitavio.testsuite.common.AdUnitItem;
import com.mitavio.testsuite.common.AdnStatusFragment;
import com.mitavio.testsuite.common.InstanceFragment;
import com.mitavio.testsuite.common.InstanceManager;
import com.mitavio.testsuite.common.TabPagerAdapter;
import com.mitavio.testsuite.common.TestIdFragment;

import java.util.ArrayList;
import java.util.List;

public class TsDetailActivity extends BaseActivity {
    public int mediationId;
    public TabLayout tabLayout;
    public FrameLayout filterView;
    public TabPagerAdapter pagerAdapter;

    /**
     * The extra key written here must match the key read in onCreate, or the lookup receives the
     * default -1.
     */
    public static void start(Context context, int mediationId) {
        Intent intent = new Intent(context, TsDetailActivity.class);
        intent.putExtra("mediation_id", mediationId);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the extra is missing the id becomes -1; whatever the lookup returns for it, a null
        // result closes the screen before any view is set.
        mediationId = getIntent().getIntExtra("mediation_id", -1);
        AdInstance adInstance = InstanceManager.getAdInstance(mediationId);
        if (adInstance == null) {
            finish();
            return;
        }
        boolean isSuccess = !adInstance.hasError();
        // The style is applied before setContentView, so the views inflated from the layout
        // resolve their attributes against the success or failure variant.
        if (isSuccess) {
            getTheme().applyStyle(ResourceIds.style.adts_TestSuiteTheme_NoActionBar_Success, true);
        } else {
            getTheme().applyStyle(ResourceIds.style.adts_TestSuiteTheme_NoActionBar_Failed, true);
        }
        setContentView(ResourceIds.layout.adts_activity_detail);

        Toolbar toolbar = findViewById(ResourceIds.id.adts_main_toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationIcon(ResourceIds.drawable.adts_icon_arrow_left);

        setTitle(adInstance.name);
        // The toolbar's back arrow simply finishes this screen.
        toolbar.setNavigationOnClickListener(this::onBackClicked);

        tabLayout = findViewById(ResourceIds.id.adts_tab);
        int color = ContextCompat.getColor(this, isSuccess ? ResourceIds.color.adts_0CA050
                : ResourceIds.color.adts_DF2E30);
        tabLayout.setBackgroundColor(color);

        filterView = findViewById(ResourceIds.id.adts_filter_view);

        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        fragments.add(AdnStatusFragment.newInstance(mediationId));
        titles.add(getString(ResourceIds.string.adts_tab_status));

        List<AdUnitItem> instances = adInstance.getInstances();
        // The tab order is status, then test id, then instance. For example, an entry without
        // error but with an empty instance list gets two tabs (status and instance), while an
        // entry with an error gets only the status tab.
        if (!adInstance.hasError() && instances != null && instances.size() > 0) {
            fragments.add(TestIdFragment.newInstance(mediationId));
            titles.add(getString(ResourceIds.string.adts_tab_test_id));
        }
        if (!adInstance.hasError()) {
            fragments.add(InstanceFragment.newInstance(mediationId));
            titles.add(getString(ResourceIds.string.adts_tab_instance));
        }
        // A single tab happens only for an entry with an error; its selected-tab indicator is
        // recoloured with adts_000.
        if (fragments.size() == 1) {
            tabLayout.setSelectedTabIndicatorColor(getResources().getColor(ResourceIds.color.adts_000));
        }
        ViewPager pager = findViewById(ResourceIds.id.adts_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        pagerAdapter.titles = titles;
        pager.setAdapter(pagerAdapter);
        // The offscreen limit equals the tab count, so with three tabs the limit is 3 and every
        // fragment stays alive while the user swipes.
        pager.setOffscreenPageLimit(pagerAdapter.fragments.size());
        tabLayout.setupWithViewPager(pager);
        uploadFab = findViewById(ResourceIds.id.adts_upload_fab);
        // A click reaches BaseActivity.onClick, which starts the upload.
        uploadFab.setOnClickListener(this);
    }

    private void onBackClicked(View v) {
        finish();
    }

    /**
     * The slide-out animation runs on the whole container. The given view is removed and the
     * container set to GONE only when the animation ends, so the content stays visible while it
     * slides away.
     */
    public void hideFilterView(View view) {
        Animation disappear = AnimationUtils.loadAnimation(this,
                ResourceIds.anim.adts_bottom_out);
        disappear.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                filterView.removeView(view);
                filterView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        filterView.startAnimation(disappear);
    }

    public void showFilterView(View view) {
        // Any animation still running on the container is cleared before the new view is added and
        // the slide-in animation starts.
        filterView.clearAnimation();
        Animation appear = AnimationUtils.loadAnimation(this,
                ResourceIds.anim.adts_bottom_in);
        filterView.addView(view);
        filterView.setVisibility(View.VISIBLE);
        filterView.startAnimation(appear);
    }
}
