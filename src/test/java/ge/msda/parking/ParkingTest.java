/*
 * Runs the parking flows end to end through Robolectric activities against a stub server: start,
 * the balance countdown, refusals, recovery after a restart, stop and charge, history paging and
 * filtering, and socket pushes. Each test arranges the stub server's state directly, then drives
 * the screens with the private helpers in the order a user would tap. startScreen rebuilds the
 * start activity from the intent the home screen fired, and choosePlace must come before start
 * because the start flow relies on a loaded price list. Between taps, tests change server state to
 * simulate events outside the app, such as top-ups, backdated starts and stops made elsewhere.
 * They then wait on the main looper with idleUntil before asserting.
 */
package ge.msda.parking;

import static ge.msda.parking.HomeTest.awaitStarted;
import static ge.msda.parking.HomeTest.cars;
import static ge.msda.parking.HomeTest.openHome;
import static ge.msda.parking.HomeTest.openRunning;
import static ge.msda.parking.HomeTest.row;
import static ge.msda.parking.HomeTest.signIn;
import static ge.msda.parking.HomeTest.text;
import static ge.msda.parking.HomeTest.toast;
import static ge.msda.parking.HomeTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowSystemClock;

import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.stubserver.CarState;
import ge.msda.parking.stubserver.ParkingState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.stubserver.SocketHub;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingFinishActivity;
import ge.msda.parking.ui.activities.ParkingHistoryActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.adapters.ParkingHistoryAdapter;
import ge.msda.parking.ui.adapters.holders.ParkingHistoryViewHolder;
import ge.msda.parking.ui.dialogs.StartParkingDialogFragment;

public class ParkingTest extends ServerTestBase {

    /** Home, then a tap on the car's row: the start screen for that car. */
    private ParkingStartedActivity startScreen(int position) {
        MainActivity main = openHome(state);
        row(cars(main), position).performClick();
        // awaitStarted yields the intent the home screen fired, so the activity is built with the
        // same extras a real tap delivers; position 0 is the first car the test added.
        return Robolectric.buildActivity(ParkingStartedActivity.class, awaitStarted(ParkingStartedActivity.class)).setup().get();
    }

    /** Zone toggle, lot number, then the price list. */
    private static void choosePlace(ParkingStartedActivity screen, int zoneToggle, String lot) {
        screen.findViewById(zoneToggle).performClick();
        type(screen, R.id.lot_number_edit_text, lot);
        // The prices button stays disabled until both zone and lot are set, so the click waits for
        // it; the price layout turning visible is the sign that the lot lookup answered.
        idleUntil(() -> screen.findViewById(R.id.get_lot_prices_button).isEnabled());
        screen.findViewById(R.id.get_lot_prices_button).performClick();
        idleUntil(() -> screen.findViewById(R.id.price_layout).getVisibility() == View.VISIBLE);
    }

    /** The start button, the type in the dialog, then yes. */
    private static void start(ParkingStartedActivity screen, int type) {
        screen.findViewById(R.id.start_parking_button).performClick();
        // The dialog's view exists only after the fragment manager has run on the looper, so both
        // the fragment and its view are awaited before any button inside is pressed.
        idleUntil(() -> dialog(screen) != null && dialog(screen).getView() != null);
        View view = dialog(screen).getView();
        view.findViewById(type).performClick();
        view.findViewById(R.id.start_parking_yes).performClick();
    }

    private static StartParkingDialogFragment dialog(ParkingStartedActivity screen) {
        // Found by its class name used as the tag; it is null until the start button has shown the
        // dialog under that tag.
        return (StartParkingDialogFragment) screen.getSupportFragmentManager().findFragmentByTag(StartParkingDialogFragment.class.getName());
    }

