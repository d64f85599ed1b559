package com.mitavio.testsuite.common;

import com.mitavio.testsuite.ResourceIds;

/**
 * A check's status, for one step of a network and for the app as a whole.
 */
public enum ConfigStatus {
    // Not checked, or nothing to check.
    NONE(ResourceIds.color.adts_1A7DF1, ResourceIds.drawable.adts_status_bg_none, ResourceIds.drawable.adts_status_none),
    // The network works but has no instance to load.
    INSTANCE_FAILED(ResourceIds.color.adts_FF7F27, ResourceIds.drawable.adts_status_bg_instance, ResourceIds.drawable.adts_status_instance),
    // Works, but the SDK's version can't be told: its class is missing.
    WARNING(ResourceIds.color.adts_E8A100, ResourceIds.drawable.adts_status_bg_warning, ResourceIds.drawable.adts_status_warning),
    ERROR(ResourceIds.color.adts_DF2E30, ResourceIds.drawable.adts_status_bg_failed, ResourceIds.drawable.adts_status_failed),
    OK(ResourceIds.color.adts_0CA050, ResourceIds.drawable.adts_status_bg_success, ResourceIds.drawable.adts_status_success);

    public final int colorRes;
    public final int backgroundRes;
    public final int iconRes;

    ConfigStatus(int colorRes, int backgroundRes, int iconRes) {
        this.colorRes = colorRes;
        this.backgroundRes = backgroundRes;
        this.iconRes = iconRes;
    }
}
