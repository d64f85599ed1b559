/*
 * Builds the detail page for one ad network, looked up by the mediation id passed through
 * newInstance. It fills in the title, icon and format lists, then three status sections (adapter,
 * SDK, configuration). Each section is inflated into its own container with a caption and a reason
 * text built from the network's error or warning lists. A last section shows a finish layout when
 * the network reports no error and a fix layout otherwise. When no network matches the id, only
 * the icon lookup runs and the rest keeps the layout's defaults.
 */
package com.mitavio.testsuite.common;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.mitavio.testsuite.ResourceIds;
import com.mitavio.testsuite.views.CaptionDetailView;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class AdnStatusFragment extends Fragment {

    /**
     * Same key that InstanceFragment uses; the id travels in the fragment arguments, which are
     * kept when the fragment is recreated.
     */
    private static final String ARG_PARAM = "mediation_id";


    public static AdnStatusFragment newInstance(int mediationId) {
        Bundle args = new Bundle();
        args.putInt(ARG_PARAM, mediationId);
        AdnStatusFragment fragment = new AdnStatusFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(ResourceIds.layout.adts_fragment_detail_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView adnTitle = view.findViewById(ResourceIds.id.adts_adn_title);
        // -1 stands for "no id" when arguments are missing, and getInt also falls back to -1 when
        // the key is absent.
        int adnId = -1;
        if (getArguments() != null) {
            adnId = getArguments().getInt(ARG_PARAM, -1);
        }
        ImageView imgAdn = view.findViewById(ResourceIds.id.adts_img_adn);
        // Any exception from the icon lookup or from setImageResource is swallowed, and the
        // layout's default image stays.
        try {
            imgAdn.setImageResource(AdnIcons.icons.get(adnId));
        } catch (Exception ignore) {
        }

        TextView adTypes = view.findViewById(ResourceIds.id.adts_adn_ads_type);
        TextView unusedADs = view.findViewById(ResourceIds.id.adts_adn_ads_unuse_type);
        // May return null, and then every section below is skipped.
        AdInstance network = SuiteController.getAdInstance(adnId);
        if (network != null) {
            adnTitle.setText(network.name);
            adTypes.setText(network.formatErrorCodes());
            Set<Integer> adTypeSet = network.instanceIds;
            Set<Integer> errors = network.getErrorCodes();
            StringBuilder sb = new StringBuilder();
            if (adTypeSet != null) {
                // Copies into a TreeSet so formats print in ascending id order and removeAll
                // leaves the network's own set unchanged.
                Set<Integer> sets = new TreeSet<>(adTypeSet);
                if (errors != null) {
                    // Keeps only formats without an error code; for example, ids {3, 1, 2} with
                    // errors {2} print format 1 and then format 3, each followed by three spaces.
                    sets.removeAll(errors);
                }
                for (Integer type : sets) {
                    sb.append(TypeFormatter.format(type)).append("   ");
                }
            }
            unusedADs.setText(sb.toString());
            // Adapter and SDK sections are bound before the configuration section, and each has
            // its own container, so their view lookups do not clash.
            bindAdapterStatus(view, network);
            bindSdkStatus(view, network);
            //config
            ViewGroup configLayout = view.findViewById(ResourceIds.id.adts_layout_config_content);
            ConfigStatus config = network.stats.configStatus;
            // With a non-null root, inflate attaches the layout and returns that root, so
            // status_view is configLayout and the lookups below search only this section.
            View status_view = LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.adts_detail_item_status_view, configLayout);
            CaptionDetailView config_view = status_view.findViewById(ResourceIds.id.adts_caption_view);
            StatusCaption caption = new StatusCaption(config, StatusCaption.Step.CONFIGURE);
            config_view.setCaption(caption);
            TextView configReason = status_view.findViewById(ResourceIds.id.adts_config_reason);
            if (config == ConfigStatus.OK) {
                configReason.setText(ResourceIds.string.adts_configure_is_done);
            } else {
                // A configuration that is not OK lists network.getErrors() one per line, and an
                // empty or null list leaves the reason blank.
                String configErrors = buildReasonText(network.getErrors());
                configReason.setText(configErrors);
            }
            //Fix
            ViewGroup fixLayout = view.findViewById(ResourceIds.id.adts_layout_fix_content);
            // The fix section depends on hasError, not on the three statuses above.
            if (!network.hasError()) {
                LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.adts_detail_item_finish_view, fixLayout);
            } else {
                LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.adts_detail_item_fix_view, fixLayout);
            }
        }
    }

    /**
     * Builds the SDK section the same way as the adapter section, but with the SDK status,
     * sdkVersion, the supported SDK version text, and the warnings list as reasons.
     */
    public final void bindSdkStatus(View view, AdInstance network) {
        ViewGroup sdkLayout = view.findViewById(ResourceIds.id.adts_layout_sdk_content);
        ConfigStatus sdk = network.stats.sdkStatus;
        View status_view = LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.adts_detail_item_status_view, sdkLayout);
        CaptionDetailView sdk_view = status_view.findViewById(ResourceIds.id.adts_caption_view);
        StatusCaption caption = new StatusCaption(sdk, StatusCaption.Step.SDK, network.sdkVersion);
        sdk_view.setCaption(caption);
        View sdk_version = status_view.findViewById(ResourceIds.id.adts_support_version_layout);
        // The version row is hidden in the shared item layout until made visible here; tapping it
        // opens version info for this network.
        sdk_version.setVisibility(View.VISIBLE);
        TextView sdk_version_text = status_view.findViewById(ResourceIds.id.adts_support_version_text);
        sdk_version_text.setText(ResourceIds.string.adts_supported_sdk_version);
        sdk_version_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        sdk_version.setOnClickListener(v -> onSdkVersionClick(network, v));
        TextView netReason = status_view.findViewById(ResourceIds.id.adts_config_reason);
        if (sdk == ConfigStatus.OK) {
            netReason.setText(ResourceIds.string.adts_network_is_done);
        } else {
            String sdkErrors = buildReasonText(network.warnings);
            netReason.setText(sdkErrors);
        }
    }

    /**
     * Inflates a status item into the adapter container, captions it with the adapter status and
     * adapterVersion, and shows an underlined, clickable version link. The reason is a fixed done
     * text for OK, or otherwise the adapterErrors list.
     */
    public final void bindAdapterStatus(View view, AdInstance network) {
        ViewGroup adapterLayout = view.findViewById(ResourceIds.id.adts_layout_adapter_content);
        ConfigStatus adapter = network.stats.adapterStatus;
        View status_view = LayoutInflater.from(getActivity()).inflate(ResourceIds.layout.adts_detail_item_status_view, adapterLayout);
        CaptionDetailView adapter_view = status_view.findViewById(ResourceIds.id.adts_caption_view);
        StatusCaption caption = new StatusCaption(adapter, StatusCaption.Step.ADAPTER, network.adapterVersion);
        adapter_view.setCaption(caption);
        View adapter_version = status_view.findViewById(ResourceIds.id.adts_support_version_layout);
        adapter_version.setVisibility(View.VISIBLE);
        TextView adapter_version_text = status_view.findViewById(ResourceIds.id.adts_support_version_text);
        adapter_version_text.setText(ResourceIds.string.adts_supported_version);
        adapter_version_text.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        adapter_version.setOnClickListener(v -> onAdapterVersionClick(network, v));
        TextView adapterReason = status_view.findViewById(ResourceIds.id.adts_config_reason);
        if (adapter == ConfigStatus.OK) {
            adapterReason.setText(ResourceIds.string.adts_adapter_is_done);
        } else {
            String adapterErrors = buildReasonText(network.adapterErrors);
            adapterReason.setText(adapterErrors);
        }
    }

    /**
     * Joins reason messages into one text, one per line, each prefixed with the adts_dot string
     * and a space; a null or empty list gives an empty string.
     */
    public final String buildReasonText(List<ReasonEntry> items) {
        StringBuilder text = new StringBuilder();
        if (items != null && items.size() > 0) {
            int size = items.size();
            for (int i = 0; i < size; i++) {
                // The newline goes before every entry after the first, even a null one, so [a,
                // null, b] gives dot a, an empty line, then dot b.
                if (i != 0) {
                    text.append("\n");
                }
                ReasonEntry item = items.get(i);
                if (item != null) {
                    // getString throws if the fragment is not attached to a context.
                    text.append(getString(ResourceIds.string.adts_dot)).append(" ").append(item.message);
                }
            }
        }
        return text.toString();
    }

    private void onAdapterVersionClick(AdInstance networkInfo, View view) {
        // Both version links open the same info view for the network and differ only in the string
        // resource passed.
        VersionUpdater.showVersionInfo(getActivity(), ResourceIds.string.adts_adapter_version_text, networkInfo);
    }

    private void onSdkVersionClick(AdInstance networkInfo, View view) {
        VersionUpdater.showVersionInfo(getActivity(), ResourceIds.string.adts_sdk_version_text, networkInfo);
    }
}
