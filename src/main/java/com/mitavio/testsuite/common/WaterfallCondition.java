package com.mitavio.testsuite.common;

import java.util.List;

/** Who a mediation rule's waterfall is for: regions, custom tags, app and OS versions. */
public class WaterfallCondition {
    public List<String> regions;
    public List<String> tags;
    public List<String> appVersions;
    public List<String> osVersions;
}
