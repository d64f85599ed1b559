/*
 * RecyclerView holder for the app header card, which summarizes configuration health. bind accepts
 * only an AppHeaderItem and ignores any other DataItem. It first reports the header's status to
 * the optional UploadCallback, then sets the card background and status icon from that status. It
 * fills the count and status texts for the four handled statuses, and sets the app name, package
 * name and platform icon.
 */
package com.mitavio.testsuite.common;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mitavio.testsuite.ResourceIds;

public class NetworkItemHolder extends RecyclerView.ViewHolder {
    public final View rootView;
    public final TextView nameText;
    public final TextView packageText;
    public final ImageView platformIcon;
    public final TextView adnNumText;
    public final TextView adnStatusText;
    public final ImageView statusBgIcon;

    public NetworkItemHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        nameText = itemView.findViewById(ResourceIds.id.adts_app_name);
        packageText = itemView.findViewById(ResourceIds.id.adts_app_pkg);
        platformIcon = itemView.findViewById(ResourceIds.id.adts_app_plat);
        adnNumText = itemView.findViewById(ResourceIds.id.adts_adn_num);
        adnStatusText = itemView.findViewById(ResourceIds.id.adts_adn_status);
        statusBgIcon = itemView.findViewById(ResourceIds.id.adts_home_header_status_bg);
    }

    public void bind(DataItem dataItem, UploadCallback callback) {
        if (!(dataItem instanceof AppHeaderItem)) {
            return;
        }
        AppHeaderItem header = (AppHeaderItem) dataItem;
        ConfigStatus status = header.getStatus();
        int adnCount = header.adnCount;
        if (null != callback) {
            // The callback hears the status before any view is updated, and it is called even when
            // the status has no text branch below.
            callback.onStatusChanged(status);
        }
        rootView.setBackgroundResource(status.backgroundRes);
        statusBgIcon.setImageResource(status.iconRes);

        // For any other status only the background and icon change; both texts keep old content.
        switch (status) {
            case INSTANCE_FAILED:
                adnNumText.setText(String.valueOf(adnCount));
                // A count above 1 selects the plural string. Zero and 1 both use the singular
                // form.
                if (adnCount > 1) {
                    adnStatusText.setText(ResourceIds.string.adts_inss_status_failed);
                } else {
                    adnStatusText.setText(ResourceIds.string.adts_ins_status_failed);
                }
                break;
            case WARNING:
                adnNumText.setText(String.valueOf(adnCount));
                adnStatusText.setText(ResourceIds.string.adts_sdk_ver_unknown);
                break;
            case ERROR:
                adnNumText.setText(String.valueOf(adnCount));
                if (adnCount > 1) {
                    adnStatusText.setText(ResourceIds.string.adts_adns_status_failed);
                } else {
                    adnStatusText.setText(ResourceIds.string.adts_adn_status_failed);
                }
                break;
            case OK:

                // In the OK case the count view shows a fixed success string instead of a number,
                // and plurality comes from successCount rather than adnCount.
                adnNumText.setText(ResourceIds.string.adts_adn_success);

                if (header.successCount > 1) {
                    adnStatusText.setText(ResourceIds.string.adts_adns_status_success);
                } else {
                    adnStatusText.setText(ResourceIds.string.adts_adn_status_success);
                }
                break;
            default:
                break;
        }

        nameText.setText(header.appName);
        packageText.setText(header.packageName);
        // Platform 1 gets the Android icon; every other value gets the iOS icon.
        platformIcon.setImageResource(
                header.platform == 1 ? ResourceIds.drawable.adts_icon_android : ResourceIds.drawable.adts_icon_ios);


    }
}