    /** The end button and yes in the question; returns the finish screen. */
    private static ParkingFinishActivity stop(ParkingStartedActivity screen) {
        screen.findViewById(R.id.end_parking_button).performClick();
        // In this confirmation the confirming answer sits on the negative button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ParkingFinishActivity finish = Robolectric.buildActivity(ParkingFinishActivity.class,
                awaitStarted(ParkingFinishActivity.class)).setup().get();
        // The price field is filled only once the stop response has been handled, so an empty
        // price means the finish screen is still loading.
        idleUntil(() -> !text(finish, R.id.price).isEmpty());
        return finish;
    }

    /** The time the screen's timer counts from, in ms. */
    private static long runningFor(ParkingStartedActivity screen) {
        // The chronometer base is an elapsedRealtime value set back by the time already parked, so
        // a parking backdated 20 minutes gives about 1,200,000 ms here.
        return SystemClock.elapsedRealtime() - ((Chronometer) screen.findViewById(R.id.chronometer)).getBase();
    }

    @Test
    public void startParkingFromACarShowsCarZoneTimerAndPrices() {
        ServerState.User user = signIn(state, "10.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        ParkingStartedActivity screen = startScreen(0);
        assertEquals("AA-123-BB", text(screen, R.id.current_car_number));

        choosePlace(screen, R.id.button_zone_a, "101");
        RecyclerView prices = screen.findViewById(R.id.price_recycler);
        assertEquals(1, prices.getAdapter().getItemCount());
        assertEquals("00:00:00", text(row(prices, 0), R.id.from_date));
        assertEquals("23:59:59", text(row(prices, 0), R.id.to_date));
        // Lot A101 has one price row spanning the whole day at 1.00 per hour, which later tests
        // charge in 6-minute steps of 0.10.
        assertEquals("საათობრივი: 1.00 ₾", text(row(prices, 0), R.id.free_price));

        start(screen, R.id.only_money);
        idleUntil(() -> screen.findViewById(R.id.parking_started).getVisibility() == View.VISIBLE);
        ParkingState.Parking parking = state.parkings.active(user);
        assertEquals(car.id, parking.carId);
        assertEquals("A101", parking.lot.uniqueNumber());
        assertEquals(ParkingState.ONLY_PRICED, parking.type);
        assertEquals("AA-123-BB", text(screen, R.id.started_car_gov_number));
        assertEquals("A101", text(screen, R.id.selected_zone_value));
        assertFalse(text(screen, R.id.date_text_view).isEmpty());
        // A parking that has just started shows a timer under ten seconds.
        assertTrue(runningFor(screen) < 10_000);
    }

    @Test
    public void aReturnToTheScreenRestartsTheBalanceCountdownInsteadOfAddingOne() {
        ServerState.User user = signIn(state, "10.00");
        state.cars.add(user, "Family", "AA-123-BB");
        MainActivity main = openHome(state);
        row(cars(main), 0).performClick();
        ActivityController<ParkingStartedActivity> controller = Robolectric.buildActivity(ParkingStartedActivity.class,
                awaitStarted(ParkingStartedActivity.class)).setup();
        ParkingStartedActivity screen = controller.get();
        choosePlace(screen, R.id.button_zone_a, "101");
        start(screen, R.id.only_money);
        idleUntil(() -> screen.findViewById(R.id.parking_started).getVisibility() == View.VISIBLE);

        // The first step falls 360 s after the start; the user leaves after 100 s and returns
        // after a top-up made elsewhere.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        user.balance = new BigDecimal("20.00");
        // Pauses, stops and restarts the activity so its lifecycle callbacks run as they would
        // when a user leaves and comes back.
        controller.pause().stop().restart().start().resume();
        idleUntil(() -> text(screen, R.id.current_balance).contains("20.00"));
        // Now 370 s have passed since the start but only 270 s since the return. An unchanged
        // 20.00 shows the countdown was restarted on resume, because one still counting from the
        // start would already have taken its first step.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(270));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(text(screen, R.id.current_balance).contains("20.00"));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(100));
        shadowOf(Looper.getMainLooper()).idle();
        // At 370 s after the return the first step falls once, 20.00 to 19.90; a second countdown
        // running beside it would have taken more.
        assertTrue(text(screen, R.id.current_balance).contains("19.90"));
    }

    @Test
    public void startIsRefusedForTooSmallABalanceAndForACarAlreadyParked() {
        ServerState.User user = signIn(state, "0.05");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        ParkingStartedActivity screen = startScreen(0);
        HomeTest.loadTranslations();
        choosePlace(screen, R.id.button_zone_a, "101");

        start(screen, R.id.only_money);
        // With only-money chosen and a balance of 0.05, the refusal comes from the app itself, as
        // the request log holds no POST /parking.
        awaitDialog(screen.getString(R.string.notEnoughtBalance));
        assertFalse(server.requestLog().stream().anyMatch(r -> r.startsWith("POST /parking ")));
        // The free-plus-money choice sends the request anyway, and the server's 400 answer is
        // shown as a toast.
        start(screen, R.id.free_plus_money);
        idleUntil(() -> "ბალანსზე არ არის საკმარისი თანხა".equals(toast()));
        assertTrue(server.requestLog().stream().anyMatch(r -> r.startsWith("POST /parking -> 400")));
        assertNull(state.parkings.active(user));

        user.balance = new java.math.BigDecimal("5.00");
        // The balance is now enough and the same car is parked outside the app, so the next
        // refusal can only come from that existing parking.
        ParkingState.Parking elsewhere = state.parkings.start(user, car.id, "B201", ParkingState.ONLY_PRICED);
        start(screen, R.id.free_plus_money);
        idleUntil(() -> "ავტომობილი უკვე დგას პარკირებაზე".equals(toast()));
        assertEquals(1, state.parkings.of(user).size());
        assertEquals(elsewhere, state.parkings.active(user));
        // No start succeeded, so the started section stays hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.parking_started).getVisibility());
    }

    @Test
    public void appRestartedDuringAParkingOpensItsScreen() {
        ServerState.User user = signIn(state, "10.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        ParkingState.Parking parking = state.parkings.start(user, car.id, "A101", ParkingState.ONLY_PRICED);
        // Moves the start 20 minutes into the past, so the reopened timer must count from there.
        state.parkings.backdate(parking.id, 20);

        // openRunning reaches the start screen by relaunching the app while the server holds an
        // active parking.
        ParkingStartedActivity screen = openRunning();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.parking_started).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.end_parking_button).getVisibility());
        assertEquals("AA-123-BB", text(screen, R.id.started_car_gov_number));
        assertEquals("A101", text(screen, R.id.selected_zone_value));
        long running = runningFor(screen);
        // The timer must reflect the backdated start: at least 20 × 60,000 ms, plus under ten
        // seconds of slack.
        assertTrue(running >= 20 * 60_000 && running < 20 * 60_000 + 10_000);
    }

    @Test
    public void stopShowsTimeAndAmountAndChargesTheBalance() {
        ServerState.User user = signIn(state, "10.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        ParkingState.Parking parking = state.parkings.start(user, car.id, "A101", ParkingState.ONLY_PRICED);
        state.parkings.backdate(parking.id, 29);

        ParkingFinishActivity finish = stop(openRunning());
        // 29 minutes at A101 make 5 started 6-minute steps of 0.10, so 0.50.
        assertEquals("0.50 ₾", text(finish, R.id.price));
        assertEquals("0 სთ 29 წთ", text(finish, R.id.parking_duration));
        assertEquals("AA-123-BB", text(finish, R.id.details_car_number));
        assertEquals("A101", text(finish, R.id.parking_zone_text_view));
        assertEquals("Rustaveli Ave 12", text(finish, R.id.parking_address_text_view));
        assertFalse(parking.active());
        // The charge is taken from the balance on stop: 10.00 − 0.50.
        assertEquals("9.50", user.balance.toPlainString());
    }

    @Test
    public void chargeSkipsFreeMinutesCountsStartedStepsAtTheZonePriceAndAnEndedParkingOpensHistory() {
        ServerState.User user = signIn(state, "10.00");
        user.dailyFreeParkingLeft = 1;
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        // B201 allows free parking: 31 minutes, 15 free, 16 charged in 3 steps of 0.05.
        ParkingState.Parking withFree = state.parkings.start(user, car.id, "B201", ParkingState.BOTH);
        state.parkings.backdate(withFree.id, 31);
        ParkingFinishActivity finish = stop(openRunning());
        assertEquals("0.15 ₾", text(finish, R.id.price));
        assertEquals(View.VISIBLE, finish.findViewById(R.id.include_free_parking).getVisibility());
        // The one daily free parking is used up by this stop.
        assertEquals(0, user.dailyFreeParkingLeft);

        // No free parking left: all 7 minutes are charged, 2 steps of 0.10.
        ParkingState.Parking priced = state.parkings.start(user, car.id, "A101", ParkingState.BOTH);
        state.parkings.backdate(priced.id, 7);
        finish = stop(openRunning());
        assertEquals("0.20 ₾", text(finish, R.id.price));
        assertEquals(View.GONE, finish.findViewById(R.id.include_free_parking).getVisibility());
        // Both charges come off the balance: 10.00 − 0.15 − 0.20 = 9.65.
        assertEquals("9.65", user.balance.toPlainString());

        ParkingState.Parking endedElsewhere = state.parkings.start(user, car.id, "C301", ParkingState.ONLY_PRICED);
        ParkingStartedActivity screen = openRunning();
        HomeTest.loadTranslations();
        // The parking is ended on the server after its screen opened, so the app's stop finds it
        // already ended and opens history instead of a finish screen.
        state.parkings.stop(user, endedElsewhere.id);
        screen.findViewById(R.id.end_parking_button).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        awaitStarted(ParkingHistoryActivity.class);
    }

    @Test
    public void theFinishScreenOpenedWithoutAParkingShowsNothingForAnEmptyHistory() {
        signIn(state, "10.00");
        ParkingFinishActivity finish = Robolectric.buildActivity(ParkingFinishActivity.class).setup().get();
        // Without extras the finish screen loads the history; with an empty history, the price
        // stays blank.
        idleUntil(() -> server.requestLog().stream().anyMatch(r -> r.startsWith("GET /parking/history -> 200")));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(finish, R.id.price));
    }

    @Test
    public void historyListsTheUsersParkingsNewestFirstInPagesFilteredByPlate() {
        ServerState.User user = signIn(state, "100.00");
        ParkingHistoryActivity empty = Robolectric.buildActivity(ParkingHistoryActivity.class).setup().get();
        idleUntil(() -> server.requestLog().stream().anyMatch(r -> r.startsWith("GET /parking/history -> 200")));
        shadowOf(Looper.getMainLooper()).idle();
        // An empty history leaves the list without an adapter at all.
        assertNull(((RecyclerView) empty.findViewById(R.id.history_recycler_view)).getAdapter());

        CarState.Car a = state.cars.add(user, "Family", "AA-123-BB");
        CarState.Car b = state.cars.add(user, "Work", "BB-456-CC");
        for (int i = 0; i < 22; i++) {
            ParkingState.Parking p = state.parkings.start(user, (i % 2 == 0 ? a : b).id, "C301", ParkingState.ONLY_PRICED);
            // Backdating by 100 − i makes each later iteration newer, so i = 21 is the newest
            // parking; 21 is odd, so it belongs to car b.
            state.parkings.backdate(p.id, 100 - i);
            state.parkings.stop(user, p.id);
        }
        ParkingHistoryActivity history = Robolectric.buildActivity(ParkingHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        idleUntil(() -> list.getAdapter() != null);
        // Only the first page of 20 is shown out of the 22 parkings.
        assertEquals(20, list.getAdapter().getItemCount());
        assertEquals("BB-456-CC", text(row(list, 0), R.id.history_car_number));
        assertEquals("0.28 ₾", text(row(list, 0), R.id.history_paid_amount));
        assertEquals("C301", text(row(list, 0), R.id.history_zone_number));
        assertEquals("AA-123-BB", text(row(list, 1), R.id.history_car_number));

        ((EditText) history.findViewById(R.id.search_editText)).setText("aa-1");
        // 11 is every even i. The first page held i = 2 to 21, with only 10 for car a, so the
        // filter reaches past the loaded page. The lowercase query still matches the uppercase
        // plate.
        idleUntil(() -> list.getAdapter().getItemCount() == 11);
        for (int i = 0; i < 11; i++) {
            assertEquals("AA-123-BB", text(row(list, i), R.id.history_car_number));
        }

        // Ending the token's session makes the next history load fail and show the session-expired
        // toast.
        state.endSession(App.getInstance().getToken());
        Robolectric.buildActivity(ParkingHistoryActivity.class).setup();
        idleUntil(() -> "სესიას ვადა გაუვიდა!".equals(toast()));
    }

    @Test
    public void aRecycledHistoryRowShowsNoZoneForAParkingWithoutAPlace() {
        ServerState.User user = signIn(state, "100.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        for (int i = 0; i < 2; i++) {
            state.parkings.stop(user, state.parkings.start(user, car.id, "C301", ParkingState.ONLY_PRICED).id);
        }
        ParkingHistoryActivity history = Robolectric.buildActivity(ParkingHistoryActivity.class).setup().get();
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        idleUntil(() -> list.getAdapter() != null);
        ParkingHistoryAdapter adapter = (ParkingHistoryAdapter) list.getAdapter();
        // The second item loses its place. Binding position 0 first fills the zone text, so
        // binding position 1 into the same holder must clear that text rather than leave it stale.
        adapter.getItem(1).setParkingPlace(null);
        ParkingHistoryViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.history_zone_number));
    }

    @Test
    public void liveEventsOnTheSocketOpenTheParkingScreensAndUpdateTheBalance() {
        ServerState.User user = signIn(state, "10.00");
        CarState.Car car = state.cars.add(user, "Family", "AA-123-BB");
        // A validated network lets WorkManager run the SocketWork that MainActivity enqueues.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities validated = ShadowNetworkCapabilities.newInstance();
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(validated).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        // The active network is marked as having internet and as validated, which is what lets the
        // enqueued socket work run.
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), validated);

        openHome(state);
        // Waits until the first socket connection is established.
        idleUntil(() -> server.sockets().connectedCount("nino", SocketHub.PARKING) > 0);
        // A second main screen runs SocketWork again; its connection replaces the first one.
        MainActivity main = openHome(state);
        idleUntil(() -> server.sockets().acceptedCount("nino", SocketHub.PARKING) == 2);
        // Two accepted connections but one connected means the second run's connection replaced
        // the first.
        idleUntil(() -> server.sockets().connectedCount("nino", SocketHub.PARKING) == 1);
        state.parkings.setBalance(user, "20.00");
        // A balance change on the server is pushed over the socket and shown on the home screen
        // without a reload.
        idleUntil(() -> "20.00 ₾".equals(text(main, R.id.current_balance)));

        ParkingState.Parking parking = state.parkings.start(user, car.id, "A101", ParkingState.ONLY_PRICED);
        // A start made on the server pushes an event that opens the start screen, carrying the
        // parking in the START_DETAILS extra.
        StartDetails started = Parcels.unwrap(awaitStarted(ParkingStartedActivity.class).getParcelableExtra("START_DETAILS"));
        assertEquals(parking.id, (long) started.getId());
        assertEquals("A101", started.getParkingPlace().getUniqueNumber());

        state.parkings.backdate(parking.id, 11);
        state.parkings.stop(user, parking.id);
        Intent finished = awaitStarted(ParkingFinishActivity.class);
        StartDetails details = Parcels.unwrap(finished.getParcelableExtra("PARKING_FINISHED"));
        assertEquals(parking.id, (long) details.getId());
        // 11 minutes at A101 make 2 steps of 0.10, so 0.20, and the pushed balance becomes 20.00 −
        // 0.20 = 19.80.
        assertEquals("0.20", details.getFixedAmount().toPlainString());
        idleUntil(() -> "19.80 ₾".equals(text(main, R.id.current_balance)));
    }
}
