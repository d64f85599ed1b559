package com.mitavio.testsuite.common;

/** The four check results of one ad network. */
public class InstanceStats {
    public ConfigStatus adapterStatus = ConfigStatus.NONE;
    public ConfigStatus sdkStatus = ConfigStatus.NONE;
    public ConfigStatus configStatus = ConfigStatus.NONE;
    public ConfigStatus instance = ConfigStatus.NONE;

    /** How many of the four checks passed, so working networks sort first. */
    public int getScore() {
        int score = 0;
        for (ConfigStatus s : new ConfigStatus[]{adapterStatus, sdkStatus, configStatus, instance}) {
            if (s == ConfigStatus.OK) {
                score++;
            }
        }
        return score;
    }
}
