// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

import com.mitavio.sdk.utils.model.BaseInstance;

import java.util.List;

/** One waterfall run: fill (4001) or no fill (4002) with its error detail. */
public class WaterfallLog extends BaseLog {
    private final String mediationRuleName;
    private final List<BaseInstance> instanceLogs;
    private final String detail;

    public WaterfallLog(int eventTag, long start, String mediationRuleName, List<BaseInstance> instanceLogs, String detail) {
        super(4, eventTag, start);
        this.mediationRuleName = mediationRuleName;
        this.instanceLogs = instanceLogs;
        this.detail = detail;
    }

    public String getMediationRuleName() {
        return mediationRuleName;
    }

    /** The instances that filled in this run, in load order. */
    public List<BaseInstance> getInstanceLogs() {
        return instanceLogs;
    }

    public String getDetail() {
        return detail;
    }
}
