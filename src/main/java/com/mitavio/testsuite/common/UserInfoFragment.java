/*
 * onViewCreated looks up every view, and onResume refreshes them each time the screen returns. The
 * DataHolder user data supplies region, test mode and A/B group, while the SDK supplies the custom
 * tags and the user id. The tags row reacts to clicks only when tags exist. onClick toggles the
 * expandable text and rotates the arrow, keeping the divider and the user id margin in step.
 */
package com.mitavio.testsuite.common;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitavio.sdk.OmAds;
import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.adinspector.view.AiNormalExpandTextView;

import java.util.List;
import java.util.Map;

/**
 * Shows region, test mode, A/B group, custom tags and user id, filled in onResume() from DataHolder and
 * OmAds.
 */
public class UserInfoFragment extends Fragment implements View.OnClickListener {
    public TextView regionText;
    public TextView tagsText;
    public TextView userIdText;
    public TextView testModeText;
    public View customTagsLayout;
    public LinearLayout tagsLayout;
    public View tagsLine;
    public View userIdLayout;
    public ImageView tagArrow;
    public AiNormalExpandTextView expandableText;
    public TextView abGroupText;

    /**
     * The arguments bundle is left empty, and nothing in the fragment reads it.
     */
    public static UserInfoFragment newInstance() {
        Bundle args = new Bundle();
        UserInfoFragment fragment = new UserInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(ResourceIds.layout.adts_ai_fragment_user, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        regionText = view.findViewById(ResourceIds.id.adts_ai_region);
        customTagsLayout = view.findViewById(ResourceIds.id.adts_layout_custom_tags);
        tagsLayout = view.findViewById(ResourceIds.id.adts_layout_tags);
        tagsText = view.findViewById(ResourceIds.id.adts_ai_tags);
        userIdText = view.findViewById(ResourceIds.id.adts_ai_user_id);
        testModeText = view.findViewById(ResourceIds.id.adts_ai_test_mode);
        tagArrow = view.findViewById(ResourceIds.id.adts_img_tag_arrow);
        abGroupText = view.findViewById(ResourceIds.id.adts_ai_ab_group);
        tagsLine = view.findViewById(ResourceIds.id.adts_ai_line_tags);
        userIdLayout = view.findViewById(ResourceIds.id.adts_layout_user_id);
        expandableText = view.findViewById(ResourceIds.id.adts_expandable_text);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // When the holder has no user data, the region, test mode and A/B views keep their
        // previous text.
        TsAiUserData data = DataHolder.Holder.INSTANCE.userData;
        if (data != null) {
            regionText.setText(data.region);
            // A test mode id of 0 skips the lookup, and an id with no matching item also yields
            // "OFF".
            TsAiUserData.TsTestModeItem testModeItem = data.testModeId != 0
                    ? getTestModeItem(data.testModeItems, data.testModeId) : null;
            // The alias wins when it is set; for example, an empty alias and the name "X" give
            // "ON, X only".
            testModeText.setText(
                    testModeItem != null ?
                            Text.newBuilder("ON, ")
                                    .append(TextUtils.isEmpty(testModeItem.alias) ? testModeItem.name : testModeItem.alias)
                                    .append(" only").toString()
                            : "OFF");
            String abGroup = "OFF";
            // Values other than 1 and 2 stay "OFF".
            switch (data.abGroup) {
                case 0:
                    abGroup = "OFF";
                    break;
                case 1:
                    abGroup = "ON, Group A";
                    break;
                case 2:
                    abGroup = "ON, Group B";
                    break;
            }
            abGroupText.setText(abGroup);
        }
        // Any Throwable from the SDK calls is printed and ends the block, so later views such as
        // the user id may not be refreshed.
        try {
            Map<String, Object> customTags = OmAds.getCustomTags();
            if (customTags != null && !customTags.isEmpty()) {
                tagArrow.setVisibility(View.VISIBLE);
                tagsLayout.setVisibility(View.VISIBLE);
                tagsLine.setVisibility(View.VISIBLE);
                String tagContent = TimeFormat.formatTags(customTags);
                expandableText.setText(tagContent);
                int tagsSize = customTags.size();
                // Singular for exactly one tag, plural otherwise, so 3 tags give "3 tags"; the
                // empty case below reads "0 tag(s)".
                if (tagsSize == 1) {
                    tagsText.setText("1 tag");
                } else {
                    tagsText.setText(tagsSize + " tags");
                }
                // Clicks are wired only when tags exist and removed otherwise, so with an empty
                // tag list the row does nothing.
                customTagsLayout.setOnClickListener(UserInfoFragment.this);
            } else {
                tagsText.setText(Text.newBuilder("0 ").append("tag").append("(s)").toString());
                tagArrow.setVisibility(View.GONE);
                tagsLayout.setVisibility(View.GONE);
                tagsLine.setVisibility(View.GONE);
                expandableText.setText("");
                customTagsLayout.setOnClickListener(null);
            }
            String userId = OmAds.getUserId();
            userIdText.setText(userId);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    // Returns the first item whose id matches the active test mode, or null
    private TsAiUserData.TsTestModeItem getTestModeItem(List<TsAiUserData.TsTestModeItem> items, int testModeId) {
        // A null or empty list returns null, which shows test mode as "OFF".
        if (items == null || items.isEmpty()) {
            return null;
        }
        for (TsAiUserData.TsTestModeItem item : items) {
            // Null items are skipped and the first id match wins, so later duplicates are ignored.
            if (item != null) {
                if (testModeId == item.id) {
                    return item;
                }
            }
        }
        return null;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Tags within the text's line limit are shown whole and have no heights to animate between
        // (both stay 0), so the row leaves them, as the text view's own onClick does.
        if (id == ResourceIds.id.adts_layout_custom_tags && expandableText.hasOverflow) {
            // Collapsed text expands with the rotate-out animation and hides the divider;
            // otherwise it collapses with rotate-in and shows the divider again.
            if (expandableText.isCollapsed()) {
                Animation rotate = AnimationUtils.loadAnimation(getActivity(), ResourceIds.anim.adts_ai_rotate_out);
                // Fill-after keeps the arrow in its rotated pose once the animation ends.
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                // The listener callbacks are empty, so expanding does not wait for the animation
                // to finish.
                rotate.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                tagArrow.startAnimation(rotate);
                tagsLine.setVisibility(View.GONE);
                expandableText.expand();
            } else {
                Animation rotate = AnimationUtils.loadAnimation(getActivity(), ResourceIds.anim.adts_ai_rotate_in);
                rotate.setFillAfter(true);
                rotate.setFillEnabled(true);
                tagArrow.startAnimation(rotate);
                tagsLine.setVisibility(View.VISIBLE);
                // Made visible before collapsing; afterwards the user id row's top margin is reset
                // to 0 when its layout params support margins.
                expandableText.setVisibility(View.VISIBLE);
                expandableText.collapse();
                ViewGroup.LayoutParams params = userIdLayout.getLayoutParams();
                if (params instanceof ViewGroup.MarginLayoutParams) {
                    ((ViewGroup.MarginLayoutParams) params).topMargin = 0;
                }
            }
        }
    }

}
