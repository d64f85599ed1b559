/*
 * Plain data holder for an inspector snapshot: the app key, SDK version, platform code, placements
 * with keyed option values, error codes with messages, and groups of networks. The fields are
 * public and no constructor fills them, so any list stays null until it is assigned. Only getCode
 * and getNetworks add accessors.
 */
package com.mitavio.testsuite.common;

import java.util.List;

public class InspectorData {
    public String appKey;
    public String sdkVersion;
    public int platform;
    public List<Placement> placements;
    public List<ErrorInfo> errors;
    public List<Group> groups;

    public static class ErrorInfo {
        public int code;
        public String message;

        public int getCode() {
            return code;
        }
    }

    public static class Placement {
        public int id;
        public String name;
        public int priority;
        public List<Option> options;

        public static class Option {
            public String key;
            public List<String> values;
        }
    }

    public static class Group {
        public int id;
        public String title;
        public int count;

        public List<Network> networks;

        public List<Network> getNetworks() {
            return networks;
        }

        /**
         * One network entry of a group, with its rank, name, status code, version string and an
         * integer price.
         */
        public static class Network {
            public int rank;
            public String name;
            public int status;
            public String version;
            public int price;
        }

    }
}
