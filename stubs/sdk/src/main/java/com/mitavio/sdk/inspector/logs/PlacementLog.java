// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

import java.util.ArrayList;
import java.util.List;

/** The logs recorded for one placement, newest first. */
public class PlacementLog {
    private final List<BaseLog> logList = new ArrayList<>();

    public List<BaseLog> getLogList() {
        return logList;
    }
}
