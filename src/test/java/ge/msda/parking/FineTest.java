/*
 * Robolectric tests that drive the fines screens against a stub server held in the shared state:
 * tracking cars, counting unpaid fines, listing and detailing them, stopping tracking, and paying
 * through a payment page. Each test first seeds vehicles, tracked cars and fines into the state,
 * then opens activities with Robolectric, clicks views, and waits with idleUntil for asynchronous
 * loads before asserting on views, toasts, started intents or the server state. The sign-in helper
 * runs before every test, so each starts with a signed-in user whose token, profile and loaded
 * translations the screens rely on. Payments are completed by fetching the payment page over HTTP
 * without following redirects and reading where it sends the browser back.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.Fine;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.FineState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.FineDetailActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.UnPayedFinesActivity;
import ge.msda.parking.ui.adapters.FineCarsAdapter;
import ge.msda.parking.ui.adapters.UnPayedFineAdapter;
import ge.msda.parking.ui.adapters.holders.FineCarViewHolder;
import ge.msda.parking.ui.adapters.holders.UnPayedFineViewHolder;
import ge.msda.parking.ui.fragments.FineFragment;
import ge.msda.parking.ui.sheetDialogFragments.FineCarBottomSheet;

/**
 * Extends ServerTestBase for the stub server state, idleUntil and routed, which the tests and
 * helpers here use.
 */
public class FineTest extends ServerTestBase {

    /**
     * Personal number used both as the signed-in citizen's id and as the owner code of registered
     * vehicles, so owner checks against it pass; tests that need a refusal type a different number
     * instead.
     */
    static final String PID = "01001012345";

    /**
     * Signed-in user, replaced before each test; its id is the key under which tracked cars are
     * stored and read back.
     */
    ServerState.User nino;

    @Before
    public void signIn() {
        // Runs before every test so the fines screens always find a session token and a current
        // user.
        nino = signIn(state);
    }

