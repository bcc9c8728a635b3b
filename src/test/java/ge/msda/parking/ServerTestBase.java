package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.constraints.trackers.Trackers;

import butterknife.internal.DebouncingOnClickListener;

import com.google.firebase.messaging.FirebaseMessaging;

import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.passapi.PassRetrofitClient;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ReplacementServer;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.fragments.ParkingFragment;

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
        // ButterKnife ignores clicks until a task it posted re-enables them; a test that ends
        // before that task runs would leave every later test's clicks ignored.
        Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.set(null, true);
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
        // WorkManager (and its constraint trackers) and the messaging stand-in keep their first
        // application in a static; each test's application gets its own.
        Field work = WorkManagerImpl.class.getDeclaredField("sDefaultInstance");
        work.setAccessible(true);
        work.set(null, null);
        WorkManagerImpl.setDelegate(null);
        Trackers.setInstance(null);
        Field messaging = FirebaseMessaging.class.getDeclaredField("instance");
        messaging.setAccessible(true);
        messaging.set(null, null);
    }

    /**
     * Opens MainActivity as after sign-in, with no parking running, and waits for its first tab:
     * the parking screen arrives with the answer to activeParking and would replace a tab chosen
     * before it.
     */
    protected static MainActivity openMain() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof ParkingFragment);
        return main;
    }

    /** A return link opened as Android routes it: the manifest must lead it to the given screen. */
    protected static Intent routed(String link, Class<?> screen) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertEquals(screen.getName(), target.activityInfo.name);
        return view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
    }

    /** Waits until the latest alert dialog shows with this message and returns it. */
    protected static AlertDialog awaitDialog(String message) {
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Runs the main looper for this much real time, so that answers still on their way can arrive. */
    protected static void idleRealTime(long millis) {
        long end = System.currentTimeMillis() + millis;
        idleUntil(() -> System.currentTimeMillis() > end);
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
