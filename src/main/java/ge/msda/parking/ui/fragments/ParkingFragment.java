/*
 * Home screen for a signed-in user: it shows the balance, the day's remaining free parkings as
 * icons, and the user's cars. On creation it starts a loader for the cars, refreshes the user
 * through checkPerson, refreshes the unpaid fines badge and registers for balance pushes from
 * SocketWork. Both the person check and the car load end in updateBalanceView, which reads the
 * user held by App, so the balance is redrawn whichever finishes later. Tapping a car opens
 * ParkingStartedActivity for it; the add and map views open their own activities.
 */
package ge.msda.parking.ui.fragments;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindDrawable;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.api.model.RestCallback;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.core.response.MsdaResponse;
import ge.msda.parking.core.response.ParkingUser;
import ge.msda.parking.ui.activities.AddCarActivity;
import ge.msda.parking.ui.activities.BaseActivity;
import ge.msda.parking.ui.activities.LoginActivity;
import ge.msda.parking.ui.activities.MainActivity;
import ge.msda.parking.ui.activities.ParkingStartedActivity;
import ge.msda.parking.ui.activities.ZoneMapActivity;
import ge.msda.parking.ui.adapters.CarRecyclerAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.loaders.CarsAsyncTaskLoader;
import ge.msda.parking.ui.services.SocketWork;
import ge.msda.parking.ui.services.callbacks.BalanceListener;
import ge.msda.parking.ui.utils.uiUtil.BadgeCount;

import java.util.List;

import org.parceler.Parcels;

