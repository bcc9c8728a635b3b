/*
 * Robolectric tests that drive the main screen against a stub server, which each test seeds
 * through `state` and checks through `state` and `server.requestLog()`. The static helpers sign a
 * user in, open MainActivity, and then poll with idleUntil until views, fragments or started
 * intents appear, because the app's requests finish asynchronously. `signIn` must run before
 * `openHome`, since `openHome` looks up the user "nino" in `state`. `nextStarted` and
 * `awaitStarted` pop intents off the application's started-activity queue. The tests then read
 * texts, toasts, dialogs and the queued intents to follow the user from screen to screen.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.messaging.FirebaseMessagingService;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.CarState;
import ge.msda.parking.stubserver.ParkingState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.BankActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.BusinessParkingActivity;
import ge.msda.parking.ui.activities.FreeParingActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingFinishActivity;
import ge.msda.parking.ui.activities.ParkingHistoryActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.activities.ProfileActivity;
import ge.msda.parking.ui.activities.RealEstateActivity;
import ge.msda.parking.ui.activities.SettingsActivity;
import ge.msda.parking.ui.fragments.FineFragment;
import ge.msda.parking.ui.fragments.MapFragment;
import ge.msda.parking.ui.fragments.NoInternetFragment;
import ge.msda.parking.ui.fragments.ParkingFragment;
import ge.msda.parking.ui.fragments.PassFragment;
import ge.msda.parking.ui.services.MyFirebaseMessagingService;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;
import ge.msda.parking.ui.sheetDialogFragments.CarBottomSheetDialog;

/**
 * `state`, `server`, `idleUntil` and `idleRealTime` are not declared here, so they come from
 * ServerTestBase.
 */
public class HomeTest extends ServerTestBase {

    // ---- helpers, also used by ParkingTest

    /** A complete account with a balance, signed in as SmsCodeConfirmFragment leaves it. */
    static ServerState.User signIn(ServerState state, String balance) {
        // The personal number "01001012345" is the owner code that the fine tests register and
        // then type back in.
        ServerState.User user = state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01").balance(balance);
        // The token goes into the default preferences under PREF_TOKEN before any request is made,
        // so the two calls below already carry this session.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext()).edit()
                .putString("PREF_TOKEN", state.openSession("nino")).apply();
        App.getInstance().saveUserName("nino");
        // Each Recorder captures one asynchronous callback, and `await` blocks until it arrives,
        // so the App singleton holds both the session user and the parking user before any screen
        // opens.
        ApiLayerTest.Recorder<MsdaResponse<TwoFaSubmitResponse>> session = new ApiLayerTest.Recorder<>();
        RetrofitApi.getInstance().umSession(session);
        App.getInstance().setNewUmUser(ApiLayerTest.await(session).response.getResult().getData());
        ApiLayerTest.Recorder<MsdaResponse<ParkingUser>> person = new ApiLayerTest.Recorder<>();
        RetrofitApi.getInstance().checkPerson(person);
        App.getInstance().setParkingUser(ApiLayerTest.await(person).response.getResult().getData());
        return user;
    }

    /** Opens MainActivity and waits for the parking tab with the balance and the car list loaded. */
    static MainActivity openHome(ServerState state) {
        // `setup()` moves the activity through create, start and resume, so its fragments and
        // requests begin right away.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no cars the list may never receive an adapter, so in that case the wait does not
        // ask for it.
        boolean hasCars = !state.cars.of(state.user("nino")).isEmpty();
        // The balance text starts out empty, so a non-empty text means the balance request has
        // answered.
        idleUntil(() -> shown(main) instanceof ParkingFragment && main.findViewById(R.id.balance_text_view) != null
                && !text(main, R.id.balance_text_view).isEmpty() && (!hasCars || cars(main) != null));
        return main;
    }

    /** The app restarted during a parking: MainActivity opens its screen. */
    static ParkingStartedActivity openRunning() {
        // Only the intent that MainActivity queues is needed here, so the activity itself is not
        // kept; the running screen is then built from that intent so that its extras reach it.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent running = awaitStarted(ParkingStartedActivity.class);
        return Robolectric.buildActivity(ParkingStartedActivity.class, running).setup().get();
    }

    static Fragment shown(MainActivity main) {
        // R.id.fragment_frame is the container whose fragment changes when a bottom tab is chosen,
        // so this returns the tab that is currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
    }

