/*
 * Binds one ad-network row of a recycler list. The constructor looks up the card, title,
 * error-code text, icon, divider and caption container once, and bind fills them from an
 * AdInstance. bind ignores any DataItem that is not an AdInstance, so such a row keeps whatever it
 * showed before. Each bind rebuilds the caption chips from the instance's stats in a fixed order
 * (adapter, SDK, configure, instance) and sets the card click.
 */
package com.mitavio.testsuite.common;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexboxLayout;
import com.mitavio.testsuite.R;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.views.RoundRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class AdnViewHolder extends RecyclerView.ViewHolder {

    public final RoundRelativeLayout card;
    public final TextView titleView;
    public final TextView adsTypeView;
    public final FlexboxLayout captionsContainer;

    public final Context context;
    public final View itemLine;
    public final ImageView adnImage;
    public AdnViewHolder(View itemView) {
        super(itemView);
        card = itemView.findViewById(R.id.adts_adn_item_view);
        titleView = itemView.findViewById(R.id.adts_adn_title);
        adsTypeView = itemView.findViewById(R.id.adts_adn_ads_type);

        captionsContainer = itemView.findViewById(R.id.adts_captions_container);

        context = itemView.getContext();
        itemLine = itemView.findViewById(R.id.adts_item_line);
        adnImage = itemView.findViewById(R.id.adts_img_adn);
    }

    /**
     * Only adapterPosition 1 gets rounded top corners from the 16dp resource, and every other
     * position gets radius 0. Both cases are needed because holders are recycled, and a reused
     * card must lose corners set for an earlier position.
     */
    public void bind(int adapterPosition, DataItem data, ItemAdapter.ItemHolder holder, boolean isLastItem) {
        if (!(data instanceof AdInstance)) {
            return;
        }

        final AdInstance adData = (AdInstance) data;
        card.setRadiusTop(adapterPosition == 1
                ? context.getResources().getDimensionPixelSize(R.dimen.adts_16dp)
                : 0);

        // Both branches are set so that a recycled holder whose divider was hidden for a previous
        // last item shows it again.
        itemLine.setVisibility(isLastItem ? View.GONE : View.VISIBLE);
        titleView.setText(adData.name);
        String errorType = adData.formatErrorCodes();
        adsTypeView.setText(errorType);
        try {
            // The icon is looked up by mediationId. If the lookup or setImageResource throws, the
            // exception is caught and the image keeps its previous resource.
            adnImage.setImageResource(AdnIcons.icons.get(adData.mediationId));
        } catch (Exception e) {
        }

        // Old caption views are removed first because the container is reused across binds.
        // Without this, chips would pile up each time the row is rebound.
        captionsContainer.removeAllViewsInLayout();
        List<StatusCaption> captions = new ArrayList<>();
        // The adapter and SDK captions carry a version string, while the configure and instance
        // captions use the two-argument constructor.
        captions.add(new StatusCaption(adData.stats.adapterStatus, StatusCaption.Step.ADAPTER, adData.adapterVersion));
        captions.add(new StatusCaption(adData.stats.sdkStatus, StatusCaption.Step.SDK, adData.sdkVersion));
        captions.add(new StatusCaption(adData.stats.configStatus, StatusCaption.Step.CONFIGURE));
        captions.add(new StatusCaption(adData.stats.instance, StatusCaption.Step.INSTANCE));
        if (captions.isEmpty()) {
            captionsContainer.setVisibility(View.GONE);
        } else {
             for (StatusCaption caption : captions) {
                captionsContainer.addView(new CaptionView(context, caption));
            }
            captionsContainer.setVisibility(View.VISIBLE);
        }

        // The click opens the detail screen for this network's mediation id. holder must be a
        // HomeFragment, otherwise the cast throws.
        card.setOnClickListener(v -> {
            if (holder != null) {
                Fragment fragment = (HomeFragment) holder;
                if (adData instanceof AdInstance) {
                    TsDetailActivity.start(fragment.getActivity(), adData.mediationId);
                }
            }
        });
    }
}
