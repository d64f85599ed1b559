/*
 * Hosts the ad inspector's home screen. onCreate initializes SuiteController and AppConfig, hides
 * the app bar until showAppBar is called, loads AiHomeFragment into the content area and locks the
 * right drawer shut. The options menu fills that drawer with a user or device info fragment and
 * opens it. The drawer listener slides the content left as the drawer opens and switches the lock
 * mode. The exit menu item and the double back press both end in finish, which releases
 * SuiteController and clears the session.
 */
package com.mitavio.testsuite.adinspector.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.BaseActivity;
import com.mitavio.testsuite.common.AiHomeFragment;
import com.mitavio.testsuite.common.AppConfig;
import com.mitavio.testsuite.common.DeviceInfoFragment;
import com.mitavio.testsuite.common.SessionManager;
import com.mitavio.testsuite.common.SuiteController;
import com.mitavio.testsuite.common.UserInfoFragment;
import com.mitavio.testsuite.common.ViewProxy;

public class TsAiHomeActivity extends BaseActivity {
    public DrawerLayout drawerLayout;
    public UserInfoFragment userFragment;
    public DeviceInfoFragment deviceFragment;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it is 0 until the
     * first press.
     */
    public long lastBackPressTime;

    public AppBarLayout appBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SuiteController.init(this.getApplication());
        setContentView(R.layout.adts_ai_activity_home);
        Toolbar toolbar = findViewById(R.id.adts_main_toolbar);
        setSupportActionBar(toolbar);
        setTitle(getString(R.string.adts_ad_inspector));
        AppConfig.init(this);

        appBar = findViewById(R.id.adts_appbar);
        // Hidden here; showAppBar is the shown code that makes it visible again.
        appBar.setVisibility(View.GONE);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.adts_layout_content, AiHomeFragment.newInstance())
                .commit();

        drawerLayout = findViewById(R.id.adts_drawer_layout);
        drawerLayout.addDrawerListener(drawerListener);
        // Locked closed so the drawer cannot be swiped open; the menu items open it, and
        // onDrawerOpened then unlocks it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, TsAiHomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void finish() {
        // The release and the session clear run before super.finish, whichever path calls finish.
        SuiteController.release();
        SessionManager.getInstance().clear();
        super.finish();
    }

    public void showAppBar() {
        appBar.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.adts_ai_menu, menu);
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back needs two presses within 3000 ms. With the last press at 5000 and a press at
            // 10000, the gap is 5000, so the toast shows and 10000 is stored. A press at 11500
            // then has a gap of 1500 and finishes. Returning true keeps the key from the default
            // back handling.
            if (System.currentTimeMillis() - lastBackPressTime >= 3000) {
                lastBackPressTime = System.currentTimeMillis();
                SuiteController.showToast(R.string.adts_exit_suite);
            } else {
                this.finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.adts_ai_user) {
            // Each info fragment is created on first use and kept, so reopening the drawer reuses
            // the same instance.
            if (userFragment == null) {
                userFragment = UserInfoFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.adts_layout_drawer, userFragment)
                    .commit();
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (item.getItemId() == R.id.adts_ai_device) {
            if (deviceFragment == null) {
                deviceFragment = DeviceInfoFragment.newInstance();
            }
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.adts_layout_drawer, deviceFragment)
                    .commit();
            drawerLayout.openDrawer(Gravity.RIGHT);
        } else if (item.getItemId() == R.id.adts_ai_exit) {
            finish();
        }
        return true;
    }

    public DrawerLayout.DrawerListener drawerListener = new DrawerLayout.DrawerListener() {
        @Override
        public void onDrawerSlide(View drawerView, float slideOffset) {
            View content = drawerLayout.getChildAt(0);
            // slideOffset runs from 0 when closed to 1 when open; with a 300 px drawer at 0.5 the
            // content moves to -150, left by the width the drawer covers.
            float xoffset = drawerView.getMeasuredWidth() * slideOffset;
            xoffset = -xoffset;
            // Shift the content along with the drawer
            if (ViewProxy.needsProxy) {
                ViewProxy proxy = ViewProxy.wrap(content);
                if (proxy.translationX != xoffset) {
                    proxy.beforeChange();
                    proxy.translationX = xoffset;
                    proxy.afterChange();
                }
            } else {
                content.setTranslationX(xoffset);
            }
            if (ViewProxy.needsProxy) {
                ViewProxy proxy = ViewProxy.wrap(content);
                if (!proxy.hasPivot || proxy.pivotX != 0.0F) {
                    proxy.beforeChange();
                    proxy.hasPivot = true;
                    proxy.pivotX = 0.0F;
                    proxy.afterChange();
                }
            } else {
                content.setPivotX(0.0F);
            }
            // The pivot is the left edge, centered vertically; the height is halved with integer
            // division, so 801 gives 400.
            float pivotY = content.getMeasuredHeight() / 2;
            if (ViewProxy.needsProxy) {
                ViewProxy proxy = ViewProxy.wrap(content);
                if (!proxy.hasPivot || proxy.pivotY != pivotY) {
                    proxy.beforeChange();
                    proxy.hasPivot = true;
                    proxy.pivotY = pivotY;
                    proxy.afterChange();
                }
            } else {
                content.setPivotY(pivotY);
            }
            content.invalidate();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            // Relocked once closed, so the next opening again has to come from the menu.
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

        @Override
        public void onDrawerOpened(View drawerView) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }

        @Override
        public void onDrawerStateChanged(int newState) {
        }
    };
}
