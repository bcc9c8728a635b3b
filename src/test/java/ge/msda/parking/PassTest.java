/*
 * Drives the passes tab of MainActivity and the purchase screen BuyPassActivity under Robolectric
 * against the stub server. The tests first seed ServerState with a user, cars and passes, and only
 * then open screens. signIn stores a session token and hands the two user records to App, as the
 * app does after the second factor. openPassesTab and search then bring the tab to a search
 * result, and item, text, banner and awaitStarted read what the screens show or start. Each test
 * asserts on view text and visibility and, around a purchase, on the server state that the app's
 * requests changed.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.CardType;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.stubserver.PassState;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.BuyPassActivity;
import ge.msda.parking.ui.PassHistoryAdapter;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.adapters.PassAdapter;
import ge.msda.parking.ui.adapters.holders.PassTypeViewHolder;
import ge.msda.parking.ui.fragments.PassFragment;

public class PassTest extends ServerTestBase {

    /**
     * Personal number that addCar links to PLATE and that signIn gives nino's citizen record, so a
     * search with PID and PLATE finds the car.
     */
    static final String PID = "01001012345";
    static final String PLATE = "AA123BB";
    /**
     * One day in milliseconds. Pass start times are set relative to now: in the first test, now -
     * 40 * DAY leaves the one-month pass expired, while now - DAY / 2 keeps the one-day pass
     * running.
     */
    static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Seeds nino and signs her in as the app does after the second factor: the token saved, the
     * session user (umSession) and the parking user (checkPerson) kept in App.
     */
    static ServerState.User signIn(ServerState state) {
        // The phone set here is the number later found stored as the car's SMS subscription after
        // a purchase.
        ServerState.User nino = state.addUser("nino", "Secret12").phone("599123456")
                .email("nino@mail.ge").citizen(PID, "Nino", "Beridze", "1990-05-17");
        // The token from openSession is stored under PREF_TOKEN before any request is made.
        PreferenceManager.getDefaultSharedPreferences(App.getInstance().getApplicationContext())
                .edit().putString("PREF_TOKEN", state.openSession("nino")).apply();
        // Slot 0 receives the session user and slot 1 the parking user. Both callbacks fill the
        // array asynchronously, and the wait below polls it for null.
        Object[] got = new Object[2];
        RetrofitApi.getInstance().umSession(new RestCallback<MsdaResponse<TwoFaSubmitResponse>>() {
            @Override
            public void onResponse(MsdaResponse<TwoFaSubmitResponse> data) {
                got[0] = data.getResult().getData();
            }
        });
        RetrofitApi.getInstance().checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
            @Override
            public void onResponse(MsdaResponse<ParkingUser> data) {
                got[1] = data.getResult().getData();
            }
        });
        // Runs the looper until both answers have arrived. Only then are they handed to App, so
        // screens opened afterwards see a signed-in user.
        idleUntil(() -> got[0] != null && got[1] != null);
        App.getInstance().setNewUmUser((TwoFaSubmitResponse) got[0]);
        App.getInstance().setParkingUser((ParkingUser) got[1]);
        return nino;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        View view = root.findViewById(id);
        // A disabled view fails the test here, with its resource name, instead of quietly ignoring
        // the click.
        assertTrue("enabled: " + view.getResources().getResourceEntryName(id), view.isEnabled());
        // ButterKnife ignores a click until the main looper has run past the previous one.
        shadowOf(Looper.getMainLooper()).idle();
        view.performClick();
    }

    /** The item view at a position of a RecyclerView, laid out as the screen would. */
    static View item(RecyclerView list, int position) {
        // A detached RecyclerView has no size and binds no holders, so it is measured 1080 px wide
        // and at most 5000 px tall, then laid out. A position whose item does not fit in that
        // height has no holder, and the call below then throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the Alerter banner over the activity, or null. */
    static String banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the last child of the content frame is checked; if it is not a TextView the result
        // is null.
        View last = content.getChildAt(content.getChildCount() - 1);
        return last instanceof TextView ? ((TextView) last).getText().toString() : null;
    }

    /** The next activity the app starts (from the app context or an activity). */
    static Intent awaitStarted(Activity from, String action) {
        // One-element holder so the polling lambda can hand back the intent it found.
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            // getNextStartedActivity removes the intent it returns, so an intent that does not
            // match is dropped and not seen on later polls.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next == null && from != null) {
                next = shadowOf(from).getNextStartedActivity();
            }
            // With a null action, the intent must name a component in the app's own package, so an
            // ACTION_VIEW page is skipped. With an action, only that action is compared, whatever
            // the component.
            if (next != null && (action == null ? next.getComponent() != null && next.getComponent().getPackageName()
                    .equals(RuntimeEnvironment.getApplication().getPackageName()) : action.equals(next.getAction()))) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** MainActivity, once its start request has been answered, with the passes tab chosen. */
    View openPassesTab() {
        MainActivity main = openMain();
        // Its start fills the frame with the parking tab; the passes tab replaces it.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) != null);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_pass);
        // Selecting the tab swaps the fragment asynchronously, so the code waits until the frame
        // holds a PassFragment.
        idleUntil(() -> main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame) instanceof PassFragment);
        Fragment pass = main.getSupportFragmentManager().findFragmentById(R.id.fragment_frame);
        // The tab is returned only once the parking list has its adapter, which the item-count
        // assertions need.
        idleUntil(() -> ((RecyclerView) pass.getView().findViewById(R.id.rvParkingPass)).getAdapter() != null);
        return pass.getView();
    }

    static void search(View tab, String plate, String pid) {
        // A null pid selects transit mode, and the box is ticked before the plate is typed.
        if (pid == null) {
            ((CheckBox) tab.findViewById(R.id.cbIsTransit)).setChecked(true);
        }
        type(tab, R.id.etCarGovNumber, plate);
        if (pid != null) {
            type(tab, R.id.etUserPersonNumber, pid);
        }
        // Fails here if search is disabled, for instance with an empty plate.
        click(tab, R.id.btnSearch);
        // Done when the results block is visible and the progress bar is gone. This covers a found
        // car as well as the not-found message.
        idleUntil(() -> tab.findViewById(R.id.lnSearchResults).getVisibility() == View.VISIBLE
                && tab.findViewById(R.id.pass_progress_bar).getVisibility() == View.GONE);
    }

    @Test
    public void passesTabShowsCardTypesAndTheCarsCurrentPassAndHistory() {
        signIn(state);
        // Registered without a personal number, so it is only found in transit mode.
        state.passes.addCar(PLATE, PID);
        state.passes.addTransitCar("TR7788");
        long now = System.currentTimeMillis();
        // Type 1 started 40 days ago is over; type 3 started half a day ago is still running, so
        // it is the pass the search reports as active.
        state.passes.addPass(PLATE, state.passes.cardType(1), now - 40 * DAY);
        state.passes.addPass(PLATE, state.passes.cardType(3), now - DAY / 2);
        View tab = openPassesTab();

        // Two parking types plus the two blank places, and the two zonal types.
        assertEquals(4, ((RecyclerView) tab.findViewById(R.id.rvParkingPass)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) tab.findViewById(R.id.rvZonalPass)).getAdapter().getItemCount());
        // Position 1 is the first real parking card; position 0 is a blank place.
        assertEquals("1 თვე", text(item(tab.findViewById(R.id.rvParkingPass), 1), R.id.tvPassDuration));
        assertEquals("50₾", text(item(tab.findViewById(R.id.rvParkingPass), 1), R.id.tvPassPrice));

        // The plate is typed in lower case, and the result shows it upper-cased.
        search(tab, "aa123bb", PID);
        assertEquals("ავტომობილი AA123BB", text(tab, R.id.tvCarNumber));
        assertTrue(text(tab, R.id.tvCarPassDescription).startsWith("აქტიური აბონემენტი: 1 დღე"));
        idleUntil(() -> tab.findViewById(R.id.lnPassHistory).getVisibility() == View.VISIBLE);
        RecyclerView history = tab.findViewById(R.id.rvPassHistory);
        // History holds both passes, newest start first: the running one-day zonal pass in row 0,
        // the expired month in row 1.
        assertEquals(2, history.getAdapter().getItemCount());
        assertEquals("1 დღე 15₾", text(item(history, 0), R.id.tvTypePrice));
        assertEquals("ზონალური", text(item(history, 0), R.id.tvHistoryPassType));
        assertEquals("1 თვე 50₾", text(item(history, 1), R.id.tvTypePrice));
        // A found car with a running pass leaves PassFragment's static active-card data set; the
        // unknown-plate test checks the opposite.
        assertNotNull(PassFragment.getActiveCardData());

        // Transit mode: the plate alone.
        click(tab, R.id.btnReload);
        // The transit car has no passes, so neither the description nor the history block shows.
        search(tab, "TR7788", null);
        assertEquals("ავტომობილი TR7788", text(tab, R.id.tvCarNumber));
        assertEquals(View.GONE, tab.findViewById(R.id.tvCarPassDescription).getVisibility());
        assertEquals(View.GONE, tab.findViewById(R.id.lnPassHistory).getVisibility());
    }

    @Test
    public void recycledPassCardsAndHistoryRowsShowOnlyTheirOwnItem() {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        long now = System.currentTimeMillis();
        state.passes.addPass(PLATE, state.passes.cardType(1), now - 40 * DAY);
        state.passes.addPass(PLATE, state.passes.cardType(3), now - DAY / 2);
        View tab = openPassesTab();
        RecyclerView parking = tab.findViewById(R.id.rvParkingPass);
        PassAdapter passes = (PassAdapter) parking.getAdapter();
        // Position 0 of the parking list is a blank place and position 1 the one-month card; the
        // day card is the first zonal one.
        CardType blank = passes.getItem(0);
        CardType month = passes.getItem(1);
        CardType day = ((PassAdapter) ((RecyclerView) tab.findViewById(R.id.rvZonalPass)).getAdapter()).getItem(0);
        // Each card keeps its own colour, though all share one background resource.
        assertEquals(Color.parseColor(month.cardColor), ((GradientDrawable) item(parking, 1).findViewById(R.id.bgToChange)
                .getBackground()).getColor().getDefaultColor());

        // One holder bound in turn to a blank place, a zonal pass, a parking pass and the zonal one again.
        PassTypeViewHolder card = passes.onCreateViewHolder(parking, 0);
        // Text colour the layout gives the pass type before any bind, kept to check that rebinding
        // brings it back.
        int layoutColor = ((TextView) card.itemView.findViewById(R.id.tvPassType)).getCurrentTextColor();
        // A blank place bound first, then a real card, shows whether the holder becomes visible
        // again.
        card.bind(blank);
        card.bind(day);
        assertEquals(View.VISIBLE, card.itemView.getVisibility());
        card.bind(month);
        // The zonal title shown for the day card must not stay on a parking card.
        assertEquals(View.GONE, card.itemView.findViewById(R.id.tvTopZonalTitle).getVisibility());
        card.bind(day);
        // Alpha 255 is fully opaque: the earlier blank-place bind must not leave the background
        // faded.
        assertEquals(255, card.itemView.findViewById(R.id.bgToChange).getBackground().getAlpha());
        assertEquals(layoutColor, ((TextView) card.itemView.findViewById(R.id.tvPassType)).getCurrentTextColor());

        // A history row bound to the active pass, then to the expired one.
        search(tab, PLATE, PID);
        idleUntil(() -> tab.findViewById(R.id.lnPassHistory).getVisibility() == View.VISIBLE);
        RecyclerView history = tab.findViewById(R.id.rvPassHistory);
        PassHistoryAdapter rows = (PassHistoryAdapter) history.getAdapter();
        PassHistoryAdapter.PassItemViewHolder row = rows.onCreateViewHolder(history, 0);
        // Row 0 is the active pass and row 1 the expired month. Binding one holder to both checks
        // that the active row's styling does not carry over.
        rows.onBindViewHolder(row, 0);
        rows.onBindViewHolder(row, 1);
        assertEquals("1 თვე 50₾", text(row.itemView, R.id.tvTypePrice));
        // Compared with the card layout's default colour captured above.
        assertEquals(layoutColor, ((TextView) row.itemView.findViewById(R.id.tvTypePrice)).getCurrentTextColor());
    }

    @Test
    public void unknownPlatesShowTheReasonAndTheCardsOnlyAlertAndAnEmptyPlateIsRefused() {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        View tab = openPassesTab();
        Activity main = (Activity) tab.getContext();

        // Only the personal number is typed and the plate stays empty, so search is off in both
        // modes.
        type(tab, R.id.etUserPersonNumber, PID);
        assertFalse(tab.findViewById(R.id.btnSearch).isEnabled());
        ((CheckBox) tab.findViewById(R.id.cbIsTransit)).setChecked(true);
        assertFalse(tab.findViewById(R.id.btnSearch).isEnabled());
        ((CheckBox) tab.findViewById(R.id.cbIsTransit)).setChecked(false);

        search(tab, "ZZ999ZZ", PID);
        assertEquals("მანქანა ვერ მოიძებნა", text(tab, R.id.tvNoCarFound));
        assertNull(PassFragment.getActiveCardData());
        // A card click with no car found shows the purchaseLimited banner instead of opening the
        // purchase screen.
        item(tab.findViewById(R.id.rvParkingPass), 1).findViewById(R.id.lnMain).performClick();
        assertEquals(main.getString(R.string.purchaseLimited), banner(main));
        // Drains every activity start queued on the application and fails if any of them is
        // BuyPassActivity.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            assertFalse(String.valueOf(next.getComponent()).contains("BuyPassActivity"));
        }

        // Another owner's personal number, and a Georgian car in transit mode.
        click(tab, R.id.btnReload);
        // The right plate with another personal number is not found either, so the search matches
        // the owner too.
        search(tab, PLATE, "01001099999");
        assertEquals("მანქანა ვერ მოიძებნა", text(tab, R.id.tvNoCarFound));
        click(tab, R.id.btnReload);
        // PLATE is an ordinary registered car, so transit mode reports it as not transit.
        search(tab, PLATE, null);
        assertEquals("მანქანა არ არის ტრანზიტული", text(tab, R.id.tvNoCarFound));
    }

    @Test
    public void aCarWithAParkingPassMayOnlyGetAZonalOne() {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        // A one-month parking pass started a day ago is still running.
        state.passes.addPass(PLATE, state.passes.cardType(1), System.currentTimeMillis() - DAY);
        View tab = openPassesTab();
        Activity main = (Activity) tab.getContext();
        search(tab, PLATE, PID);
        assertTrue(text(tab, R.id.tvCarPassDescription).endsWith("შესაძლებელია მხოლოდ ზონალური აბონემენტის შეძენა"));

        // A further parking pass is refused with the banner, while a zonal card opens
        // BuyPassActivity.
        item(tab.findViewById(R.id.rvParkingPass), 1).findViewById(R.id.lnMain).performClick();
        assertEquals(main.getString(R.string.purchaseLimited), banner(main));
        item(tab.findViewById(R.id.rvZonalPass), 0).findViewById(R.id.lnMain).performClick();
        Intent buy = awaitStarted(null, null);
        assertEquals(BuyPassActivity.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void buyingAPassOpensThePaymentPageAndThePassBecomesCurrent() throws Exception {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        View tab = openPassesTab();
        search(tab, PLATE, PID);
        // Position 3 is the three-month card; the pass it leads to has type id 2 on the server, as
        // checked below.
        item(tab.findViewById(R.id.rvParkingPass), 3).findViewById(R.id.lnMain).performClick();

        // Built from the intent the card click started, so it receives the chosen card and the
        // plate.
        BuyPassActivity buy = Robolectric.buildActivity(BuyPassActivity.class, awaitStarted(null, null)).setup().get();
        View screen = buy.getWindow().getDecorView();
        assertEquals("3 თვე", text(screen, R.id.tvDuration));
        assertEquals("140₾", text(screen, R.id.tvPrice));
        assertEquals(PLATE, text(screen, R.id.etBuyCarGovNumber));
        // smsCheck: the car has no SMS notices yet, so they are offered.
        idleUntil(() -> screen.findViewById(R.id.lnSmsSubscribeCheckbox).getVisibility() == View.VISIBLE);
        ((CheckBox) screen.findViewById(R.id.cbSmsSubscribe)).setChecked(true);
        click(screen, R.id.btnBuyPass);

        // The purchase ends with BuyPassActivity opening the payment page as an ACTION_VIEW
        // intent.
        Intent page = awaitStarted(buy, Intent.ACTION_VIEW);
        assertTrue(page.getDataString().startsWith(server.baseUrl() + "pass/pay/"));
        // No pass exists until the payment page has been gone through.
        assertNull(state.passes.currentPass(PLATE, System.currentTimeMillis()));
        // The page is fetched with redirects off so the 302 and its app-scheme Location can be
        // checked. That link is then routed to BuyPassActivity as an incoming deep link.
        try (Response bank = new OkHttpClient.Builder().followRedirects(false).build()
                .newCall(new Request.Builder().url(page.getDataString()).build()).execute()) {
            assertEquals(302, bank.code());
            assertTrue(bank.header("Location").startsWith("ge.msda.parking://buypass?paymentId="));
            routed(bank.header("Location"), BuyPassActivity.class);
        }
        // After the redirect the pass is current, and the ticked SMS box has stored nino's phone
        // as the car's subscription.
        PassState.Pass current = state.passes.currentPass(PLATE, System.currentTimeMillis());
        assertEquals(2, current.type.id);
        assertEquals("599123456", state.passes.subscription(PLATE));

        // A fresh search shows the bought pass as active and first in history.
        click(tab, R.id.btnReload);
        search(tab, PLATE, PID);
        assertTrue(text(tab, R.id.tvCarPassDescription).startsWith("აქტიური აბონემენტი: 3 თვე"));
        idleUntil(() -> tab.findViewById(R.id.lnPassHistory).getVisibility() == View.VISIBLE);
        assertEquals("3 თვე 140₾", text(item(tab.findViewById(R.id.rvPassHistory), 0), R.id.tvTypePrice));
    }

    @Test
    public void buyingRechecksTheCarAndStopsWhenItGotAPassMeanwhile() {
        signIn(state);
        state.passes.addCar(PLATE, PID);
        View tab = openPassesTab();
        search(tab, PLATE, PID);
        item(tab.findViewById(R.id.rvParkingPass), 1).findViewById(R.id.lnMain).performClick();
        BuyPassActivity buy = Robolectric.buildActivity(BuyPassActivity.class, awaitStarted(null, null)).setup().get();
        View screen = buy.getWindow().getDecorView();
        idleUntil(() -> screen.findViewById(R.id.lnSmsSubscribeCheckbox).getVisibility() == View.VISIBLE);

        // The pass is added on the server after the purchase screen opened, so the earlier search
        // result is out of date.
        state.passes.addPass(PLATE, state.passes.cardType(4), System.currentTimeMillis());
        // On Buy the car is checked again; the new pass shows in the description, Buy turns off
        // and no payment request is made.
        click(screen, R.id.btnBuyPass);
        idleUntil(() -> screen.findViewById(R.id.tvBuyCarPassDescription).getVisibility() == View.VISIBLE);
        assertTrue(text(screen, R.id.tvBuyCarPassDescription).startsWith("აქტიური აბონემენტი: 1 თვე"));
        assertFalse(screen.findViewById(R.id.btnBuyPass).isEnabled());
        assertFalse(server.requestLog().toString().contains("/api/payments"));
    }
}
