/*
 * Lists instruction items whose title and description are HTML rendered with Html.fromHtml, and
 * turns fixed phrases in some descriptions into tappable links. onBindViewHolder picks the phrases
 * by row position and hands each one to addLink, which links every match in the text. Row clicks
 * are reported by position through the adapter's own OnItemClickListener interface.
 */
package ge.msda.parking.ui.adapters;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ge.msda.parking.R;
import ge.msda.parking.core.response.AuthInstructionDataClass;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AuthInstructionsListAdapter extends RecyclerView.Adapter<AuthInstructionsListAdapter.ItemViewHolder> {
    private List<AuthInstructionDataClass> mArrayList;
    private OnItemClickListener mListener;
    private Context context;

    /**
     * Must be called before rows are created, because each holder copies the listener when it is
     * built; a later call does not reach existing holders.
     */
    public void setOnItemClickListener(OnItemClickListener listener, Context mContext) {
        mListener = listener;
        context = mContext;
    }

    public AuthInstructionsListAdapter(List<AuthInstructionDataClass> mArrayList) {
        this.mArrayList = mArrayList;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_instructions_item, parent, false);
        return new ItemViewHolder(view, mListener);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        AuthInstructionDataClass currentItem = mArrayList.get(position);
        // setText replaces the whole text, so links added for another position on a recycled
        // holder are gone before new ones are attached.
        holder.title.setText(Html.fromHtml(currentItem.getTitle()));
        holder.description.setText(Html.fromHtml(currentItem.getDescription()));
        // Links depend on position, so reordering the source list changes which phrases get
        // linked. Each phrase is linked wherever it occurs in the description. Local and English
        // phrases are both listed so either language matches.
        if (position == 0) {
            addLink(holder.description, "იხილეთ ვიდეო", "https://www.youtube.com/watch?v=3OwgxmFw0TE\\&amp;t=179s");
        } else if (position == 1) {
            addLink(holder.description, "სერვის ცენტრებს", "https://msda.ge/service-centers");
            addLink(holder.description, "service centers", "https://msda.ge/service-centers");
            addLink(holder.description, "Facebook", "https://www.facebook.com/MSDA.ge");
            addLink(holder.description, "Facebook page", "https://www.facebook.com/MSDA.ge");
        } else if (position == 4) {
            addLink(holder.description, "სერვის ცენტრებს", "https://msda.ge/service-centers");
            addLink(holder.description, "service centers", "https://msda.ge/service-centers");
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of an exception.
        return mArrayList != null ? mArrayList.size() : 0;
    }

    /**
     * The match string is compiled as a regular expression, so any regex characters in a phrase
     * change what it matches. With no scheme and no match filter, every match is linked, and its
     * target comes only from the transform filter.
     */
    public static void addLink(TextView tv, String match, final String link) {
        // Every match of the pattern opens the given link
        Linkify.TransformFilter transformFilter = new Linkify.TransformFilter() {
            @Override
            public String transformUrl(Matcher match, String url) {
                return link;
            }
        };

        Linkify.addLinks(tv, Pattern.compile(match), null, null, transformFilter);
        // Without a link movement method the link spans would still be drawn, but taps would not
        // open them.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        private TextView title, description;

        public ItemViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            title = itemView.findViewById(R.id.tvAuthInstructionsTitle);
            description = itemView.findViewById(R.id.tvAuthInstructionsDesc);
            itemView.setOnClickListener(v -> {
                if (listener != null) {
                    // The binding position is NO_POSITION while the row is being removed or
                    // rebound; such clicks are dropped instead of reporting an invalid index.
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
