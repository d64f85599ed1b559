package com.mitavio.testsuite.common;

/** Second name of UploadCallback, under which InstanceManager.upload takes it. */
public interface StatusListener extends UploadCallback {
}
