/*
 * Tests topping up the signed-in user's wallet on BankActivity against the stub server's state. An
 * amount is typed, and payByCard starts the bank page. FineTest.openPaymentPage visits that page
 * and returns the link back to the app, which returnTo routes to a new BankActivity. Saved cards
 * are added straight to state.wallet and listed in the card RecyclerView. A click and a confirmed
 * dialog pay with one; a left swipe and a confirmed dialog delete one. Results are checked in
 * state.wallet, nino.balance and toasts.
 */
package ge.msda.parking;

import static ge.msda.parking.FineTest.lastToast;
import static ge.msda.parking.FineTest.nextStarted;
import static ge.msda.parking.FineTest.openPaymentPage;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import java.math.BigDecimal;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.stubserver.WalletState;
import ge.msda.parking.ui.activities.BankActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.sheetDialogFragments.BottomSheetMenuFragment;

public class WalletTest extends ServerTestBase {

    /**
     * The asserts imply a starting balance of 5.00: a top-up of 10 gives 15.00, 7 gives 12.00 and
     * 3 gives 8.00.
     */
    ServerState.User nino;

    @Before
    public void signIn() {
        nino = FineTest.signIn(state);
    }

    static BankActivity bank() {
        return Robolectric.buildActivity(BankActivity.class).setup().get();
    }

    /** The return link opened as Android routes it: the manifest must lead it to BankActivity. */
    static BankActivity returnTo(String location) {
        return Robolectric.buildActivity(BankActivity.class, routed(location, BankActivity.class)).setup().get();
    }

    /** Presses the dialog's button labelled so (the app puts "yes" in the negative slot). */
    static void answer(AlertDialog dialog, int label) {
        // Matches by visible text, trying the positive slot first. The first match is clicked; if
        // neither matches, an AssertionError is thrown.
        for (int which : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            Button button = dialog.getButton(which);
            if (button.getText().toString().equals(button.getContext().getString(label))) {
                button.performClick();
                return;
            }
        }
        throw new AssertionError("no button " + label);
    }

    static RecyclerView cards(BankActivity bank, int count) {
        RecyclerView rv = bank.findViewById(R.id.cardRecyclerView);
        // Waits until the adapter holds count items and as many rows are laid out, so rows can be
        // read by child index.
        idleUntil(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == count && rv.getChildCount() == count);
        return rv;
    }

    static String cardText(RecyclerView rv, int position) {
        return ((TextView) rv.getChildAt(position).findViewById(R.id.accountLastNumbers)).getText().toString();
    }

    /** A finger drawn left across the row, then lifted; the looper's clock runs the swipe animation. */
    static void swipeLeft(RecyclerView rv, int position) {
        View row = rv.getChildAt(position);
        // The touch starts at the row's vertical middle, 5 px inside its right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = row.getRight() - 5;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves 16 ms apart each take the finger a tenth of the list's width further left. The
        // lift at 176 ms is a full width left of the start.
        for (int i = 1; i <= 10; i++) {
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x - i * rv.getWidth() / 10f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 176, MotionEvent.ACTION_UP, x - rv.getWidth(), y, 0));
        // Twenty steps of 100 ms give the swipe animation two seconds of looper time.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    @Test
    public void topUpFromTheMenuThroughTheBankPageAndSaveTheCard() throws Exception {
        MainActivity main = FineTest.finesTab(0);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.nav_menu);
        // The menu sheet is found by tag and may not have a view yet, so the test waits for both.
        idleUntil(() -> menu(main) != null && menu(main).getView() != null);
        menu(main).getView().findViewById(R.id.add_balance_layout).performClick();
        Intent open = nextStarted(main);
        assertEquals(BankActivity.class.getName(), open.getComponent().getClassName());

        BankActivity bank = Robolectric.buildActivity(BankActivity.class, open).setup().get();
        // With the amount still empty, the click gives only the enter_amount toast and records no
        // payment.
        bank.findViewById(R.id.payByCard).performClick();
        idleUntil(() -> bank.getString(R.string.enter_amount).equals(lastToast()));
        assertTrue(state.wallet.payments().isEmpty());

        ((TextView) bank.findViewById(R.id.amount)).setText("10");
        bank.findViewById(R.id.payByCard).performClick();
        // A valid amount starts the bank page and finishes BankActivity. The payment is already on
        // the server as WAITING, under the user's wallet number.
        Intent page = nextStarted(bank);
        assertTrue(bank.isFinishing());
        WalletState.Payment payment = state.wallet.payments().get(0);
        assertEquals(WalletState.WAITING, payment.status);
        assertEquals(nino.walletNumber, payment.abonentCode);

