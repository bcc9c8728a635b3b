/*
 * Holds app-wide session state in one instance that MainApplication creates at startup. Simple
 * settings live as key/value pairs in a private preferences file. The signed-in users,
 * organisation, cars, real estates, start details and active car are cached in fields and mirrored
 * into Stash, so each getter loads lazily from Stash and each setter writes to both. The login
 * token is read from the default preferences instead, and isLoggedIn combines it with the cached
 * users. logOut works in two stages: it clears local lists and keys at once, and clears the token
 * and Stash data once the server answers the device-token removal.
 */
package ge.msda.parking;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.WorkManager;

import com.fxn.stash.Stash;

import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.Organisation;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.core.response.TranslateRes;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.core.response.User;
import ge.msda.parking.db.translate.TranslateDbManager;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.db.translate.entities.Translate;
import ge.msda.parking.db.utils.TranslateUtil;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.utils.appUtil.UmRegistrationData;
import ge.msda.parking.ui.utils.iOUtil.IOUtilities;
import ge.msda.parking.ui.utils.map.ZoneClusterItem;

import java.util.ArrayList;
import java.util.List;

/**
 * A singleton that is not created lazily: getInstance returns null until create has run, and after
 * that every caller shares the one object.
 */
public final class App {

    /**
     * Set once by create; a second create call returns early, so the first context and preferences
     * stay in place.
     */
    private static App instance;

    private Context applicationContext;
    private SharedPreferences applicationPref;
    /**
     * These caches stay null until their getter first reads Stash or a setter assigns them, and
     * clearSavedData sets them back to null.
     */
    private ParkingUser parkingUser;
    private User umUser;
    private Organisation chosenOrganisation;
    private StartDetails activeCar;
    private TwoFaSubmitResponse newUmUser;

    /**
     * An empty list here counts as not loaded, so the list getters reread Stash whenever the field
     * is null or empty.
     */
    private List<Car> carList;
    private List<RealEstateResponse> realEstates;
    private List<StartDetails> startDetailsList;
    /**
     * Kept only in memory, unlike the other lists: nothing writes it to Stash, so it starts empty
     * in every new process.
     */
    private List<ZoneClusterItem> clusterItems = new ArrayList<>();

    /**
     * Obtained once in init from the application context; logOut cancels work through its own
     * WorkManager.getInstance call rather than through this field.
     */
    public WorkManager workManager;

    public static final int APP_VERSION = 3;

    public static final String WORK_AREA = "WORK_AREA";
    public static final String FILL_ID = "FILL_ID";
    public static final String FILL_EMAIL = "FILL_EMAIL";
    public static final String FILL_PHONE = "FILL_PHONE";
    public static final String FILL_CITIZEN = "FILL_CITIZEN";
    public static final String AUTH_VERIFICATION_TYPE = "AUTH_VERIFICATION_TYPE";
    public static final String USER_NAME = "username";
    public static final String CURRENT_LANGUAGE = "CURRENT_LANGUAGE";
    public static final String UUID_KEY = "UUID_KEY";
    public static final String LOGIN_USER_NAME = "LOGIN_USER_NAME";
    public static final String PROFILE_DATA_IS_UPDATED = "PROFILE_DATA_IS_UPDATED";
    public static final String PROFILE_EDIT_PID = "PROFILE_EDIT_PID";
    public static final String NEW_PHONE = "NEW_PHONE";
    public static final String ENTERED_PHONE = "ENTERED_PHONE";
    public static final String NEW_EMAIL = "NEW_EMAIL";
    public static final String DEVICE_TOKEN = "DEVICE_TOKEN";
    public static final String REQUIRES_TWO_FA = "REQUIRES_TWO_FA";
    public static final String PERSONAL_NUMBER = "PERSONAL_NUMBER";
    public static final String FOREIGN_FIRSTNAME = "FOREIGN_FIRSTNAME";
    public static final String FOREIGN_LASTNAME = "FOREIGN_LASTNAME";
    public static final String FOREIGN_BIRTHDATE = "FOREIGN_BIRTHDATE";
    public static final String BALANCE_RUN_OUT = "BALANCE_RUN_OUT";
    /**
     * Static and held only in memory, so every caller shares one value and it is lost with the
     * process.
     */
    public static String balanceAmount;

