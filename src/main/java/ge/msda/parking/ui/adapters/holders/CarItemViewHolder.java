/*
 * Shows a car's name and plate number in a list row. The row's more button opens a
 * CarBottomSheetDialog for the car bound last. The show flag given at construction decides whether
 * that button is hidden, and the FragmentManager is kept so the sheet can be shown. Row taps still
 * go to the base holder's listeners.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.sheetDialogFragments.CarBottomSheetDialog;
import ge.msda.parking.ui.utils.javaUtil.StringUtils;

public final class CarItemViewHolder extends BaseItemViewHolder<Car> {

    @BindView(R.id.rec_item_car_name)
    TextView carName;

    @BindView(R.id.rec_item_car_gov_number)
    TextView carGovNumber;

    @BindView(R.id.car_more_image_button)
    ImageButton showMoreImgButton;


    /**
     * Kept here because the base class stores its copy privately; this manager field also shadows
     * the base's protected one, and both get the same value.
     */
    private Boolean valueShowMore;
    private FragmentManager manager;
    private Car car;

    public CarItemViewHolder(Context context, View itemView, Boolean show,FragmentManager bManager, OnItemClickListener itemClickListener,
                             OnLongItemClickListener longItemClickListener) {
        super(context, itemView, show, bManager, itemClickListener, longItemClickListener);

        valueShowMore = show;
        manager = bManager;


    }


    @Override
    public void bind(Car data) {
        car = data;
        // Values that StringUtils.isEmpty rejects show as empty text; others are trimmed, so "
        // AB123 " shows as "AB123".
        carName.setText(!StringUtils.isEmpty(data.getName())? data.getName().trim() : "");

        carGovNumber.setText(!StringUtils.isEmpty(data.getGovNumber())? data.getGovNumber().trim() : "");

        if(!valueShowMore){
            showMoreImgButton.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.car_more_image_button)
    void carMoreImageButtonClick(ImageButton v){

        CarBottomSheetDialog dialog = new CarBottomSheetDialog();
        // The sheet opens for the car this row was last bound to.
        dialog.setCar(car);
        dialog.setContext(context);
        dialog.show(manager);

    }



}
