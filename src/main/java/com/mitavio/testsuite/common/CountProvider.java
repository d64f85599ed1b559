/*
 * Single-method interface returning a count; implementers decide what is counted.
 */
package com.mitavio.testsuite.common;

public interface CountProvider {

	int getCount();
}
