package com.mitavio.testsuite.common;

/** Second name of InstanceManager, under which the Ad Inspector calls it. */
public class SuiteController extends InstanceManager {
}
