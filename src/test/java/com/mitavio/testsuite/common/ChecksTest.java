/*
 * Tests AdInstance's requirement and adapter checks and how AppHeaderItem sums network statuses.
 * network() builds an instance with the given SDK and adapter class names and an empty instance
 * list, and codes() reduces a reason list to its codes. The static AppConfig fields stand for what
 * the app declares and are set directly before each check.
 */
package com.mitavio.testsuite.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.pm.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChecksTest {

    private static AdInstance network(String sdkClass, String adapterClass) {
        AdInstance network = new AdInstance();
        network.sdkClassName = sdkClass;
        network.adapterClassName = adapterClass;
        network.instanceTypes = new ArrayList<>();
        return network;
    }

    private static List<Integer> codes(List<ReasonEntry> reasons) {
        List<Integer> codes = new ArrayList<>();
        reasons.forEach(r -> codes.add(r.code));
        return codes;
    }

    @Test
    public void requirementChecksGiveTheirErrorCodesOnce() {
        ActivityInfo declared = new ActivityInfo();
        declared.name = "a.Declared";
        // The app declares one activity, one permission and no metadata.
        AppConfig.activities = Arrays.asList(declared);
        AppConfig.permissions = Arrays.asList("p.GRANTED");
        AppConfig.metaData = null;
        AdInstance network = network("no.such.Sdk", "no.such.Adapter");
        network.requiredActivities = Arrays.asList("a.Declared", "a.Missing");
        network.requiredPermissions = Arrays.asList("p.GRANTED", "p.MISSING");
        network.requiredMetadata = Arrays.asList("m.KEY");
        network.checkRequirements();
        // Three requirements are missing (an activity, a permission and the metadata key), yet
        // after two calls the lists hold one call's worth of codes, so repeating the check adds no
        // entries.
        network.checkRequirements();
        assertEquals(Arrays.asList(1000), codes(network.warnings));
        assertEquals(Arrays.asList(1006, 1007, 1007), codes(network.errors));
        assertFalse(network.requirementsMet);
        assertFalse(network.sdkFound);

        // The adapter class cannot be loaded, which gives false and code 1002.
        assertFalse(network.checkAdapterClass());
        assertEquals(Arrays.asList(1002), codes(network.adapterErrors));
    }

    @Test
    public void headerStatusIsTheWorstAmongNetworksWithItsCount() {
        AdInstance ok = network("com.mitavio.sdk.OmAds", "com.mitavio.testads.TestAdsAdapter");
        ok.instanceTypes.add(new InstanceItem());
        // Each network goes through HomeFragment.check before the header counts it: one is ok, one
        // has no instance, one lacks its SDK and one has a bad adapter class.
        HomeFragment.check(ok);
        AdInstance noInstance = network("com.mitavio.sdk.OmAds", "com.mitavio.testads.TestAdsAdapter");
        HomeFragment.check(noInstance);
        AdInstance sdkMissing = network("no.such.Sdk", "com.mitavio.testads.TestAdsAdapter");
        HomeFragment.check(sdkMissing);
        AdInstance failed = network("com.mitavio.sdk.OmAds", "no.such.Adapter");
        HomeFragment.check(failed);

        AppHeaderItem header = new AppHeaderItem();
        // count() is called again on the same header each time; the status follows the worst
        // entry, and successCount is 2 here for the two ok entries.
        header.count(Arrays.asList(ok, ok));
        assertEquals(ConfigStatus.OK, header.getStatus());
        assertEquals(2, header.successCount);
        header.count(Arrays.asList(ok, noInstance));
        assertEquals(ConfigStatus.INSTANCE_FAILED, header.getStatus());
        header.count(Arrays.asList(ok, noInstance, sdkMissing));
        assertEquals(ConfigStatus.WARNING, header.getStatus());
        header.count(Arrays.asList(failed, sdkMissing, failed));
        assertEquals(ConfigStatus.ERROR, header.getStatus());
        // 2 matches the two failed entries in this list.
        assertEquals(2, header.adnCount);
        header.count(new ArrayList<>());
        // An empty list gives NONE after the earlier calls, so each count() starts from scratch.
        assertEquals(ConfigStatus.NONE, header.getStatus());
    }
}