    /** Nino (5.00 GEL), signed in as the app leaves it after sign-in, with translations loaded. */
    static ServerState.User signIn(ServerState state) {
        // The user is created with a 5.00 balance, and a session is opened for the same login so
        // the stored token matches a live session.
        ServerState.User nino = state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen(PID, "Nino", "Beridze", "1990-01-01").balance("5.00");
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", state.openSession("nino")).apply();
        // A ParkingUser mirroring the server user is set on App directly, so screens read id,
        // wallet and balance without a sign-in screen having run.
        ParkingUser user = new ParkingUser();
        user.setId(nino.id);
        user.setWalletNumber(nino.walletNumber);
        user.setBalanceAmount(nino.balance);
        App.getInstance().setParkingUser(user);
        // translateStatus is static and outlives a test; resetting it to PENDING makes the wait
        // below observe this load rather than a LOADED value left by an earlier test.
        BaseActivity.translateStatus = TranslateStatus.PENDING;
        App.getInstance().loadTranslates();
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);
        return nino;
    }

    // ---- helpers

    /** MainActivity opened on the fines tab, as AddCarActivity reopens it; waits for n rows. */
    static MainActivity finesTab(int rows) {
        // The extras are the ones AddCarActivity sends when it reopens MainActivity, which makes
        // it open on the fines tab.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra(AddCarActivity.MOVE_TO_FINE_FRAGMENT, AddCarActivity.MOVE_TO_FINE_CODE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        RecyclerView rv = main.findViewById(R.id.rvFines);
        // Waits for both the adapter count and the laid-out child count to reach rows, so callers
        // can use getChildAt right away; a count alone could be reached before layout.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return main;
    }

    /** The next screen or page the activity opened (the permission request MainActivity makes is skipped). */
    static Intent nextStarted(Activity activity) {
        // One-element array so the lambda can hand the found intent back out.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // Drains every intent started so far and keeps the first with an explicit component or
            // an ACTION_VIEW action; any other intent, such as the permission request, is dropped.
            while ((found[0] = shadowOf(activity).getNextStartedActivity()) != null) {
                if (found[0].getComponent() != null || Intent.ACTION_VIEW.equals(found[0].getAction())) {
                    return true;
                }
            }
            // All started intents were drained without a match, so idleUntil keeps polling until a
            // screen or page is started.
            return false;
        });
        return found[0];
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Reads the message from the toast's custom view; null means no toast has been shown yet.
     */
    static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : text(toast.getView(), R.id.toast_text);
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static Intent fineDetail(long id) {
        return new Intent(RuntimeEnvironment.getApplication(), FineDetailActivity.class).putExtra(FineDetailActivity.FINE_ID, id);
    }

    /** Opens the payment page as the browser would and answers where it sends the browser back. */
    static String openPaymentPage(Intent view) throws Exception {
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // Redirects are not followed, so the 302 and its Location can be read instead of fetched.
        OkHttpClient browser = new OkHttpClient.Builder().followRedirects(false).build();
        try (Response page = browser.newCall(new Request.Builder().url(view.getData().toString()).build()).execute()) {
            // The payment page must answer with a redirect; its Location is the address the
            // browser would return to.
            assertEquals(302, page.code());
            return page.header("Location");
        }
    }

    // ---- jobs

    @Test
    public void finesTabListsTrackedCarsCountsUnpaidFinesAndOpensACarsFines() {
        // TT001 has no owner and is tracked as transit (flag 1, empty owner code); AA123BB is
        // owned by PID.
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.registerVehicle("TT001", null, "Opel Astra");
        state.fines.addFine("AA123BB", 3000);
        state.fines.addFine("AA123BB", 5000);
        // Of the three fines only the two unpaid ones count, so the badge and the row both show 2.
        state.fines.addFine("AA123BB", 2000).status(FineState.PAYED);
        state.fines.track(nino.id, "Family car", "AA123BB", PID, 0);
        state.fines.track(nino.id, "Guest", "TT001", "", 1);

        MainActivity main = finesTab(2);
        RecyclerView rv = main.findViewById(R.id.rvFines);
        BottomNavigationView nav = main.findViewById(R.id.bottom_navigation);
        // The badge appears only after the fines load, so it is awaited before its number is read.
        idleUntil(() -> nav.getBadge(R.id.nav_free_parking) != null);
        assertEquals(2, nav.getBadge(R.id.nav_free_parking).getNumber());
        View withFines = rv.getChildAt(0);
        assertEquals("Family car", text(withFines, R.id.tvFineCarName));
        assertEquals("AA123BB", text(withFines, R.id.tvFineCarGovNumber));
        assertEquals("2", text(withFines, R.id.tvFineNumber));
        // A tracked car without unpaid fines hides its count instead of showing 0.
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.tvFineNumber).getVisibility());

        withFines.performClick();
        Intent fines = nextStarted(main);
        assertEquals(UnPayedFinesActivity.class.getName(), fines.getComponent().getClassName());
        // The car handed to UnPayedFinesActivity is wrapped with Parceler, so it is unwrapped
        // before its number is checked.
        Car car = Parcels.unwrap(fines.getParcelableExtra(FineFragment.CAR_WITH_FINE));
        assertEquals("AA123BB", car.getGovNumber());

        // Tapping the car without fines must show the no-fine toast and start no screen.
        rv.getChildAt(1).performClick();
        idleUntil(() -> rv.getContext().getString(R.string.noFineExists).equals(lastToast()));
        Intent none;
        // Whatever intents remain may only be componentless ones, such as the permission request;
        // any activity started here fails the test.
        while ((none = shadowOf(main).getNextStartedActivity()) != null) {
            assertNull(none.getComponent());
        }
    }

    @Test
    public void trackingACarForFinesShowsItOnTheFinesTab() {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.addFine("AA123BB", 3000);
        AddCarActivity add = open(AddCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .putExtra(AddCarActivity.ADD_CAR_ONLY_IN_FINES, true));
        ((TextView) add.findViewById(R.id.car_name_edit_text)).setText("Family car");
        ((TextView) add.findViewById(R.id.car_number_edit_text)).setText("aa123bb");
        // With only a name and car number filled the button stays disabled; the personal number is
        // still required for a car that is not transit.
        assertFalse(add.findViewById(R.id.add_car_button).isEnabled());
        ((TextView) add.findViewById(R.id.etFineVehiclePN)).setText(PID);
        assertTrue(add.findViewById(R.id.add_car_button).isEnabled());
        add.findViewById(R.id.add_car_button).performClick();

        Intent next = nextStarted(add);
        // After tracking, AddCarActivity reopens MainActivity; the car is stored upper-cased as
        // AA123BB although aa123bb was typed.
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        List<FineState.TrackedCar> tracked = state.fines.trackedBy(nino.id);
        assertEquals(1, tracked.size());
        assertEquals("AA123BB", tracked.get(0).govNumber);
        assertEquals(PID, tracked.get(0).ownerCode);

        // Opening MainActivity with the intent AddCarActivity built shows the fines tab with the
        // new car and its one unpaid fine.
        MainActivity main = open(MainActivity.class, next);
        RecyclerView rv = main.findViewById(R.id.rvFines);
        idleUntil(() -> rv.getChildCount() == 1);
        assertEquals("Family car", text(rv.getChildAt(0), R.id.tvFineCarName));
        assertEquals("1", text(rv.getChildAt(0), R.id.tvFineNumber));
    }

    @Test
    public void aTransitCarTakesNoPersonalNumberAndAWrongOneIsRefused() {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.registerVehicle("TT001", null, "Opel Astra");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .putExtra(AddCarActivity.ADD_CAR_ONLY_IN_FINES, true);

        // A personal number other than PID is refused with the error text shown, and nothing is
        // tracked.
        AddCarActivity wrong = open(AddCarActivity.class, intent);
        ((TextView) wrong.findViewById(R.id.car_number_edit_text)).setText("AA123BB");
        ((TextView) wrong.findViewById(R.id.etFineVehiclePN)).setText("01001099999");
        wrong.findViewById(R.id.add_car_button).performClick();
        TextView error = wrong.findViewById(R.id.tvError);
        idleUntil(() -> error.getVisibility() == View.VISIBLE);
        assertEquals("პირადი ნომერი არასწორია", error.getText().toString());
        assertTrue(state.fines.trackedBy(nino.id).isEmpty());

        // Transit: the personal number is emptied and locked, the car number alone enables adding.
        AddCarActivity transit = open(AddCarActivity.class, intent);
        ((TextView) transit.findViewById(R.id.car_number_edit_text)).setText("TT001");
        ((TextView) transit.findViewById(R.id.etFineVehiclePN)).setText(PID);
        ((CheckBox) transit.findViewById(R.id.cbIsTransit)).setChecked(true);
        assertEquals("", text(transit.getWindow().getDecorView(), R.id.etFineVehiclePN));
        assertFalse(transit.findViewById(R.id.etFineVehiclePN).isEnabled());
        assertTrue(transit.findViewById(R.id.add_car_button).isEnabled());
        transit.findViewById(R.id.add_car_button).performClick();
        nextStarted(transit);
        // Only one car is tracked at this point, the transit one; it is stored with flag 1 and a
        // null owner code, not an empty one.
        FineState.TrackedCar car = state.fines.trackedBy(nino.id).get(0);
        assertEquals("TT001", car.govNumber);
        assertEquals(1, car.isTransit);
        assertNull(car.ownerCode);

        // A car that is not transit cannot be added as one.
        AddCarActivity notTransit = open(AddCarActivity.class, intent);
        ((TextView) notTransit.findViewById(R.id.car_number_edit_text)).setText("AA123BB");
        ((CheckBox) notTransit.findViewById(R.id.cbIsTransit)).setChecked(true);
        notTransit.findViewById(R.id.add_car_button).performClick();
        TextView refused = notTransit.findViewById(R.id.tvError);
        idleUntil(() -> refused.getVisibility() == View.VISIBLE);
        assertEquals("ავტომობილი არ არის ტრანზიტული", refused.getText().toString());
        assertEquals(1, state.fines.trackedBy(nino.id).size());
    }

    /** The progress BaseActivity lays over a screen (one for all screens) is not showing. */
    static boolean progressHidden(Activity activity) throws Exception {
        // progressHidden reads BaseActivity's private progressBar by reflection; a null field
        // means the progress was never created, which also counts as hidden.
        Field bar = BaseActivity.class.getDeclaredField("progressBar");
        bar.setAccessible(true);
        return bar.get(activity) == null || ((View) bar.get(activity)).getVisibility() == View.GONE;
    }

    /**
     * Each case waits for the error to show first, so the progress check runs after the refusal
     * has been handled.
     */
    @Test
    public void aRefusedPersonalNumberTakesTheProgressAwayForANewAndAListedCar() throws Exception {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        AddCarActivity fresh = open(AddCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .putExtra(AddCarActivity.ADD_CAR_ONLY_IN_FINES, true));
        ((TextView) fresh.findViewById(R.id.car_number_edit_text)).setText("AA123BB");
        ((TextView) fresh.findViewById(R.id.etFineVehiclePN)).setText("01001099999");
        fresh.findViewById(R.id.add_car_button).performClick();
        idleUntil(() -> fresh.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertTrue(progressHidden(fresh));

        // The second case starts from a car already in the parking list, passed as the CAR extra
        // with ADD_CAR_TO_FINE, so only the personal number is typed.
        long carId = state.cars.add(nino, "Family car", "AA-123-BB").id;
        AddCarActivity listed = open(AddCarActivity.class, new Intent(RuntimeEnvironment.getApplication(), AddCarActivity.class)
                .putExtra(AddCarActivity.CAR, Parcels.wrap(new Car(carId, "Family car", "AA-123-BB")))
                .putExtra(AddCarActivity.ADD_CAR_TO_FINE, true));
        ((TextView) listed.findViewById(R.id.etFineVehiclePN)).setText("01001099999");
        listed.findViewById(R.id.add_car_button).performClick();
        idleUntil(() -> listed.findViewById(R.id.tvError).getVisibility() == View.VISIBLE);
        assertTrue(progressHidden(listed));
        // Neither refused attempt tracked a car.
        assertTrue(state.fines.trackedBy(nino.id).isEmpty());
    }

    @Test
    public void stopTrackingRemovesTheCarFromTheList() {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.registerVehicle("BB456CC", PID, "Honda Fit");
        state.fines.track(nino.id, "Family car", "AA123BB", PID, 0);
        state.fines.track(nino.id, "Second", "BB456CC", PID, 0);
        MainActivity main = finesTab(2);
        RecyclerView rv = main.findViewById(R.id.rvFines);

        // The dots button on a row opens the car's bottom sheet, found by its class-name tag once
        // its view exists.
        rv.getChildAt(0).findViewById(R.id.btnFineCarDots).performClick();
        idleUntil(() -> sheet(main) != null && sheet(main).getView() != null);
        assertEquals("AA123BB", text(sheet(main).getView(), R.id.tvFineCarGovNumber));
        sheet(main).getView().findViewById(R.id.btnDeleteFineCar).performClick();
        AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(main.getString(R.string.delete_question), shadowOf(question).getMessage().toString());
        // The delete is confirmed through the dialog's negative button.
        question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();

        // The list reloads to the remaining car, and the server keeps only BB456CC tracked; the
        // sheet is dismissed afterwards.
        idleUntil(() -> rv.getAdapter().getItemCount() == 1 && rv.getChildCount() == 1);
        assertEquals("BB456CC", text(rv.getChildAt(0), R.id.tvFineCarGovNumber));
        assertEquals(1, state.fines.trackedBy(nino.id).size());
        assertEquals("BB456CC", state.fines.trackedBy(nino.id).get(0).govNumber);
        idleUntil(() -> sheet(main) == null);
    }

    /**
     * Null when no sheet is shown, which the delete test relies on to see it dismissed.
     */
    static Fragment sheet(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(FineCarBottomSheet.class.getName());
    }

    @Test
    public void aCarsFinesListUnpaidOrPaidAndOpenTheirDetails() {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.track(nino.id, "Family car", "AA123BB", PID, 0);
        // The unpaid fine is 5000 plus a 1000 surcharge, with an evacuation of 8000 and a 2000
        // delay fee; amounts are in hundredths, so 5000 shows as 50 ₾.
        FineState.Fine fine = state.fines.addFine("AA123BB", 5000).surcharge(1000).address("Rustaveli Ave 12")
                .law("125.3", "Parking on a pedestrian crossing").zone(7, "A1207").witness("Giorgi", "Kapanadze")
                .evacuation("EV-77", 8000, 2000, "Vazha-Pshavela Ave 76");
        // The paid fine must appear only in the history list, never among the unpaid ones.
        FineState.Fine paid = state.fines.addFine("AA123BB", 2000).status(FineState.PAYED);

        MainActivity main = finesTab(1);
        RecyclerView tab = main.findViewById(R.id.rvFines);
        tab.getChildAt(0).performClick();
        UnPayedFinesActivity unpaid = open(UnPayedFinesActivity.class, nextStarted(main));
        RecyclerView rv = unpaid.findViewById(R.id.rvUnPayedFines);
        // One row only: the paid fine is left out of the unpaid list.
        idleUntil(() -> rv.getChildCount() == 1);
        assertEquals("AA123BB", text(unpaid.getWindow().getDecorView(), R.id.tvFineCarTitle));
        View row = rv.getChildAt(0);
        assertEquals(fine.fineNo, text(row, R.id.tvFineReportNumber));
        // The row shows the amount to pay, 5000 + 1000 = 6000, as 60 ₾, and the evacuation sign
        // shows the base 8000 as 80 ₾ without the delay fee.
        assertEquals("60 ₾", text(row, R.id.tvFinePaidAmount));
        assertEquals(unpaid.getString(R.string.unPaid), text(row, R.id.tvFineStatus));
        assertEquals("80 ₾", text(row, R.id.tvEvacuationSign));
        row.performClick();
        Intent detail = nextStarted(unpaid);
        assertEquals(fine.id, detail.getLongExtra(FineDetailActivity.FINE_ID, -1));

        // The details screen loads the fine by the FINE_ID extra; the report number filling in
        // marks the load as done.
        FineDetailActivity details = open(FineDetailActivity.class, detail);
        View d = details.getWindow().getDecorView();
        idleUntil(() -> !text(d, R.id.tvDetailsReportNumber).isEmpty());
        assertEquals(fine.fineNo, text(d, R.id.tvDetailsReportNumber));
        assertEquals("Toyota Prius", text(d, R.id.tvFineDetailsCarModel));
        assertEquals("Rustaveli Ave 12", text(d, R.id.tvFineDetailsAddress));
        assertEquals("125.3", text(d, R.id.tvFineDetailsSask));
        assertEquals("Parking on a pedestrian crossing", text(d, R.id.tvFineDetailsDescription));
        // Fine 50 plus surcharge 10 gives 60 to pay; evacuation 80 plus delay fee 20 gives 100 to
        // pay.
        assertEquals("50 ₾", text(d, R.id.tvFineDetailsAmount));
        assertEquals("10 ₾", text(d, R.id.tvSurcharge));
        assertEquals("60 ₾", text(d, R.id.tvFineDetailsAmountToPay));
        assertEquals(details.getString(R.string.unPaid), text(d, R.id.tvFineDetailsStatus));
        assertEquals("80 ₾", text(d, R.id.tvFineDetailsEvacuationPrice));
        assertEquals("20 ₾", text(d, R.id.tvDelayFee));
        assertEquals("100 ₾", text(d, R.id.tvFineEvacuationAmountToPay));
        assertEquals("Vazha-Pshavela Ave 76", text(d, R.id.tvFineDetailsEvacuationAddress));
        assertEquals(details.getString(R.string.unPaid), text(d, R.id.tvEvacuationStatus));

        // The history button in the car's sheet opens the same activity titled for paid fines.
        tab.getChildAt(0).findViewById(R.id.btnFineCarDots).performClick();
        idleUntil(() -> sheet(main) != null && sheet(main).getView() != null);
        sheet(main).getView().findViewById(R.id.btnFinecarHistory).performClick();
        UnPayedFinesActivity history = open(UnPayedFinesActivity.class, nextStarted(main));
        assertEquals(history.getString(R.string.paidFines), text(history.getWindow().getDecorView(), R.id.header_title));
        RecyclerView paidRv = history.findViewById(R.id.rvUnPayedFines);
        idleUntil(() -> paidRv.getChildCount() == 1);
        assertEquals(paid.fineNo, text(paidRv.getChildAt(0), R.id.tvFineReportNumber));
        assertEquals(history.getString(R.string.paid), text(paidRv.getChildAt(0), R.id.tvFineStatus));
    }

    @Test
    public void recycledCarAndFineRowsShowOnlyTheirOwnItem() {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.registerVehicle("TT001", null, "Opel Astra");
        state.fines.track(nino.id, "Family car", "AA123BB", PID, 0);
        state.fines.track(nino.id, "Guest", "TT001", "", 1);
        // A cancelled fine with an evacuation stays listed for it, next to one unpaid fine, so the
        // car has two rows.
        FineState.Fine cancelled = state.fines.addFine("AA123BB", 3000).status(FineState.CANCELED)
                .evacuation("EV-77", 8000, 2000, "Vazha-Pshavela Ave 76");
        state.fines.addFine("AA123BB", 5000);

        // A car row bound to the car with fines, then to the one without.
        MainActivity main = finesTab(2);
        RecyclerView cars = main.findViewById(R.id.rvFines);
        FineCarsAdapter carsAdapter = (FineCarsAdapter) cars.getAdapter();
        // A holder created by hand is bound to position 0 (car with fines) and then 1 (none), so
        // the second bind must undo what the first set.
        FineCarViewHolder car = carsAdapter.onCreateViewHolder(cars, 0);
        carsAdapter.onBindViewHolder(car, 0);
        carsAdapter.onBindViewHolder(car, 1);
        assertEquals(View.GONE, car.itemView.findViewById(R.id.tvFineNumber).getVisibility());
        // The left line must not keep the red colour of a car with fines after rebinding.
        assertNotEquals(main.getResources().getColor(R.color.red),
                ((ColorDrawable) car.itemView.findViewById(R.id.viewLeftLine).getBackground()).getColor());

        // The cancelled fine, still listed for its evacuation, is labelled cancelled.
        cars.getChildAt(0).performClick();
        UnPayedFinesActivity unpaid = open(UnPayedFinesActivity.class, nextStarted(main));
        RecyclerView rv = unpaid.findViewById(R.id.rvUnPayedFines);
        idleUntil(() -> rv.getChildCount() == 2);
        UnPayedFineAdapter fines = (UnPayedFineAdapter) rv.getAdapter();
        // The adapter order is not assumed; the cancelled fine's index is found by its report
        // number.
        int at = fines.getItem(0).getFineNo().equals(cancelled.fineNo) ? 0 : 1;
        assertEquals(unpaid.getString(R.string.cancelled), text(rv.getChildAt(at), R.id.tvFineStatus));

        // A fine row bound to a discounted fine, then to one without a discount.
        Fine discounted = fines.getItem(1 - at);
        discounted.setDiscount(true);
        discounted.setDiscountEndDate("2030-01-31");
        discounted.setDiscountPercentage(50);
        discounted.setDiscountAmount(2500);
        UnPayedFineViewHolder row = fines.onCreateViewHolder(rv, 0);
        row.bind(discounted);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.tvDiscountPercent).getVisibility());
        // Rebinding the same holder to the cancelled fine must hide both the discount info and the
        // percent.
        row.bind(fines.getItem(at));
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvFineDiscountInfo).getVisibility());
        assertEquals(View.GONE, row.itemView.findViewById(R.id.tvDiscountPercent).getVisibility());
    }

    @Test
    public void payingAFineAndItsEvacuationThroughThePaymentPage() throws Exception {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        state.fines.track(nino.id, "Family car", "AA123BB", PID, 0);
        FineState.Fine fine = state.fines.addFine("AA123BB", 5000).law("125.3", "Crossing")
                .evacuation("EV-77", 8000, 2000, "Vazha-Pshavela Ave 76");
        MainActivity main = finesTab(1);
        ((RecyclerView) main.findViewById(R.id.rvFines)).getChildAt(0).performClick();
        UnPayedFinesActivity unpaid = open(UnPayedFinesActivity.class, nextStarted(main));
        RecyclerView rv = unpaid.findViewById(R.id.rvUnPayedFines);
        idleUntil(() -> rv.getChildCount() == 1);
        rv.getChildAt(0).performClick();
        FineDetailActivity details = open(FineDetailActivity.class, nextStarted(unpaid));
        View d = details.getWindow().getDecorView();
        idleUntil(() -> !text(d, R.id.tvDetailsReportNumber).isEmpty());

        // Paying the base amount starts an ACTION_VIEW intent to the payment page.
        d.findViewById(R.id.btnPayBaseAmont).performClick();
        String back = openPaymentPage(nextStarted(details));
        // The page sends the browser back to a deep link carrying the payment id; passed as the
        // message so a mismatch shows the actual link.
        assertTrue(back, back.startsWith("ge.msda.parking://main?paymentId="));
        // The deep link, routed to MainActivity, must land on the fines tab with its navigation
        // item selected.
        MainActivity returned = Robolectric.buildActivity(MainActivity.class, routed(back, MainActivity.class)).setup().get();
        idleUntil(() -> HomeTest.shown(returned) instanceof FineFragment);
        assertEquals(R.id.nav_free_parking, ((BottomNavigationView) returned.findViewById(R.id.bottom_navigation)).getSelectedItemId());
        // The fine is settled for its full 5000, while its evacuation stays CURRENT until paid
        // separately.
        assertEquals(FineState.PAYED, fine.status);
        assertEquals(5000, fine.alreadyPayed);
        assertEquals(FineState.CURRENT, fine.evacuation.status);

        d.findViewById(R.id.btnPayEvacuationAmount).performClick();
        openPaymentPage(nextStarted(details));
        assertEquals(FineState.PAYED, fine.evacuation.status);

        // Reopening with the first list's intent shows no rows once the progress is gone, since
        // both the fine and its evacuation are paid.
        UnPayedFinesActivity again = open(UnPayedFinesActivity.class, unpaid.getIntent());
        idleUntil(() -> again.findViewById(R.id.fine_progress_bar).getVisibility() == View.GONE);
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.rvUnPayedFines)).getChildCount());
    }

    @Test
    public void aDiscountedFineAndAnEvacuationWithoutKeepFeePayWhatTheyShow() throws Exception {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        // A 50% discount on 5000 gives 2500, shown as 25 ₾; the evacuation has no delay fee, so it
        // is the base 8000, shown as 80 ₾.
        FineState.Fine fine = state.fines.addFine("AA123BB", 5000).law("125.3", "Crossing").discount(50, "2030-01-31")
                .evacuation("EV-78", 8000, null, "Vazha-Pshavela Ave 76");
        FineDetailActivity details = open(FineDetailActivity.class, fineDetail(fine.id));
        View d = details.getWindow().getDecorView();
        idleUntil(() -> !text(d, R.id.tvDetailsReportNumber).isEmpty());
        assertEquals("25 ₾", text(d, R.id.tvFineDetailsAmountToPay));
        assertEquals("80 ₾", text(d, R.id.tvFineEvacuationAmountToPay));

        d.findViewById(R.id.btnPayBaseAmont).performClick();
        openPaymentPage(nextStarted(details));
        // The wallet records each payment in order, so the first is the discounted fine and the
        // second the evacuation.
        assertEquals(new BigDecimal("25"), state.wallet.payments().get(0).amount);
        assertEquals(FineState.PAYED, fine.status);

        d.findViewById(R.id.btnPayEvacuationAmount).performClick();
        openPaymentPage(nextStarted(details));
        assertEquals(new BigDecimal("80"), state.wallet.payments().get(1).amount);
        assertEquals(FineState.PAYED, fine.evacuation.status);
    }

    @Test
    public void aPaymentPageSettlesOnceAndAStaleScreenCannotPayAgain() throws Exception {
        state.fines.registerVehicle("AA123BB", PID, "Toyota Prius");
        FineState.Fine fine = state.fines.addFine("AA123BB", 5000).law("125.3", "Crossing");
        // Two screens load the same fine before any payment, so the second holds data that paying
        // through the first makes stale.
        FineDetailActivity first = open(FineDetailActivity.class, fineDetail(fine.id));
        FineDetailActivity stale = open(FineDetailActivity.class, fineDetail(fine.id));
        idleUntil(() -> !text(first.getWindow().getDecorView(), R.id.tvDetailsReportNumber).isEmpty()
                && !text(stale.getWindow().getDecorView(), R.id.tvDetailsReportNumber).isEmpty());

        first.findViewById(R.id.btnPayBaseAmont).performClick();
        Intent page = nextStarted(first);
        // The same payment page is opened twice, yet the fine is settled once: alreadyPayed stays
        // 5000, not 10000.
        openPaymentPage(page);
        openPaymentPage(page);
        assertEquals(5000, fine.alreadyPayed);
        assertEquals(FineState.PAYED, fine.status);

        // Paying from the stale screen gives the already-paid toast, starts no page and leaves the
        // button enabled.
        stale.findViewById(R.id.btnPayBaseAmont).performClick();
        idleUntil(() -> "ჯარიმა უკვე გადახდილია".equals(lastToast()));
        assertNull(shadowOf(stale).getNextStartedActivity());
        assertTrue(stale.findViewById(R.id.btnPayBaseAmont).isEnabled());
        // Only the single payment of 50 reaches the wallet.
        assertEquals(new BigDecimal("50"), state.wallet.payments().get(0).amount);
        assertEquals(1, state.wallet.payments().size());
    }
}
