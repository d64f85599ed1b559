package com.mitavio.testsuite.common;

import java.util.List;
import java.util.Map;

/**
 * One placement as the inspector shows it: a row of the home list, and the header of its log list.
 * DataHolder sets id and placementId to the same placement id, and format to the adType number.
 */
public class DetailHeaderItem implements CountProvider {
    public int id;
    public int placementId;
    public String name;
    /** The ad type's name. */
    public String title;
    public String subtitle;
    /** 0 banner, 1 native, 2 rewarded video, 3 interstitial, 4 splash, 5 promote card. */
    public int adType;
    public int format;
    /** The number of configured instances. */
    public int count;
    public int status;
    /** 1 for the header of the log list. */
    public int viewType;
    public List<KeyValue> instances;
    /** Configured load interval in seconds per instance id. */
    public Map<Integer, Integer> intervals;

    public Map<Integer, Integer> getIntervals() {
        return intervals;
    }

    @Override
    public int getCount() {
        return count;
    }
}
