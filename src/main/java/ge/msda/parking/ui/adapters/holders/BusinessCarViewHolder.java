/*
 * Fills a business car row with the plate number, mark and model, and balance, while row taps go
 * through the base holder's listeners. Every field is set on each bind, with a null value shown as
 * empty text, so a recycled row keeps no earlier car's text.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.BusinessCar;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;

public final class BusinessCarViewHolder extends BaseItemViewHolder<BusinessCar> {

    @BindView(R.id.businessGovNumber)
    protected TextView businessGovNumber;

    @BindView(R.id.businessMarModel)
    protected  TextView businessMarkModel;

    @BindView(R.id.businessBalance)
    protected  TextView businessBalance;


    public BusinessCarViewHolder(Context context, View itemView, OnItemClickListener itemClickListener, OnLongItemClickListener longItemClickListener) {
        super(context, itemView, itemClickListener, longItemClickListener);
    }


    @Override
    public void bind(BusinessCar data) {
        businessGovNumber.setText((data.getGovNumber()!=null) ? data.getGovNumber() : "");
        String mark = (data.getMark()!=null) ? data.getMark() : "";
        String model = (data.getModel()!=null) ? data.getModel() : "";
        // Missing parts leave blanks: a mark with a null model shows the mark plus a trailing
        // space, and both null give a single space.
        businessMarkModel.setText(mark + " " + model);
        // The balance is shown in its toString form, with no formatting or currency added here.
        businessBalance.setText((data.getBalanceAmount()!=null) ? data.getBalanceAmount().toString() : "");

    }


}
