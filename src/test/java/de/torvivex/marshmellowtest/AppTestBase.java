package de.torvivex.marshmellowtest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;

import java.io.IOException;
import java.time.Duration;
import java.util.concurrent.Callable;

import standin.StandInServer;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the Robolectric tests: the stand-in server on localhost for the whole class, and
 * waiting for the app's asynchronous callbacks (billing, Volley, AsyncTask) with time passing on
 * the main looper.
 */
public abstract class AppTestBase {
    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = new StandInServer().start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper until the condition holds; false if it still fails after ten seconds.
     */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call())
                return true;
            Thread.sleep(20);
        }
        return false;
    }

    /**
     * Runs the main looper for the given time, so that pending requests and animations end.
     */
    public static void settle(long millis) throws Exception {
        for (long waited = 0; waited < millis; waited += 50) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
        }
    }

    /**
     * Starts MainActivity as the launcher does and lets its start-up callbacks arrive.
     */
    protected static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(1000);
        return activity;
    }
}
