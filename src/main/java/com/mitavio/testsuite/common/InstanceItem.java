package com.mitavio.testsuite.common;

/**
 * One instance of a network in the app's mediation set-up.
 */
public class InstanceItem extends ItemWrapper {
    public int id;
    public String name;
    public int mediationPlacementId;
    public boolean bidding;

    @Override
    public boolean requiresPreparation() {
        return bidding;
    }
}
