/*
 * Base for list row holders: it binds annotated views with ButterKnife and registers itself as the
 * row's click and long-click handler. It then forwards both events to optional listeners together
 * with the item's position. Subclasses fill their views in bind(T) and may use the kept context.
 * The longer constructors also keep a show flag and a FragmentManager. When hasHeader is set,
 * reported positions are shifted down by one so they index the data list instead of the adapter.
 */
package ge.msda.parking.ui.adapters.holders;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;

public abstract class BaseItemViewHolder<T> extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {


    /**
     * Starts false, so positions are reported unshifted until a caller marks the list as having a
     * leading header.
     */
    private boolean hasHeader = false;

    private OnItemClickListener onItemClickListener;
    private OnLongItemClickListener onLongItemClickListener;
    private Boolean showMore;
    protected FragmentManager manager;

    protected Context context;


    public BaseItemViewHolder(Context context, View itemView, OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener) {
        super(itemView);
        // Binding comes first so subclass @BindView fields are already filled when the subclass
        // constructor body runs.
        ButterKnife.bind(this, itemView);

        this.onItemClickListener = itemClickListener;
        this.onLongItemClickListener = longItemClickListener;
        // The holder is its own listener, so every tap and long press on the row passes through
        // onClick and onLongClick below.
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.context = context;
    }

    /**
     * Variant that also keeps a show flag and a FragmentManager, the latter available to
     * subclasses through the protected manager field.
     */
    public BaseItemViewHolder(Context context, View itemView, Boolean show, FragmentManager bManager, OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.onItemClickListener = itemClickListener;
        this.onLongItemClickListener = longItemClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.context = context;
        showMore = show;
        manager = bManager;
    }

    public BaseItemViewHolder(Context context, View itemView, Boolean show, OnItemClickListener itemClickListener,
                              OnLongItemClickListener longItemClickListener) {
        super(itemView);
        ButterKnife.bind(this, itemView);

        this.onItemClickListener = itemClickListener;
        this.onLongItemClickListener = longItemClickListener;
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        this.context = context;
        showMore = show;
    }




    public boolean isHasHeader() {
        return hasHeader;
    }

    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    /**
     * Each subclass copies one item's values into its bound views here.
     */
    public abstract void bind(T data);

    @Override
    public void onClick(View view) {
        if (onItemClickListener!=null){
            // Example: with hasHeader set, a tap on adapter position 3 is reported as 2; without
            // it, as 3. Nothing is sent when no listener was given.
            onItemClickListener.onItemClick(view, isHasHeader() ? getBindingAdapterPosition()-1 : getBindingAdapterPosition());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (onLongItemClickListener!=null){
            onLongItemClickListener.onItemLongClick(view, isHasHeader() ? getBindingAdapterPosition()-1 : getBindingAdapterPosition());
            // Returning true marks the long press as consumed so no normal click follows; with no
            // listener, false lets the event go on.
            return true;

        }
        return false;
    }
}
