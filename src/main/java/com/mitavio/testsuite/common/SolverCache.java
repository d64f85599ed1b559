/*
 * Groups the solver's reusable object pools for rows and variables, each created with 256, plus a
 * 32-slot variable array.
 */
package com.mitavio.testsuite.common;

public class SolverCache {
    public ObjectPool<SolverRow> primaryCache;
    public ObjectPool<SolverRow> secondaryCache;
    public ObjectPool<SolverVariable> variableCache;
    public SolverVariable[] variableSlots;

    public SolverCache() {
        primaryCache = new ObjectPool<>(256);
        secondaryCache = new ObjectPool<>(256);
        variableCache = new ObjectPool<>(256);
        variableSlots = new SolverVariable[32];
    }
}
