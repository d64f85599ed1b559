// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk;

/** What OmAds.init runs with. */
public final class InitConfiguration {
    public final String appKey;
    public final boolean logEnable;
    public final OmAds.AD_TYPE[] preloadAdTypes;

    InitConfiguration(Builder builder) {
        appKey = builder.appKey;
        logEnable = builder.logEnable;
        preloadAdTypes = builder.preloadAdTypes;
    }

    public static final class Builder {
        private String appKey;
        private boolean logEnable;
        private OmAds.AD_TYPE[] preloadAdTypes = {};

        public Builder logEnable(boolean enable) {
            logEnable = enable;
            return this;
        }

        public Builder appKey(String key) {
            appKey = key;
            return this;
        }

        public Builder preloadAdTypes(OmAds.AD_TYPE... types) {
            preloadAdTypes = types;
            return this;
        }

        public InitConfiguration build() {
            return new InitConfiguration(this);
        }
    }
}
