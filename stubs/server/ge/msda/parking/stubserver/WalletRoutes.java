// Replacement for the app's server, for runs and tests: top-ups through the bank page, saved cards.
package ge.msda.parking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;

/**
 * A top-up (POST parking/payment) answers the URL of the bank page this server stands in for,
 * GET bank/pay/{id}. Opening that page as the browser would pays: a top-up credits the wallet,
 * a fine payment (made in FineRoutes) goes to the fine; the card typed on the page (query "card",
 * a test Visa number when absent) is remembered unsaved, and the page redirects (302) to the
 * app's return address with "paymentId". Saved cards pay at once.
 */
final class WalletRoutes {

    private static final String DEFAULT_CARD = "4111111111111111";

    private WalletRoutes() {
    }

    static void register(Router router, ServerState state) {
        WalletState wallet = state.wallet;
        state.putTranslation(WalletState.KEY_INVALID_AMOUNT, "თანხა არასწორია", "Invalid amount");
        state.putTranslation(WalletState.KEY_WALLET_NOT_FOUND, "ანგარიში ვერ მოიძებნა", "Wallet not found");
        state.putTranslation(WalletState.KEY_CARD_NOT_FOUND, "ბარათი ვერ მოიძებნა", "Card not found");
        state.putTranslation(WalletState.KEY_PAYMENT_NOT_FOUND, "გადახდა ვერ მოიძებნა", "Payment not found");

        // PaymentReq {abonentCode, amount, returnUrl}: answers PageUrl {url}.
        router.post("parking/payment", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            JsonObject d = call.data();
            BigDecimal amount = amount(Json.string(d, "amount"));
            String abonentCode = Json.string(d, "abonentCode");
            wallet(state, abonentCode);
            String returnUrl = Json.string(d, "returnUrl");
            if (Json.blank(returnUrl)) {
                throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "returnUrl is required");
            }
            WalletState.Payment p = wallet.newPayment(user.id, WalletState.TOP_UP, abonentCode, amount, returnUrl);
            JsonObject page = new JsonObject();
            page.addProperty("url", pageUrl(call, p));
            return Reply.msda(page);
        });
        router.post("parking/payment/credit-card/{cardId}", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            WalletState.Card card = savedCard(wallet, user, call);
            JsonObject d = call.data();
            BigDecimal amount = amount(Json.string(d, "amount"));
            ServerState.User owner = wallet(state, Json.string(d, "abonentCode"));
            WalletState.Payment p = wallet.newPayment(user.id, WalletState.TOP_UP, owner.walletNumber, amount,
                    Json.string(d, "returnUrl"));
            owner.balance = owner.balance.add(amount);
            p.creditCardId = card.id;
            p.status = WalletState.OK;
            return Reply.msda(payment(p));
        });
        router.get("parking/payment/{id}", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            WalletState.Payment p = wallet.payment(FineRoutes.pathId(call, "id"));
            if (p == null || p.userId == null || p.userId != user.id) {
                throw ApiError.notFound(WalletState.KEY_PAYMENT_NOT_FOUND, "No payment " + call.path("id"));
            }
            return Reply.msda(payment(p));
        });

        router.get("parking/credit-card", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            JsonArray list = new JsonArray();
            for (WalletState.Card c : wallet.savedCards(user.id)) {
                JsonObject o = new JsonObject();
                o.addProperty("id", c.id);
                o.addProperty("cardNumber", c.masked());
                list.add(o);
            }
            return Reply.msda(list);
        });
        router.delete("parking/credit-card/{cardId}", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            wallet.removeCard(savedCard(wallet, user, call).id);
            return Reply.msda((JsonElement) null);
        });
        // Saves the card a bank-page payment was made with.
        router.post("parking/credit-card/{cardId}/activate", call -> {
            ServerState.User user = call.requireUser();
            clientId(call);
            WalletState.Card card = wallet.card(FineRoutes.pathId(call, "cardId"));
            if (card == null || card.userId != user.id) {
                throw ApiError.notFound(WalletState.KEY_CARD_NOT_FOUND, "No card " + call.path("cardId"));
            }
            card.saved = true;
            return Reply.msda(new JsonObject());
        });

        // The bank's payment page. A payment is settled once; opening the page again only redirects.
        router.get("bank/pay/{id}", call -> {
            WalletState.Payment p = wallet.payment(FineRoutes.pathId(call, "id"));
            if (p == null) {
                throw ApiError.notFound(WalletState.KEY_PAYMENT_NOT_FOUND, "No payment " + call.path("id"));
            }
            if (WalletState.WAITING.equals(p.status)) {
                settle(state, p, Json.blank(call.query("card")) ? DEFAULT_CARD : call.query("card").replace(" ", ""));
            }
            String back = p.returnUrl + (p.returnUrl.contains("?") ? "&" : "?") + "paymentId=" + p.id;
            return Reply.empty(302).header("Location", back);
        });
    }

    private static void settle(ServerState state, WalletState.Payment p, String cardNumber) {
        // Only the number's format is checked here, so any 13 to 19 digit string pays. A real card
        // payment would also be authorized by the card's issuer.
        if (!cardNumber.matches("\\d{13,19}")) {
            p.status = WalletState.REJECTED;
            return;
        }
        try {
            if (WalletState.TOP_UP.equals(p.serviceCode)) {
                ServerState.User owner = wallet(state, p.abonentCode);
                owner.balance = owner.balance.add(p.amount);
            } else {
                state.fines.recordPayment(p.serviceCode, p.abonentCode, p.amount.movePointRight(2).longValue(), p.id);
            }
        } catch (ApiError e) {
            // Paid meanwhile by another payment, or the wallet is gone: the bank takes nothing.
            p.status = WalletState.REJECTED;
            return;
        }
        if (p.userId != null) {
            p.creditCardId = state.wallet.cardUsed(p.userId, cardNumber).id;
        }
        p.status = WalletState.OK;
    }

    /** The bank page's absolute URL on this server, from the Host the app called. */
    static String pageUrl(ApiCall call, WalletState.Payment p) {
        return "http://" + call.header("Host") + "/bank/pay/" + p.id;
    }

    /** A positive amount in lari. */
    static BigDecimal amount(String text) {
        BigDecimal amount;
        try {
            amount = new BigDecimal(text.trim());
        } catch (RuntimeException e) {
            throw ApiError.badRequest(WalletState.KEY_INVALID_AMOUNT, "Amount is not a number");
        }
        if (amount.signum() <= 0) {
            throw ApiError.badRequest(WalletState.KEY_INVALID_AMOUNT, "Amount must be above 0");
        }
        return amount;
    }

    private static ServerState.User wallet(ServerState state, String walletNumber) {
        for (ServerState.User u : state.users()) {
            if (u.walletNumber.equals(walletNumber)) {
                return u;
            }
        }
        throw ApiError.notFound(WalletState.KEY_WALLET_NOT_FOUND, "No wallet " + walletNumber);
    }

    private static WalletState.Card savedCard(WalletState wallet, ServerState.User user, ApiCall call) {
        WalletState.Card card = wallet.card(FineRoutes.pathId(call, "cardId"));
        if (card == null || card.userId != user.id || !card.saved) {
            throw ApiError.notFound(WalletState.KEY_CARD_NOT_FOUND, "No saved card " + call.path("cardId"));
        }
        return card;
    }

    private static void clientId(ApiCall call) {
        if (call.query("clientId") == null || !call.query("clientId").matches("\\d+")) {
            throw ApiError.badRequest(ServerState.KEY_BAD_REQUEST, "clientId is required");
        }
    }

    /** PayWithCardResponse. */
    private static JsonObject payment(WalletState.Payment p) {
        JsonObject o = new JsonObject();
        o.addProperty("id", p.id);
        o.addProperty("status", p.status);
        o.addProperty("serviceCode", p.serviceCode);
        o.addProperty("abonentCode", p.abonentCode);
        o.addProperty("amount", p.amount.toPlainString());
        o.addProperty("creditCardId", p.creditCardId);
        return o;
    }
}
