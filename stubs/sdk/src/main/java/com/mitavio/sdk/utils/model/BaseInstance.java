// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.utils.model;

/** One ad network instance of a placement, as given to the SDK. */
public class BaseInstance {
    private final String name;
    private final int hb;
    private final long loadStart;
    private final double revenue;

    /** hb is 1 for a bidding instance, 0 for a waterfall one. */
    public BaseInstance(String name, int hb, long loadStart, double revenue) {
        this.name = name;
        this.hb = hb;
        this.loadStart = loadStart;
        this.revenue = revenue;
    }

    public String getName() {
        return name;
    }

    public int getHb() {
        return hb;
    }

    public boolean isBid() {
        return hb == 1;
    }

    public long getLoadStart() {
        return loadStart;
    }

    public double getRevenue() {
        return revenue;
    }
}
