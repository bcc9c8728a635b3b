/*
 * Shown while offline; when connectivity returns, it reloads the user's state and moves on. In
 * business mode it swaps in BusinessParkingFragment. Otherwise it calls checkPerson, stores the
 * user, then calls activeParking: a running parking opens ParkingStartedActivity, none shows
 * ParkingFragment, and a failure of either call opens LoginActivity. Bottom navigation is disabled
 * on creation in non-business mode and enabled again only after activeParking succeeds.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.core.response.StartDetails;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;

import org.parceler.Parcels;

public final class NoInternetFragment extends BaseFragment {

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);
    // The host is cast to MainActivity here, so in non-business mode this fragment must be hosted
    // by it.
    if (!App.getInstance().getSwitchToBusiness()) {
      ((MainActivity)requireActivity()).disableBottomNavigationClick(true);
    }

    return view;
  }

  @Override
  public void connected() {
    super.connected();
    // Runs the retry each time BaseFragment reports a connection, after the base handling.
    tryRetry();
  }

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_no_internet;
  }

  private void tryRetry() {
    if (App.getInstance().getSwitchToBusiness()) {
      ((BaseActivity) requireActivity()).addBusinessFragment(new BusinessParkingFragment(), false);
    } else {
      // activeParking is chained inside checkPerson's success, so it runs only after the user is
      // stored.
      retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
        @Override
        public void onResponse(MsdaResponse<ParkingUser> data) {
          super.onResponse(data);
          // The result's data is stored as given, before activeParking is called.
          App.getInstance().setParkingUser(data.getResult().getData());
          retrofitApi.activeParking(new RestCallback<MsdaResponse<StartDetails>>(){
            @Override
            public void onResponse(MsdaResponse<StartDetails> data) {
              super.onResponse(data);
              // The fragment may have been removed while the request was in flight;
              // requireActivity would then throw.
              if (!isAdded()) {
                return;
              }
              // Non-null data means a parking is in progress; its details go to
              // ParkingStartedActivity, wrapped by Parceler under START_DETAILS.
              if (data.getResult().getData() != null) {
                Intent intent = new Intent(getContext(), ParkingStartedActivity.class);
                intent.putExtra("START_DETAILS", Parcels.wrap(data.getResult().getData()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
              } else {
                ParkingFragment parkingFragment = new ParkingFragment();
                ((BaseActivity) requireActivity()).addFragment(parkingFragment, false);
              }
              ( (MainActivity) requireActivity() ).disableBottomNavigationClick(false);
            }

            @Override
            public void onFailure(Throwable t) {
              // A failure of either call, whether thrown or handled, sends the user to
              // LoginActivity, unless the screen was left meanwhile.
              super.onFailure(t);
              if (!isAdded()) {
                return;
              }
              ((MainActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
            }

            @Override
            public void onHandledFailure(String message) {
              super.onHandledFailure(message);
              if (!isAdded()) {
                return;
              }
              ((MainActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
            }

            // onFinish adds nothing to the base behaviour.
            @Override
            public void onFinish() {
              super.onFinish();
            }
          });
        }

        @Override
        public void onFailure(Throwable t) {
          super.onFailure(t);
          // Same detach check as in the inner callback, for a checkPerson failure that arrives
          // late.
          if (!isAdded()) {
            return;
          }
          ((MainActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
        }

        @Override
        public void onHandledFailure(String message) {
          super.onHandledFailure(message);
          if (!isAdded()) {
            return;
          }
          ((MainActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
        }

        @Override
        public void onFinish() {
          super.onFinish();
        }
      });
    }
  }
}
