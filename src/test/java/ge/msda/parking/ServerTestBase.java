package ge.msda.parking;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.passapi.PassRetrofitClient;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ReplacementServer;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.BaseActivity;

/**
 * Starts the replacement server, points both API base URLs at it and builds the clients, as
 * MainApplication does. Robolectric keeps statics between tests, so App's single instance is
 * dropped after each one, and the next test's MainApplication creates it again.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {

    protected ReplacementServer server;
    protected ServerState state;

    @Before
    public void startServer() throws Exception {
        server = new ReplacementServer();
        server.start();
        state = server.state();
        App.getInstance().savePublicApiBaseUrl(server.baseUrl());
        App.getInstance().saveTtcApiBaseUrl(server.baseUrl());
        new RetrofitClient();
        new PassRetrofitClient();
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        Field instance = App.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        BaseActivity.translateStatus = TranslateStatus.NOT_LOADED;
    }

    /** Runs the main looper until the condition holds, as the app's callbacks arrive there. */
    protected static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not reached in 10 s");
    }
}
