/*
 * Robolectric tests of two Ad Inspector views. The first adds logs one at a time to placement
 * "900" and rebinds a placement row after each, checking the last-log caption built from the
 * newest log. The second fills DataHolder's user data and the SDK's custom tags, shows
 * UserInfoFragment, and checks its test mode, A/B group and tag texts, before and after the data
 * changes and the fragment resumes.
 */
package com.mitavio.testsuite.adinspector;

import static org.junit.Assert.assertEquals;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.mitavio.sdk.OmAds;
import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.inspector.logs.BaseLog;
import com.mitavio.sdk.inspector.logs.InitLog;
import com.mitavio.sdk.inspector.logs.InventoryLog;
import com.mitavio.sdk.inspector.logs.SettingsLog;
import com.mitavio.sdk.inspector.logs.WaterfallLog;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.common.DataHolder;
import com.mitavio.testsuite.common.DetailHeaderItem;
import com.mitavio.testsuite.common.InstanceViewHolder;
import com.mitavio.testsuite.common.TimeFormat;
import com.mitavio.testsuite.common.TsAiUserData;
import com.mitavio.testsuite.common.UserInfoFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AiHomeRulesTest {

    @Test
    public void lastLogTextFollowsLogAndEventTag() {
        // A bare activity gives a themed context to inflate the placement row.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        View row = LayoutInflater.from(activity).inflate(ResourceIds.layout.adts_ai_item_placement, new FrameLayout(activity), false);
        InstanceViewHolder holder = new InstanceViewHolder(row);
        DetailHeaderItem item = new DetailHeaderItem();
        // Placement id 900 matches the "900" key the logs are added under, so the holder reads
        // that placement's logs.
        item.placementId = 900;
        item.adType = 2;
        BaseInstance instance = new BaseInstance("A", 0, 0, 1);
        // Each case pairs a log with the caption expected once it becomes the newest log. The
        // caption is formatTime(0) followed by the text; for example, a waterfall log with two
        // instances reads " Rule 2 Fills", and with one it reads " Rule 1 Fill".
        Object[][] cases = {
                {new InitLog(1001, 0), " SDK init Success"},
                {new InitLog(1002, 0), " SDK init Error"},
                {new InventoryLog(2002, 0, instance, 0, 2), " Inventory out 0/2"},
                {new SettingsLog(3002, 0, "u"), " Custom user id changed Success"},
                {new SettingsLog(3004, 0, "t"), " Custom tags changed Success"},
                {new WaterfallLog(4001, 0, "Rule", Arrays.asList(instance, instance), null), " Rule 2 Fills"},
                {new WaterfallLog(4001, 0, "Rule", Collections.singletonList(instance), null), " Rule 1 Fill"},
                {new WaterfallLog(4002, 0, "Rule", null, "Timeout"), " Rule Error"},
        };
        for (Object[] c : cases) {
            // The log is added before binding, since bind reads the newest log at bind time.
            InspectorManager.getInstance().addLog("900", (BaseLog) c[0]);
            holder.bind(0, item, null, true);
            // Every log is created with time 0, so the prefix is the same in each case.
            assertEquals(TimeFormat.formatTime(0) + c[1], holder.lastLogCaption.label.getText().toString());
        }
    }

    @Test
    public void userTextsForTestModeAbGroupAndTags() {
        TsAiUserData data = new TsAiUserData();
        TsAiUserData.TsTestModeItem mode = new TsAiUserData.TsTestModeItem();
        mode.id = 1;
        mode.name = "Office tablet";
        mode.alias = "";
        // The null entry ahead of the mode shows the list may hold gaps; testModeId 1 matches the
        // mode's id, so its name appears followed by "only".
        data.testModeItems = Arrays.asList(null, mode);
        data.testModeId = 1;
        data.abGroup = 3;
        DataHolder.Holder.INSTANCE.userData = data;
        OmAds.setCustomTags(Collections.singletonMap("level", 3));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        UserInfoFragment fragment = UserInfoFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // An empty alias leaves the name in the text.
        assertEquals("ON, Office tablet only", fragment.testModeText.getText().toString());
        assertEquals("OFF", fragment.abGroupText.getText().toString());
        assertEquals("1 tag", fragment.tagsText.getText().toString());
        // One tag fits the text: the row leaves it shown.
        fragment.getView().measure(0, 0);
        // Two clicks show the row toggles nothing when the single tag already fits.
        fragment.customTagsLayout.performClick();
        fragment.customTagsLayout.performClick();
        assertEquals(View.VISIBLE, fragment.tagsLine.getVisibility());

        // Id 2 matches no test mode item, so test mode reads OFF once the fragment refreshes.
        data.testModeId = 2;
        OmAds.setCustomTags(Collections.emptyMap());
        // Pausing and resuming makes the fragment read the changed data again.
        controller.pause().resume();
        assertEquals("OFF", fragment.testModeText.getText().toString());
        // With no tags the count reads "0 tag(s)", the arrow hides and a click leaves the tag line
        // hidden.
        assertEquals("0 tag(s)", fragment.tagsText.getText().toString());
        assertEquals(View.GONE, fragment.tagArrow.getVisibility());
        fragment.customTagsLayout.performClick();
        assertEquals(View.GONE, fragment.tagsLine.getVisibility());
    }
}