public final class ParkingFragment
        extends BaseFragment
        implements OnItemClickListener,
        LoaderManager.LoaderCallbacks<List<Car>>,
        BalanceListener {

  @BindView(R.id.no_car_layout) View noCarLayout;
  @BindView(R.id.car_recycler) RecyclerView carRecycler;
  @BindView(R.id.user_cars_view) ConstraintLayout userCarView;
  @BindView(R.id.current_balance) TextView balance;
  @BindView(R.id.add_car_constraint_layout) ConstraintLayout addCarConstraintLayout;
  @BindView(R.id.balance_text_view) TextView balanceAnother;
  @BindString(R.string.balance) String balanceTitle;
  /**
   * Four icons in layout order; updateBalanceView fills the first N with the logo, where N is the
   * user's daily free parkings left.
   */
  @BindViews({R.id.free_parking_one, R.id.free_parking_two, R.id.free_parking_three, R.id.free_parking_four})
  List<ImageView> freeParkingIcons;
  @BindColor(R.color.greyE9) int greyE9;
  @BindDrawable(R.mipmap.ic_free_parking_logo) Drawable freeParkingLogo;
  @BindString(R.string.yes) String yes;
  @BindString(R.string.no) String no;
  @BindString(R.string.delete) String delete;
  @BindString(R.string.delete_question) String deleteQuestion;
  @BindString(R.string.deleted_successfully) String deletedSuccessfully;
  /**
   * Kept so onDestroy can cancel a load still running.
   */
  CarsAsyncTaskLoader carsAsyncTaskLoader;

  /**
   * Null until the first non-empty load; showCars replaces it on each such load.
   */
  CarRecyclerAdapter carRecyclerAdapter;

  @Override
  protected int getLayoutResourceId() {
    return R.layout.fragment_parking;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = super.onCreateView(inflater, container, savedInstanceState);

    // Loader id 0 with no arguments. If a loader with this id already exists, LoaderManager reuses
    // it instead of calling onCreateLoader and delivers its data again to onLoadFinished.
    LoaderManager.getInstance(this).initLoader(0, null, this);

    ((MainActivity)requireActivity()).dismissBottomSheetMenuFragment();
    ((BaseActivity) requireActivity()).showProgress();
    BadgeCount.getUnPaidFinesCount(retrofitApi, requireActivity());
    // The progress shown above is hidden in this call's onFinish, not in onResponse or in the
    // failure handlers.
    retrofitApi.checkPerson(new RestCallback<MsdaResponse<ParkingUser>>() {
      @Override
      public void onResponse(MsdaResponse<ParkingUser> data) {
        super.onResponse(data);

        App.getInstance().setParkingUser(data.getResult().getData());
        updateBalanceView();
      }

      // A checkPerson failure shows an error, logs out and opens login; one that arrives after the
      // fragment has detached is dropped. The message is shown first, while the activity is still
      // current.
      @Override
      public void onFailure(Throwable t) {
        if (getActivity() == null) return;
        ((BaseActivity) requireActivity()).showDefaultErrorMessage();
        App.getInstance().logOut();
        ((BaseActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
        super.onFailure(t);
      }

      @Override
      public void onHandledFailure(String message) {
        if (getActivity() == null) return;
        ((BaseActivity) requireActivity()).showErrorMessage(message);
        App.getInstance().logOut();
        ((BaseActivity) requireActivity()).startNewActivityWithoutStack(LoginActivity.class);
        super.onHandledFailure(message);
      }

      @Override
      public void onFinish() {
        super.onFinish();
        // Checks the activity because the response may arrive after the fragment has detached.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
          (( BaseActivity ) getActivity()).hideProgress();
        }
      }
    });

    // Registered through a static setter, so SocketWork pushes balance changes to this instance
    // through onBalanceUpdated.
    SocketWork.setBalanceListener(this);

    return view;
  }

  /**
   * Builds a new adapter on each call over App's car list, not over the list the loader delivered;
   * onItemClick indexes the same App list.
   */
  private void showCars() {
    carRecycler.setNestedScrollingEnabled(false);
    carRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
    carRecycler.setHasFixedSize(true);
    carRecyclerAdapter = new CarRecyclerAdapter(requireContext(), App.getInstance().getCarList(), true, getFragmentManager());
    carRecyclerAdapter.setOnItemClickListener(this);
    carRecycler.setAdapter(carRecyclerAdapter);
  }

  /**
   * The constraint and linear add-car layouts share this handler.
   */
  @OnClick({R.id.add_car_linear_layout, R.id.add_car_constraint_layout})
  void addCarClicked() {
    startActivity(new Intent(getContext(), AddCarActivity.class));
  }

  @OnClick(R.id.zone_map_container)
  void openMap() {
    startActivity(new Intent(getContext(), ZoneMapActivity.class));
  }

  @OnClick(R.id.fab_add_car)
  void addCar() {
    startActivity(new Intent(getContext(), AddCarActivity.class));
  }

  private void updateBalanceView() {
    // The cars can arrive before the person check, or after a sign-out has cleared the user.
    if (App.getInstance().getParkingUser() == null) {
      return;
    }
    // The text is the balance title followed by the user's formatted amount; the same string is
    // stored in App and put in both balance views.
    App.setBalanceAmount(balanceTitle + App.getInstance().getParkingUser().getFormattedAmount());
    balance.setText( balanceTitle + App.getInstance().getParkingUser().getFormattedAmount());
    balanceAnother.setText( balanceTitle + App.getInstance().getParkingUser().getFormattedAmount());
    // Icon i shows the logo only while i is below the free parkings left. With 2 left, icons 0 and
    // 1 show it and 2 and 3 are cleared; 0 or less clears all four, and 4 or more fills all four.
    for (int i = 0; i < 4; i++) {
      if (i >= App.getInstance().getParkingUser().getDailyFreeParkingLeft()) {
        freeParkingIcons.get(i).setImageDrawable(null);
      } else {
        freeParkingIcons.get(i).setImageDrawable(freeParkingLogo);
      }
    }
  }

  @Override
  public void onItemClick(View view, int position) {
    Intent intent = new Intent(getContext(), ParkingStartedActivity.class);
    // The car is wrapped by Parceler under START_CAR.
    intent.putExtra("START_CAR", Parcels.wrap(App.getInstance().getCarList().get(position)));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }

  @Override
  public Loader<List<Car>> onCreateLoader(int id, Bundle args) {
    ((MainActivity)requireActivity()).showProgress();
    carsAsyncTaskLoader = new CarsAsyncTaskLoader((MainActivity)requireContext());
    return carsAsyncTaskLoader;
  }

  @Override
  public void onLoadFinished(Loader<List<Car>> loader, List<Car> data) {
    updateBalanceView();
    // A non-empty result rebuilds the list and shows it. A null or empty result clears the adapter
    // only when it still holds exactly one car; with more cars, or no adapter yet, the list is
    // left as it was.
    if (data != null && data.size() > 0) {
      showCars();
      addCarConstraintLayout.setVisibility(View.VISIBLE);
      carRecycler.setVisibility(View.VISIBLE);
    } else if (carRecyclerAdapter != null && carRecyclerAdapter.getAllData() != null
    && carRecyclerAdapter.getAllData().size() == 1) {
      carRecyclerAdapter.clear();
    }
    ((MainActivity)requireActivity()).hideProgress();
  }

  @Override
  public void onLoaderReset(Loader<List<Car>> loader) {}

  @Override
  public void onDestroy() {
    super.onDestroy();
    if(carsAsyncTaskLoader != null) {
      // Stops a load still in progress once the fragment is destroyed.
      carsAsyncTaskLoader.cancelLoad();
    }
  }

  @Override
  public void onBalanceUpdated(ParkingUser parkingUser) {
    // Sets only the main balance view, to the formatted amount without the balance title;
    // balanceAnother and the amount stored in App are left unchanged.
    if (parkingUser != null) {
      balance.setText(parkingUser.getFormattedAmount());
    }
  }
}
