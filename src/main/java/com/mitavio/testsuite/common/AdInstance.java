/*
 * Holds the diagnostic state for one ad network: whether its SDK and adapter classes are on the
 * classpath, whether the manifest declares what it needs, and the warnings and errors those checks
 * produce. checkRequirements and checkAdapterClass each run at most once per object, because the
 * sdkChecked and adapterChecked guards turn their first result into a permanent one. The class
 * names and required lists must therefore be filled in before the first check, including the lazy
 * check that isSdkFound triggers. The manifest side of checkRequirements compares against the
 * activities, permissions, receivers, providers and metadata cached in AppConfig. compareTo orders
 * instances by descending stats score.
 */
package com.mitavio.testsuite.common;

import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Comparable is implemented raw, so compareTo casts its argument to AdInstance and throws
 * ClassCastException for any other type.
 */
public class AdInstance implements ListEntry, DataItem, Comparable {
    public String name;
    public final InstanceStats stats = new InstanceStats();
    public boolean loaded = false;
    public boolean shown = false;
    public boolean sdkFound;
    public String sdkVersion;
    public String sdkClassName;
    public String adapterClassName;
    public boolean sdkChecked;
    public boolean adapterChecked;
    public boolean requirementsMet;
    public boolean adapterFound;
    public String platform;
    public String adapterVersion;
    public String customAdapterClassName;
    public List<InstanceItem> instanceTypes;
    public int mediationId = -1;
    public Map<String, List<String>> metaDataRequirements;
    public List<String> requiredActivities;
    public List<String> requiredPermissions;
    public List<String> requiredReceivers;
    public List<String> requiredProviders;
    public List<String> requiredMetadata;

    /**
     * The three reason lists are only appended to by the guarded checks, so repeated check calls
     * never add duplicate entries.
     */
    public final List<ReasonEntry> warnings = new ArrayList<>();
    public final List<ReasonEntry> adapterErrors = new ArrayList<>();
    public final List<ReasonEntry> errors = new ArrayList<>();
    public List<AdUnitItem> instances;
    /**
     * Both sets are TreeSets, so ids and codes iterate in ascending numeric order.
     * formatErrorCodes relies on this for its output order.
     */
    public final Set<Integer> instanceIds = new TreeSet<>();
    public final Set<Integer> errorCodes = new TreeSet<>();


