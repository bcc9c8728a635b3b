/*
 * Shows one real estate entry: its cadastral code, its address, up to two registered car numbers
 * and the list of free parking numbers. Tapping the free parking area button opens ZoneMapActivity
 * and passes this row's adapter position.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.OnClick;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.response.RealEstateResponse;
import ge.msda.parking.ui.activities.ZoneMapActivity;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.views.ExpandableTextView;

import java.util.List;

public final class RealEstateViewHolder  extends BaseItemViewHolder<RealEstateResponse> {
    @BindView(R.id.cadastral_code_text_view)
    protected TextView cadastralCodeText;
    @BindView(R.id.address_text_view)
    protected TextView address;
    @BindView(R.id.added_cars_linearLayout)
    protected LinearLayout addedCarLayout;
    @BindView(R.id.parking_numbers)
    protected ExpandableTextView parkingNumberTextview;
    @BindView(R.id.free_parkings_container)
    protected LinearLayout parkingNumberContainer;
    @BindViews({R.id.firstCarText, R.id.secondCarText})
    protected List<TextView> addedCarsText;

    public RealEstateViewHolder(Context context, View view, OnItemClickListener itemClickListener, OnLongItemClickListener longItemClickListener){
        super(context,view,itemClickListener,longItemClickListener);
    }

    @OnClick(R.id.free_parking_area_button)
    void showParkingArea(){
        // Only the adapter position is passed, under the "adapterPosition" key. getAdapterPosition
        // returns RecyclerView.NO_POSITION (-1) while the row is removed or pending layout. The
        // application context needs the NEW_TASK flag to start an activity.
        Intent intent = new Intent(App.getInstance().getApplicationContext(), ZoneMapActivity.class);
        intent.putExtra("adapterPosition",getAdapterPosition());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().getApplicationContext().startActivity(intent);
    }

    @Override
    public void bind(RealEstateResponse data) {
        int count = 0;

        // getRealEstate() is dereferenced without a check, so each item must carry a real estate
        // object; only its code and address may be null.
        cadastralCodeText.setText(data.getRealEstate().getCadCode() != null ? data.getRealEstate().getCadCode() : "");
        address.setText(data.getRealEstate().getAddress() != null ? data.getRealEstate().getAddress() : "");

        // Each gov number fills the car slot with the same index, so the list is expected to hold
        // at most two entries. The second slot shows only when a second number fills it.
        if(data.getGovNumbers() != null && data.getGovNumbers().size() > 0) {
            // The second slot is hidden first so that a recycled row which showed two cars drops
            // the stale one when this item has a single number; numbers [A, B] make both slots
            // visible again.
            addedCarsText.get(1).setVisibility(View.GONE);
            for(int i =0;i < data.getGovNumbers().size(); i++) {
                addedCarLayout.setVisibility(View.VISIBLE);
                addedCarsText.get(i).setVisibility(View.VISIBLE);
                addedCarsText.get(i).setText(data.getGovNumbers().get(i).getGovNumber());
            }
        }else{
            addedCarLayout.setVisibility(View.GONE);
        }

        if(data.getFreeParkings() != null && data.getFreeParkings().size() > 0){
            parkingNumberContainer.setVisibility(View.VISIBLE);

            // Each number is preceded by a space, so the text starts with one; free parkings [3,
            // 7] give " 3 7".
            String text = "";
            while(count < data.getFreeParkings().size()) {
                text += " ";
                text += data.getFreeParkings().get(count++);
            }
            parkingNumberTextview.setText(text);
        }else{
            parkingNumberContainer.setVisibility(View.GONE);
        }
    }
}
