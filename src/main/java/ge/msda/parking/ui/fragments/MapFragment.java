/*
 * Shows parking zones on a Google map in one of four modes, chosen from the launching activity's
 * intent: a single free lot, a car's free parking places, the free parkings found for a real
 * estate's cadCode, or every place in general. The location permission is checked first, and the
 * map is requested only once it is granted. onMapReady then sets up clustering and calls
 * getDeviceLocation, which picks the mode and places the camera. Places arrive as polygon strings
 * that parsePolygon turns into rings, and the bounding-box center of each first ring becomes a
 * clustered marker whose icon follows the zone letter. In the general mode a camera-idle listener
 * fetches outlines for the visible region past zoom 17, and updateView and updateUI add or remove
 * those overlays as the zoom changes.
 */
package ge.msda.parking.ui.fragments;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.ui.IconGenerator;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.CarFreeParkings;
import ge.msda.parking.core.response.FreeParkingPlace;
import ge.msda.parking.core.response.FreeParkingPolygons;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.RealEstate;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.dialogs.PriceDialog;
import ge.msda.parking.ui.utils.map.CustomClusterRenderer;
import ge.msda.parking.ui.utils.map.ZoneClusterItem;
import ge.msda.parking.ui.views.ExpandableTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.parceler.Parcels;

final public class MapFragment extends BaseFragment implements OnMapReadyCallback {

    private final static String FINE_LOCATION = Manifest.permission.ACCESS_FINE_LOCATION;
    private final static int FINE_LOCATION_PERMISSION_REQUEST_CODE = 2;
    /**
     * Zoom used for every camera move in this class; it is cast to float at each moveCamera call.
     */
    private final static double ZOOM = 15.5;
    /**
     * Stays -1 when the intent carries no adapterPosition, and cadCode then stays null.
     */
    private int adapterPosition;

    private ZoneClusterItem item;
    private ClusterManager<ZoneClusterItem> clusterManager;
    private GoogleMap map;
    private String[] permissions;
    /**
     * Null until the last-location lookup completes, and also when that lookup fails or the
     * location is unknown.
     */
    private Location deviceLocation;
    private IconGenerator generator;
    private FusedLocationProviderClient fusedLocationProviderClient;
    /**
     * Gates getDeviceLocation and the my-location layer in onMapReady; it is set only on the paths
     * that also call initMap.
     */
    private boolean locationPermissionsGranted = false;
    /**
     * Replaced wholesale by each server response, and emptied by updateView when the user zooms
     * back out.
     */
    private List<FreeParkingPolygons> polygonList = new ArrayList<>();
    /**
     * Overlays currently on the map. updateView removes them from the map when zooming out, and
     * updateUI removes and forgets them before drawing a new response.
     */
    private List<Polygon> polygonOverlays = new ArrayList<>();
    /**
     * Non-null only when the intent carried an adapterPosition; onStop resets it to null.
     */
    private String cadCode;
    private FreeParkingPlace freeParkingLot;
    private CarFreeParkings freeParkingsOfCar;
    /**
     * Set to true only by loadClusterItems, so the camera-idle fetch of screen polygons runs only
     * in the general mode.
     */
    private boolean isLoaded = false;
    private double cameraZoom = ZOOM;
    /**
     * True while no screen overlays are up; updateView flips it on the first zoom past 17 and
     * resets it on zooming back under 17.
     */
    private boolean polygonFirstCreate = true;

    @BindView(R.id.init_map_button)
    protected Button initMapButton;

    @BindView(R.id.free_map_container)
    protected LinearLayout mapLayout;

    @BindView(R.id.estate_parkings)
    protected ExpandableTextView freeParkings;

