package com.mitavio.testsuite.common;

import java.util.List;

/** The backend's user settings for the app: region, test mode and A/B group. */
public class TsAiUserData {
    public String region;
    /** 0: test mode off; otherwise the id of the active item of testModeItems. */
    public int testModeId;
    public List<TsTestModeItem> testModeItems;
    /** 0 off, 1 group A, 2 group B. */
    public int abGroup;

    public static class TsTestModeItem {
        public int id;
        public String name;
        public String alias;
    }
}
