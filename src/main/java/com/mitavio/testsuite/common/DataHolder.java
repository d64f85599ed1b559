/*
 * Parses the backend's JSON answer into shared state that the inspector screens read: placement
 * rows, placement ids, user settings, and waterfall conditions by rule name. load builds
 * everything in local variables and assigns the four fields only after the whole document has
 * parsed, so an exception leaves the previous state in place. The lookups are synchronized on the
 * same object as load, so a lookup waits for a running load to finish. Both lookups scan linearly
 * by id and return null when nothing matches.
 */
package com.mitavio.testsuite.common;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the backend answers for the app key (its "inspector" document): the placements, the user
 * settings and the waterfall conditions of each mediation rule.
 */
public class DataHolder {
    /**
     * Indexed by the adType number; a type outside the array gets an empty title.
     */
    public static final String[] AD_TYPES = {"Banner", "Native", "Rewarded Video", "Interstitial", "Splash", "Promote Card"};

    public static class Holder {
        public static final DataHolder INSTANCE = new DataHolder();
    }

    public InspectorData data = new InspectorData();
    public List<DetailHeaderItem> placements = new ArrayList<>();
    public TsAiUserData userData;
    /** By mediation rule name. */
    public Map<String, WaterfallCondition> conditions = new HashMap<>();

    public synchronized void load(String json) throws JSONException {
        JSONObject root = new JSONObject(json);
        InspectorData answer = new InspectorData();
        answer.placements = new ArrayList<>();
        List<DetailHeaderItem> items = new ArrayList<>();
        // A missing placements array, or a placement without id, name, adType or instances, throws
        // and aborts the whole load.
        JSONArray array = root.getJSONArray("placements");
        for (int i = 0; i < array.length(); i++) {
            JSONObject p = array.getJSONObject(i);
            InspectorData.Placement placement = new InspectorData.Placement();
            placement.id = p.getInt("id");
            answer.placements.add(placement);
            DetailHeaderItem item = new DetailHeaderItem();
            item.id = item.placementId = placement.id;
            item.name = p.getString("name");
            item.adType = item.format = p.getInt("adType");
            // For example, adType 2 gives "Rewarded Video", while 6 or -1 gives "".
            item.title = item.adType >= 0 && item.adType < AD_TYPES.length ? AD_TYPES[item.adType] : "";
            item.subtitle = "ID  " + item.id;
            item.instances = new ArrayList<>();
            for (String name : HomeFragment.strings(p.getJSONArray("instances"))) {
                KeyValue instance = new KeyValue();
                instance.name = name;
                item.instances.add(instance);
            }
            // The count is taken from the parsed instance names, so it always matches the list.
            item.count = item.instances.size();
            // In the backend's order, so that the inventory dialog's fallback takes the first one.
            item.intervals = new LinkedHashMap<>();
            JSONObject intervals = p.optJSONObject("intervals");
            // A missing intervals object leaves the map empty. Each key must be a numeric string,
            // because Integer.parseInt throws otherwise; key "7" with value 30 stores 7 -> 30.
            for (Iterator<String> keys = intervals != null ? intervals.keys() : null; keys != null && keys.hasNext(); ) {
                String key = keys.next();
                item.intervals.put(Integer.parseInt(key), intervals.getInt(key));
            }
            items.add(item);
        }
        // The user object is optional: without it userData becomes null, not an empty object.
        // Missing fields read as "" or 0.
        JSONObject user = root.optJSONObject("user");
        TsAiUserData userData = null;
        if (user != null) {
            userData = new TsAiUserData();
            userData.region = user.optString("region");
            userData.testModeId = user.optInt("testModeId");
            userData.abGroup = user.optInt("abGroup");
            userData.testModeItems = new ArrayList<>();
            JSONArray modes = user.optJSONArray("testModeItems");
            // A missing testModeItems array gives an empty list; each mode needs an id, while name
            // and alias default to "".
            for (int i = 0; modes != null && i < modes.length(); i++) {
                TsAiUserData.TsTestModeItem mode = new TsAiUserData.TsTestModeItem();
                mode.id = modes.getJSONObject(i).getInt("id");
                mode.name = modes.getJSONObject(i).optString("name");
                mode.alias = modes.getJSONObject(i).optString("alias");
                userData.testModeItems.add(mode);
            }
        }
        Map<String, WaterfallCondition> conditions = new HashMap<>();
        JSONObject rules = root.optJSONObject("conditions");
        // A missing conditions object gives an empty map. Each list field is read with
        // optJSONArray, so a missing list reaches HomeFragment.strings as null.
        for (Iterator<String> keys = rules != null ? rules.keys() : null; keys != null && keys.hasNext(); ) {
            String rule = keys.next();
            JSONObject c = rules.getJSONObject(rule);
            WaterfallCondition condition = new WaterfallCondition();
            condition.regions = HomeFragment.strings(c.optJSONArray("regions"));
            condition.tags = HomeFragment.strings(c.optJSONArray("tags"));
            condition.appVersions = HomeFragment.strings(c.optJSONArray("appVersions"));
            condition.osVersions = HomeFragment.strings(c.optJSONArray("osVersions"));
            conditions.put(rule, condition);
        }
        // The four fields are replaced only here, after every part has parsed.
        this.data = answer;
        this.placements = items;
        this.userData = userData;
        this.conditions = conditions;
    }

    /** The backend's placement of that id; null for an unknown one. */
    public synchronized InspectorData.Placement getPlacement(int placementId) {
        // A null placement list gives null, the same as an unknown id.
        for (int i = 0; data.placements != null && i < data.placements.size(); i++) {
            InspectorData.Placement placement = data.placements.get(i);
            if (placement.id == placementId) {
                return placement;
            }
        }
        return null;
    }

    /**
     * Returns the DetailHeaderItem object stored in placements itself, the first one with that id,
     * so changes to it show wherever that list is read.
     */
    public synchronized DetailHeaderItem getPlacementInfo(int placementId) {
        for (DetailHeaderItem item : placements) {
            if (item.id == placementId) {
                return item;
            }
        }
        return null;
    }
}
