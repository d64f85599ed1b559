package com.mitavio.testsuite.common;

/**
 * One instance of a network in the app's mediation set-up, with the status of its last load.
 */
public class InstanceItem extends ItemWrapper {
    public int id;
    public String name;
    public int mediationPlacementId;
    public boolean bidding;
    public FilterTag status = FilterTag.WAITING;
    public String message;

    @Override
    public boolean requiresPreparation() {
        return bidding;
    }
}
