/*
 * Plain mutable holder pairing a name with an integer count.
 */
package com.mitavio.testsuite.common;

public class KeyValue {

	public String name;
	public int count;
}
