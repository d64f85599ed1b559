// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

/** A change of the custom tags (3001, 3003, 3004) or of the user id (3002), with its new value. */
public class SettingsLog extends BaseLog {
    private final String content;

    public SettingsLog(int eventTag, long start, String content) {
        super(3, eventTag, start);
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