    public static final String CITIZENSHIP = "CITIZENSHIP";
    public static final String IS_UM_REGISTRATION = "IS_UM_REGISTRATION";
    public static final String CITIZEN_LASTNAME = "CITIZEN_LASTNAME";
    /**
     * One mutable object shared statically, so any change made through it is seen by every other
     * reader.
     */
    public static UmRegistrationData umRegistrationData = new UmRegistrationData();

    public static final String PUBLIC_API_BASE_URL = "PUBLIC_API_BASE_URL";
    public static final String TTC_API_BASE_URL = "TTC_API_BASE_URL";
    public static final String TTL_CONFIG = "TTL_CONFIG";

    public static final String SHOW_GOOGLE_SERVICE_UNABLE_TOAST = "SHOW_GOOGLE_SERVICE_UNABLE_TOAST";

    public static final String DELAY_TIME = "DELAY_TIME";
    public static final String PARKING_TYPE = "parking_type";
    public static final String TRAVEL_ID = "TRAVEL_ID";
    public static final String FCM_BROADCAST_ACTION_KEY = "FCM_BROADCAST_KEY";
    public static final String FCM_BALANCE_KEY = "FCM_BALANCE_KEY";
    /**
     * Static flags with preset values; they are not persisted, so each new process starts with
     * true and false.
     */
    public static Boolean isFromHistory = true;
    public static Boolean isFromRealEstateMap = false;


    /**
     * Stash keys for the cached objects; each getter and setter pair uses the same key.
     */
    private static final String PARKING_USER = "PARKING_USER";
    private static final String UM_USER = "UM_USER";
    private static final String NEW_UM_USER = "NEW_UM_USER";
    private static final String ORGANISATION = "ORGANISATION";
    private static final String CARS = "CARS";
    private static final String START_DETAILS = "START_DETAILS";
    private static final String CLUSTER_ITEMS = "CLUSTER_ITEMS";
    private static final String REAL_ESTATE = "REAL_ESTATE";
    private static final String ACTIVE_CAR = "ACTIVE_CAR";


    private App() {}

    /**
     * Package-private, so only code in this package can call it. Order matters: the context must
     * be set before getApplicationPref, because the save and get methods below use the
     * applicationPref field directly and would throw NullPointerException if it had not been
     * filled here.
     */
    static void create(Context applicationContext) {
        if (instance != null) return;
        instance = new App();
        instance.applicationContext = applicationContext;
        instance.getApplicationPref();
        instance.init();
    }

    private void init() {
        workManager = WorkManager.getInstance(applicationContext);
    }

    /**
     * Returns null if create has not run yet.
     */
    public static synchronized App getInstance() {
        return instance;
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Opens the private file APPLICATION_PREF on the first call and reuses it afterwards; this
     * file is separate from the default preferences that hold the login token.
     */
    public SharedPreferences getApplicationPref() {
        if (applicationPref == null)
            applicationPref = getApplicationContext().getSharedPreferences(
                    "APPLICATION_PREF", Context.MODE_PRIVATE);
        return applicationPref;
    }

    public void saveShowGoogleServiceUnable(Boolean newVal) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putBoolean(SHOW_GOOGLE_SERVICE_UNABLE_TOAST, newVal);
        edit.apply();
    }

    public Boolean getShowGoogleServiceUnable() {
        // Defaults to true, so the flag stays on until something saves false.
        return applicationPref.getBoolean(SHOW_GOOGLE_SERVICE_UNABLE_TOAST, true);
    }