        // Visiting the page credits 10 (5.00 to 15.00) and yields the return link carrying the
        // payment's id.
        String back = openPaymentPage(page);
        assertEquals("ge.msda.parking://bank?paymentId=" + payment.id, back);
        assertEquals(new BigDecimal("15.00"), nino.balance);

        BankActivity returned = returnTo(back);
        // After yes, the list shows the card masked as its first digit, three asterisks and its
        // last four digits.
        answer(awaitDialog(returned.getString(R.string.saveCardQuestion)), R.string.yes);
        RecyclerView rv = cards(returned, 1);
        assertEquals("4***1111", cardText(rv, 0));
        assertEquals(1, state.wallet.savedCards(nino.id).size());
        idleUntil(() -> returned.getString(R.string.cardAdded).equals(lastToast()));
    }

    static Fragment menu(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag(BottomSheetMenuFragment.class.getName());
    }

    @Test
    public void aSavedCardPaysATopUp() {
        WalletState.Card card = state.wallet.addSavedCard(nino.id, "5500000000000004");
        BankActivity bank = bank();
        RecyclerView rv = cards(bank, 1);
        assertEquals("5***0004", cardText(rv, 0));

        ((TextView) bank.findViewById(R.id.amount)).setText("7");
        // With 7 typed, clicking the row asks for confirmation. After yes, the payment is OK with
        // this card's id and the balance goes from 5.00 to 12.00.
        rv.getChildAt(0).performClick();
        answer(awaitDialog(bank.getString(R.string.payWithCardQuestion)), R.string.yes);
        idleUntil(() -> bank.getString(R.string.successfulPayment).equals(lastToast()));
        assertEquals(new BigDecimal("12.00"), nino.balance);
        WalletState.Payment payment = state.wallet.payments().get(0);
        assertEquals(WalletState.OK, payment.status);
        assertEquals(Long.valueOf(card.id), payment.creditCardId);
    }

    @Test
    public void swipingACardAsksFirstNoKeepsItYesDeletesIt() {
        state.wallet.addSavedCard(nino.id, "4111111111111111");
        state.wallet.addSavedCard(nino.id, "5500000000000004");
        BankActivity bank = bank();
        RecyclerView rv = cards(bank, 2);

        swipeLeft(rv, 0);
        // Answering no keeps both cards on the server and slides the row back, seen as
        // translationX returning to 0.
        answer(awaitDialog(bank.getString(R.string.deleteCard)), R.string.no);
        idleUntil(() -> rv.getChildCount() == 2 && rv.getChildAt(0).getTranslationX() == 0);
        assertEquals("4***1111", cardText(rv, 0));
        assertEquals(2, state.wallet.savedCards(nino.id).size());

        swipeLeft(rv, 0);
        answer(awaitDialog(bank.getString(R.string.deleteCard)), R.string.yes);
        RecyclerView after = cards(bank, 1);
        assertEquals("5***0004", cardText(after, 0));
        assertEquals(1, state.wallet.savedCards(nino.id).size());
    }

    @Test
    public void theBankPageCreditsOnceARefusedCardCreditsNothingAndZeroIsRefused() throws Exception {
        BankActivity bank = bank();
        ((TextView) bank.findViewById(R.id.amount)).setText("0");
        bank.findViewById(R.id.payByCard).performClick();
        // An amount of 0 is refused with a literal Georgian toast, not a string resource.
        idleUntil(() -> "თანხა არასწორია".equals(lastToast()));
        assertTrue(state.wallet.payments().isEmpty());

        ((TextView) bank.findViewById(R.id.amount)).setText("3");
        bank.findViewById(R.id.payByCard).performClick();
        Intent page = nextStarted(bank);
        // Opening the same bank page twice credits only once: 5.00 plus 3 is 8.00.
        openPaymentPage(page);
        openPaymentPage(page);
        assertEquals(new BigDecimal("8.00"), nino.balance);

        BankActivity again = bank();
        ((TextView) again.findViewById(R.id.amount)).setText("4");
        again.findViewById(R.id.payByCard).performClick();
        Intent refused = nextStarted(again);
        // With card=1234 added to the page's address, the second payment is REJECTED and the
        // balance stays 8.00.
        String back = openPaymentPage(new Intent(Intent.ACTION_VIEW, Uri.parse(refused.getData() + "?card=1234")));
        assertEquals(WalletState.REJECTED, state.wallet.payments().get(1).status);
        assertEquals(new BigDecimal("8.00"), nino.balance);
        BankActivity returned = returnTo(back);
        idleUntil(() -> returned.getString(R.string.errorDuringPay).equals(lastToast()));
    }
}
