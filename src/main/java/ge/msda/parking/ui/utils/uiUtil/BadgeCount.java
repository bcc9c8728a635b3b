/*
 * Fetches the unpaid-fines count through RetrofitApi and, when the response carries data, passes
 * it to MainActivity's badge counter. The activity argument is cast to MainActivity inside the
 * callback, so callers must pass that activity. The failure and finish overrides only defer to
 * RestCallback's own handling.
 */
package ge.msda.parking.ui.utils.uiUtil;

import android.app.Activity;

import ge.msda.parking.core.api.RetrofitApi;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.ui.activities.MainActivity;

public final class BadgeCount {

    public static void getUnPaidFinesCount(RetrofitApi retrofitApi, Activity activity) {
        retrofitApi.countUnPayedFines(new RestCallback<MsdaResponse<Integer>>() {
            @Override
            public void onResponse(MsdaResponse<Integer> responseBody) {
                super.onResponse(responseBody);
                // A response without data leaves the badge unchanged.
                if (responseBody.isData()) {
                    ((MainActivity) activity).addBadgeCount(responseBody.getResult().getData());
                }

            }

            @Override
            public void onFailure(Throwable failure) {
                super.onFailure(failure);
            }


            @Override
            public void onHandledFailure(String message) {
                super.onHandledFailure(message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