    /**
     * Runs the SDK and manifest checks once. A missing SDK class only adds a warning (code 1000).
     * Each missing activity, permission, receiver, provider or metadata key adds an error and
     * clears requirementsMet.
     */
    public void checkRequirements() {
        if (!sdkChecked) {
            boolean detected = false;
            try {
                // With initialize set to false, the class is only located and its static
                // initializers do not run. A null or unknown name throws, which the catch turns
                // into "not found".
                Class.forName(sdkClassName, false, AppConfig.class.getClassLoader());
                detected = true;
            } catch (Throwable e) {
                // SDK class is not on the classpath
            }
            sdkFound = detected;
            if (sdkFound) {
                Logger.info("Detected SDK class " + sdkClassName);
            } else {
                warnings.add(new ReasonEntry(1000, "Ad network SDK is missing."));
                Logger.info("Failed to detect SDK class " + sdkClassName);
            }
            // Starts as true and is only set false by a missing manifest item. The SDK result does
            // not affect it, so requirementsMet can be true while sdkFound is false.
            boolean required = true;

            if (requiredActivities != null) {
                for (String activityName : requiredActivities) {
                    boolean found = false;
                    // ActivityInfo.name holds the fully qualified class name, so each required
                    // name must match it exactly, case included.
                    for (ActivityInfo info : AppConfig.activities) {
                        if (info.name.equals(activityName)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        Logger.info("Required activity '" + activityName + "' registered.");
                    } else {
                        Logger.info("Required activity '" + activityName + "' NOT registered.");
                        required = false;
                        errors.add(new ReasonEntry(1006,
                                activityName + " undeclared in manifest file."));
                    }
                }
            }

            if (requiredPermissions != null) {
                for (String perm : requiredPermissions) {
                    if (AppConfig.permissions.contains(perm)) {
                        Logger.info("Required permission '" + perm + "' requested.");
                    } else {
                        Logger.info("Required permission '" + perm + "' NOT requested.");
                        required = false;
                        errors.add(new ReasonEntry(1007, perm + " not granted in manifest file."));
                    }
                }
            }

            if (requiredReceivers != null) {
                for (String receiver : requiredReceivers) {
                    boolean found = false;
                    // Receivers are declared as ActivityInfo entries in the manifest data, so the
                    // same exact-name match is used here.
                    for (ActivityInfo info : AppConfig.receivers) {
                        if (info.name.equals(receiver)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        Logger.info("Required receiver'" + receiver + "' requested.");
                    } else {
                        Logger.info("Required receiver '" + receiver + "' NOT requested.");
                        required = false;
                        errors.add(new ReasonEntry(1007, receiver + " not granted in manifest file."));
                    }
                }
            }

            if (requiredProviders != null) {
                for (String provider : requiredProviders) {
                    boolean found = false;
                    for (ProviderInfo info : AppConfig.providers) {
                        if (info.name.equals(provider)) {
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        Logger.info("Required provider '" + provider + "' requested.");
                    } else {
                        Logger.info("Required provider '" + provider + "' NOT requested.");
                        required = false;
                        errors.add(new ReasonEntry(1007, provider + " not granted in manifest file."));
                    }
                }
            }

            if (requiredMetadata != null) {
                for (String key : requiredMetadata) {
                    boolean found = false;
                    Bundle bundle = AppConfig.metaData;
                    // When the application has no metadata bundle, every required key counts as
                    // missing.
                    if (bundle != null) {
                        found = bundle.containsKey(key);
                    }
                    if (found) {
                        Logger.info("Required metadata '" + key + "' requested.");
                    } else {
                        Logger.info("Required metadata '" + key + "' NOT requested.");
                        required = false;
                        errors.add(new ReasonEntry(1007,
                                key + " not granted in manifest file."));
                    }
                }
            }

            // Results are published only after every list has been scanned, and sdkChecked then
            // blocks any later rescan.
            requirementsMet = required;
            sdkChecked = true;
        }
    }

    /**
     * Chooses customAdapterClassName when it is non-empty, otherwise adapterClassName, and caches
     * the lookup. Later calls return the first result even if either name changes, and a missing
     * class adds a single adapter error (code 1002).
     */
    public boolean checkAdapterClass() {
        if (!adapterChecked) {
            String cls = TextUtils.isEmpty(customAdapterClassName) ?
                    adapterClassName : customAdapterClassName;

            boolean detected = false;
            try {
                Class.forName(cls, false, AppConfig.class.getClassLoader());
                detected = true;
            } catch (Throwable e) {
                // adapter class is not on the classpath
            }
            adapterFound = detected;

            if (!adapterFound) {
                adapterErrors.add(new ReasonEntry(1002, "Ad network adapter is missing."));
            }
            adapterChecked = true;
        }
        return adapterFound;
    }


    @Override
    public int compareTo(@NonNull Object o) {
        InstanceStats otherStats = ((AdInstance) o).stats;
        // Subtracts this score from the other's, giving a descending order. For example, with this
        // score 3 and the other 7, the result is 4, so this instance sorts after the other.
        return otherStats == null ? 0 : otherStats.getScore() - stats.getScore();
    }

    /**
     * Reports an error when any one of the SDK, config or adapter statuses is ERROR. Warnings do
     * not count.
     */
    public boolean hasError() {
        return stats.sdkStatus == ConfigStatus.ERROR
                || stats.configStatus == ConfigStatus.ERROR
                || stats.adapterStatus == ConfigStatus.ERROR;
    }

    /**
     * Each code is formatted by TypeFormatter and followed by three spaces, including after the
     * last one. Codes {5, 2} produce format(2), three spaces, format(5), three spaces.
     */
    public String formatErrorCodes() {
        if (errorCodes == null || errorCodes.isEmpty()) {
            return "";
        } else {
            StringBuilder builder = new StringBuilder();
            for (Integer c : errorCodes) {
                builder.append(TypeFormatter.format(c));
                builder.append("   ");
            }
            return builder.toString();
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The first call runs the full requirements check, with its logging and list side effects,
     * before the flag is read.
     */
    public boolean isSdkFound() {
        checkRequirements();
        return sdkFound;
    }

    /**
     * Case-insensitive substring match under the English locale. An empty query matches any
     * non-null name, and a null name never matches.
     */
    public boolean matchesName(CharSequence charSequence) {
        String str = charSequence.toString().toLowerCase(Locale.ENGLISH);
        return this.name != null && this.name.toLowerCase(Locale.ENGLISH).contains(str);
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public List<ReasonEntry> getWarnings() {
        return this.warnings;
    }

    public List<ReasonEntry> getErrors() {
        return this.errors;
    }

    public List<ReasonEntry> getAdapterErrors() {
        return this.adapterErrors;
    }

    public List<AdUnitItem> getInstances() {
        return this.instances;
    }


    public Set<Integer> getErrorCodes() {
        return this.errorCodes;
    }

    @Override
    public ItemType getType() {
        return ItemType.DETAIL_ITEM;
    }

    /**
     * Uses the same precedence as checkAdapterClass, so callers see the class name that the check
     * actually looked up.
     */
    public String getAdapterClassName() {
        return TextUtils.isEmpty(customAdapterClassName) ?
                adapterClassName : customAdapterClassName;
    }
}
