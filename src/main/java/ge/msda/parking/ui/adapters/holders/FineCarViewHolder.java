/*
 * Shows a car row with its name, plate number and an unpaid-fines badge with a coloured left line.
 * A dots button on the row opens a FineCarBottomSheet. The sheet receives the bound car, the
 * context and the CarRemovedCallback passed at construction, and it is shown with the
 * FragmentManager kept here. The button's listener is set again on every bind, so it always refers
 * to the item bound last.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.Car;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.fragments.callbacks.CarRemovedCallback;
import ge.msda.parking.ui.sheetDialogFragments.FineCarBottomSheet;
import ge.msda.parking.ui.utils.javaUtil.StringUtils;

public class FineCarViewHolder extends BaseItemViewHolder<Car> {

    @BindView(R.id.tvFineCarName)
    TextView carName;

    @BindView(R.id.tvFineCarGovNumber)
    TextView carGovNumber;

    @BindView(R.id.btnFineCarDots)
    ImageButton showMoreImgButton;

    @BindView(R.id.tvFineNumber)
    TextView tvFineNumber;

    @BindView(R.id.viewLeftLine)
    View viewLeftLine;

    /**
     * Shadows the base class's protected manager field; both hold the same value.
     */
    private FragmentManager manager;

    /**
     * Passed on to each sheet this holder opens and not called directly here.
     */
    private CarRemovedCallback callback;

    public FineCarViewHolder(Context context, View itemView, Boolean show, FragmentManager bManager, OnItemClickListener itemClickListener,
                             OnLongItemClickListener longItemClickListener, CarRemovedCallback carRemovedCallback) {
        super(context, itemView, show, bManager, itemClickListener, longItemClickListener);

        manager = bManager;
        callback = carRemovedCallback;

    }


    @Override
    public void bind(Car data) {
        carName.setText(!StringUtils.isEmpty(data.getName())? data.getName().trim() : "");

        // Trimmed like the name; values that StringUtils.isEmpty rejects show as empty text.
        carGovNumber.setText(!StringUtils.isEmpty(data.getGovNumber())? data.getGovNumber().trim() : "");

        // The badge appears only for a count above zero. For example, 3 shows "3" and turns the
        // left line red. A null or 0 count hides the badge and gives the line the layout's grey.
        if(data.getNotPayedFinesCnt() != null && data.getNotPayedFinesCnt() > 0) {

            tvFineNumber.setText(data.getNotPayedFinesCnt().toString());
            tvFineNumber.setVisibility(View.VISIBLE);
            viewLeftLine.setBackgroundResource(R.color.red);
        } else {
            tvFineNumber.setVisibility(View.GONE);
            viewLeftLine.setBackgroundResource(android.R.color.darker_gray);
        }

        // Setting the listener on each bind replaces the previous item's listener, so a recycled
        // row opens the sheet for its current car.
        showMoreImgButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FineCarBottomSheet sheet = new FineCarBottomSheet();
                sheet.setCar(data);
                sheet.setContext(context);
                sheet.setCarRemovedCallback(callback);
                sheet.show(manager);
            }
        });
    }
}
