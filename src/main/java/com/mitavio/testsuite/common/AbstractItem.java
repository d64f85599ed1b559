/*
 * Empty abstract base type; subclasses share only this common supertype.
 */
package com.mitavio.testsuite.common;

public abstract class AbstractItem {
}
