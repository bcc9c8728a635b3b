/*
 * Drives the app's network layer against the stub server from the test base class. Each request
 * gets a Recorder callback, and await idles until one of its result callbacks has fired before the
 * assertions read it. The tests cover translated and untranslated error messages, error replies
 * without usable error details, and the session token from two-factor login until a refused
 * request after the session ends.
 */
package ge.msda.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.robolectric.Robolectric;

import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.api.model.RetrofitCallback;
import ge.msda.parking.core.response.AuthResponse;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.TwoFaSubmitResponse;
import ge.msda.parking.db.translate.TranslateStatus;
import ge.msda.parking.stubserver.ServerState;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;

import okhttp3.ResponseBody;
import retrofit2.Response;

public class ApiLayerTest extends ServerTestBase {

    /** Records what one request's callback received. */
    static final class Recorder<T> extends RestCallback<T> {
        T response;
        String handledFailure;
        Throwable failure;
        /**
         * Set by onFinish and kept apart from answered, so a request that ends with no result can
         * still be waited for.
         */
        boolean finished;

        @Override
        public void onResponse(T data) {
            // The super call keeps the base class's handling of a normal reply.
            super.onResponse(data);
            response = data;
        }

        @Override
        public void onHandledFailure(String message) {
            handledFailure = message;
        }

        @Override
        public void onFailure(Throwable t) {
            failure = t;
        }

        @Override
        public void onFinish() {
            finished = true;
        }

        /**
         * True once any of the three result callbacks has fired; onFinish alone does not count.
         */
        boolean answered() {
            return response != null || handledFailure != null || failure != null;
        }
    }

    static <T> Recorder<T> await(Recorder<T> recorder) {
        idleUntil(recorder::answered);
        return recorder;
    }

    @Test
    public void translationsLoadWhenConnectedAndTranslateServerErrors() {
        // The invalid-credentials key gets a translation and the invalid-code key loses its own.
        // The two failures below therefore take different paths: onHandledFailure with the
        // translated text, and a plain onFailure.
        state.putTranslation(ServerState.KEY_INVALID_CREDENTIALS, "არასწორი მონაცემები", "Wrong username or password");
        state.removeTranslation(ServerState.KEY_INVALID_CODE);
        state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01");
        Robolectric.buildActivity(LoginActivity.class).setup();

        // The connectivity broadcast starts loading translations; the wait ends when BaseActivity
        // reports them loaded.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idleUntil(() -> BaseActivity.translateStatus == TranslateStatus.LOADED);

        Recorder<MsdaResponse<AuthResponse>> wrong = new Recorder<>();
        RetrofitApi.getInstance().newLogin("nino", "wrong", false, wrong);
        await(wrong);
        assertEquals("არასწორი მონაცემები", wrong.handledFailure);
        assertNull(wrong.response);

        Recorder<MsdaResponse<AuthResponse>> login = new Recorder<>();
        RetrofitApi.getInstance().newLogin("nino", "Secret12", false, login);
        String uuid = await(login).response.getResult().getData().getUUID();
        Recorder<MsdaResponse<TwoFaSubmitResponse>> badCode = new Recorder<>();
        // The rejected code's message key has no translation, so the reply arrives as onFailure
        // with a null message instead of as a handled failure.
        RetrofitApi.getInstance().twoFaSubmit(uuid, "0000x", ServerState.PHONE_VERIFICATION, badCode);
        await(badCode);
        assertNull(badCode.handledFailure);
        assertNotNull(badCode.failure);
        assertNull(badCode.failure.getMessage());
    }

    @Test
    public void anErrorReplyWithAnEmptyBodyOrNoErrorsEndsAsAFailure() {
        // Covers an empty body and a JSON body with an empty errors array. Each is fed straight
        // into RetrofitCallback as a 502 reply, with no network call.
        for (String body : new String[]{"", "{\"errors\": []}"}) {
            Recorder<Object> failed = new Recorder<>();
            new RetrofitCallback<>(failed).onResponse(null, Response.error(502, ResponseBody.create(null, body)));
            await(failed);
            assertNotNull(failed.failure);
            assertTrue(failed.finished);
        }
    }

    @Test
    public void sessionTokenIsSavedSentBackAndA401LogsOut() {
        state.addUser("nino", "Secret12").phone("599123456").email("nino@mail.ge")
                .citizen("01001012345", "Nino", "Beridze", "1990-01-01").balance("7.50");
        Recorder<MsdaResponse<AuthResponse>> login = new Recorder<>();
        RetrofitApi.getInstance().newLogin("nino", "Secret12", false, login);
        String uuid = await(login).response.getResult().getData().getUUID();
        Recorder<Object> sent = new Recorder<>();
        // The raw cast lets a Recorder<Object> be passed whatever response type twoFaSend
        // declares.
        RetrofitApi.getInstance().twoFaSend(uuid, ServerState.PHONE_VERIFICATION, (RestCallback) sent);
        await(sent);
        // Sending the code gives no token yet; the saved token stays "" until the code is
        // submitted.
        assertEquals("", App.getInstance().getToken());

        Recorder<MsdaResponse<TwoFaSubmitResponse>> submit = new Recorder<>();
        // lastCodeTo reads the code the stub server sent to the phone, so this submission succeeds
        // and saves the token.
        RetrofitApi.getInstance().twoFaSubmit(uuid, state.lastCodeTo("599123456"), ServerState.PHONE_VERIFICATION, submit);
        await(submit);
        String token = App.getInstance().getToken();
        assertFalse(token.isEmpty());
        assertEquals("nino", state.sessionUser(token).username);

        Recorder<MsdaResponse<ParkingUser>> person = new Recorder<>();
        RetrofitApi.getInstance().checkPerson(person);
        // The balance "7.50" set on the server user comes back as 7.5 through the saved token.
        assertEquals(7.5, await(person).response.getResult().getData().getBalanceAmount(), 0.001);

        // After the server ends the session, checkPerson finishes with no result callback. It
        // starts LoginActivity with FLAG_ACTIVITY_CLEAR_TASK, and the saved token is cleared
        // afterwards.
        state.endSession(token);
        Recorder<MsdaResponse<ParkingUser>> refused = new Recorder<>();
        RetrofitApi.getInstance().checkPerson(refused);
        idleUntil(() -> refused.finished);
        assertFalse(refused.answered());
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        idleUntil(() -> App.getInstance().getToken().isEmpty());
    }
}
