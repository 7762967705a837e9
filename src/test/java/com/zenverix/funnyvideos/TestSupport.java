package com.zenverix.funnyvideos;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.HashMap;
import java.util.function.BooleanSupplier;

import stub.BackendServer;

/** Starts the stand-in server on the sample data and waits for background work to answer. */
public final class TestSupport {
    public static void startServer() throws Exception {
        // Every test calls this first. It serves the files under stubs/data.
        BackendServer.start(new File("stubs/data"));
        // FileProvider keeps the storage folder of the test that used it first; each test has its own
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    /** Runs the main looper until the condition holds, for at most ten seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // The ten seconds come from 500 rounds with a 20 ms sleep. Time spent idling is not
        // counted, so the real wait can run longer.
        for (int i = 0; i < 500; i++) {
            // Background results are posted to the main looper, which runs only when idled here.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        // Fails rather than returns, so a missing answer cannot pass on stale state.
        fail("timed out");
    }
}
