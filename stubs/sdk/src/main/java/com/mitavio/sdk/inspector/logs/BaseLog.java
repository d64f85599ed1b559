// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

/**
 * One SDK event. Log tags: 1 init, 2 inventory, 3 settings, 4 waterfall. Event tags: 1001 init
 * success, 2001/2002 inventory in/out, 3001/3003/3004 custom tags, 3002 user id, 4001/4002
 * waterfall fill/no fill. The start is when the event began, the record time when it was logged.
 */
public abstract class BaseLog {
    private final int logTag;
    private final int eventTag;
    private final long start;
    private final long recordTime = System.currentTimeMillis();
    private boolean expand;

    protected BaseLog(int logTag, int eventTag, long start) {
        this.logTag = logTag;
        this.eventTag = eventTag;
        this.start = start;
    }

    public int getLogTag() {
        return logTag;
    }

    public int getEventTag() {
        return eventTag;
    }

    public long getStart() {
        return start;
    }

    public long getRecordTime() {
        return recordTime;
    }

    /** Whether the app shows this log's row expanded. */
    public boolean isExpand() {
        return expand;
    }

    public void setExpand(boolean expand) {
        this.expand = expand;
    }
}
