/*
 * Shows one pass type as a card. Tapping it opens BuyPassActivity with the chosen CardType when
 * purchases are allowed, and otherwise asks the alert listener to show the purchase limit message.
 * forZoneParking selects the layout: 2 hides the content, 1 shows a zonal hourly pass with a
 * localized top title, and other values show a parking pass. cardColor fills a mutated rounded
 * background; for value 0 it also colours the texts, while other values restore the text colours
 * captured in the constructor.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import ge.msda.parking.App;
import ge.msda.parking.R;
import ge.msda.parking.core.response.CardType;
import ge.msda.parking.ui.activities.BuyPassActivity;
import ge.msda.parking.ui.adapters.callbacks.OnAlertShowListener;
import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;

import org.parceler.Parcels;

public class PassTypeViewHolder extends BaseItemViewHolder<CardType> {
    /**
     * Intent extra key under which the tapped CardType, wrapped by Parceler, is passed to
     * BuyPassActivity.
     */
    public static final String SELECTED_PASS = "SELECTED_PASS";
    @BindView(R.id.tvPassPrice)
    protected TextView tvPrice;
    @BindView(R.id.tvPassDuration)
    protected TextView tvDuration;
    @BindView(R.id.tvPassType)
    protected TextView tvType;
    @BindView(R.id.lnMain)
    protected LinearLayout lnMainContainer;
    @BindView(R.id.bgToChange)
    protected LinearLayout bgToChange;
    @BindView(R.id.tvTopZonalTitle)
    TextView tvTopZonalTitle;
    @BindView(R.id.lnParent)
    protected LinearLayout lnParent;
    private OnAlertShowListener alertToShow;
    /**
     * Decides, on each tap, between opening the purchase screen and showing purchaseLimited
     * through alertToShow.
     */
    private Boolean isClickable;
    /** The layout's text colours, which passes other than regular ones keep. */
    private ColorStateList layoutColors;


    @BindString(R.string.parkingPass)
    String parkingPass;
    @BindString(R.string.zonalHourly)
    String zonalHourly;
    @BindString(R.string.purchaseLimited)
    String purchaseLimited;

    public PassTypeViewHolder(Context context,
                              View itemView,
                              OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener,
                              Boolean click,
                              OnAlertShowListener alertListener) {

        super(context, itemView, itemClickListener, longItemClickListener);
        isClickable = click;
        alertToShow = alertListener;
        // Read once, before any bind recolours tvType, so later binds can put back the layout's
        // own colours after a tinted card.
        layoutColors = tvType.getTextColors();
    }

    @Override
    public void bind(final CardType data) {
        String color;

        // Value 2 hides lnParent but keeps its space, since INVISIBLE is used rather than GONE. The
        // click listener is removed, and the colour steps below still run.
        if (data.forZoneParking == 2) {
            lnParent.setVisibility(View.INVISIBLE);
            lnMainContainer.setOnClickListener(null);
        } else {
            lnParent.setVisibility(View.VISIBLE);
            if (data.forZoneParking == 1) {
                tvType.setText(zonalHourly);
                setLocalizedText(tvTopZonalTitle, data.shortNameFullText, data.shortNameFullTextEng);
                tvTopZonalTitle.setVisibility(View.VISIBLE);
            } else {
                tvType.setText(parkingPass);
                tvTopZonalTitle.setVisibility(View.GONE);
            }

            // The stored price is divided by 100 before the lari sign is appended.
            tvPrice.setText(data.price / 100 + "₾");
            setLocalizedText(tvDuration, data.shortName, data.shortNameEng);

            // A new listener is set on every bind and captures this data item, so a recycled card
            // opens the pass it shows now and not the one it showed before.
            lnMainContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isClickable) {
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context such as this application context.
                        Intent intent = new Intent(App.getInstance().getApplicationContext(), BuyPassActivity.class);
                        intent.putExtra(SELECTED_PASS, Parcels.wrap(data));
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        App.getInstance().getApplicationContext().startActivity(intent);
                    } else {
                        alertToShow.showRecyclerAlert(purchaseLimited);
                    }
                }
            });
        }

        // A colour string of length 8 is cut to its first seven characters, the length of a
        // #RRGGBB value; any other length goes to Color.parseColor unchanged, which throws
        // IllegalArgumentException on a format it does not accept.
        if (data.cardColor.length() == 8) {
            color = data.cardColor.substring(0, 7);
        }else {
            color = data.cardColor;
        }

        // The background is the one from bg_rounded_8_line (set again only when it is another
        // one), mutated so that the colour stays on this card and not on every card using it.
        bgToChange.setBackgroundResource(R.drawable.bg_rounded_8_line);
        GradientDrawable mDrawable = (GradientDrawable) this.bgToChange.getBackground().mutate();
        mDrawable.setColor(Color.parseColor(color));
        if (data.forZoneParking == 0) {
            // An alpha of 95 out of 255 leaves the fill at about 37% opacity, so the pale card
            // sits behind text drawn in the same colour at full strength.
            mDrawable.setAlpha(95);

            int colorPass = Color.parseColor(color);
            tvDuration.setTextColor(colorPass);
            tvType.setTextColor(colorPass);
            tvPrice.setTextColor(colorPass);
        } else {
            // Other passes keep an opaque fill and the layout's text colours.
            mDrawable.setAlpha(255);
            tvDuration.setTextColor(layoutColors);
            tvType.setTextColor(layoutColors);
            tvPrice.setTextColor(layoutColors);
        }

    }

    /**
     * Shows the Georgian text only when the current language equals "ka"; every other language
     * code gets the English text.
     */
    private void setLocalizedText(TextView tv, String georgian, String english) {
        if (App.getInstance().getCurrentLanguage().equals("ka")) {
            tv.setText(georgian);
        } else {
            tv.setText(english);
        }
    }
}