    static RecyclerView cars(MainActivity main) {
        RecyclerView list = main.findViewById(R.id.car_recycler);
        // Returns null until the adapter is set, so callers can use it as a readiness check inside
        // idleUntil.
        return list != null && list.getAdapter() != null ? list : null;
    }

    /** The row's view, after a layout pass. */
    static View row(RecyclerView list, int position) {
        // Robolectric does not lay views out by itself, so the list is measured at 1080 px wide
        // and at most 4000 px tall and then laid out; without this,
        // findViewHolderForAdapterPosition returns null and `.itemView` throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    static Intent nextStarted() {
        // Each call removes one intent from the queue, so a test that reads an intent here no
        // longer finds it through `awaitStarted`.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits until the app starts the screen, and returns its intent. */
    static Intent awaitStarted(Class<? extends Activity> screen) {
        // The one-element array lets the lambda store its result, because a local variable used
        // there must be effectively final.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Intents for other screens are taken off the queue and dropped; the loop stops at the
            // first match, so any later intents stay queued.
            for (Intent i = nextStarted(); i != null && found[0] == null; i = nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The texts of error keywords reach the app when it is told it is connected. */
    static void loadTranslations() {
        // The connectivity broadcast makes the app load its translations, and tests that compare
        // server error texts call this first so the keywords reach the screen as text.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
    }

    static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        // The toast uses a custom layout, so its text is read from R.id.toast_text; this returns
        // null when no toast has been shown.
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_text)).getText().toString();
    }

