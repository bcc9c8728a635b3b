package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.ui.adapters.callbacks.OnItemClickListener;
import ge.msda.parking.ui.adapters.callbacks.OnLongItemClickListener;
import ge.msda.parking.ui.adapters.holders.BaseItemViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Base list adapter. It keeps its own copy of the rows, so clear() and addAll() never change the
 * caller's list. Subclasses create the holder and name the row layout.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseItemViewHolder<T>> extends RecyclerView.Adapter<VH> {

    protected Context context;
    protected OnItemClickListener onItemClickListener;
    protected OnLongItemClickListener onLongItemClickListener;
    protected Boolean showMore;
    private final List<T> data = new ArrayList<>();

    public BaseRecyclerAdapter(Context context, List<T> data) {
        this(context, data, false);
    }

    public BaseRecyclerAdapter(Context context, List<T> data, Boolean showMore) {
        this.context = context;
        this.showMore = showMore;
        if (data != null) {
            this.data.addAll(data);
        }
    }

    protected abstract int getItemResourceLayout(int viewType);

    /**
     * Inflates the row layout with the parent's context, so rows get the screen's theme.
     */
    protected View getView(ViewGroup parent, int viewType) {
        return LayoutInflater.from(parent.getContext()).inflate(getItemResourceLayout(viewType), parent, false);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        holder.bind(data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reaches only holders created after this call, since holders copy the listener.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener onLongItemClickListener) {
        this.onLongItemClickListener = onLongItemClickListener;
    }

    public T getItem(int position) {
        return data.get(position);
    }

    public List<T> getAllData() {
        return data;
    }

    public void addAll(Collection<? extends T> items) {
        if (items != null && !items.isEmpty()) {
            int start = data.size();
            data.addAll(items);
            notifyItemRangeInserted(start, items.size());
        }
    }

    public void clear() {
        data.clear();
        notifyDataSetChanged();
    }
}
