// The start (README): the replacement server on a loopback port, the app's base URLs pointed at it,
// LauncherActivity launched under Robolectric as the launcher would, the screens it opens followed,
// and the screen reached printed with the texts it shows.
package ge.msda.parking.stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ge.msda.parking.App;
import ge.msda.parking.core.api.RetrofitClient;
import ge.msda.parking.core.api.passapi.PassRetrofitClient;
import ge.msda.parking.ui.activities.LauncherActivity;

@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ReplacementServer server = new ReplacementServer();
        server.start();
        System.out.println("Replacement server at " + server.baseUrl());
        App.getInstance().savePublicApiBaseUrl(server.baseUrl());
        App.getInstance().saveTtcApiBaseUrl(server.baseUrl());
        new RetrofitClient();
        new PassRetrofitClient();

        Activity screen = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Intent next = opened(screen);
        while (next != null) {
            screen = Robolectric.buildActivity(screen.getClassLoader()
                    .loadClass(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            next = opened(screen);
        }
        System.out.println("Screen reached: " + screen.getClass().getSimpleName());
        printTexts(screen.getWindow().getDecorView(), "  ");
        server.stop();
    }

    /** Waits up to ten seconds for the screen to open another of the app's screens. */
    private static Intent opened(Activity screen) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent intent;
            while ((intent = shadowOf(screen).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null
                        && intent.getComponent().getPackageName().equals(screen.getPackageName())) {
                    return intent;
                }
            }
            if (screen.isFinishing() && i > 50) {
                return null;
            }
            if (!screen.isFinishing() && i > 100) {
                return null;
            }
            Thread.sleep(20);
        }
        return null;
    }

    private static void printTexts(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
