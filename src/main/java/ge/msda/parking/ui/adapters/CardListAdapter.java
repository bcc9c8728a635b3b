/*
 * Lists saved bank cards, showing each card number and a brand icon chosen from its first
 * character, and reports row clicks by position through its own OnItemClickListener. The context
 * used for the icons is set only by setOnItemClickListener, so that method must run before rows
 * are bound.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.CreditCard;

import java.util.List;

public class CardListAdapter extends RecyclerView.Adapter<CardListAdapter.ItemViewHolder> {
    private List<CreditCard> mArrayList;
    private OnItemClickListener mListener;
    private Context context;

    /**
     * Each holder copies the listener when it is created, so call this before the list is first
     * laid out.
     */
    public void setOnItemClickListener(OnItemClickListener listener, Context mContext) {
        mListener = listener;
        context = mContext;
    }

    public CardListAdapter(List<CreditCard> mArrayList) {
        this.mArrayList = mArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bank_card_item, parent, false);
        return new ItemViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        CreditCard currentItem = mArrayList.get(position);
        holder.accountLast.setText(currentItem.getCardNumber());
        // Requires a non-null, non-empty card number, since substring(0, 1) reads its first
        // character. A number starting with 4 gets the visa icon; one starting with 5, or with any
        // other character, gets the mastercard icon.
        if (currentItem.getCardNumber().substring(0, 1).equals("4")) {
            holder.cardType.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.visa));
        } else {
            holder.cardType.setImageDrawable(ContextCompat.getDrawable(context, R.mipmap.mastercard));
        }
    }

    @Override
    public int getItemCount() {
        return mArrayList != null ? mArrayList.size() : 0;
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView accountLast;
        private ImageView cardType;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            accountLast = itemView.findViewById(R.id.accountLastNumbers);
            cardType = itemView.findViewById(R.id.accountType);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // A NO_POSITION result during removal or rebinding means the click is ignored.
                    int position = getBindingAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        listener.onItemClick(position);
                    }
                }
            });

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
