package ge.msda.parking.ui.utils.appUtil;

import android.content.Context;
import android.os.Build;

import androidx.core.content.pm.PackageInfoCompat;

/**
 * Is a class for android version checking
 */
public final class VersionUtils {

    /**
     * Is a Constructor of class
     */
    private VersionUtils() {
    }

    /**
     * Is a method for get current version od android API
     *
     * @return API level as int
     */
    public static int getAndroidVersion() {
        // This is the API level of the running device, not the app's target level.
        return Build.VERSION.SDK_INT;
    }

    /**
     * Is a method for checking if current android version >= Android L
     *
     * @return true if current api >= 22
     */
    public static boolean atLeastLollipop22() {
        return getAndroidVersion() >= Build.VERSION_CODES.LOLLIPOP_MR1;
    }

    /**
     * Is a method for checking if current android version >= Android M
     *
     * @return true if current api >= 23
     */
    public static boolean atLeastMarshmallow23() {
        return getAndroidVersion() >= Build.VERSION_CODES.M;
    }

    /**
     * Is a method for checking if current android version >= Android N
     *
     * @return true if current api >= 24
     */
    public static boolean atLeastNougat24() {
        return getAndroidVersion() >= Build.VERSION_CODES.N;
    }

    /**
     * Is a method for checking if current android version >= Android N MR1
     *
     * @return true if current api >= 25
     */
    public static boolean atLeastNougat25() {
        return getAndroidVersion() >= Build.VERSION_CODES.N_MR1;
    }

    /**
     * Is a method for checking if current android version >= Android O
     *
     * @return true if current api >= 26
     */
    public static boolean atLeastOreo26() {
        return getAndroidVersion() >= Build.VERSION_CODES.O;

    }

    /**
     * Is a method for checking if current android version >=  Android O MR1
     *
     * @return true if current api >= 27
     */
    public static boolean atLeastOreo27() {
        return getAndroidVersion() >= Build.VERSION_CODES.O_MR1;

    }


    /**
     * Get the current versionName code of the app
     *
     * @return returns the current versionName code of the app
     */
    public static String getAppVersionName(Context context) {
        String versionName = "0.0.0.0";
        try {
            // versionName comes from the manifest.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Get the current version code of the app
     *
     * @return returns the current version code of the app
     */
    public static Long getAppVersionCode(Context context) {
        try {
            // getLongVersionCode exists only from API 28; PackageInfoCompat reads versionCode below
            // it. From API 28 versionCodeMajor is combined in, so values can exceed the int range.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A failed lookup returns null, so callers must check before unboxing into a long.
        return null;
    }
}
