package cn.welravia.testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.net.URI;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test helpers: the stand-in server behind the app, and waiting for the app's background work. */
public final class TestEnv {

    private TestEnv() {
    }

    /** The port of the server root the app reads from the system property welravia.server. */
    public static int port() {
        return URI.create(System.getProperty("welravia.server", "http://127.0.0.1:18089/")).getPort();
    }

    public static void startServer() {
        StubServer.ensureStarted(port());
    }

    public static void stopServer() {
        StubServer.stop();
    }

    /** Runs the main looper until the condition holds (background threads post their results to it). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in 15 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
