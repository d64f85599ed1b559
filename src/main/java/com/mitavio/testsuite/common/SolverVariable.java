package com.mitavio.testsuite.common;

/**
 * A variable of the layout solver, pooled by SolverCache. Nothing reads a variable's contents yet.
 */
public class SolverVariable {
}
