package ge.msda.parking.ui.utils.iOUtil;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * Small file and stream helpers.
 */
public final class IOUtilities {

    private IOUtilities() {
    }

    /**
     * Closes quietly; null is ignored.
     */
    public static void close(final Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Deletes everything inside the app's cache directory. The directory itself is kept.
     */
    public static void deleteCache(Context context) {
        File cacheDir = context.getCacheDir();
        File[] children = cacheDir != null ? cacheDir.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
    }

    private static boolean deleteDir(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteDir(child);
            }
        }
        return file.delete();
    }
}
