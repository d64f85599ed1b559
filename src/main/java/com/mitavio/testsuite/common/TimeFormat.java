package com.mitavio.testsuite.common;

import android.content.Context;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.mitavio.sdk.inspector.InspectorManager;
import com.mitavio.sdk.utils.model.BaseInstance;
import com.mitavio.testsuite.ResourceIds;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The inspector's text and number helpers: times, revenue, tag and list texts, counts and sizes.
 */
public class TimeFormat {

    /** The instances the SDK holds ready for the placement now; 0 when it reports none. */
    public static int getAvailableInventory(int placementId) {
        List<BaseInstance> instances = InspectorManager.getInstance().getAvailableInstance(placementId + "");
        return instances == null ? 0 : instances.size();
    }

    /** The placement's configured instances, each of which can hold one ad. */
    public static int countInstances(DetailHeaderItem placement) {
        return placement.instances == null ? 0 : placement.instances.size();
    }

    /** The instances of a waterfall run: the SDK lists those that filled. */
    public static int countFills(List<?> instanceLogs) {
        return instanceLogs == null ? 0 : instanceLogs.size();
    }

    /** A clock time such as "14:03:27". */
    public static String formatTime(long time) {
        return new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** A clock time, with its date when that is not the day of the current (e.g. record) time. */
    public static String formatTime(long time, long current) {
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        return day.format(new Date(time)).equals(day.format(new Date(current))) ? formatTime(time)
                : new SimpleDateFormat("MM-dd HH:mm:ss", Locale.US).format(new Date(time));
    }

    /** eCPM in dollars, e.g. "$1.25". */
    public static String formatRevenue(double revenue) {
        return String.format(Locale.US, "$%.2f", revenue);
    }

    /** One "key: value" line per custom tag. */
    public static String formatTags(Map<String, Object> tags) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, Object> tag : tags.entrySet()) {
            text.append(text.length() == 0 ? "" : "\n").append(tag.getKey()).append(": ").append(tag.getValue());
        }
        return text.toString();
    }

    public static String join(List<String> list, String separator) {
        return TextUtils.join(separator, list);
    }

    /** The first count entries, comma-separated. */
    public static String joinFirst(List<String> list, int count) {
        return join(list.subList(0, Math.min(count, list.size())), ", ");
    }

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** The bidding badge that stands in for a space after an instance's name. */
    public static Object createBidTagSpan(Context context) {
        return new ImageSpan(context, ResourceIds.drawable.adts_ai_bidding);
    }
}
