/*
 * Entry screen of the test suite. onCreate hooks the lifecycle helper, initialises
 * InstanceManager, and fills AppConfig once per process from the PackageManager record of this
 * app. It stores the "app_id" extra as the session's app key, loads HomeFragment and shows the
 * disclaimer dialog. The app bar starts hidden until showAppBar is called. onStatusChanged
 * recolours the status bar, toolbar and search view from a status. Every exit path, the menu exit
 * or a second back press, goes through finish, which releases InstanceManager and clears the
 * session.
 */
package com.mitavio.testsuite.activities;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.mitavio.sdk.utils.lifecycle.ActLifecycle;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.common.AppConfig;
import com.mitavio.testsuite.common.ConfigStatus;
import com.mitavio.testsuite.common.DisclaimerDialog;
import com.mitavio.testsuite.common.DisplayUtils;
import com.mitavio.testsuite.common.HomeFragment;
import com.mitavio.testsuite.common.InstanceManager;
import com.mitavio.testsuite.common.Logger;
import com.mitavio.testsuite.common.MoreMenu;
import com.mitavio.testsuite.common.SearchListener;
import com.mitavio.testsuite.common.SessionManager;
import com.mitavio.testsuite.views.SearchView;

import java.util.ArrayList;
import java.util.Arrays;

public class TsHomeActivity extends BaseActivity {

    public Toolbar toolbar;
    public AppBarLayout appBar;
    public long lastBackPress;
    public SearchView searchView;
    public HomeFragment homeFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any Throwable from the lifecycle helper is swallowed, so a failure there cannot stop the
        // screen from opening.
        try {
            ActLifecycle.getInstance().init();
            ActLifecycle.getInstance().setActivity(this);
        } catch (Throwable ignored) {
        }
        InstanceManager.init(getApplication());
        setContentView(ResourceIds.layout.adts_activity_home);
        toolbar = findViewById(ResourceIds.id.adts_main_toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(ResourceIds.string.adts_test_suite_name));
        String appKey = getIntent().getStringExtra("app_id");
        // The static flag limits the package scan to the first creation in a process. It is set
        // even when the scan throws, so a failed scan is not retried and AppConfig keeps only the
        // fields assigned before the exception.
        if (!AppConfig.initialized) {
            try {
                AppConfig.init(this);
                PackageInfo packageInfo = getApplicationContext().getPackageManager().
                        getPackageInfo(getPackageName(),
                                PackageManager.GET_ACTIVITIES
                                        | PackageManager.GET_RECEIVERS
                                        | PackageManager.GET_PROVIDERS
                                        | PackageManager.GET_META_DATA
                                        | PackageManager.GET_PERMISSIONS);
                AppConfig.permissions = Arrays.asList(packageInfo.requestedPermissions);
                AppConfig.activities = Arrays.asList(packageInfo.activities);
                // The receivers and providers arrays are null when the app declares none, so an
                // empty list is stored instead.
                AppConfig.receivers = packageInfo.receivers != null
                        ? Arrays.asList(packageInfo.receivers) : new ArrayList<>();
                AppConfig.providers = packageInfo.providers != null
                        ? Arrays.asList(packageInfo.providers) : new ArrayList<>();
                AppConfig.metaData = packageInfo.applicationInfo.metaData;
            } catch (Exception e) {
                Log.e(Logger.TAG, "Failed to load application info from PackageManager.");
            }
            AppConfig.initialized = true;
        }
        // Unlike the one-time block above, update runs on every creation of this screen.
        AppConfig.update(this);
        SessionManager.getInstance().appKey = appKey;
        uploadFab = findViewById(ResourceIds.id.adts_upload_fab);
        uploadFab.setOnClickListener(this);
        appBar = findViewById(ResourceIds.id.adts_appbar);
        // The app bar and its toolbar stay hidden until showAppBar makes them visible together
        // with the upload button.
        appBar.setVisibility(View.GONE);

        searchView = findViewById(ResourceIds.id.adts_search_view);
        searchView.setOnActionListener(new SearchListener(this));

        homeFragment = HomeFragment.newInstance();
        getSupportFragmentManager().beginTransaction().replace(ResourceIds.id.adts_layout_content,
                homeFragment).commit();
        new DisclaimerDialog(this).show();
    }

    @Override
    public void onStatusChanged(ConfigStatus status) {
        // Unlisted statuses keep the current theme but still get the colour below.
        switch (status) {
            case WARNING:
                getTheme().applyStyle(ResourceIds.style.adts_ThemeWarning, true);
                break;
            case ERROR:
                getTheme().applyStyle(ResourceIds.style.adts_ThemeFailed, true);
                break;
            case OK:
                getTheme().applyStyle(ResourceIds.style.adts_ThemeSuccess, true);
                break;
        }
        // The same colour is used for the status bar, the toolbar and the search view, so all
        // three always match the current status.
        int color = ContextCompat.getColor(this, status.colorRes);
        DisplayUtils.setStatusBarColor(this, color);
        toolbar.setBackgroundColor(color);
        searchView.setBackgroundColor(color);
    }

    public void showAppBar() {
        appBar.setVisibility(View.VISIBLE);
        uploadFab.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(ResourceIds.menu.adts_menu_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The search view takes the toolbar's place: the toolbar is hidden while the search view
        // is shown.
        if (item.getItemId() == ResourceIds.id.adts_search) {
            toolbar.setVisibility(View.GONE);
            searchView.show();
        } else if (item.getItemId() == ResourceIds.id.adts_menu_more) {
            MoreMenu menu = new MoreMenu(this, toolbar);
            // The menu's exit action calls finish, so it gets the same cleanup as a double back
            // press.
            menu.onExitListener = this::finish;
            menu.show();
        }

        // Returning true marks every item as handled, including items matched by neither branch.
        return true;
    }

    @Override
    public void finish() {
        InstanceManager.release();
        SessionManager.getInstance().clear();
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A second back press within three seconds leaves the suite
            if (System.currentTimeMillis() - lastBackPress >= 3 * 1000) {
                // lastBackPress starts at 0, so the first press always shows the toast and records
                // the time. A second press 1200 ms later gives 1200 < 3000 and exits. A press
                // after 3500 ms shows the toast again and restarts the window.
                lastBackPress = System.currentTimeMillis();
                InstanceManager.showToast(ResourceIds.string.adts_exit_suite);
            } else {
                finish();
            }
            // The back key is always consumed here, so the default back handling never runs for
            // it.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
