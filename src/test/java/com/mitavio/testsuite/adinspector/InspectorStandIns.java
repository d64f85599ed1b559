package com.mitavio.testsuite.adinspector;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mitavio.backend.BackendStub;
import com.mitavio.testsuite.common.DataHolder;
import com.mitavio.testsuite.common.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

/** The Ad Inspector's tests and launcher: the backend stand-in on the sample input, and waiting. */
public class InspectorStandIns {
    public static final String KEY = "sample-key";

    /** Serves stubs/backend/sample on adts_server_url's port and sets the embedding app's key. */
    public static BackendStub startBackend() throws IOException {
        SessionManager.getInstance().appKey = KEY;
        return new BackendStub(18086, new File("../stubs/backend/sample"));
    }

    /** Fills DataHolder from the backend as the home screen does. */
    public static void loadPlacements() throws Exception {
        DataHolder.Holder.INSTANCE.load(SessionManager.getInstance().get(RuntimeEnvironment.getApplication(), "inspector"));
    }

    /** Runs the main thread's posted work until done, while background loads run. */
    public static void waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!done.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }
}