    @BindView(R.id.map_progress_bar)
    protected ProgressBar mapProgress;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        permissions = new String[]{FINE_LOCATION};
        getLocationPermissions();
        // These two extras and cadCode choose the mode in getDeviceLocation, tested in that order:
        // lot first, then car places, then the general map or cadCode.
        freeParkingLot = Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("FREE_LOT"));
        freeParkingsOfCar = Parcels.unwrap(requireActivity().getIntent().getParcelableExtra("CAR_FREE_PARKING"));
        adapterPosition = requireActivity().getIntent().getIntExtra("adapterPosition", -1);
        if (adapterPosition != -1) {
            // The position must index App's real-estate list; showHomeFreeParkingPolygons reads
            // the same entry again later.
            cadCode = App.getInstance().getRealEstates()
                    .get(adapterPosition)
                    .getRealEstate()
                    .getCadCode();
        }

        generator = new IconGenerator(getContext());

        return view;
    }

    /**
     * When the permission is already held, the map loads at once; otherwise the answer arrives in
     * onRequestPermissionsResult.
     */
    private void getLocationPermissions() {
        if (ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            locationPermissionsGranted = true;
            initMap();
        } else {
            requestPermissions(permissions, FINE_LOCATION_PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case FINE_LOCATION_PERMISSION_REQUEST_CODE: {

                // An empty grantResults array, which Android gives when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    locationPermissionsGranted = true;
                    initMapButton.setVisibility(View.GONE);
                    initMap();
                } else {
                    // The visible button lets the user ask again through showMap.
                    initMapButton.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Re-asks for the permission; a grant then runs initMap from onRequestPermissionsResult.
     */
    @OnClick({R.id.init_map_button})
    void showMap() {
        requestPermissions(permissions, FINE_LOCATION_PERMISSION_REQUEST_CODE);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Finds the child map fragment in this layout; getMapAsync later hands the ready map to
     * onMapReady.
     */
    private void initMap() {
        SupportMapFragment supportMapFragment =
                (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        supportMapFragment.getMapAsync(this::onMapReady);
    }

    /**
     * Draws the overlays for the current polygonList, whichever request filled it.
     */
    private void updateUI() {
        CameraPosition cameraPosition = map.getCameraPosition();

        // The overlays of the previous response give way to this one's, so panning does not stack
        // them.
        for (int i = 0; i < polygonOverlays.size(); i++) {
            polygonOverlays.get(i).remove();
        }
        polygonOverlays.clear();

        // With a cadCode, outlines are drawn at any zoom; otherwise only at zoom 17 and above, so
        // at 16.9 the old overlays are only removed.
        if (cadCode != null || !(cameraPosition.zoom < 17)) {
            for (int i = 0; i < polygonList.size(); i++) {
                // createPolygonForScreen calls getResources, which throws on a detached fragment,
                // and a response can arrive after the fragment has been detached.
                if (isAdded()) {
                    createPolygonForScreen(polygonList.get(i).getPolygon(), polygonList.get(i));
                }
            }
        }
    }

    /**
     * Picks the marker icon from the first character of the unique number: "C" gives zone C, "B"
     * gives zone B, and anything else gives zone A. An empty string makes substring throw.
     */
    private int checkZone(String unique) {
        switch (unique.substring(0, 1)) {
            case "C":
                return R.mipmap.ic_zone_c;
            case "B":
                return R.mipmap.ic_zone_b;
            default:
                return R.mipmap.ic_zone_a;
        }
    }

    /**
     * The same letter rule as checkZone, but for outline colors: C is orange, B is purple, and any
     * other letter is green.
     */
    private int lineColor(String unique) {
        switch (unique.substring(0, 1)) {
            case "C":
                return R.color.zone_orange;
            case "B":
                return R.color.zone_purple;
            default:
                return R.color.zone_green;
        }
    }

    /**
     * Jumps without animation. Each call fires the camera-idle listener once the move settles.
     */
    private void moveCamera(LatLng latLng, float zoom) {
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, zoom));
    }

    /**
     * Fetches the last known location, then builds the markers for the chosen mode and moves the
     * camera.
     */
    private void getDeviceLocation() {
        fusedLocationProviderClient = LocationServices.
                getFusedLocationProviderClient(App.getInstance().getApplicationContext());

        try {
            if (locationPermissionsGranted) {
                // A failed lookup (no Play services) counts as an unknown location, as a null one
                // does, so the places are still shown; the toast tells why the camera is not on it.
                final Task location = fusedLocationProviderClient.getLastLocation().continueWith(lookup -> {
                    if (!lookup.isSuccessful()) {
                        Toast.makeText(getContext(), "Can't get location", Toast.LENGTH_SHORT).show();
                    }
                    return lookup.isSuccessful() ? lookup.getResult() : null;
                });
                // The continuation yields a Location or null, so this listener always sees a
                // completed, usually successful task.
                location.addOnCompleteListener(new OnCompleteListener() {
                    @Override
                    public void onComplete(@NonNull Task task) {
                        // The continued task fails only if the continuation itself throws.
                        if (task.isSuccessful()) {
                            deviceLocation = (Location) task.getResult();
                            List<ZoneClusterItem> clusterItems = new ArrayList<>();

                            if (freeParkingLot != null) {
                                List<List<LatLng>> polygon = parsePolygon(freeParkingLot.getPolygon());

                                if (polygon != null && !polygon.isEmpty() && polygon.size() > 0) {

                                    if (!polygon.get(0).isEmpty() && polygon.get(0).size() > 0) {
                                        moveCamera(polygon.get(0).get(0), (float) ZOOM);
                                    }
                                    // The icon follows the lot's zone letter; the marker sits at
                                    // the center of the first ring's bounding box.
                                    int lotType = checkZone(freeParkingLot.getUniqueNumber());
                                    LatLng polygonCenterPoint = getPolygonCenterPoint(polygon.get(0));
                                    // Markers in this mode carry a null id, which PriceDialog
                                    // receives on click.
                                    clusterItems.add(new ZoneClusterItem(null, freeParkingLot.getUniqueNumber(),
                                            polygonCenterPoint, bitmapDescriptorFromVector(lotType)));
                                    clusterManager.addItems(clusterItems);
                                    moveCamera(polygon.get(0).get(0), (float) ZOOM);
                                }
                            } else if (freeParkingsOfCar != null) {
                                // Collects one marker for each car parking place whose polygon
                                // string yields at least one ring.
                                List<ZoneClusterItem> clusterParkingLots = new ArrayList<>();
                                for (int i = 0; i < freeParkingsOfCar.freeParkingPlaces.size(); i++) {
                                    List<List<LatLng>> polygon = parsePolygon(freeParkingsOfCar.freeParkingPlaces.get(i).getPolygon());

                                    if (polygon != null && !polygon.isEmpty() && polygon.size() > 0) {

                                        if (!polygon.get(0).isEmpty() && polygon.get(0).size() > 0) {
                                            // The camera jumps once for each place, so it comes to
                                            // rest at the first vertex of the last place whose
                                            // first ring has points.
                                            moveCamera(polygon.get(0).get(0), (float) ZOOM);
                                        }

                                        int zoneDrawable = checkZone(freeParkingsOfCar.freeParkingPlaces.get(i).getUniqueNumber());

                                        if (polygon != null) {
                                            LatLng polygonCenterPoint = getPolygonCenterPoint(polygon.get(0));
                                            clusterParkingLots.add(new ZoneClusterItem(null, freeParkingsOfCar.freeParkingPlaces.get(i).getUniqueNumber(),
                                                    polygonCenterPoint, bitmapDescriptorFromVector(zoneDrawable)));
                                        }

                                        if (i == 0) moveCamera(polygon.get(0).get(0), (float) ZOOM);
                                    }
                                }
                                clusterManager.addItems(clusterParkingLots);
                                // Keeps the camera-idle fetch off, so only these car places
                                // appear.
                                isLoaded = false;
                            } else if (cadCode == null) {
                                // General mode: the camera is centered first, then every place is
                                // loaded as markers.
                                mapProgress.setVisibility(View.VISIBLE);
                                if (deviceLocation == null) {
                                    // With no device location, a fixed fallback coordinate is used
                                    // instead.
                                    moveCamera(new LatLng(41.68900356124250, 44.81070487638410), (float) ZOOM);
                                } else {
                                    moveCamera(new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), (float) ZOOM);
                                }
                                loadClusterItems();
                            } else {
                                // cadCode mode: the server returns the free parkings tied to that
                                // real estate.
                                mapProgress.setVisibility(View.VISIBLE);
                                retrofitApi.freeParkings(cadCode, new RestCallback<MsdaResponse<List<FreeParkingPolygons>>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<List<FreeParkingPolygons>> response) {
                                        super.onResponse(response);
                                        // polygonList must be replaced before
                                        // showHomeFreeParkingPolygons reads it and updateUI draws
                                        // its outlines.
                                        polygonList = response.getResult().getData();
                                        showHomeFreeParkingPolygons();
                                        updateUI();
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        super.onFailure(error);
                                        // requireActivity throws on a detached fragment, so late
                                        // failures are dropped without a message.
                                        if (!isAdded()) return;
                                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                        mapProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onHandledFailure(String message) {
                                        super.onHandledFailure(message);
                                        if (!isAdded()) return;
                                        ((BaseActivity) requireActivity()).showErrorMessage(message);
                                        mapProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        mapProgress.setVisibility(View.GONE);
                                    }
                                });
                            }
                        }
                    }
                });
            }
        } catch (
                SecurityException e) {
        }
    }

    /**
     * Puts a home marker at the real estate's coordinates and adds zone markers for polygonList.
     * It falls back to the device location or the fixed coordinate when the estate has no
     * coordinates.
     */
    private void showHomeFreeParkingPolygons() {
        RealEstate realEstate = App.getInstance().getRealEstates().get(adapterPosition).getRealEstate();

        if (realEstate.getLatitude() != null && realEstate.getLongitude() != null) {
            // The coordinate strings go through Double.parseDouble, so a non-numeric value throws
            // NumberFormatException.
            LatLng latLng = new LatLng(Double.parseDouble(App.getInstance().getRealEstates().get(adapterPosition).getRealEstate().getLatitude()),
                    Double.parseDouble(App.getInstance().getRealEstates().get(adapterPosition).getRealEstate().getLongitude()));
            map.addMarker(new MarkerOptions().position(latLng).icon(bitmapDescriptorFromVector(R.drawable.home)));
            moveCamera(latLng, (float) ZOOM);
            if (!polygonList.isEmpty()) {
                List<ZoneClusterItem> clusterParkingLots = new ArrayList<>();

                for (int i = 0; i < polygonList.size(); i++) {
                    List<List<LatLng>> polygon = parsePolygon(polygonList.get(i).getPolygon());
                    int zoneDrawable = checkZone(polygonList.get(i).getUniqueNumber());
                    if (polygon != null && !polygon.isEmpty()) {
                        LatLng polygonCenterPoint = getPolygonCenterPoint(polygon.get(0));
                        clusterParkingLots.add(new ZoneClusterItem(polygonList.get(i).getId(), polygonList.get(i).getUniqueNumber(),
                                polygonCenterPoint, bitmapDescriptorFromVector(zoneDrawable)));
                    }
                }
                clusterManager.addItems(clusterParkingLots);
                // cluster() makes the newly added items render without waiting for the next
                // camera-idle.
                clusterManager.cluster();
                isLoaded = false;
                // The camera finally jumps to the first vertex of the first place, replacing the
                // home position set above.
                List<List<LatLng>> polygon = parsePolygon(polygonList.get(0).getPolygon());

                if (polygon != null && !polygon.isEmpty() && polygon.size() > 0) {

                    if (!polygon.get(0).isEmpty() && polygon.get(0).size() > 0) {
                        moveCamera(polygon.get(0).get(0), (float) ZOOM);
                    }
                }
            }
        } else {
            if (deviceLocation != null) moveCamera(new LatLng(deviceLocation.getLatitude(), deviceLocation.getLongitude()), (float) ZOOM);
            else moveCamera(new LatLng(41.68900356124250, 44.81070487638410), (float) ZOOM);
        }
    }

    /**
     * Uses the cluster items cached in App when there are any; otherwise it fetches every place,
     * builds the markers and caches them.
     */
    private void loadClusterItems() {
        if (App.getInstance().getClusterItems() != null && !(App.getInstance().getClusterItems().isEmpty())) {
            isLoaded = true;
            clusterManager.addItems(App.getInstance().getClusterItems());
            clusterManager.cluster();
            // No request is made on this path, so the progress bar is hidden here rather than in
            // onFinish.
            mapProgress.setVisibility(View.INVISIBLE);
        } else {
            retrofitApi.getPlaces(new RestCallback<MsdaResponse<List<FreeParkingPolygons>>>() {
                @Override
                public void onResponse(MsdaResponse<List<FreeParkingPolygons>> response) {
                    super.onResponse(response);
                    polygonList = response.getResult().getData();

                    List<ZoneClusterItem> clusterParkingLots = new ArrayList<>();

                    for (int i = 0; i < polygonList.size(); i++) {
                        List<List<LatLng>> polygon = parsePolygon(polygonList.get(i).getPolygon());

                        int zoneDrawable = checkZone(polygonList.get(i).getUniqueNumber());
                        if (polygon != null && !polygon.isEmpty()) {
                            LatLng polygonCenterPoint = getPolygonCenterPoint(polygon.get(0));
                            clusterParkingLots.add(new ZoneClusterItem(polygonList.get(i).getId(), polygonList.get(i).getUniqueNumber(),
                                    polygonCenterPoint, bitmapDescriptorFromVector(zoneDrawable)));
                        }
                    }

                    // Caching the items lets later openings of the general map skip this request.
                    App.getInstance().setClusterItems(clusterParkingLots);
                    clusterManager.addItems(clusterParkingLots);
                    clusterManager.cluster();
                    // Enables the camera-idle fetch of outlines for the visible region.
                    isLoaded = true;
                }

                @Override
                public void onFailure(Throwable error) {
                    super.onFailure(error);
                    if (!isAdded()) return;
                    ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                    mapProgress.setVisibility(View.INVISIBLE);
                }

                @Override
                public void onHandledFailure(String message) {
                    super.onHandledFailure(message);
                    if (!isAdded()) return;
                    ((BaseActivity) requireActivity()).showErrorMessage(message);
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    mapProgress.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    /**
     * Returns the center of the bounding box, not the area centroid. For example, the points (0,
     * 0), (2, 4) and (2, 0) give (1, 2). An empty list gives null.
     */
    private LatLng getPolygonCenterPoint(List<LatLng> polygonPointsList) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        LatLng centerLatLng = null;

        if (!polygonPointsList.isEmpty()) {
            for (int i = 0; i < polygonPointsList.size(); i++) {
                builder.include(polygonPointsList.get(i));
            }
            LatLngBounds bounds = builder.build();
            centerLatLng = bounds.getCenter();
        }
        return centerLatLng;
    }

    /**
     * Turns a string of parenthesized coordinate lists into one LatLng list per innermost group.
     * It returns null for null input and an empty list when nothing matches.
     */
    private List<List<LatLng>> parsePolygon(String polygonsString) {
        // A group matches only parentheses that directly hold "x y" pairs, so in "((1.0 2.0, 3.0
        // 4.0))" only the inner group matches. Each number needs a decimal point, one to three
        // integer digits and no sign.
        Pattern pattern = Pattern.compile("\\((\\d{1,3}\\.\\d* \\d{1,3}\\.\\d*(, )*)*\\)");
        // Extracts each "x y" pair of one group, with an optional trailing comma and whitespace.
        Pattern pairPattern = Pattern.compile("(\\d{1,3}\\.\\d*) (\\d{1,3}\\.\\d*)(,\\s)*", Pattern.MULTILINE);
        List<List<LatLng>> polygons = new ArrayList<>();

        if (polygonsString == null) {
            return null;
        }

        Matcher matcher = pattern.matcher(polygonsString);
        while (matcher.find()) {
            String polygonString = matcher.group(0);
            List<LatLng> polygon = new ArrayList<>();
            Matcher pairMatcher = pairPattern.matcher(polygonString);
            while (pairMatcher.find()) {
                // The first number of a pair is taken as longitude, so "10.5 20.25" becomes
                // LatLng(20.25, 10.5).
                String longitude = pairMatcher.group(1);
                String latitude = pairMatcher.group(2);
                polygon.add(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
            }
            polygons.add(polygon);
        }

        return polygons;
    }

    /**
     * Draws each ring of the string as a clickable outline and records it in polygonOverlays, so
     * updateUI and updateView can remove it later.
     */
    private void createPolygonForScreen(String s, FreeParkingPolygons freeParkingPolygon) {
        List<List<LatLng>> polygon = parsePolygon(s);

        if (polygon == null || polygon.size() == 0) return;

        for (int i = 0; i < polygon.size(); i++) {
            int line = lineColor(freeParkingPolygon.getUniqueNumber());
            // The stroke color follows the zone letter, while the fill is the same green resource
            // for every zone.
            Polygon polygonOverlay = map.addPolygon(new PolygonOptions().addAll(polygon.get(i)).strokeColor(getResources().getColor(line))
                    .fillColor(getResources().getColor(R.color.zone_green)).strokeWidth(2f).clickable(true));
            polygonOverlays.add(polygonOverlay);
        }
    }

    /**
     * Draws the same kind of overlays as createPolygonForScreen, but takes the zone letter from a
     * FreeParkingPlace.
     */
    private void createPolygonForCarLots(String s, FreeParkingPlace freeParkingPlace) {
        List<List<LatLng>> polygon = parsePolygon(s);

        if (polygon == null || polygon.size() == 0) return;

        for (int i = 0; i < polygon.size(); i++) {
            int line = lineColor(freeParkingPlace.getUniqueNumber());
            Polygon polygonOverlay = map.addPolygon(new PolygonOptions().addAll(polygon.get(i)).strokeColor(getResources().getColor(line))
                    .fillColor(getResources().getColor(R.color.zone_green)).strokeWidth(2f).clickable(true));
            polygonOverlays.add(polygonOverlay);
        }
    }

    /**
     * Rasterizes a drawable at its intrinsic size into an ARGB_8888 bitmap, because map markers
     * take a BitmapDescriptor rather than a Drawable. A drawable with no intrinsic size makes
     * createBitmap throw.
     */
    private BitmapDescriptor bitmapDescriptorFromVector(int vectorId) {
        Drawable mDrawable = ContextCompat.getDrawable(App.getInstance().getApplicationContext(), vectorId);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(mDrawable.getIntrinsicWidth(), mDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitmap);
        mDrawable.draw(canvas);

        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.map = googleMap;
        // Zoom is held between 12 and 22, so the threshold of 17 in updateView and updateUI is
        // always reachable.
        map.setMinZoomPreference(12f);
        map.setMaxZoomPreference(22f);

        // clusterManager must exist before getDeviceLocation below, whose listener adds items to
        // it.
        clusterManager = new ClusterManager<ZoneClusterItem>(App.getInstance().getApplicationContext(), map);

        CustomClusterRenderer<ZoneClusterItem> customClusterRenderer = new CustomClusterRenderer<>(App.getInstance().getApplicationContext(), map, clusterManager);
        clusterManager.setRenderer(customClusterRenderer);

        ClusterManager.OnClusterItemClickListener<ZoneClusterItem> onClusterListener = clusterItem -> {
            // Any non-general mode sets the shared App flag before the price dialog opens.
            if (cadCode != null || freeParkingsOfCar != null || freeParkingLot != null) {
                App.isFromRealEstateMap = true;
            }

            // The title is the zone's unique number; the id is null for markers built in lot and
            // car modes.
            PriceDialog priceDialog = new PriceDialog(clusterItem.getId(), clusterItem.getTitle());
            priceDialog.setCancelable(true);
            if (getActivity() != null && isAdded()) {
                priceDialog.show(getActivity().getSupportFragmentManager(), "tag");
            }
            // Returning true marks the marker click as handled.
            return true;
        };

        clusterManager.setOnClusterItemClickListener(onClusterListener);
        // Marker clicks go through clusterManager so that it can route them to the listener set
        // above.
        map.setOnMarkerClickListener(clusterManager);

        if (locationPermissionsGranted) {
            getDeviceLocation();

            // setMyLocationEnabled throws SecurityException without the permission. When this
            // check fails, the return also skips installing the cluster-click and camera-idle
            // listeners.
            if (ContextCompat.checkSelfPermission(requireActivity().getApplicationContext(), FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
            map.getUiSettings().setMyLocationButtonEnabled(false);
        }

        // Returning false leaves cluster clicks unhandled by this class.
        clusterManager.setOnClusterClickListener(cluster -> false);

        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // Reclusters after every camera move so marker grouping follows the new zoom.
                clusterManager.cluster();
                CameraPosition cameraPosition = googleMap.getCameraPosition();
                boolean allowed;
                // isLoaded is true only in the general mode, and updateView decides whether this
                // zoom needs outlines.
                if (isLoaded) {
                    allowed = updateView(cameraPosition.zoom);
                    if (allowed) {
                        mapProgress.setVisibility(View.VISIBLE);
                        LatLngBounds latLngBounds = map.getProjection().getVisibleRegion().latLngBounds;
                        // The visible region is widened by one degree on every side. For example,
                        // visible longitudes 10.2 to 10.4 are requested as 9.2 to 11.4. The
                        // arguments go west, east, north, south.
                        retrofitApi.parkingForScreen(latLngBounds.southwest.longitude - 1,
                                latLngBounds.northeast.longitude + 1,
                                latLngBounds.northeast.latitude + 1,
                                latLngBounds.southwest.latitude - 1,
                                new RestCallback<MsdaResponse<List<FreeParkingPolygons>>>() {
                                    @Override
                                    public void onResponse(MsdaResponse<List<FreeParkingPolygons>> response) {
                                        super.onResponse(response);
                                        polygonList = response.getResult().getData();
                                        updateUI();
                                        cameraZoom = cameraPosition.zoom;
                                    }

                                    @Override
                                    public void onFailure(Throwable error) {
                                        super.onFailure(error);
                                        if (!isAdded()) return;
                                        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
                                        mapProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onHandledFailure(String message) {
                                        super.onHandledFailure(message);
                                        if (!isAdded()) return;
                                        ((BaseActivity) requireActivity()).showErrorMessage(message);
                                        mapProgress.setVisibility(View.GONE);
                                    }

                                    @Override
                                    public void onFinish() {
                                        super.onFinish();
                                        mapProgress.setVisibility(View.GONE);
                                    }
                                });
                    }
                }
            }
        });
    }

    /**
     * Returns true when the zoom is past 17, which starts a fetch. Dropping below 17 after
     * overlays were up removes them and resets the flag. For example, 17.5 returns true, a later
     * 16.0 clears the overlays, and exactly 17.0 returns false and leaves everything in place.
     */
    private boolean updateView(double newZoom) {
        if (newZoom > 17 && polygonFirstCreate) {
            polygonFirstCreate = false;
            return true;
        } else if (newZoom > 17) {
            return true;
        } else if (newZoom < 17 && !polygonFirstCreate) {
            // The overlays leave the map here, but polygonOverlays keeps them until the next
            // updateUI call clears it.
            for (int i = 0; i < polygonOverlays.size(); i++) {
                polygonOverlays.get(i).remove();
            }
            // Emptying polygonList keeps a later updateUI call from redrawing stale outlines.
            polygonList.clear();
            polygonFirstCreate = true;
        }
        return false;
    }

    /**
     * After the fragment stops, cadCode is null. From then on updateUI draws only at zoom 17 and
     * above, and cluster clicks no longer set App.isFromRealEstateMap on account of cadCode.
     */
    @Override
    public void onStop() {
        super.onStop();
        cadCode = null;
    }
}
