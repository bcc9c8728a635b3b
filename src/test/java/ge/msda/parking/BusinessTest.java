/*
 * Exercises the business-parking screens against the stub server. signIn writes a server session
 * token straight into the preferences, and the organisation helper creates organisations with
 * cars. Each test opens screens with Robolectric, taps views and waits with idleUntil for replies.
 * A screen change is followed by taking the next started intent and building that activity from
 * it. Assertions check both the views and the server's BusinessState, covering business mode,
 * joining, starting and ending parkings, refusals, late replies and the history search.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.core.response.Organisation;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.BusinessState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AddOrganisationActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.BusinessHistoryActivity;
import ge.msda.parking.ui.activities.BusinessParkingActivity;
import ge.msda.parking.ui.activities.BusinessParkingStartActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;
import ge.msda.parking.ui.sheetDialogFragments.BusinessSheetMenuFragment;

public class BusinessTest extends ServerTestBase {

    /**
     * Set by signIn; tests use it to make the user an organisation member or the owner of a
     * parking.
     */
    private ServerState.User user;

    private void signIn() {
        user = state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01");
        // Saving the session token under PREF_TOKEN signs the app in without going through the
        // login screens, and an empty ParkingUser is set on App.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", state.openSession(user.username)).apply();
        App.getInstance().setParkingUser(new ParkingUser());
    }

    private BusinessState.Organisation organisation(String name, String code, String... plates) {
        BusinessState.Organisation org = state.business.addOrganisation(name, code);
        for (String plate : plates) {
            // Each car gets a balance of 10.00, the figure the end-of-parking test subtracts from.
            state.business.addCar(org, plate, "Toyota", "Prius", "10.00");
        }
        return org;
    }

    /** Loads the server's translations into the app, as a connectivity change does. */
    private static void loadTranslations() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
    }

    /** The next of the app's screens the activity opened (permission requests skipped). */
    private static Intent next(Activity activity) {
        Intent intent;
        // Consumes started intents until one names a component, and returns null when none is
        // left.
        while ((intent = shadowOf(activity).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent;
            }
        }
        return null;
    }

    /** The window is shown, as on a device, so the chronometer ticks (Robolectric leaves it hidden). */
    private static void runTimer(Activity activity) {
        activity.getWindow().getDecorView().dispatchWindowVisibilityChanged(View.VISIBLE);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // A toast may appear only after a reply, so the wait comes first. The latest toast stays
        // until a newer one replaces it, and its text is read from its own toast_text view.
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    private static List<String> rows(RecyclerView list, int textId) {
        // Measuring and laying out at 1000 by 3000 pixels makes the RecyclerView bind its rows;
        // only rows that fit in that height are read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static List<String> spinner(Spinner spinner) {
        List<String> names = new ArrayList<>();
        // Gives an empty list while the spinner has no adapter, so polls can run before the
        // organisations arrive.
        for (int i = 0; spinner.getAdapter() != null && i < spinner.getAdapter().getCount(); i++) {
            names.add(String.valueOf(spinner.getAdapter().getItem(i)));
        }
        return names;
    }

    private static RecyclerView cars(Activity activity) {
        return activity.findViewById(R.id.businessCarRecyclerview);
    }

    private static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        // Waits until a fragment of the type is attached, then returns the first one.
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(type::isInstance));
        return type.cast(activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get());
    }

    /** Opens the business menu sheet and taps one of its items. */
    private static void businessMenu(BusinessParkingActivity activity, int item) {
        activity.findViewById(R.id.business_bottom_menu).performClick();
        DialogFragment sheet = fragment(activity, BusinessSheetMenuFragment.class);
        // Idling lets the sheet's dialog finish showing before its item is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        sheet.getDialog().findViewById(item).performClick();
    }

    private static void typeCode(AddOrganisationActivity activity, String code) {
        int[] keys = {R.id.button0, R.id.button1, R.id.button2, R.id.button3, R.id.button4,
                R.id.button5, R.id.button6, R.id.button7, R.id.button8, R.id.button9};
        for (char digit : code.toCharArray()) {
            shadowOf(Looper.getMainLooper()).idle();
            // digit - '0' turns the character into an index, so '4' presses button4. The looper is
            // idled before each press so that earlier taps are handled first.
            activity.findViewById(keys[digit - '0']).performClick();
        }
    }

    @Test
    public void switchToBusinessShowsTheOrganisationsAndTheChosenOnesCarsAndIsKept() {
        signIn();
        // Orbi Group is added first and has two cars, so it is the organisation selected when the
        // business screen opens.
        organisation("Orbi Group", "123456", "AA-001-AA", "BB-002-BB").member(user);
        BusinessState.Organisation tegeta = organisation("Tegeta", "654321", "CC-003-CC").member(user);
        MainActivity main = openMain();
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_menu);
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment menu = fragment(main, BottomSheetMenuFragment.class);
        shadowOf(Looper.getMainLooper()).idle();
        menu.getDialog().findViewById(R.id.business_parking).performClick();
        Intent business = next(main);
        assertEquals(BusinessParkingActivity.class.getName(), business.getComponent().getClassName());
        // Opening the business screen from the menu also sets the switch-to-business flag.
        assertTrue(App.getInstance().getSwitchToBusiness());

        BusinessParkingActivity activity = Robolectric.buildActivity(BusinessParkingActivity.class, business).setup().get();
        Spinner orgs = activity.findViewById(R.id.orgSpinner);
        // Waits on the car rows, which fill only after the first organisation's cars have loaded.
        idleUntil(() -> rows(cars(activity), R.id.businessGovNumber).size() == 2);
        assertEquals(Arrays.asList("Orbi Group", "Tegeta"), spinner(orgs));
        assertEquals(Arrays.asList("AA-001-AA", "BB-002-BB"), rows(cars(activity), R.id.businessGovNumber));
        assertEquals("Orbi Group", App.getInstance().getOrganisation().getName());

        // Choosing the second entry reloads the car list and stores Tegeta as App's organisation.
        orgs.setSelection(1);
        idleUntil(() -> rows(cars(activity), R.id.businessGovNumber).equals(Arrays.asList("CC-003-CC")));
        assertEquals(tegeta.id, (long) App.getInstance().getOrganisation().getId());

        // With the flag kept, a fresh launch lands on the business screen.
        assertEquals(BusinessParkingActivity.class.getName(), StartTest.launch().getComponent().getClassName());
    }

    @Test
    public void theBusinessMenuSwitchesBackOpensTheHistoryAndSignsOut() {
        signIn();
        App.getInstance().setSwitchToBusiness(true);
        BusinessParkingActivity activity = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        // The parking item returns to MainActivity and finishes the business screen.
        businessMenu(activity, R.id.parking);
        Intent personal = next(activity);
        assertEquals(MainActivity.class.getName(), personal.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Setting up the MainActivity created from that intent resets the flag.
        Robolectric.buildActivity(MainActivity.class, personal).setup();
        assertFalse(App.getInstance().getSwitchToBusiness());

        activity = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        businessMenu(activity, R.id.payment_history);
        assertEquals(BusinessHistoryActivity.class.getName(), next(activity).getComponent().getClassName());

        activity = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        String token = App.getInstance().getToken();
        // Signing out opens the login screen, clears the flag and ends the server session. The
        // saved token is cleared once the reply is handled.
        businessMenu(activity, R.id.business_logout_app);
        assertEquals(LoginActivity.class.getName(), next(activity).getComponent().getClassName());
        assertFalse(App.getInstance().getSwitchToBusiness());
        idleUntil(() -> App.getInstance().getToken().isEmpty());
        assertNull(state.sessionUser(token));
        // The signed-out user's cached details go with the saved ones.
        assertNull(App.getInstance().getParkingUser());
    }

    @Test
    public void joiningAnOrganisationSendsTheSixDigitsAndAWrongCodeIsRefusedAndCleared() {
        signIn();
        BusinessState.Organisation orbi = organisation("Orbi Group", "482913", "AA-001-AA");
        BusinessParkingActivity business = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        // With no membership, the empty-organisation title shows, and the add button opens the
        // joining screen.
        idleUntil(() -> business.findViewById(R.id.emptyOrgTitle).getVisibility() == View.VISIBLE);
        business.findViewById(R.id.addOrganisadionBtn).performClick();
        Intent add = next(business);
        assertEquals(AddOrganisationActivity.class.getName(), add.getComponent().getClassName());

        AddOrganisationActivity activity = Robolectric.buildActivity(AddOrganisationActivity.class, add).setup().get();
        // Translations are loaded so the refusal toast below carries its translated text.
        loadTranslations();
        // Five digits send no join request, as the request log shows. The sixth digit completes
        // 482914, which differs from 482913, so the join is refused, the toast shows, and the
        // entry resets to empty dots with no member added.
        typeCode(activity, "48291");
        assertTrue(server.requestLog().stream().noneMatch(r -> r.startsWith("POST /business-parking/person/organization")));
        typeCode(activity, "4");
        assertEquals("ორგანიზაციის კოდი არასწორია", toast());
        assertEquals(View.GONE, activity.findViewById(R.id.pin1).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.pin_code_dot1).getVisibility());
        assertTrue(orbi.members.isEmpty());

        // The correct code adds the user to the organisation and returns to the business screen,
        // whose spinner then lists it.
        typeCode(activity, "482913");
        // Waits for both the server-side membership and the screen change before following it.
        idleUntil(() -> orbi.members.contains(user.id) && shadowOf(activity).peekNextStartedActivity() != null);
        Intent back = next(activity);
        assertEquals(BusinessParkingActivity.class.getName(), back.getComponent().getClassName());
        BusinessParkingActivity joined = Robolectric.buildActivity(BusinessParkingActivity.class, back).setup().get();
        idleUntil(() -> spinner(joined.findViewById(R.id.orgSpinner)).equals(Arrays.asList("Orbi Group")));
        assertEquals(View.GONE, joined.findViewById(R.id.emptyOrgTitle).getVisibility());
    }

    /** Opens the business screen, taps the car in that row and opens the start screen it asks for. */
    private static BusinessParkingStartActivity startScreen(int carRow) {
        BusinessParkingActivity business = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        // Waits until the row exists before tapping it. Zone A is then chosen, so askPrices only
        // has to type the number.
        idleUntil(() -> rows(cars(business), R.id.businessGovNumber).size() > carRow);
        cars(business).getChildAt(carRow).performClick();
        Intent start = next(business);
        assertEquals(BusinessParkingStartActivity.class.getName(), start.getComponent().getClassName());
        BusinessParkingStartActivity activity = Robolectric.buildActivity(BusinessParkingStartActivity.class, start).setup().get();
        activity.findViewById(R.id.button_zone_a).performClick();
        return activity;
    }

    /** Types the lot number in zone A and asks for its prices. */
    private static void askPrices(BusinessParkingStartActivity activity, String lot) {
        ((EditText) activity.findViewById(R.id.business_lot_number_edit_text)).setText(lot);
        // Waits for the prices button to become enabled after typing, then for the progress bar to
        // hide once the reply is in.
        idleUntil(() -> activity.findViewById(R.id.business_get_lot_prices_button).isEnabled());
        activity.findViewById(R.id.business_get_lot_prices_button).performClick();
        idleUntil(() -> activity.findViewById(R.id.business_progress_bar).getVisibility() == View.GONE);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aBusinessParkingStartsOnTheCarAndLotWithItsPricesRunsAndStops() {
        signIn();
        state.parkings.setRates("A", "00:00:00", "00:00:00", "1.50");
        state.map.addLot("A601", "Rustaveli Ave 3", false, 41.6941, 44.8010);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA").member(user);
        BusinessParkingStartActivity activity = startScreen(0);
        assertEquals("AA-001-AA", text(activity, R.id.business_current_car_number));
        // Typing 601 in zone A picks lot A601, as the server's record of the started parking
        // confirms.
        askPrices(activity, "601");
        assertTrue(activity.findViewById(R.id.business_start_parking_button).isShown());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.business_price_recycler)).getAdapter().getItemCount());

        activity.findViewById(R.id.business_start_parking_button).performClick();
        idleUntil(() -> activity.findViewById(R.id.business_parking_started).isShown());
        // runningOf returns the user's running parking on the server, used to check its car, lot
        // and organisation.
        BusinessState.Parking parking = state.business.runningOf(user.id);
        assertEquals("AA-001-AA", parking.car.govNumber);
        assertEquals("A601", parking.lot.uniqueNumber());
        assertEquals(org.id, parking.organisationId);
        assertEquals("AA-001-AA", text(activity, R.id.business_started_car_gov_number));
        assertEquals("A601", text(activity, R.id.business_selected_zone_value));
        // The chronometer starts at 00:00:00, and advancing the clock by 65 seconds shows
        // 00:01:05.
        runTimer(activity);
        assertEquals("00:00:00", text(activity, R.id.business_chronometer));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(65));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("00:01:05", text(activity, R.id.business_chronometer));

        // Ending asks for confirmation. After yes, the screen finishes, the parking is charged
        // 1.50, and the car's balance goes from 10.00 to 8.50.
        activity.findViewById(R.id.business_end_parking_button).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.end_parking_question), shadowOf(question).getMessage().toString());
        question.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(activity::isFinishing);
        assertFalse(parking.running());
        assertEquals(new BigDecimal("1.50"), parking.amount);
        assertEquals(new BigDecimal("8.50"), org.cars.get(0).balance);
    }

    @Test
    public void aBusinessStartIsRefusedOffTheMapForAParkedCarAndOnALowBalance() {
        signIn();
        state.parkings.setRates("A", "00:00:00", "00:00:00", "1.50");
        state.map.addLot("A601", "Rustaveli Ave 3", false, 41.6941, 44.8010);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA", "BB-002-BB").member(user);
        // The second car's balance drops to 1.00 and a colleague's parking occupies the first car,
        // giving one refusal case per car.
        org.cars.get(1).balance = new BigDecimal("1.00");
        ServerState.User colleague = state.addUser("giorgi", "Secret12");
        state.business.start(org.member(colleague), colleague, org.cars.get(0), state.map.place("A601").lot, LocalDateTime.now());
        BusinessParkingStartActivity parked = startScreen(0);
        loadTranslations();
        // Lot 999 does not exist, so the not-found translation shows and no start button appears.
        askPrices(parked, "999");
        assertEquals(state.translation("PARKING_PLACE_NOT_FOUND").ka, toast());
        assertFalse(parked.findViewById(R.id.business_start_parking_button).isShown());

        askPrices(parked, "601");
        parked.findViewById(R.id.business_start_parking_button).performClick();
        // The latest toast stays until replaced, so the wait is for a toast other than the
        // not-found one; that toast carries the refusal for a car already parked.
        idleUntil(() -> !toast().equals(state.translation("PARKING_PLACE_NOT_FOUND").ka));
        assertEquals("ავტომობილი უკვე დგას პარკირებაზე", toast());

        BusinessParkingStartActivity poor = startScreen(1);
        askPrices(poor, "601");
        poor.findViewById(R.id.business_start_parking_button).performClick();
        // The low-balance car is refused as well: no parking is recorded for the user, and the
        // started view stays hidden.
        idleUntil(() -> toast().equals("ავტომობილის ბალანსი არასაკმარისია"));
        assertNull(state.business.runningOf(user.id));
        assertFalse(poor.findViewById(R.id.business_parking_started).isShown());
    }

    @Test
    public void withABusinessParkingRunningTheBusinessScreenGoesStraightToIt() {
        signIn();
        state.map.addLot("A602", "Rustaveli Ave 5", false, 41.6950, 44.8020);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA").member(user);
        // This parking began on the server 90 seconds before the screen opens.
        BusinessState.Parking parking = state.business.start(org, user, org.cars.get(0),
                state.map.place("A602").lot, LocalDateTime.now().minusSeconds(90));
        BusinessParkingActivity business = Robolectric.buildActivity(BusinessParkingActivity.class).setup().get();
        // The business screen finds the running parking and opens the start screen without any
        // tap.
        idleUntil(() -> shadowOf(business).peekNextStartedActivity() != null);
        Intent running = next(business);
        assertEquals(BusinessParkingStartActivity.class.getName(), running.getComponent().getClassName());

        BusinessParkingStartActivity activity = Robolectric.buildActivity(BusinessParkingStartActivity.class, running).setup().get();
        assertTrue(activity.findViewById(R.id.business_parking_started).isShown());
        assertEquals("A602", text(activity, R.id.business_selected_zone_value));
        runTimer(activity);
        // 90 seconds gives 00:01:30; the prefix leaves room for seconds that pass during the test.
        assertTrue(text(activity, R.id.business_chronometer).startsWith("00:01:3"));
        activity.findViewById(R.id.business_end_parking_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Ending the parking also clears App's active car.
        idleUntil(() -> !parking.running() && App.getInstance().getActiveCar() == null);
    }

    private long carAnswers() {
        // Counts successful car-list replies in the server log, so a test can wait for a reply
        // that comes after its screen is gone.
        return server.requestLog().stream().filter(r -> r.equals("GET /business-parking/car -> 200")).count();
    }

    @Test
    public void answersArrivingAfterTheUserLeftTheBusinessScreenOpenAndDrawNothing() {
        signIn();
        state.map.addLot("A602", "Rustaveli Ave 5", false, 41.6950, 44.8020);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA").member(user);
        BusinessState.Organisation tegeta = organisation("Tegeta", "654321", "CC-003-CC").member(user);
        ActivityController<BusinessParkingActivity> screen = Robolectric.buildActivity(BusinessParkingActivity.class).setup();
        idleUntil(() -> rows(cars(screen.get()), R.id.businessGovNumber).size() == 1);
        // Another organisation is chosen, and the user leaves before its cars arrive.
        long answered = carAnswers();
        // The organisation change and the screen's destruction both happen while this thread holds
        // the lock on state.
        synchronized (state) {
            ((Spinner) screen.get().findViewById(R.id.orgSpinner)).setSelection(1);
            idleUntil(() -> App.getInstance().getOrganisation().getId() == tegeta.id);
            screen.destroy();
        }
        // Waits until one more car reply has been logged, then idleRealTime(500) gives the late
        // callback time to run against the destroyed screen.
        idleUntil(() -> carAnswers() > answered);
        idleRealTime(500);

        // With a parking running, the user leaves before the answer that would open it.
        state.business.start(org, user, org.cars.get(0), state.map.place("A602").lot, LocalDateTime.now());
        synchronized (state) {
            // The screen is built and destroyed at once; the last wait checks that the reply still
            // sets App's active car.
            Robolectric.buildActivity(BusinessParkingActivity.class).setup().destroy();
        }
        idleUntil(() -> App.getInstance().getActiveCar() != null);
    }

    @Test
    public void answeringNoToEndingABusinessParkingKeepsItRunningOnItsScreen() {
        signIn();
        state.map.addLot("A602", "Rustaveli Ave 5", false, 41.6950, 44.8020);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA").member(user);
        BusinessState.Parking parking = state.business.start(org, user, org.cars.get(0),
                state.map.place("A602").lot, LocalDateTime.now());
        // Built with no intent, the start screen finds the running parking by itself.
        BusinessParkingStartActivity activity = Robolectric.buildActivity(BusinessParkingStartActivity.class).setup().get();
        idleUntil(() -> activity.findViewById(R.id.business_parking_started).isShown());
        activity.findViewById(R.id.business_end_parking_button).performClick();
        // Answering no keeps the screen open and the parking running on the server.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        assertTrue(parking.running());
    }

    @Test
    public void theBusinessHistoryListsTheOrganisationsParkingsFilteredByPlate() {
        signIn();
        state.map.addLot("A603", "Rustaveli Ave 7", false, 41.6960, 44.8030);
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA", "BB-002-BB").member(user);
        BusinessState.Organisation other = organisation("Tegeta", "654321", "CC-003-CC").member(user);
        LocalDateTime start = LocalDateTime.now().minusHours(3);
        // Creates four 30-minute parkings, started 40 minutes apart and each charged 2.00. The
        // first three belong to Orbi Group and the last to Tegeta.
        for (BusinessState.Car car : Arrays.asList(org.cars.get(0), org.cars.get(1), org.cars.get(0), other.cars.get(0))) {
            BusinessState.Parking p = state.business.start(state.business.organisation(car.organisationId), user, car,
                    state.map.place("A603").lot, start);
            state.business.stop(p, start.plusMinutes(30), new BigDecimal("2.00"));
            start = start.plusMinutes(40);
        }
        Organisation chosen = new Organisation();
        chosen.setId(org.id);
        // The organisation is set directly on App, and the history then lists only its three
        // parkings, in start order.
        App.getInstance().setOrganisation(chosen);

        BusinessHistoryActivity activity = Robolectric.buildActivity(BusinessHistoryActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.business_history_recycler_view);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals(Arrays.asList("AA-001-AA", "BB-002-BB", "AA-001-AA"), rows(list, R.id.history_car_number));

        ((TextView) activity.findViewById(R.id.business_search_editText)).setText("bb002");
        // "bb002" finds BB-002-BB, so the search matches regardless of case and dashes; the 2.00
        // charge shows as "2.0 ₾".
        idleUntil(() -> list.getAdapter().getItemCount() == 1);
        assertEquals(Arrays.asList("BB-002-BB"), rows(list, R.id.history_car_number));
        assertEquals("2.0 ₾", rows(list, R.id.history_paid_amount).get(0));
    }

    @Test
    public void theBusinessHistorySendsOneSearchPerChangeAfterTheScreenIsReturnedTo() throws Exception {
        signIn();
        BusinessState.Organisation org = organisation("Orbi Group", "123456", "AA-001-AA").member(user);
        Organisation chosen = new Organisation();
        chosen.setId(org.id);
        App.getInstance().setOrganisation(chosen);
        ActivityController<BusinessHistoryActivity> screen = Robolectric.buildActivity(BusinessHistoryActivity.class).setup();
        // The screen goes through a full pause-to-resume round trip before the single text change.
        screen.pause().stop().restart().start().resume();
        ((TextView) screen.get().findViewById(R.id.business_search_editText)).setText("aa");
        // Exactly two history requests must be logged, with none added in the next half second.
        // The lifecycle round trip must not make one text change send repeated searches.
        idleUntil(() -> searches() >= 2);
        Thread.sleep(500);
        assertEquals(2, searches());
    }

    private int searches() {
        // Counts history requests whatever their outcome.
        return (int) server.requestLog().stream().filter(r -> r.startsWith("GET /business-parking/parking/history/get")).count();
    }
}
