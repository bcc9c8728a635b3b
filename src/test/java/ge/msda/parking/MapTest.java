/*
 * Robolectric tests of the zone map, the lot price dialog and the real-estate and free-parking
 * screens against the stub server. The helpers seed three lots that share one rate table and sign
 * in locally by storing a session token and a ParkingUser with balance 20. They reach the
 * GoogleMap through MapFragment's child SupportMapFragment and tap markers by calling the map's
 * click listener directly. They also lay out lists by hand to read rows and answer the location
 * permission request by handing the activity a result. The tests check markers, clustering and lot
 * shapes at different zooms, handling of a denied permission, starting a parking from a lot, and
 * maps opened from real estates and cars.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.stubserver.CarState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.FreeParingActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.activities.RealEstateActivity;
import ge.msda.parking.ui.activities.ZoneMapActivity;
import ge.msda.parking.ui.adapters.FreeParkingAdapter;
import ge.msda.parking.ui.adapters.RealEstateRecyclerAdapter;
import ge.msda.parking.ui.adapters.holders.FreeParkingsViewHolder;
import ge.msda.parking.ui.adapters.holders.RealEstateViewHolder;
import ge.msda.parking.ui.dialogs.PriceDialog;
import ge.msda.parking.ui.dialogs.StartParkingDialogFragment;
import ge.msda.parking.ui.fragments.MapFragment;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;

public class MapTest extends ServerTestBase {

    /**
     * The only permission the map screen requests, as the permission test asserts.
     */
    private static final String FINE = Manifest.permission.ACCESS_FINE_LOCATION;

    /** Two lots near the map's default camera (Tbilisi) and one in Batumi, three degrees west. */
    private void seedLots() {
        // Priced from 09:00 to 21:00 at 1.00, with a null price from 21:00 to 00:00; the price
        // dialog shows these as "09:00:00-21:00:00 … 1.00 ₾" and "21:00:00-23:59:59 …free", so the
        // midnight end appears as 23:59:59.
        state.parkings.setRates("A", "09:00:00", "21:00:00", "1.00", "21:00:00", "00:00:00", null);
        state.map.addLot("A501", "Rustaveli Ave 3", false, 41.6941, 44.8010);
        state.map.addLot("B502", "Marjanishvili 7", false, 41.7000, 44.7950);
        state.map.addLot("C503", "Batumi, Gorgiladze 10", false, 41.6460, 41.6400);
    }

    private ServerState.User signIn() {
        // Unlike HomeTest.signIn, no session or person request is made; the App gets a ParkingUser
        // that carries only a balance of 20.
        ServerState.User user = state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01").balance("20");
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", state.openSession(user.username)).apply();
        ParkingUser parkingUser = new ParkingUser();
        parkingUser.setBalanceAmount(new BigDecimal("20"));
        App.getInstance().setParkingUser(parkingUser);
        return user;
    }

    private static ZoneMapActivity openMap(Intent intent) {
        return Robolectric.buildActivity(ZoneMapActivity.class, intent).setup().get();
    }

    /**
     * The map is created asynchronously, so this first waits for the MapFragment to be attached
     * and then for the getMapAsync callback to fill the one-element holder.
     */
    private static GoogleMap mapOf(FragmentActivity activity) {
        idleUntil(() -> activity.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MapFragment));
        MapFragment fragment = (MapFragment) activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MapFragment).findFirst().get();
        SupportMapFragment mapFragment = (SupportMapFragment) fragment.getChildFragmentManager().findFragmentById(R.id.map);
        GoogleMap[] map = new GoogleMap[1];
        mapFragment.getMapAsync(m -> map[0] = m);
        idleUntil(() -> map[0] != null);
        return map[0];
    }

    private static List<String> titles(GoogleMap map) {
        // Cluster markers have no title, so nulls are sorted first, which gives lists such as
        // [null, "C503"].
        return map.getMarkers().stream().map(Marker::getTitle)
                .sorted(Comparator.nullsFirst(Comparator.naturalOrder())).collect(Collectors.toList());
    }

    private static Marker marker(GoogleMap map, String title) {
        // `get()` throws if no marker has that title, which fails the test at once.
        return map.getMarkers().stream().filter(m -> title.equals(m.getTitle())).findFirst().get();
    }

    /** Taps the lot's marker and returns the price dialog's window once its prices have come. */
    private static Dialog tapLot(FragmentActivity activity, GoogleMap map, String lot) {
        // The listener returns true when it handles the tap; the price dialog is then found under
        // the tag "tag".
        assertTrue(map.getOnMarkerClickListener().onMarkerClick(marker(map, lot)));
        idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("tag") != null);
        Dialog dialog = ((PriceDialog) activity.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        // The progress bar is hidden once the prices have loaded, so the rows below are ready.
        idleUntil(() -> dialog.findViewById(R.id.dialog_progress_bar).getVisibility() == View.GONE);
        return dialog;
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    private static List<String> priceRows(Dialog dialog) {
        RecyclerView prices = dialog.findViewById(R.id.price_recycler_view);
        // The list is measured and laid out at 1000 by 2000 so that each row has a view; each row
        // is read as "from-to price".
        prices.measure(0, 0);
        prices.layout(0, 0, 1000, 2000);
        String[] rows = new String[prices.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            View row = prices.getLayoutManager().findViewByPosition(i);
            rows[i] = ((TextView) row.findViewById(R.id.from_date)).getText() + "-"
                    + ((TextView) row.findViewById(R.id.to_date)).getText() + " "
                    + ((TextView) row.findViewById(R.id.free_price)).getText();
        }
        return Arrays.asList(rows);
    }

    /** Answers the open location permission request as the system's dialog would. */
    private static void answerPermission(Activity activity, int result) {
        // Robolectric sends a permission request as an activity started for result. The reply
        // carries the permission names and results under the platform's request-permission extras,
        // with RESULT_OK.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{FINE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result}));
    }

    @Test
    public void zoneMapFromTheSignInScreenShowsTheLotsAndTheirShapesInTheCamerasBox() {
        seedLots();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The sign-in screen's map button opens the zone map without a session.
        login.findViewById(R.id.parking_map).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(ZoneMapActivity.class.getName(), next.getComponent().getClassName());

        // The permission is granted before the map opens, so no request dialog appears.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ZoneMapActivity activity = openMap(next);
        GoogleMap map = mapOf(activity);
        idleUntil(() -> map.getMarkers().size() == 3);
        assertEquals(Arrays.asList("A501", "B502", "C503"), titles(map));
        assertEquals(41.6941, marker(map, "A501").getPosition().latitude, 1e-9);
        assertEquals(44.8010, marker(map, "A501").getPosition().longitude, 1e-9);
        assertNotNull(marker(map, "A501").getIcon());
        assertTrue(map.isMyLocationEnabled());
        // No location here (no Play services): the camera takes the fixed point, below the shape zoom.
        assertEquals(41.689, map.getCameraPosition().target.latitude, 0.001);
        // The default camera is below the shape zoom, so only markers are drawn.
        assertTrue(map.getPolygons().isEmpty());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6941, 44.8010), 18));
        // At zoom 18 near A501 the screen box holds the two Tbilisi lots, and their shapes come
        // from one for-screen request.
        idleUntil(() -> map.getPolygons().size() == 2);
        assertTrue(server.requestLog().stream().anyMatch(r -> r.startsWith("GET /business-parking/parking/place/for-screen -> 200")));
        // The first vertex is 0.0001° south and west of A501's point: 41.6941 − 0.0001 = 41.6940
        // and 44.8010 − 0.0001 = 44.8009.
        assertEquals(new LatLng(41.6940, 44.8009).toString(), map.getPolygons().get(0).getPoints().get(0).toString());

        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6941, 44.8010), 16));
        // At zoom 16 the camera is below the shape zoom again, so the shapes are removed.
        idleUntil(() -> map.getPolygons().isEmpty());
        // Zoomed out, the two Tbilisi lots share one cluster marker, with the count icon.
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6941, 44.8010), 12));
        idleUntil(() -> titles(map).equals(Arrays.asList(null, "C503")));
        assertNotNull(map.getMarkers().stream().filter(m -> m.getTitle() == null).findFirst().get().getIcon());
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6941, 44.8010), 15));
        // At zoom 15 the cluster splits back into three lot markers.
        idleUntil(() -> map.getMarkers().size() == 3);

        // Signed out, a lot's prices show without the start button.
        Dialog prices = tapLot(activity, map, "A501");
        // The title is the lot-number label followed by the lot's number.
        assertEquals(activity.getString(R.string.lot_number) + ": A501", text(prices, R.id.price_dialog_title));
        assertEquals(View.GONE, prices.findViewById(R.id.btn_start_parking).getVisibility());
    }

    @Test
    public void panningAtTheShapeZoomDrawsEachLotOnceAndAFetchFailingAfterLeavingIsDropped() throws Exception {
        seedLots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ActivityController<ZoneMapActivity> screen = Robolectric.buildActivity(ZoneMapActivity.class, new Intent()).setup();
        GoogleMap map = mapOf(screen.get());
        idleUntil(() -> map.getMarkers().size() == 3);
        View progress = screen.get().findViewById(R.id.map_progress_bar);
        for (int i = 1; i <= 3; i++) {
            int fetches = i;
            // Each pan moves the camera 0.0005° east at zoom 18 and must trigger exactly one more
            // for-screen fetch; the wait also needs the progress bar hidden.
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6941, 44.8010 + i * 0.0005), 18));
            idleUntil(() -> server.requestLog().stream().filter(r -> r.contains("/for-screen -> 200")).count() == fetches
                    && progress.getVisibility() == View.GONE);
        }
        // Three fetches returned the same two lots, yet each lot is drawn once.
        assertEquals(2, map.getPolygons().size());

        // The network drops as the camera settles, and the user leaves before the failure arrives.
        server.stop();
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(41.6960, 44.8010), 18));
        // One main-looper task runs, which starts the fetch that will fail, and then the screen is
        // destroyed before the failure arrives.
        shadowOf(Looper.getMainLooper()).runOneTask();
        screen.destroy();
        // There is no assertion; the test passes if the late failure throws nothing after destroy.
        idleRealTime(500);
    }

    @Test
    public void withoutThePermissionTheMapWaitsForTheButtonThenShowsTheLots() {
        seedLots();
        ZoneMapActivity activity = openMap(new Intent());
        // Without the permission, opening the map asks for FINE only.
        assertEquals(Collections.singletonList(FINE), Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions));
        answerPermission(activity, PackageManager.PERMISSION_DENIED);
        View button = activity.findViewById(R.id.init_map_button);
        // After a denial the init button is shown and no lots are requested, as the empty request
        // log confirms.
        assertEquals(View.VISIBLE, button.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(server.requestLog().isEmpty());

        // The button asks again; this time the permission is granted and the answer says so, so
        // the button hides and the lots load.
        button.performClick();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        answerPermission(activity, PackageManager.PERMISSION_GRANTED);
        assertEquals(View.GONE, button.getVisibility());
        GoogleMap map = mapOf(activity);
        idleUntil(() -> map.getMarkers().size() == 3);
    }

    @Test
    public void signedInATappedLotShowsItsPricesAndStartsParkingThere() {
        ServerState.User user = signIn();
        seedLots();
        CarState.Car car = state.cars.add(user, "Golf", "AA-123-BB");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ZoneMapActivity activity = openMap(new Intent());
        GoogleMap map = mapOf(activity);
        idleUntil(() -> map.getMarkers().size() == 3);

        Dialog prices = tapLot(activity, map, "A501");
        // Signed in, the prices are fetched by the lot's id, not by its unique number.
        assertTrue(server.requestLog().stream().anyMatch(r -> r.startsWith("GET /parking/place/" + state.map.place("A501").lot.id + " -> 200")));
        assertEquals(Arrays.asList("09:00:00-21:00:00 " + activity.getString(R.string.hourly) + "1.00 ₾",
                "21:00:00-23:59:59 " + activity.getString(R.string.free)), priceRows(prices));
        // A signed-in user opening the map on their own sees the start button.
        assertEquals(View.VISIBLE, prices.findViewById(R.id.btn_start_parking).getVisibility());
        prices.findViewById(R.id.btn_start_parking).performClick();
        Intent start = shadowOf(activity).getNextStartedActivity();
        assertEquals(ParkingStartedActivity.class.getName(), start.getComponent().getClassName());
        // The lot number travels to the start screen as START_FROM_MAP.
        assertEquals("A501", start.getStringExtra(ParkingStartedActivity.START_FROM_MAP));

        // The local signIn loaded no cars, so the car list is set directly from the seeded car.
        App.getInstance().setCarList(Collections.singletonList(new Car(car.id, car.name, car.plate)));
        ParkingStartedActivity started = Robolectric.buildActivity(ParkingStartedActivity.class, start).setup().get();
        assertEquals("A501", ((TextView) started.findViewById(R.id.choosen_lot_number)).getText().toString());
        RecyclerView cars = started.findViewById(R.id.car_recycler_view);
        cars.measure(0, 0);
        cars.layout(0, 0, 1000, 2000);
        // Tapping the first car opens the confirmation dialog; its views exist only after the
        // looper is idled.
        cars.getChildAt(0).performClick();
        String tag = StartParkingDialogFragment.class.getName();
        idleUntil(() -> started.getSupportFragmentManager().findFragmentByTag(tag) != null);
        shadowOf(Looper.getMainLooper()).idle();
        ((DialogFragment) started.getSupportFragmentManager().findFragmentByTag(tag)).getDialog()
                .findViewById(R.id.start_parking_yes).performClick();
        idleUntil(() -> state.parkings.active(user) != null);
        // The server's active parking uses the lot that was tapped on the map.
        assertEquals("A501", state.parkings.active(user).lot.uniqueNumber());
    }

    @Test
    public void aPriceDialogOpenWhileTheScreenIsRecreatedShowsItsLotAgain() {
        signIn();
        seedLots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ActivityController<ZoneMapActivity> screen = Robolectric.buildActivity(ZoneMapActivity.class, new Intent()).setup();
        GoogleMap map = mapOf(screen.get());
        idleUntil(() -> map.getMarkers().size() == 3);
        tapLot(screen.get(), map, "A501");

        // The recreated screen restores the price dialog, which loads its prices again for the
        // same lot.
        ZoneMapActivity again = screen.recreate().get();
        idleUntil(() -> again.getSupportFragmentManager().findFragmentByTag("tag") != null);
        Dialog prices = ((PriceDialog) again.getSupportFragmentManager().findFragmentByTag("tag")).getDialog();
        idleUntil(() -> prices.findViewById(R.id.dialog_progress_bar).getVisibility() == View.GONE);
        assertEquals(again.getString(R.string.lot_number) + ": A501", text(prices, R.id.price_dialog_title));
        assertEquals(2, priceRows(prices).size());
    }

    @Test
    public void theMapTabShowsTheLotsAndRealEstatesFromTheMenuOpenTheMapOnTheirFreePlaces() {
        ServerState.User user = signIn();
        seedLots();
        // A fourth lot is added, and both A501 and A504 become free places of the first real
        // estate.
        state.map.addLot("A504", "Rustaveli Ave 9", false, 41.6990, 44.8060);
        state.map.addRealEstate(user, "01.10.14.003.007", "Rustaveli Ave 5", 41.6943, 44.8012)
                .plate("AA-123-BB", "2024-03-01").freeLot("A501").freeLot("A504");
        // The second real estate has no plate and no free lot.
        state.map.addRealEstate(user, "01.10.14.003.008", "Marjanishvili 9", 41.7101, 44.7951);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        MainActivity main = openMain();
        BottomNavigationView tabs = main.findViewById(R.id.bottom_navigation);
        tabs.setSelectedItemId(R.id.nav_map);
        GoogleMap zones = mapOf(main);
        // The map tab shows all four lots, with no cluster at this camera.
        idleUntil(() -> zones.getMarkers().size() == 4);
        tabs.setSelectedItemId(R.id.nav_menu);
        idleUntil(() -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomSheetMenuFragment));
        shadowOf(Looper.getMainLooper()).idle();
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof BottomSheetMenuFragment)
                .map(f -> ((DialogFragment) f).getDialog()).findFirst().get().findViewById(R.id.show_real_estate).performClick();
        Intent next;
        // Started intents without a component are skipped until the real-estate screen's intent
        // comes up.
        while ((next = shadowOf(main).getNextStartedActivity()).getComponent() == null) {
            assertNotNull(next);
        }
        assertEquals(RealEstateActivity.class.getName(), next.getComponent().getClassName());

        RealEstateActivity estates = Robolectric.buildActivity(RealEstateActivity.class, next).setup().get();
        RecyclerView list = estates.findViewById(R.id.real_estate_recycler_view);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        // Both real estates get a row after the manual layout.
        assertEquals(2, list.getChildCount());
        assertEquals(View.GONE, estates.findViewById(R.id.free_parking_alert_title).getVisibility());
        assertEquals(2, App.getInstance().getRealEstates().size());
        View first = list.getChildAt(0);
        assertEquals("01.10.14.003.007", ((TextView) first.findViewById(R.id.cadastral_code_text_view)).getText().toString());
        assertEquals("AA-123-BB", ((TextView) first.findViewById(R.id.firstCarText)).getText().toString());
        // Each free lot number is preceded by a space, which gives " A501 A504".
        assertEquals(" A501 A504", ((TextView) first.findViewById(R.id.parking_numbers)).getText().toString());

        first.findViewById(R.id.free_parking_area_button).performClick();
        Intent map = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZoneMapActivity.class.getName(), map.getComponent().getClassName());
        // The intent carries the row's position, 0 for the first real estate.
        assertEquals(0, map.getIntExtra("adapterPosition", -1));
        ZoneMapActivity activity = openMap(map);
        GoogleMap googleMap = mapOf(activity);
        idleUntil(() -> googleMap.getPolygons().size() == 2);
        // The free places are fetched by the real estate's cadastral code.
        assertTrue(server.requestLog().contains("GET /parking/person/real-estate/01.10.14.003.007/places -> 200"));
        // The null-titled marker sorts first and stands at the real estate's own point; after it
        // come the two free lots.
        assertEquals(Arrays.asList("A501", "A504"), titles(googleMap).subList(1, 3));
        assertNull(titles(googleMap).get(0));
        assertTrue(googleMap.getMarkers().stream().anyMatch(m -> m.getTitle() == null
                && m.getPosition().latitude == 41.6943 && m.getPosition().longitude == 44.8012));
        // The camera ends on the first free place's corner, by the house.
        assertEquals(new LatLng(41.6940, 44.8009).toString(), googleMap.getCameraPosition().target.toString());

        // Opened from a real estate, a place's prices come without the start button.
        Dialog prices = tapLot(activity, googleMap, "A504");
        assertEquals(View.GONE, prices.findViewById(R.id.btn_start_parking).getVisibility());
    }

    @Test
    public void aLotWhoseShapeHasNoRingIsLeftOffTheZoneAndRealEstateMaps() {
        ServerState.User user = signIn();
        seedLots();
        // South of the equator the shape's text carries minus signs, which the parser finds no ring in.
        state.map.addLot("A505", "Long St 1", false, -33.9249, 18.4241);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        GoogleMap zones = mapOf(openMap(new Intent()));
        idleUntil(() -> zones.getMarkers().size() == 3);
        // The ringless lot A505 gets no marker at all.
        assertEquals(Arrays.asList("A501", "B502", "C503"), titles(zones));

        state.map.addRealEstate(user, "01.10.14.003.007", "Rustaveli Ave 5", 41.6943, 44.8012)
                .plate("AA-123-BB", "2024-03-01").freeLot("A505").freeLot("A501");
        RealEstateActivity estates = Robolectric.buildActivity(RealEstateActivity.class).setup().get();
        RecyclerView list = estates.findViewById(R.id.real_estate_recycler_view);
        idleUntil(() -> list.getAdapter() != null);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        list.getChildAt(0).findViewById(R.id.free_parking_area_button).performClick();
        GoogleMap estateMap = mapOf(openMap(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        idleUntil(() -> estateMap.getPolygons().size() == 1);
        assertEquals(Arrays.asList(null, "A501"), titles(estateMap));
    }

    @Test
    public void realEstatesWithoutAPlateShowTheAlertText() {
        ServerState.User user = signIn();
        state.map.addRealEstate(user, "01.10.14.003.008", "Marjanishvili 9", 41.7101, 44.7951);
        RealEstateActivity estates = Robolectric.buildActivity(RealEstateActivity.class).setup().get();
        // The wait is on the App's real-estate list, since no row is ever drawn.
        idleUntil(() -> App.getInstance().getRealEstates().size() == 1);
        TextView alert = estates.findViewById(R.id.free_parking_alert_title);
        // The alert shows the HTML string as plain text, and the list is hidden in its place.
        assertEquals(Html.fromHtml(estates.getString(R.string.alert_title)).toString(), alert.getText().toString());
        assertEquals(View.VISIBLE, alert.getVisibility());
        assertEquals(View.GONE, estates.findViewById(R.id.real_estate_recycler_view).getVisibility());
    }

    @Test
    public void recycledRealEstateAndFreeParkingRowsShowOnlyTheirOwnItem() {
        ServerState.User user = signIn();
        seedLots();
        CarState.Car car = state.cars.add(user, "Golf", "AA-123-BB");
        state.map.addRealEstate(user, "01.10.14.003.007", "Rustaveli Ave 5", 41.6943, 44.8012)
                .plate("AA-123-BB", "2024-03-01").plate("BB-456-CC", "2024-03-02").freeLot("A501");
        state.map.addRealEstate(user, "01.10.14.003.008", "Marjanishvili 9", 41.7101, 44.7951).plate("AA-123-BB", "2024-03-03");

        // A real estate row bound to the one with two cars, then to the one with one.
        RealEstateActivity estates = Robolectric.buildActivity(RealEstateActivity.class).setup().get();
        RecyclerView list = estates.findViewById(R.id.real_estate_recycler_view);
        idleUntil(() -> list.getAdapter() != null);
        RealEstateRecyclerAdapter estateAdapter = (RealEstateRecyclerAdapter) list.getAdapter();
        // One view holder is created by hand and bound twice, so the second bind reuses views left
        // over from the first.
        RealEstateViewHolder estate = estateAdapter.onCreateViewHolder(list, 0);
        estateAdapter.onBindViewHolder(estate, 0);
        estateAdapter.onBindViewHolder(estate, 1);
        // After rebinding to the real estate with one car, the second-car field is hidden.
        assertEquals(View.GONE, estate.itemView.findViewById(R.id.secondCarText).getVisibility());

        // A location row bound to the one without free places, then to the one with, then back.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeParingActivity.class)
                .putExtra("car_item", Parcels.wrap(new Car(car.id, car.name, car.plate)));
        FreeParingActivity freeParkings = Robolectric.buildActivity(FreeParingActivity.class, intent).setup().get();
        RecyclerView locations = freeParkings.findViewById(R.id.rvFreeParking);
        idleUntil(() -> locations.getAdapter() != null);
        FreeParkingAdapter locationAdapter = (FreeParkingAdapter) locations.getAdapter();
        FreeParkingsViewHolder location = locationAdapter.onCreateViewHolder(locations, 0);
        // Position 1 is the location without free places, and position 0 is the one with them;
        // binding 1 first leaves views that binding 0 must overwrite.
        locationAdapter.onBindViewHolder(location, 1);
        locationAdapter.onBindViewHolder(location, 0);
        assertEquals(View.VISIBLE, location.itemView.findViewById(R.id.free_parking_area_button).getVisibility());
        // The free-lot numbers text is reset to empty rather than left from the earlier bind.
        assertEquals("", ((TextView) location.itemView.findViewById(R.id.tvFreeLotNumbers)).getText().toString());
        locationAdapter.onBindViewHolder(location, 1);
        // Bound back to the location without free places, the nested lot list has no adapter.
        assertNull(((RecyclerView) location.itemView.findViewById(R.id.rvFreeLots)).getAdapter());
    }

    @Test
    public void aCarsFreeParkingsAndOneFreeLotOpenTheMapOnThosePlaces() {
        ServerState.User user = signIn();
        seedLots();
        state.map.addLot("A504", "Rustaveli Ave 9", false, 41.6990, 44.8060);
        CarState.Car car = state.cars.add(user, "Golf", "AA-123-BB");
        state.map.addRealEstate(user, "01.10.14.003.007", "Rustaveli Ave 5", 41.6943, 44.8012)
                .plate("AA-123-BB", "2024-03-01").freeLot("A501").freeLot("A504");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FreeParingActivity.class)
                .putExtra("car_item", Parcels.wrap(new Car(car.id, car.name, car.plate)));
        FreeParingActivity freeParkings = Robolectric.buildActivity(FreeParingActivity.class, intent).setup().get();
        RecyclerView locations = freeParkings.findViewById(R.id.rvFreeParking);
        idleUntil(() -> locations.getAdapter() != null);
        // Both the outer list and the nested lot list need a manual layout before their children
        // exist.
        locations.measure(0, 0);
        locations.layout(0, 0, 1000, 3000);
        RecyclerView lots = locations.getChildAt(0).findViewById(R.id.rvFreeLots);
        lots.measure(0, 0);
        lots.layout(0, 0, 1000, 500);
        // The nested list shows the real estate's free lots in seeded order, so row 1 is A504.
        assertEquals("A504", ((TextView) lots.getChildAt(1).findViewById(R.id.tvFreeLot)).getText().toString());

        locations.getChildAt(0).findViewById(R.id.free_parking_area_button).performClick();
        Intent carMap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The map intent carries the car's free parking under CAR_FREE_PARKING.
        assertNotNull(carMap.getParcelableExtra("CAR_FREE_PARKING"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(FINE);
        ZoneMapActivity activity = openMap(carMap);
        GoogleMap map = mapOf(activity);
        // Opened this way, the map shows only the car's two free lots, not every lot.
        idleUntil(() -> map.getMarkers().size() == 2);
        assertEquals(Arrays.asList("A501", "A504"), titles(map));
        Dialog prices = tapLot(activity, map, "A504");
        // Here the prices come from the business-parking path, keyed by the unique number "A504".
        assertTrue(server.requestLog().contains("GET /business-parking/parking/place/A504 -> 200"));
        assertEquals(2, priceRows(prices).size());
        // Opened for a car's free parking, the price dialog has no start button.
        assertEquals(View.GONE, prices.findViewById(R.id.btn_start_parking).getVisibility());

        shadowOf(Looper.getMainLooper()).idle();
        // Tapping a single lot row opens a map limited to that lot.
        lots.getChildAt(1).performClick();
        Intent lotMap = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GoogleMap lotOnly = mapOf(openMap(lotMap));
        idleUntil(() -> lotOnly.getMarkers().size() == 1);
        assertEquals(Collections.singletonList("A504"), titles(lotOnly));
        // The camera ends on the lot's corner, 0.0001° south and west of it: 41.6990 − 0.0001 =
        // 41.6989 and 44.8060 − 0.0001 = 44.8059.
        assertEquals(new LatLng(41.6989, 44.8059).toString(), lotOnly.getCameraPosition().target.toString());
    }
}
