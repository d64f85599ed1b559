package com.mitavio.testsuite.common;

import android.content.Context;
import android.text.TextUtils;

import com.mitavio.testsuite.ResourceIds;

/** One check step of a network with its status, and a version where the step has one. */
public class StatusCaption {
    public final ConfigStatus status;
    public final Step step;
    public final String version;

    public StatusCaption(ConfigStatus status, Step step) {
        this(status, step, null);
    }

    public StatusCaption(ConfigStatus status, Step step, String version) {
        this.status = status;
        this.step = step;
        this.version = version;
    }

    /** The step's name, followed by the version when there is one: "Adapter 4.3.0". */
    public String getText(Context context) {
        String name = context.getString(step.labelRes);
        return TextUtils.isEmpty(version) ? name : name + " " + version;
    }

    public enum Step {
        ADAPTER(ResourceIds.string.adts_caption_adapter),
        SDK(ResourceIds.string.adts_caption_sdk),
        CONFIGURE(ResourceIds.string.adts_caption_configure),
        INSTANCE(ResourceIds.string.adts_caption_instance);

        public final int labelRes;

        Step(int labelRes) {
            this.labelRes = labelRes;
        }
    }
}
