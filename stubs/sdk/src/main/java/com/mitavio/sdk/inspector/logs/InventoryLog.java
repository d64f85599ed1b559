// Stand-in for the maker's ad SDK (com.mitavio.sdk): own code written from the project's calls.
package com.mitavio.sdk.inspector.logs;

import com.mitavio.sdk.utils.model.BaseInstance;

/** An instance entering (2001) or leaving (2002) the inventory, with the sizes after it. */
public class InventoryLog extends BaseLog {
    private final BaseInstance instance;
    private final int availableSize;
    private final int inventorySize;

    public InventoryLog(int eventTag, long start, BaseInstance instance, int availableSize, int inventorySize) {
        super(2, eventTag, start);
        this.instance = instance;
        this.availableSize = availableSize;
        this.inventorySize = inventorySize;
    }

    public BaseInstance getInstance() {
        return instance;
    }

    public int getAvailableSize() {
        return availableSize;
    }

    public int getInventorySize() {
        return inventorySize;
    }

    /** The instance's revenue; 0 without an instance. */
    public double getRevenue() {
        return instance == null ? 0 : instance.getRevenue();
    }
}
