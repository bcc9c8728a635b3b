/*
 * Tests what the app shows at start. launch() returns the first explicit intent LauncherActivity
 * started, and the tests build LoginActivity from it, then read its views, the latest alert dialog
 * and the stub server's request log. One test first sets a version policy and a stored session, so
 * the start must log out and show an update dialog. Another clicks the language labels and follows
 * the recreated activity through its controller.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.ui.activities.LauncherActivity;
import ge.msda.parking.ui.activities.LoginActivity;

public class StartTest extends ServerTestBase {

    /** Launches LauncherActivity and returns the intent of the screen it opens. */
    static Intent launch() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The started screens are read only once the launcher is finishing, after it has handed
        // over to the next screen.
        idleUntil(launcher::isFinishing);
        Intent next;
        // getNextStartedActivity takes intents off the queue one at a time. Intents with no
        // component are skipped, and the first explicit one is returned.
        while ((next = shadowOf(launcher).getNextStartedActivity()) != null) {
            if (next.getComponent() != null) {
                return next;
            }
        }
        throw new AssertionError("LauncherActivity opened no screen");
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startSignedOutOpensLoginWithItsButtons() {
        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        // Waits for at least two version requests in the server's log before the dialog check, so
        // "no update prompt" is judged only after the version replies could have produced one.
        idleUntil(() -> server.requestLog().stream().filter(r -> r.contains("/version/")).count() >= 2);
        assertEquals(login.getString(R.string.signIn), text(login, R.id.authorisation_button));
        assertEquals(login.getString(R.string.registration), text(login, R.id.registration_button));
        assertEquals(login.getString(R.string.parkingZoneMap), text(login, R.id.parking_map));
        assertEquals("ქართული", text(login, R.id.ge_language));
        assertEquals("ინგლისური", text(login, R.id.en_language));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Passes when no dialog was shown, or when the latest one carries some other message.
        assertTrue(dialog == null || !login.getString(R.string.updateApp).equals(String.valueOf(shadowOf(dialog).getMessage())));
    }

    @Test
    public void startWhenAnUpdateIsRequiredLogsOutAndShowsTheUpdateDialog() {
        // Sets the server's version policy so that this start must demand an update, as the
        // asserts below expect.
        state.setVersionPolicy(5, 4);
        // A token for a fresh server session of a new user goes under PREF_TOKEN, and a
        // ParkingUser is set, so the app counts as logged in before start.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", state.openSession(state.addUser("nino", "Secret12").username)).apply();
        App.getInstance().setParkingUser(new ParkingUser());
        assertTrue(App.getInstance().isLoggedIn());

        Intent next = launch();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Logging out shows as the stored token becoming empty.
        idleUntil(() -> App.getInstance().getToken().isEmpty());
        assertFalse(App.getInstance().isLoggedIn());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(login.getString(R.string.updateApp), shadowOf(dialog).getMessage().toString());
        // Not cancelable, so back or an outside tap cannot dismiss the update prompt.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void languageLabelsSwitchTheAppsLanguage() {
        // The controller is kept because a language click recreates the activity. controller.get()
        // then returns the new instance, and each wait below runs until it differs from the old
        // one.
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity georgian = controller.get();
        assertEquals("შესვლა", text(georgian, R.id.authorisation_button));
        // The current language's label is drawn in appBlue: Georgian before the switch, English
        // after it.
        int blue = georgian.getResources().getColor(R.color.appBlue);
        assertEquals(blue, ((TextView) georgian.findViewById(R.id.ge_language)).getCurrentTextColor());

        georgian.findViewById(R.id.en_language).performClick();
        idleUntil(() -> controller.get() != georgian);
        LoginActivity english = controller.get();
        assertEquals("Sign in", text(english, R.id.authorisation_button));
        assertEquals(blue, ((TextView) english.findViewById(R.id.en_language)).getCurrentTextColor());
        // The switch also reaches the application context's resources, not only the activity's.
        assertEquals("en", App.getInstance().getApplicationContext().getResources().getConfiguration().getLocales().get(0).getLanguage());

        english.findViewById(R.id.ge_language).performClick();
        idleUntil(() -> controller.get() != english);
        assertEquals("შესვლა", text(controller.get(), R.id.authorisation_button));
        assertNotNull(controller.get());
    }
}
