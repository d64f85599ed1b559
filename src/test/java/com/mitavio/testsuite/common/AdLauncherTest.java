/*
 * Tests AdLauncher against the networks in the sample backend's setup.json. Before each test, the
 * "networks" array is parsed with HomeFragment.parseNetwork, InstanceManager is released and
 * refilled with the result, the session app key is set to "sample-key", and a plain activity is
 * built. The listener turns each callback into a string in results, so each test waits for the
 * expected count and then compares the whole list in arrival order.
 */
package com.mitavio.testsuite.common;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.mitavio.testsuite.SuiteRule;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdLauncherTest {
    @Rule
    public SuiteRule suite = new SuiteRule();

    private final List<String> results = new ArrayList<>();
    private final Listener listener = new Listener() {
        @Override
        public void onResult(int requestId, String placementId, String message) {
            results.add("result " + message);
        }

        @Override
        public void onLoadFailed(int requestId, String placementId, String error) {
            results.add("load failed " + error);
        }

        @Override
        public void onShowFailed(int requestId, String placementId, String error) {
            results.add("show failed " + error);
        }
    };
    private Activity activity;

    @Before
    public void loadSampleNetworks() throws Exception {
        JSONArray networks = new JSONObject(new String(Files.readAllBytes(
                Paths.get("../stubs/backend/sample/sample-key/setup.json")))).getJSONArray("networks");
        List<AdInstance> list = new ArrayList<>();
        for (int i = 0; i < networks.length(); i++) {
            list.add(HomeFragment.parseNetwork(networks.getJSONObject(i)));
        }
        // InstanceManager is static, so it is released and refilled before every test.
        InstanceManager.release();
        InstanceManager.setAdInstances(list);
        SessionManager.getInstance().appKey = "sample-key";
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void biddingInstanceLoadsWithTheBidFromTheBackend() throws Exception {
        // This is the second instance type of network 2; the first argument, 7, is the request id.
        InstanceItem bidding = InstanceManager.getAdInstance(2).instanceTypes.get(1);
        AdLauncher.requestAd(7, activity, 2, bidding, listener);
        SuiteRule.waitFor(() -> !results.isEmpty());
        assertEquals(List.of("result Load success"), results);
        // The interstitial callback cached for network 2 and "nova_bid" keeps the backend's bid in
        // its extInfo config, which is compared after trim().
        assertEquals("{\"bid\": \"nova-test-bid-202\", \"price\": 1.25}",
                AdCallbackCache.Holder.INSTANCE.getInterstitialCallback(2, "nova_bid").config.get("extInfo").toString().trim());
    }

    @Test
    public void reportsNonActivityContextMissingAdapterAndUnknownNetwork() throws Exception {
        InstanceItem orbit = InstanceManager.getAdInstance(4).instanceTypes.get(0);
        AdLauncher.requestAd(1, RuntimeEnvironment.getApplication(), 4, orbit, listener);
        AdLauncher.showAd(2, activity, 4, orbit, listener);
        // Network 99 is not in the sample, and loadAd takes the request id last, unlike requestAd
        // and showAd.
        AdLauncher.loadAd(activity, 99, orbit, listener, 3);
        SuiteRule.waitFor(() -> results.size() == 3);
        // Expected order: the application context fails with "Context is not Activity" through
        // onShowFailed, then showAd reports an empty adapter, then the unknown network fails to
        // load.
        assertEquals(List.of("show failed Context is not Activity", "show failed Ad Show Failed: Adapter is empty",
                "load failed Ad Load Failed"), results);
    }
}
