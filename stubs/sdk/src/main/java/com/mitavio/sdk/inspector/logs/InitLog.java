// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

public class InitLog extends BaseLog {
    public InitLog(int eventTag, long start) {
        super(1, eventTag, start);
    }
}
