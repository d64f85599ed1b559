package com.mitavio.testsuite.common;

/**
 * A row of the layout solver, pooled by SolverCache. Nothing reads a row's contents yet.
 */
public class SolverRow {
}
