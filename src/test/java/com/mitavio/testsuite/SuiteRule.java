package com.mitavio.testsuite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.mitavio.backend.BackendStub;
import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.common.AppConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

/**
 * Runs the backend stand-in on the port of adts_server_url with the sample input, for one test,
 * and opens the Test Suite as the embedding app does.
 */
public class SuiteRule extends ExternalResource {
    public BackendStub backend;

    @Override
    protected void before() throws Throwable {
        backend = new BackendStub(18086, new File("../stubs/backend/sample"));
        // Each test gets its own application, so the package scan runs again.
        AppConfig.initialized = false;
    }

    @Override
    protected void after() {
        backend.stop();
    }

    public ActivityController<TsHomeActivity> open(String appKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TsHomeActivity.class)
                .putExtra("app_id", appKey);
        return Robolectric.buildActivity(TsHomeActivity.class, intent).setup().visible();
    }

    /** Runs the main thread's tasks until the condition holds: background work posts them. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