    public void saveBalanceRunOut(Boolean balanceRunOut) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putBoolean(BALANCE_RUN_OUT, balanceRunOut);
        edit.apply();
    }

    public Boolean getBalanceRunOut() {
        return applicationPref.getBoolean(BALANCE_RUN_OUT, false);
    }

    public void saveDeviceToken(String token) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(DEVICE_TOKEN, token);
        edit.apply();
    }

    public String getDeviceToken() {
        // Returns an empty string, not null, when no device token was saved.
        return applicationPref.getString(DEVICE_TOKEN, "");
    }

    public void savePublicApiBaseUrl(String publicApiBaseUrl) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(PUBLIC_API_BASE_URL, publicApiBaseUrl);
        edit.apply();
    }

    public String getPublicApiBaseUrl() {
        // Falls back to a fixed default base URL until savePublicApiBaseUrl stores another.
        return applicationPref.getString(PUBLIC_API_BASE_URL, "https://api.municipal.gov.ge");
    }

    public void saveTtcApiBaseUrl(String ttcApiBaseUrl) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(TTC_API_BASE_URL, ttcApiBaseUrl);
        edit.apply();
    }

    public String getTtcApiBaseUrl() {
        return applicationPref.getString(TTC_API_BASE_URL, "https://ttc-api.municipal.gov.ge");
    }

    public void saveTtl(Long ttl) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putLong(TTL_CONFIG, ttl);
        edit.apply();
    }

    public Long getTtl() {
        // Returns 2592000000 when no value was stored; saveTtl replaces it.
        return applicationPref.getLong(TTL_CONFIG, 2592000000L);
    }

    /**
     * Writes the WORK_AREA key, which getSwitchToBusiness reads with a default of false and logOut
     * removes.
     */
    public void setSwitchToBusiness(Boolean workAreaChanged) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putBoolean(WORK_AREA, workAreaChanged);
        edit.apply();
    }

    public void saveUserName(String userName) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(USER_NAME, userName);
        edit.apply();
    }

    public String getUserName() {
        return applicationPref.getString(USER_NAME, "");
    }

    public void saveLoginUsername(String userName) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(LOGIN_USER_NAME, userName);
        edit.apply();
    }

    public String getLoginUserName() {
        return applicationPref.getString(LOGIN_USER_NAME, "");
    }

    public void saveParkingType(String value) {
        SharedPreferences.Editor editor = applicationPref.edit();
        editor.putString(PARKING_TYPE, value);
        editor.apply();
    }

    public String getParkingType() {
        return applicationPref.getString(PARKING_TYPE, "");
    }

    /**
     * Static accessors for the in-memory balance, which is null until setBalanceAmount runs.
     */
    public static String getBalanceAmount() {
        return balanceAmount;
    }

    public static void setBalanceAmount(String balanceAmount) {
        App.balanceAmount = balanceAmount;
    }

    public Boolean getSwitchToBusiness() {
        return applicationPref.getBoolean(WORK_AREA, false);
    }

    /**
     * Goes through getApplicationPref rather than the field, so it works even if the field was
     * still null; apply writes in the background.
     */
    public void removePreferences(String key){
        SharedPreferences.Editor editor = getApplicationPref().edit();
        editor.remove(key);
        editor.apply();
    }

    public void saveProfileDataUpdated(Boolean newVal) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putBoolean(PROFILE_DATA_IS_UPDATED, newVal);
        edit.apply();
    }

    public Boolean getProfileDataUpdated() {
        return applicationPref.getBoolean(PROFILE_DATA_IS_UPDATED, false);
    }

    public void setCurrentLanguage(String newVal) {
        SharedPreferences.Editor edit = applicationPref.edit();
        edit.putString(CURRENT_LANGUAGE, newVal);
        edit.apply();
    }

    public String getCurrentLanguage() {
        // Defaults to "ka", the same value MainApplication.getDefaultLanguage uses.
        return applicationPref.getString(CURRENT_LANGUAGE, "ka");
    }

    /**
     * Reads PREF_TOKEN from the default preferences of MainApplication, not from APPLICATION_PREF.
     * A missing token yields an empty string, which isLoggedIn treats as signed out and
     * removeDeviceToken skips.
     */
    public String getToken() {
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(MainApplication.getInstance());
        return sp.getString("PREF_TOKEN", "");
    }

    /**
     * The steps down to deleteCache run at once, but the token and Stash data are cleared only
     * later, inside removeDeviceToken's callbacks. Because the list getters reload from Stash when
     * a list is empty, each clear here empties only the in-memory list. A getter called before the
     * server answers would load the stored list again.
     */
    public void logOut() {
        // Reads the token before anything removes it; clearSavedData, which deletes it, runs only
        // after the request answers.
        removeDeviceToken(getToken());
        getStartDetailsList().clear();
        getRealEstates().clear();
        getClusterItems().clear();
        getCarList().clear();
        removePreferences(WORK_AREA);
        removePreferences(DEVICE_TOKEN);
        // Cancels every unfinished WorkManager job of the app, not only jobs queued through this
        // class.
        WorkManager.getInstance(getApplicationContext()).cancelAllWork();
        IOUtilities.deleteCache(applicationContext);
    }

    /**
     * Clears every Stash key, not only the ones App writes, and the users, organisation and active
     * car cached from them.
     */
    private void clearSavedData() {
        // Removing the token makes getToken return an empty string, so isLoggedIn turns false.
        PreferenceManager.getDefaultSharedPreferences(MainApplication.getInstance())
                .edit().remove("PREF_TOKEN").apply();
        Stash.clearAll();
        parkingUser = null;
        umUser = null;
        newUmUser = null;
        chosenOrganisation = null;
        activeCar = null;
    }

    private void removeDeviceToken(String token) {
        // An empty token sends no request. Success, failure and handled failure all end in
        // clearSavedData, so local data is cleared whether or not the server removal worked.
        if (!token.isEmpty()) {
            Log.e("removeDeviceToken()", "<3");
            RetrofitApi.getInstance().removeDeviceToken(new RestCallback<MsdaResponse<Void>>() {
                @Override
                public void onResponse(@NonNull MsdaResponse<Void> response) {
                    super.onResponse(response);
                    clearSavedData();
                }

                @Override
                public void onFailure(@NonNull Throwable t) {
                    super.onFailure(t);
                    clearSavedData();
                }

                @Override
                public void onHandledFailure(@NonNull String failureMessage) {
                    super.onHandledFailure(failureMessage);
                    clearSavedData();
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                }
            });

        }
    }

    public boolean isLoggedIn() {
        // Needs both a non-empty token and at least one cached user. The user getters may read
        // Stash here, so the first call after startup can touch storage.
        return !TextUtils.isEmpty(getToken()) && (getParkingUser() != null || getUmUser() != null);
    }


    public ParkingUser getParkingUser() {
        // Only a null field triggers a Stash read; if Stash holds no user either, the next call
        // reads it again.
        if (parkingUser == null) {
            parkingUser = (ParkingUser) Stash.getObject(PARKING_USER, ParkingUser.class);
        }
        return parkingUser;
    }

    public void setParkingUser(ParkingUser parkingUser) {
        this.parkingUser = parkingUser;
        // Writes through to Stash, so the user survives process restarts until clearSavedData
        // runs.
        Stash.put(PARKING_USER, parkingUser);
    }

    public List<Car> getCarList() {
        // Rereads Stash whenever the cached list is null or empty, so an empty list is never kept
        // as the cached result.
        if (carList == null || carList.size() <= 0)
            carList = Stash.getArrayList(CARS, Car.class);
        return carList;
    }

    public void setCarList(List<Car> carList) {
        this.carList = carList;
        Stash.put(CARS, carList);
    }

    public User getUmUser() {
        if (umUser == null) {
            umUser = (User) Stash.getObject(UM_USER, User.class);
        }
        return umUser;
    }

    public void setUmUser(User umUser) {
        this.umUser = umUser;
        Stash.put(UM_USER, umUser);
    }


    public TwoFaSubmitResponse getNewUmUser() {
        if (newUmUser == null) {
            newUmUser = (TwoFaSubmitResponse) Stash.getObject(NEW_UM_USER, TwoFaSubmitResponse.class);
        }
        return newUmUser;
    }

    public void setNewUmUser(TwoFaSubmitResponse newUmUser) {
        this.newUmUser = newUmUser;
        Stash.put(NEW_UM_USER, newUmUser);
    }

    public List<RealEstateResponse> getRealEstates() {
        if (realEstates == null || realEstates.size() <= 0)
            realEstates = Stash.getArrayList(REAL_ESTATE, RealEstateResponse.class);
        return realEstates;
    }

    public void setRealEstates(List<RealEstateResponse> realEstates) {
        this.realEstates = realEstates;
        Stash.put(REAL_ESTATE, realEstates);
    }

    public List<StartDetails> getStartDetailsList() {
        if (startDetailsList == null || startDetailsList.size() <= 0)
            startDetailsList = Stash.getArrayList(START_DETAILS, StartDetails.class);
        return startDetailsList;
    }

    public void setStartDetailsList(List<StartDetails> startDetailsList) {
        this.startDetailsList = startDetailsList;
        Stash.put(START_DETAILS, startDetailsList);
    }

    public Organisation getOrganisation() {
        if (chosenOrganisation == null)
            chosenOrganisation = (Organisation) Stash.getObject(ORGANISATION, Organisation.class);
        return chosenOrganisation;
    }

    public void setOrganisation(Organisation chosenOrganisation) {
        this.chosenOrganisation = chosenOrganisation;
        Stash.put(ORGANISATION, chosenOrganisation);
    }

    /**
     * Returns the live list, so changes made by callers, including logOut's clear, act on the
     * shared instance.
     */
    public List<ZoneClusterItem> getClusterItems() {
        return clusterItems;
    }

    public void setClusterItems(List<ZoneClusterItem> clusterItems) {
        this.clusterItems = clusterItems;
    }

    public void loadTranslates() {
        // Runs asynchronously. BaseActivity.translateStatus becomes NOT_LOADED on failure or on a
        // response without data; the success path does not change it here.
        RetrofitApi.getInstance().loadTranslations(new RestCallback<MsdaResponse<List<TranslateRes>>>() {
            @Override
            public void onResponse(@NonNull MsdaResponse<List<TranslateRes>> response) {
                super.onResponse(response);
                // Converts each TranslateRes into a Translate entity, then stores the whole batch
                // through TranslateDbManager in one call, passing TranslateUtil's callback.
                if (response.isData()) {
                    List<Translate> translates = new ArrayList<>();
                    List<TranslateRes> translateRes = response.getResult().getData();
                    for (TranslateRes res : translateRes) {
                        translates.add(new Translate(res));
                    }
                    TranslateDbManager.getInstance().addTranslate(TranslateUtil.getInstance().translateTranslateDbCallback, translates);
                } else {
                    BaseActivity.translateStatus = TranslateStatus.NOT_LOADED;
                }
            }

            @Override
            public void onFailure(@NonNull Throwable t) {
                BaseActivity.translateStatus = TranslateStatus.NOT_LOADED;
                super.onFailure(t);
            }

            @Override
            public void onHandledFailure(@NonNull String failureMessage) {
                super.onHandledFailure(failureMessage);
                BaseActivity.translateStatus = TranslateStatus.NOT_LOADED;
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    public StartDetails getActiveCar() {
        // Same lazy Stash load as the user getters, under the ACTIVE_CAR key.
        if (activeCar == null)
            activeCar = (StartDetails) Stash.getObject(ACTIVE_CAR, StartDetails.class);
        return activeCar;
    }

    public void setActiveCar(StartDetails activeCar) {
        this.activeCar = activeCar;
        Stash.put(ACTIVE_CAR, activeCar);
    }

    /**
     * Formats a duration as minutes and seconds with at least two digits each. Minutes are not
     * capped at 59, so 3600000 gives "60:00", and a null argument throws when it is unboxed.
     */
    public static String timerSecondsToString(Long currentMillis) {
        String timerString = "";
        // The cast drops the fraction, so 1999 becomes 1 second.
        int seconds = (int) (currentMillis / 1000);
        // For 65000: seconds is 65, sec is 5 and min is 1, which the second branch below turns
        // into "01:05".
        int sec = seconds % 60;
        int min = seconds / 60;

        // Minutes below ten get a "0" prefix, so 600000 ms yields "10:00".
        if (min > 0 && sec >= 10)
            timerString = (min < 10 ? "0" : "") + min + ":" + sec;
        else if (min > 0 && sec < 10)
            timerString = (min < 10 ? "0" : "") + min + ":0" + sec;
        else if (min == 0 && sec < 10) {
            // Example: 7000 gives 7 seconds and "00:07".
            timerString = "00:0" + sec;
        } else {
            // Reached for 10 to 59 seconds with no minutes; for example, 45000 gives "00:45".
            timerString = "00:" + sec;
        }

        return timerString;
    }
}
