// Replacement for the app's server, for runs and tests: the state of saved cards and payments.
package ge.msda.parking.stubserver;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Payments (wallet top-ups and fine payments) and the bank cards they were paid with. A payment
 * made through the bank page waits until the page is opened; the card used there is kept
 * unsaved until the user activates it. The balance itself is ServerState.User.balance.
 */
public final class WalletState {

    public static final String WAITING = "WAITING";
    public static final String OK = "OK";
    public static final String REJECTED = "REJECTED";
    /** serviceCode of a wallet top-up. */
    public static final String TOP_UP = "PARKING_BALANCE";

    public static final String KEY_INVALID_AMOUNT = "INVALID_PAYMENT_AMOUNT";
    public static final String KEY_WALLET_NOT_FOUND = "WALLET_NOT_FOUND";
    public static final String KEY_CARD_NOT_FOUND = "CARD_NOT_FOUND";
    public static final String KEY_PAYMENT_NOT_FOUND = "PAYMENT_NOT_FOUND";

    public static final class Payment {
        public final long id;
        /** The signed-in user who asked for it; null for an anonymous fine payment. */
        public final Long userId;
        public final String serviceCode;
        public final String abonentCode;
        /** In lari. */
        public final BigDecimal amount;
        public final String returnUrl;
        public String status = WAITING;
        public Long creditCardId;

        Payment(long id, Long userId, String serviceCode, String abonentCode, BigDecimal amount, String returnUrl) {
            this.id = id;
            this.userId = userId;
            this.serviceCode = serviceCode;
            this.abonentCode = abonentCode;
            this.amount = amount;
            this.returnUrl = returnUrl;
        }
    }

    public static final class Card {
        public final long id;
        public final long userId;
        /** The full number as typed on the bank page. */
        public final String number;
        /** Saved by the user (activateCard): listed and usable for payments. */
        public boolean saved;

        Card(long id, long userId, String number) {
            this.id = id;
            this.userId = userId;
            this.number = number;
        }

        /** 4111111111111111 -> 4***1111 */
        public String masked() {
            return number.charAt(0) + "***" + number.substring(number.length() - 4);
        }
    }

    private long nextPaymentId = 1;
    private long nextCardId = 1;
    private final Map<Long, Payment> payments = new LinkedHashMap<>();
    private final Map<Long, Card> cards = new LinkedHashMap<>();

    synchronized Payment newPayment(Long userId, String serviceCode, String abonentCode, BigDecimal amount, String returnUrl) {
        Payment p = new Payment(nextPaymentId++, userId, serviceCode, abonentCode, amount, returnUrl);
        payments.put(p.id, p);
        return p;
    }

    public synchronized Payment payment(long id) {
        return payments.get(id);
    }

    public synchronized List<Payment> payments() {
        return new ArrayList<>(payments.values());
    }

    /** The user's card with this number, made (unsaved) when first used. */
    synchronized Card cardUsed(long userId, String number) {
        for (Card c : cards.values()) {
            if (c.userId == userId && c.number.equals(number)) {
                return c;
            }
        }
        Card c = new Card(nextCardId++, userId, number);
        cards.put(c.id, c);
        return c;
    }

    /** A saved card, as a test would seed one. */
    public synchronized Card addSavedCard(long userId, String number) {
        Card c = cardUsed(userId, number);
        c.saved = true;
        return c;
    }

    public synchronized Card card(long id) {
        return cards.get(id);
    }

    public synchronized List<Card> savedCards(long userId) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards.values()) {
            if (c.userId == userId && c.saved) {
                out.add(c);
            }
        }
        return out;
    }

    synchronized boolean removeCard(long id) {
        return cards.remove(id) != null;
    }
}
