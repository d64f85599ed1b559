package com.mitavio.testsuite.common;

/**
 * Three pools, each built with 256, plus a fixed array of 32 SolverVariable slots.
 */
public class AdCaches {
    public ObjectPool<SolverRow> primaryCache;
    public ObjectPool<SolverRow> secondaryCache;
    public ObjectPool<SolverVariable> adapterCache;
    public SolverVariable[] adapterSlots;

    public AdCaches() {
        primaryCache = new ObjectPool<>(256);
        secondaryCache = new ObjectPool<>(256);
        adapterCache = new ObjectPool<>(256);
        adapterSlots = new SolverVariable[32];
    }
}
