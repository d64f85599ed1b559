package com.mitavio.testsuite;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitavio.backend.BackendStub;
import com.mitavio.testsuite.activities.TsDetailActivity;
import com.mitavio.testsuite.activities.TsHomeActivity;
import com.mitavio.testsuite.common.AppConfig;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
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

    public TsHomeActivity open(String appKey) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TsHomeActivity.class)
                .putExtra("app_id", appKey);
        return Robolectric.buildActivity(TsHomeActivity.class, intent).setup().visible().get();
    }

    /** Opens the sample key's home, waits for its rows and taps the named network's row. */
    public TsDetailActivity openDetail(String network) throws InterruptedException {
        TsHomeActivity home = open("sample-key");
        waitFor(() -> home.homeFragment.header != null);
        click(home.getWindow().getDecorView(), network);
        Intent intent = shadowOf(home).getNextStartedActivity();
        return Robolectric.buildActivity(TsDetailActivity.class, intent).setup().visible().get();
    }

    /**
     * Runs the main thread's tasks until the condition holds, as background work posts them; fails
     * when it does not hold within 5 s.
     */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the screen out at phone size, so lists bind their rows. */
    public static View layout(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return root;
    }

    /** The visible texts under root, in layout order. */
    public static List<String> texts(View root) {
        List<String> texts = new ArrayList<>();
        collect(layout(root), texts, null);
        return texts;
    }

    /** Clicks the nearest clickable ancestor of the visible text view that shows text. */
    public static void click(View root, String text) {
        List<View> found = new ArrayList<>();
        collect(layout(root), new ArrayList<>(), v -> {
            if (text.contentEquals(((TextView) v).getText())) found.add(v);
        });
        View view = found.get(0);
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View view, List<String> texts, java.util.function.Consumer<View> onText) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
            if (onText != null) onText.accept(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts, onText);
            }
        }
    }
}
