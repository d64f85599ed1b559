package com.mitavio.testsuite.adinspector;

import com.mitavio.backend.BackendStub;
import com.mitavio.testsuite.common.DataHolder;
import com.mitavio.testsuite.common.SessionManager;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;

/** The Ad Inspector's tests and launcher: the backend stand-in on the sample input. */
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
}
