package com.mitavio.testsuite.common;

/**
 * Hears the app's overall status (from the header row) and the steps of an upload.
 */
public interface UploadCallback {
    void onStatusChanged(ConfigStatus status);

    void onUploadStart();

    void onUploadSuccess();

    void onUploadFailed();
}
