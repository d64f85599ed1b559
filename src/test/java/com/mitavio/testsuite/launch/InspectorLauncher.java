/*
 * launch() starts the BackendStub and loads the sample JSON into OmAds and the InspectorManager
 * singleton through feedSdk; only then does it build the home activity, so the screen reads the
 * fed state. It waits for the app bar and, if a placement id is given, builds the detail activity
 * for it. It then walks the shown window's views to print their texts and draws the decor view
 * into a bitmap saved as PNG. The backend is stopped in a finally block, whatever fails.
 */
package com.mitavio.testsuite.launch;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavio.backend.BackendStub;
import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.SuiteRule;
import com.mitavio.testsuite.adinspector.InspectorStandIns;
import com.mitavio.testsuite.adinspector.activities.TsAiDetailActivity;
import com.mitavio.testsuite.adinspector.activities.TsAiHomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Starts the Ad Inspector (not a test): the backend stand-in on stubs/backend/sample, the SDK
 * stand-in fed from stubs/sdk/sample/sample-key.json, then prints the home screen's texts and writes
 * target/inspector.png. With -Dplacement=ID it shows that placement's log screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InspectorLauncher {

    @Test
    public void launch() throws Exception {
        BackendStub backend = InspectorStandIns.startBackend();
        try {
            feedSdk(new JSONObject(new String(Files.readAllBytes(new File("../stubs/sdk/sample/sample-key.json").toPath()), "UTF-8")));
            // visible() attaches the window so the decor view is laid out; Bitmap.createBitmap
            // below throws on a zero width or height.
            TsAiHomeActivity home = Robolectric.buildActivity(TsAiHomeActivity.class).setup().visible().get();
            SuiteRule.waitFor(() -> home.appBar.getVisibility() == View.VISIBLE);
            Activity shown = home;
            // A value that is not a number makes Integer.parseInt throw NumberFormatException.
            String placement = System.getProperty("placement");
            if (placement != null) {
                // The home screen is still built and awaited first; the detail screen then gets
                // the id as "p_id".
                shown = Robolectric.buildActivity(TsAiDetailActivity.class,
                        new Intent().putExtra("p_id", Integer.parseInt(placement))).setup().visible().get();
            }
            View screen = shown.getWindow().getDecorView();
            printTexts(screen);
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The file goes to target/ under the working directory, which must already exist or
            // FileOutputStream throws FileNotFoundException.
            try (FileOutputStream out = new FileOutputStream("target/inspector.png")) {
                // PNG is lossless, so the quality of 100 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Screen written to app/target/inspector.png");
        } finally {
            backend.stop();
        }
    }

    /**
     * A depth-first walk in child order: a view that is INVISIBLE or GONE is skipped along with
     * its whole subtree, and empty texts are not printed. Any TextView subclass, such as a Button,
     * counts.
     */
    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    /** Records the sample's user id, custom tags and, per placement, its interval, instances and logs (oldest first). */
    static void feedSdk(JSONObject sample) throws Exception {
        OmAds.setUserId(sample.getString("userId"));
        // This is a HashMap, so the tags keep no order from the JSON.
        Map<String, Object> tags = new HashMap<>();
        JSONObject customTags = sample.getJSONObject("customTags");
        for (Iterator<String> keys = customTags.keys(); keys.hasNext(); ) {
            String key = keys.next();
            tags.put(key, customTags.get(key));
        }
        OmAds.setCustomTags(tags);
        JSONObject placements = sample.getJSONObject("placements");
        // Read once so every log time below is measured from the same moment.
        long now = System.currentTimeMillis();
        for (Iterator<String> ids = placements.keys(); ids.hasNext(); ) {
            String id = ids.next();
            JSONObject placement = placements.getJSONObject(id);
            // optInt gives 0 when the placement has no "interval".
            InspectorManager.getInstance().setIntervalTime(id, placement.optInt("interval"));
            // A missing "available" array makes instances() return null, which is passed on as is.
            InspectorManager.getInstance().setAvailableInstance(id, instances(placement.optJSONArray("available"), now));
            JSONArray logs = placement.getJSONArray("logs");
            for (int i = 0; i < logs.length(); i++) {
                JSONObject log = logs.getJSONObject(i);
                int event = log.getInt("event");
                // With n logs, log i starts n - i minutes before now: for 3 logs that is 3, 2 and
                // 1 minute ago, so the last one is a minute old.
                long start = now - (logs.length() - i) * 60000L;
                BaseLog entry;
                switch (log.getString("type")) {
                    case "init":
                        entry = new InitLog(event, start);
                        break;
                    case "inventory":
                        // The single instance is wrapped in an array so instances() can be reused,
                        // and it takes the log's start as its load start.
                        entry = new InventoryLog(event, start, instances(new JSONArray().put(log.getJSONObject("instance")), start).get(0),
                                log.getInt("available"), log.getInt("size"));
                        break;
                    case "settings":
                        entry = new SettingsLog(event, start, log.getString("content"));
                        break;
                    // Any type other than the three above, unknown ones included, becomes a
                    // WaterfallLog; a missing "detail" gives null.
                    default:
                        entry = new WaterfallLog(event, start, log.getString("rule"),
                                instances(log.optJSONArray("instances"), start), log.optString("detail", null));
                }
                InspectorManager.getInstance().addLog(id, entry);
            }
        }
    }

    /**
     * Returns null rather than an empty list for a null array. Each object needs "name", "hb" and
     * "revenue", or getString, getInt or getDouble throws JSONException.
     */
    static List<BaseInstance> instances(JSONArray array, long loadStart) throws Exception {
        if (array == null) {
            return null;
        }
        List<BaseInstance> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject o = array.getJSONObject(i);
            list.add(new BaseInstance(o.getString("name"), o.getInt("hb"), loadStart, o.getDouble("revenue")));
        }
        return list;
    }
}
