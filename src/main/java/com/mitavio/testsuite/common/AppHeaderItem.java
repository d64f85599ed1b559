package com.mitavio.testsuite.common;

import java.util.List;

/**
 * The home list's first row: the app that the key is set up for, and the overall status of its
 * networks with the count behind it.
 */
public class AppHeaderItem implements DataItem {
    public String appName;
    public String packageName;
    public int platform;
    public ConfigStatus status = ConfigStatus.NONE;
    // How many networks have the overall status (for OK, how many work).
    public int adnCount;
    public int successCount;

    /**
     * The worst result among the networks decides: any error, else an SDK warning, else a network
     * without instances, else all work.
     */
    public void count(List<AdInstance> networks) {
        int failed = 0;
        int warned = 0;
        int noInstance = 0;
        successCount = 0;
        for (AdInstance network : networks) {
            if (network.hasError()) {
                failed++;
            } else if (network.stats.sdkStatus == ConfigStatus.WARNING) {
                warned++;
            } else if (network.stats.instance != ConfigStatus.OK) {
                noInstance++;
            } else {
                successCount++;
            }
        }
        if (failed > 0) {
            status = ConfigStatus.ERROR;
            adnCount = failed;
        } else if (warned > 0) {
            status = ConfigStatus.WARNING;
            adnCount = warned;
        } else if (noInstance > 0) {
            status = ConfigStatus.INSTANCE_FAILED;
            adnCount = noInstance;
        } else {
            status = successCount > 0 ? ConfigStatus.OK : ConfigStatus.NONE;
            adnCount = successCount;
        }
    }

    public ConfigStatus getStatus() {
        return status;
    }

    @Override
    public ItemType getType() {
        return ItemType.HEADER;
    }
}
