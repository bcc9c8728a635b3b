/*
 * Shows one location's free parking places: a numbered heading, a wrapping grid of the places and
 * a button that opens the zone map for the whole location. Tapping a place opens ZoneMapActivity
 * for that place. Both launches start from the application context. With no places, the grid's
 * adapter is removed and a message is shown in its place. A new nested adapter and layout manager
 * are built on every bind.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindString;
import butterknife.BindView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.response.CarFreeParkings;
import ge.msda.parking.ui.activities.ZoneMapActivity;
import ge.msda.parking.ui.adapters.FreeLotAdapter;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;

import org.parceler.Parcels;

public final class FreeParkingsViewHolder extends BaseItemViewHolder<CarFreeParkings> {


    @BindView(R.id.tvLocation)
    protected TextView locationNumbering;

    @BindView(R.id.tvFreeLotNumbers)
    protected TextView tvFreeLotNumbers;

    @BindView(R.id.rvFreeLots)
    protected RecyclerView rvLots;

    @BindView(R.id.free_parking_area_button)
    protected Button showArea;

    @BindString(R.string.noFreeParkings)
    String noFreeParkings;

    @BindString(R.string.location)
    String location;


    public FreeParkingsViewHolder(Context context, View itemView, OnItemClickListener itemClickListener,
                                  OnLongItemClickListener longItemClickListener) {
        super(context, itemView, itemClickListener, longItemClickListener);
    }


    @Override
    public void bind(CarFreeParkings data) {

        // Numbering is one-based from the adapter position, so the row at position 0 reads the
        // location label followed by 1.
        int i = getBindingAdapterPosition()+1;

        locationNumbering.setText(location + " " + i);

        if(data.freeParkingPlaces != null && data.freeParkingPlaces.size() > 0) {

            //free parking lots
            FlexboxLayoutManager manager = new FlexboxLayoutManager(App.getInstance().getApplicationContext());
            manager.setFlexDirection(FlexDirection.ROW);
            manager.setJustifyContent(JustifyContent.FLEX_START);

            rvLots.setLayoutManager(manager);
            // Clears any empty-list message a recycled row may still show.
            tvFreeLotNumbers.setText("");
            showArea.setVisibility(View.VISIBLE);

            FreeLotAdapter adapter = new FreeLotAdapter(App.getInstance().getApplicationContext(), data.freeParkingPlaces);
            rvLots.setAdapter(adapter);

            // The position comes from the nested adapter's holder, so it indexes
            // data.freeParkingPlaces directly; the chosen place is wrapped with Parceler under
            // "FREE_LOT".
            adapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {

                    Intent intent = new Intent(App.getInstance().getApplicationContext(), ZoneMapActivity.class);
                    intent.putExtra("FREE_LOT", Parcels.wrap(data.freeParkingPlaces.get(position)));
                    // Needed because the activity is started from the application context rather
                    // than an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    App.getInstance().getApplicationContext().startActivity(intent);

                }
            });

        }else {

            // With no places, the text reads "no free parkings", the area button is hidden and
            // no nested list is shown.
            tvFreeLotNumbers.setText(noFreeParkings);
            showArea.setVisibility(View.GONE);
            // Removing the adapter keeps a recycled row from showing another location's places.
            rvLots.setAdapter(null);

        }

        // Set in both branches, though the button is visible only when places exist; it sends the
        // whole CarFreeParkings under "CAR_FREE_PARKING".
        showArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(App.getInstance().getApplicationContext(), ZoneMapActivity.class);
                intent.putExtra("CAR_FREE_PARKING", Parcels.wrap(data));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                App.getInstance().getApplicationContext().startActivity(intent);

            }
        });

    }



}
