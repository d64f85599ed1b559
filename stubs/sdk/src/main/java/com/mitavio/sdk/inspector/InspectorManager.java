// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector;

import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.PlacementLog;
import com.mitavio.sdk.utils.model.BaseInstance;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Keeps, per placement id, the logs recorded, the instances available and the interval. */
public final class InspectorManager {
    private static final InspectorManager INSTANCE = new InspectorManager();

    private final Map<String, PlacementLog> placementLogs = new HashMap<>();
    private final Map<String, List<BaseInstance>> availableInstances = new HashMap<>();
    private final Map<String, Integer> intervals = new HashMap<>();

    public static InspectorManager getInstance() {
        return INSTANCE;
    }

    /** Never null: a placement with nothing recorded has an empty log list. */
    public synchronized PlacementLog getPlacementLog(String placementId) {
        PlacementLog log = placementLogs.get(placementId);
        if (log == null) {
            log = new PlacementLog();
            placementLogs.put(placementId, log);
        }
        return log;
    }

    /** The newest log comes first. */
    public synchronized void addLog(String placementId, BaseLog log) {
        getPlacementLog(placementId).getLogList().add(0, log);
    }

    /** Null when none were set. */
    public synchronized List<BaseInstance> getAvailableInstance(String placementId) {
        return availableInstances.get(placementId);
    }

    public synchronized void setAvailableInstance(String placementId, List<BaseInstance> instances) {
        availableInstances.put(placementId, instances);
    }

    /** In seconds; 0 when none was set. */
    public synchronized int getIntervalTime(String placementId) {
        Integer interval = intervals.get(placementId);
        return interval == null ? 0 : interval;
    }

    public synchronized void setIntervalTime(String placementId, int seconds) {
        intervals.put(placementId, seconds);
    }
}