    static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    static void network(boolean connected) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connected means an active Wi-Fi NetworkInfo in state CONNECTED, and disconnected means
        // no active network at all.
        shadowOf(cm).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
        // The broadcast tells the app's receiver that the network changed, and idling the main
        // looper runs that receiver before the helper returns, so callers can assert right away.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static BottomSheetMenuFragment menu(MainActivity main) {
        // The menu sheet is found by a tag equal to its class name; this returns null while the
        // sheet is closed.
        return (BottomSheetMenuFragment) main.getSupportFragmentManager().findFragmentByTag(BottomSheetMenuFragment.class.getName());
    }

    static CarBottomSheetDialog carSheet(MainActivity main) {
        return (CarBottomSheetDialog) main.getSupportFragmentManager().findFragmentByTag(CarBottomSheetDialog.class.getName());
    }

    /** Taps the row's "more" button and returns the car's sheet. */
    static View openCarSheet(MainActivity main, int position) {
        // Waiting for the previous sheet to close first keeps the wait below from seeing the old
        // sheet.
        idleUntil(() -> carSheet(main) == null);
        row(cars(main), position).findViewById(R.id.car_more_image_button).performClick();
        idleUntil(() -> carSheet(main) != null && carSheet(main).getView() != null);
        return carSheet(main).getView();
    }

    // ---- jobs

    @Test
    public void mainScreenShowsBalanceCarsBadgeAndItsTabs() {
        ServerState.User user = signIn(state, "12.50");
        state.cars.add(user, "Family", "AA-123-BB");
        state.cars.add(user, "Work", "TR-777-TR");
        state.fines.registerVehicle("TR-777-TR", "01001012345", "Toyota Prius");
        // The car is tracked for fines; the two fines below then set the fine tab's badge to 2.
        state.fines.track(user.id, "Work", "TR-777-TR", "01001012345", 0);
        state.fines.addFine("TR-777-TR", 5000);
        state.fines.addFine("TR-777-TR", 3000);

        MainActivity main = openHome(state);
        // The balance seeded as "12.50" is shown with two decimals and the lari sign.
        assertEquals("ბალანსი: 12.50 ₾", text(main, R.id.current_balance));
        RecyclerView list = cars(main);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 1 holds the second car that was added, so the list keeps the order in which the cars
        // were added.
        assertEquals("TR-777-TR", text(row(list, 1), R.id.rec_item_car_gov_number));
        assertEquals("Work", text(row(list, 1), R.id.rec_item_car_name));
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        idleUntil(() -> nav.getBadge(R.id.nav_free_parking) != null);
        assertEquals(2, nav.getBadge(R.id.nav_free_parking).getNumber());

        // The tab walk ends on the parking tab, which is the tab the menu loop below expects to
        // find.
        Object[][] tabs = {{R.id.nav_map, MapFragment.class}, {R.id.nav_pass, PassFragment.class},
                {R.id.nav_free_parking, FineFragment.class}, {R.id.nav_parking, ParkingFragment.class}};
        for (Object[] tab : tabs) {
            // Each click has to switch the frame to that tab's fragment class before the next tab
            // is tried.
            main.findViewById((int) tab[0]).performClick();
            idleUntil(() -> ((Class<?>) tab[1]).isInstance(shown(main)));
        }
        Object[][] items = {{R.id.my_profile_layout, ProfileActivity.class}, {R.id.add_car_item, AddCarActivity.class},
                {R.id.add_balance_layout, BankActivity.class}, {R.id.payment_history, ParkingHistoryActivity.class},
                {R.id.show_real_estate, RealEstateActivity.class}, {R.id.language, SettingsActivity.class},
                {R.id.business_parking, BusinessParkingActivity.class}};
        for (Object[] item : items) {
            // The menu sheet is reopened for each item, because tapping an item closes it
            // (`menu(main) == null`).
            main.findViewById(R.id.nav_menu).performClick();
            idleUntil(() -> menu(main) != null && menu(main).getView() != null);
            View sheet = menu(main).getView();
            assertEquals("Nino Beridze", text(sheet, R.id.usernameText));
            assertEquals("TP - " + user.walletNumber, text(sheet, R.id.userTpNumber));
            // Opening the menu is not a tab change, so the parking fragment stays in the frame
            // underneath it.
            assertTrue(shown(main) instanceof ParkingFragment);
            sheet.findViewById((int) item[0]).performClick();
            idleUntil(() -> menu(main) == null);
            assertEquals(((Class<?>) item[1]).getName(), nextStarted().getComponent().getClassName());
        }
        // Checked only after the whole loop; the business parking item is the last row of the
        // table.
        assertTrue(main.isFinishing());
        assertTrue(App.getInstance().getSwitchToBusiness());
    }

    @Test
    public void addCarSendsNameAndPlateAndRefusesAnEmptyABadOrATakenPlate() {
        ServerState.User user = signIn(state, "5.00");
        state.cars.add(user, "Family", "AA-123-BB");
        MainActivity main = openHome(state);
        main.findViewById(R.id.fab_add_car).performClick();
        // The add screen is built from the intent that the FAB queued, so it gets whatever extras
        // the main screen set.
        AddCarActivity add = Robolectric.buildActivity(AddCarActivity.class, nextStarted()).setup().get();
        // Without loaded translations, the server's refusal keywords below would not turn into the
        // Georgian texts.
        loadTranslations();
        Button button = add.findViewById(R.id.add_car_button);
        assertFalse(button.isEnabled());
        // performClick calls the click listener even on a disabled view, so the handler's
        // empty-plate check still runs and sets both the field error and the toast.
        button.performClick();
        assertEquals(add.getString(R.string.car_number), ((TextInputLayout) add.findViewById(R.id.car_number_text_input_layout)).getError());
        idleUntil(() -> add.getString(R.string.enter_car_number).equals(toast()));

        // The spaces around the name are removed before sending, as the stored name "Sister's"
        // shows.
        type(add, R.id.car_name_edit_text, " Sister's ");
        // The first plate is malformed. The second plate matches "AA-123-BB" only if case is
        // ignored, and it is refused as already added.
        String[][] refused = {{"ab#12", "სახელმწიფო ნომერი არასწორია"}, {"aa-123-bb", "ავტომობილი ამ ნომრით უკვე დამატებულია"}};
        for (String[] plate : refused) {
            type(add, R.id.car_number_edit_text, plate[0]);
            assertTrue(button.isEnabled());
            button.performClick();
            idleUntil(() -> add.findViewById(R.id.tvError).getVisibility() == View.VISIBLE && plate[1].equals(text(add, R.id.tvError)));
            // Clearing the plate between rounds keeps the next round from starting with a shown
            // error.
            type(add, R.id.car_number_edit_text, "");
        }
        // Neither refused plate reached the stored cars.
        assertEquals(1, state.cars.of(user).size());

        type(add, R.id.car_number_edit_text, "ge-555-ge");
        button.performClick();
        Intent home = awaitStarted(MainActivity.class);
        // The plate typed as "ge-555-ge" is stored in upper case.
        CarState.Car added = state.cars.byPlate(user.id, "GE-555-GE");
        assertEquals("Sister's", added.name);
        // A plain add does not put the car on the fine tracking list.
        assertFalse(state.fines.isTracked(user.id, "GE-555-GE"));
        // Once the car is saved, the add screen goes back to MainActivity, and that intent is used
        // to open the list again with two cars.
        MainActivity again = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idleUntil(() -> shown(again) instanceof ParkingFragment && cars(again) != null && cars(again).getAdapter().getItemCount() == 2);
        assertEquals("GE-555-GE", text(row(cars(again), 1), R.id.rec_item_car_gov_number));
    }

    @Test
    public void carSheetRenamesShowsFreeParkingsTracksFinesAndDeletes() {
        ServerState.User user = signIn(state, "5.00");
        CarState.Car family = state.cars.add(user, "Family", "AA-123-BB");
        state.map.place("A101", 41.70, 44.80);
        // The real estate lists the plate AA-123-BB with the free lot A101, so the "Family" car
        // has one free parking and "Work" has none.
        state.map.addRealEstate(user, "01.14.13.005.025", "Vake 5", 41.70, 44.80).plate("AA-123-BB", "2024-01-10").freeLot("A101");
        CarState.Car work = state.cars.add(user, "Work", "TR-777-TR");
        state.fines.registerVehicle("TR-777-TR", "01001012345", "Toyota Prius");
        MainActivity main = openHome(state);

        View sheet = openCarSheet(main, 0);
        assertEquals("AA-123-BB", text(sheet, R.id.tvCarGovNumber));
        sheet.findViewById(R.id.btnCarEdit).performClick();
        // Editing opens the add screen with the plate filled in and locked, so only the name can
        // change.
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, nextStarted()).setup().get();
        assertEquals("AA-123-BB", text(edit, R.id.car_number_edit_text));
        assertFalse(edit.findViewById(R.id.car_number_edit_text).isEnabled());
        type(edit, R.id.car_name_edit_text, "Family car");
        edit.findViewById(R.id.add_car_button).performClick();
        awaitStarted(MainActivity.class);
        // The stub server updates the car it returned earlier, so the new name shows up in
        // `family`.
        assertEquals("Family car", family.name);

        openCarSheet(main, 0).findViewById(R.id.btnFreeLots).performClick();
        FreeParingActivity free = Robolectric.buildActivity(FreeParingActivity.class, nextStarted()).setup().get();
        idleUntil(() -> ((RecyclerView) free.findViewById(R.id.rvFreeParking)).getAdapter() != null);
        // A101 gives exactly one location row for the Family car.
        assertEquals(1, ((RecyclerView) free.findViewById(R.id.rvFreeParking)).getAdapter().getItemCount());
        assertEquals("AA-123-BB", text(free, R.id.freeCarGovNumber));
        openCarSheet(main, 1).findViewById(R.id.btnFreeLots).performClick();
        FreeParingActivity none = Robolectric.buildActivity(FreeParingActivity.class, nextStarted()).setup().get();
        idleUntil(() -> none.findViewById(R.id.tvNoFreeParking).getVisibility() == View.VISIBLE);

        openCarSheet(main, 1).findViewById(R.id.btnAddCarToFines).performClick();
        AddCarActivity fines = Robolectric.buildActivity(AddCarActivity.class, nextStarted()).setup().get();
        loadTranslations();
        Button add = fines.findViewById(R.id.add_car_button);
        assertFalse(add.isEnabled());
        type(fines, R.id.etFineVehiclePN, "01001099999");
        add.performClick();
        // A personal number other than the vehicle's registered owner "01001012345" is refused,
        // and nothing is tracked.
        idleUntil(() -> "პირადი ნომერი არასწორია".equals(text(fines, R.id.tvError)));
        assertFalse(state.fines.isTracked(user.id, "TR-777-TR"));
        type(fines, R.id.etFineVehiclePN, "01001012345");
        assertTrue(add.isEnabled());
        // The pending main-thread work is run first, so the click acts on the state that follows
        // the new text.
        shadowOf(Looper.getMainLooper()).idle();
        add.performClick();
        // Tracking a car returns to MainActivity, which is rebuilt here from that intent.
        MainActivity afterFines = Robolectric.buildActivity(MainActivity.class, awaitStarted(MainActivity.class)).setup().get();
        assertEquals("01001012345", state.fines.trackedBy(user.id).get(0).ownerCode);
        idleUntil(() -> shown(afterFines) instanceof ParkingFragment && cars(afterFines) != null);
        // Once the car is tracked, its sheet hides the add-to-fines button.
        assertEquals(View.GONE, openCarSheet(afterFines, 1).findViewById(R.id.btnAddCarToFines).getVisibility());
        carSheet(afterFines).dismiss();
        afterFines.findViewById(R.id.nav_free_parking).performClick();
        idleUntil(() -> shown(afterFines) instanceof FineFragment && ((RecyclerView) afterFines.findViewById(R.id.rvFines)).getAdapter() != null);
        // The tracked car appears as the first row of the fine list.
        assertEquals("TR-777-TR", text(row(afterFines.findViewById(R.id.rvFines), 0), R.id.tvFineCarGovNumber));

        // Deletion goes through the first MainActivity, which is still alive, and its car list is
        // checked at the end.
        View delete = openCarSheet(main, 0).findViewById(R.id.btnDeleteCar);
        delete.performClick();
        // In this dialog the positive button keeps the car, so both cars are still stored
        // afterwards.
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(2, state.cars.of(user).size());
        // The looper is idled so the first dialog closes before the delete button is tapped again.
        shadowOf(Looper.getMainLooper()).idle();
        delete.performClick();
        // Here the negative button deletes the car; the sheet closes and the list shrinks to one
        // row.
        latestDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> carSheet(main) == null && cars(main) != null && cars(main).getAdapter().getItemCount() == 1);
        assertNull(state.cars.car(family.id));
        assertEquals("TR-777-TR", text(row(cars(main), 0), R.id.rec_item_car_gov_number));
    }

    @Test
    public void aCarSheetOpenWhileTheScreenIsRecreatedKeepsItsCar() {
        ServerState.User user = signIn(state, "5.00");
        state.cars.add(user, "Family", "AA-123-BB");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> shown(home.get()) instanceof ParkingFragment && cars(home.get()) != null);
        openCarSheet(home.get(), 0);

        // `recreate()` destroys the activity and builds a new one; the car sheet is restored by
        // the fragment manager and has to show the same car.
        MainActivity again = home.recreate().get();
        idleUntil(() -> carSheet(again) != null && carSheet(again).getView() != null);
        assertEquals("AA-123-BB", text(carSheet(again).getView(), R.id.tvCarGovNumber));
        // The restored sheet's pending work is run before its edit button is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        carSheet(again).getView().findViewById(R.id.btnCarEdit).performClick();
        AddCarActivity edit = Robolectric.buildActivity(AddCarActivity.class, awaitStarted(AddCarActivity.class)).setup().get();
        assertEquals("AA-123-BB", text(edit, R.id.car_number_edit_text));
    }

    @Test
    public void deviceTokenIsSentOnFirstStartAndKeptOnlyWhenTheServerAcceptsIt() {
        ServerState.User user = signIn(state, "5.00");
        // The messaging stand-in keeps its token here; an empty one is refused by the server.
        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().putString("fcm_token", "").commit();
        // With an empty stored token, the registration request is refused with 400.
        openHome(state);
        idleUntil(() -> server.requestLog().stream().anyMatch(r -> r.startsWith("POST /pns/zoneParking/register/android/device -> 400")));
        // After the refusal the app keeps an empty device token, and the server stores nothing for
        // the user.
        assertEquals("", App.getInstance().getDeviceToken());
        assertNull(user.deviceToken);

        RuntimeEnvironment.getApplication().getSharedPreferences("com.google.android.gms.appid", Context.MODE_PRIVATE)
                .edit().remove("fcm_token").commit();
        openHome(state);
        // Once the stored token is removed, the app registers a non-empty token, which the server
        // then stores for the user.
        idleUntil(() -> !App.getInstance().getDeviceToken().isEmpty());
        assertEquals(user.deviceToken, App.getInstance().getDeviceToken());
        // This counts the registration requests made so far; the next start must not add another
        // one, because a token is already kept.
        long sent = server.requestLog().stream().filter(r -> r.contains("/register/android/device")).count();
        openHome(state);
        assertEquals(sent, server.requestLog().stream().filter(r -> r.contains("/register/android/device")).count());
    }

    @Test
    public void pushNotificationReachesTheRunningParkingScreenWhichEndsIt() {
        ServerState.User user = signIn(state, "10.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        // The parking is started on the server and then backdated, so that the finish below has a
        // charge to report.
        ParkingState.Parking parking = state.parkings.start(user, car.id, "A101", ParkingState.ONLY_PRICED);
        state.parkings.backdate(parking.id, 11);
        openRunning();

        Bundle data = new Bundle();
        data.putString("balance", "low");
        // A data message that carries only a "balance" entry does not end the parking.
        push(data);
        assertTrue(parking.active());

        Bundle notification = new Bundle();
        notification.putString("gcm.notification.title", "Parking");
        notification.putString("gcm.notification.body", "Your balance has run out");
        // A message with a notification title and body makes the running screen end the parking
        // and open the finish screen.
        push(notification);
        Intent finished = awaitStarted(ParkingFinishActivity.class);
        StartDetails details = Parcels.unwrap(finished.getParcelableExtra("PARKING_FINISHED"));
        // The finish screen receives a fixed amount of 0.20, which is exactly what the balance
        // lost: 10.00 − 0.20 = 9.80.
        assertEquals("0.20", details.getFixedAmount().toPlainString());
        assertFalse(parking.active());
        assertEquals("9.80", user.balance.toPlainString());
        // The parking is ended with exactly one DELETE request.
        assertEquals(1, server.requestLog().stream().filter(r -> r.startsWith("DELETE /parking/")).count());
    }

    /** Delivers a message to the app's messaging service as the push service would. */
    private static void push(Bundle message) {
        // The intent carries FirebaseMessagingService.ACTION_RECEIVE with the message as extras,
        // and `startCommand` hands it to the app's service as one delivery.
        Intent receive = new Intent(FirebaseMessagingService.ACTION_RECEIVE).putExtras(message);
        Robolectric.buildService(MyFirebaseMessagingService.class, receive).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void anExpiredSessionSaysSoAndOpensSignIn() {
        signIn(state, "5.00");
        BottomNavigationView nav = openHome(state).findViewById(R.id.bottom_navigation);
        // The test leaves the parking tab so that coming back reloads it.
        nav.setSelectedItemId(R.id.nav_pass);
        // The session ends on the server while the app still holds its token, so the next request
        // made with that token fails.
        state.endSession(App.getInstance().getToken());
        nav.setSelectedItemId(R.id.nav_parking);
        // The failed reload shows the expired-session toast and opens the sign-in screen.
        idleUntil(() -> "სესიას ვადა გაუვიდა!".equals(toast()));
        awaitStarted(LoginActivity.class);
    }

    @Test
    public void aPersonCheckFailingAfterTheUserLeftTheParkingTabIsDropped() throws Exception {
        signIn(state, "5.00");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        idleUntil(() -> shown(main) instanceof ParkingFragment && !text(main, R.id.balance_text_view).isEmpty());
        // The parking tab is opened again as the network drops, and the user leaves before its
        // person check fails.
        server.stop();
        // Clicking the tab while the server is stopped starts a person check that will fail.
        main.findViewById(R.id.nav_parking).performClick();
        // executePendingTransactions makes the fragment start its request before the activity is
        // destroyed.
        main.getSupportFragmentManager().executePendingTransactions();
        home.destroy();
        // There is no assertion; the test passes if the late failure, arriving after destroy
        // during the real-time wait, throws nothing.
        idleRealTime(500);
    }

    @Test
    public void leavingTheNoInternetScreenBeforeItsRetryIsAnsweredIsSafe() {
        signIn(state, "5.00");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idleUntil(() -> shown(controller.get()) instanceof ParkingFragment);
        network(false);
        // Going offline replaces the tab with NoInternetFragment at once, since `network` idles
        // the looper.
        assertTrue(shown(controller.get()) instanceof NoInternetFragment);
        // Coming back online starts the retry, and the activity is torn down before the retry is
        // answered.
        network(true);
        controller.pause().stop().destroy();
        // There is no assertion; the real-time wait lets the answer arrive after destroy, and the
        // test passes if nothing throws.
        idleRealTime(1500);
    }

    @Test
    public void losingTheNetworkShowsNoInternetAndItsReturnMovesOn() {
        ServerState.User user = signIn(state, "5.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        MainActivity main = openHome(state);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);

        network(false);
        assertTrue(shown(main) instanceof NoInternetFragment);
        // While offline, the first bottom-navigation item is disabled.
        assertFalse(nav.getMenu().getItem(0).isEnabled());
        network(true);
        idleUntil(() -> shown(main) instanceof ParkingFragment && nav.getMenu().getItem(0).isEnabled());

        network(false);
        // The parking starts on the server while the app is offline, so the app only learns of it
        // when the network returns.
        state.parkings.start(user, car.id, "A101", ParkingState.ONLY_PRICED);
        network(true);
        Intent running = awaitStarted(ParkingStartedActivity.class);
        // The running-parking screen receives the car's plate in START_DETAILS.
        assertEquals("AA-123-BB", ((StartDetails) Parcels.unwrap(running.getParcelableExtra("START_DETAILS"))).getGovNumber());

        network(false);
        // The session also ends while offline, and reconnecting sends the user to sign in.
        state.endSession(App.getInstance().getToken());
        network(true);
        awaitStarted(LoginActivity.class);
    }
}
