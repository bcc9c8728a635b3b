/*
 * Stores server translations in a SQLite table and looks up one language column of a keyword. One
 * shared instance owns a single-thread executor, so a bulk replace and later lookups run one at a
 * time in the order they were submitted, and a lookup queued after addTranslate sees the new rows.
 * No result is returned directly: each outcome is handed to post, which runs the callback on the
 * main looper.
 */
package ge.msda.parking.db.translate;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import ge.msda.parking.MainApplication;
import ge.msda.parking.db.translate.callbacks.TranslateDbCallback;
import ge.msda.parking.db.translate.entities.Translate;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Keeps the server translations in a local SQLite table. Work runs on one background thread, and
 * every callback is posted to the main looper.
 */
public final class TranslateDbManager {

    /**
     * Raising DB_VERSION makes DbHelper.onUpgrade drop the table, so every stored translation is
     * lost until addTranslate runs again.
     */
    private static final String DB_NAME = "translations.db";
    private static final int DB_VERSION = 1;

    private static final String TABLE = "translate";
    /**
     * uid is the autoincrement row key and serves only to order rows that share a keyword; the
     * server id goes into the TEXT column id.
     */
    private static final String COL_UID = "uid";
    private static final String COL_ID = "id";
    private static final String COL_KEYWORD = "keyword";
    private static final String COL_KA = "ka";
    private static final String COL_EN = "en";
    private static final String COL_RU = "ru";

    /**
     * Set by create; getInstance builds it on first use if create has not run yet.
     */
    private static TranslateDbManager instance;

    private final DbHelper dbHelper;
    /**
     * A single thread keeps SQLite work off the main thread and runs the tasks in submission
     * order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private TranslateDbManager(Context context) {
        // The application context is kept, so the helper never holds on to an activity.
        dbHelper = new DbHelper(context.getApplicationContext());
    }

    /**
     * Called once from MainApplication.onCreate, after its instance is set.
     */
    public static synchronized void create() {
        instance = new TranslateDbManager(MainApplication.getInstance());
    }

    public static synchronized TranslateDbManager getInstance() {
        if (instance == null) {
            // create and getInstance lock the same class object, and that lock is reentrant, so
            // calling create here cannot deadlock.
            create();
        }
        return instance;
    }

    /**
     * Replaces the stored translations with the given list in one transaction.
     */
    public void addTranslate(final TranslateDbCallback<Translate> callback, final List<Translate> translates) {
        executor.execute(() -> {
            try {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // Delete and inserts share one transaction: if any step throws, endTransaction
                // runs without setTransactionSuccessful, the old rows are restored and onError is
                // posted instead of onInserted.
                db.beginTransaction();
                try {
                    // Every row is removed first, so the list replaces the table rather than
                    // merging into it; an empty list leaves the table empty and still reports
                    // onInserted.
                    db.delete(TABLE, null, null);
                    for (Translate translate : translates) {
                        ContentValues values = new ContentValues();
                        values.put(COL_ID, translate.getId());
                        values.put(COL_KEYWORD, translate.getKeyword());
                        values.put(COL_KA, translate.getKa());
                        values.put(COL_EN, translate.getEn());
                        values.put(COL_RU, translate.getRu());
                        // insertOrThrow throws instead of returning -1, so one failed row aborts
                        // the whole batch through the catch below.
                        db.insertOrThrow(TABLE, null, values);
                    }
                    db.setTransactionSuccessful();
                } finally {
                    db.endTransaction();
                }
                post(callback::onInserted);
            } catch (Exception e) {
                post(() -> callback.onError(e));
            }
        });
    }

    public void getEnByKeyword(final TranslateDbCallback<Translate> callback, final String keyword) {
        translate(callback, keyword, COL_EN);
    }

    public void getGeByKeyword(final TranslateDbCallback<Translate> callback, final String keyword) {
        translate(callback, keyword, COL_KA);
    }

    /**
     * A null keyword, a missing row or an empty value reports onDataNotAvailable.
     */
    private void translate(final TranslateDbCallback<Translate> callback, final String keyword, final String column) {
        // A null keyword skips the executor but still goes through post, so the callback runs
        // later on the main thread, never inside this call.
        if (keyword == null) {
            post(callback::onDataNotAvailable);
            return;
        }
        executor.execute(() -> {
            String value = null;
            try {
                SQLiteDatabase db = dbHelper.getReadableDatabase();
                // Ordering by uid descending with limit "1" returns the newest matching row; if a
                // list held the same keyword twice, the entry later in the list wins.
                // try-with-resources closes the cursor on every path.
                try (Cursor cursor = db.query(TABLE, new String[]{column}, COL_KEYWORD + " = ?",
                        new String[]{keyword}, null, null, COL_UID + " DESC", "1")) {
                    if (cursor.moveToFirst()) {
                        // A NULL cell yields null here, which is reported as onDataNotAvailable
                        // below.
                        value = cursor.getString(0);
                    }
                }
            } catch (Exception e) {
                post(() -> callback.onError(e));
                // Returning keeps a failed query from also posting onDataNotAvailable.
                return;
            }
            // value is reassigned above, so the lambdas need this final copy to capture it.
            final String result = value;
            if (result == null || result.isEmpty()) {
                post(callback::onDataNotAvailable);
            } else {
                post(() -> callback.onTranslated(result));
            }
        });
    }

    private void post(Runnable runnable) {
        mainHandler.post(runnable);
    }

    private static final class DbHelper extends SQLiteOpenHelper {

        DbHelper(Context context) {
            super(context, DB_NAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE + " ("
                    + COL_UID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                    + COL_ID + " TEXT, "
                    + COL_KEYWORD + " TEXT, "
                    + COL_KA + " TEXT, "
                    + COL_EN + " TEXT, "
                    + COL_RU + " TEXT)");
            // The index serves the keyword = ? lookup in translate.
            db.execSQL("CREATE INDEX translate_keyword ON " + TABLE + " (" + COL_KEYWORD + ")");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
