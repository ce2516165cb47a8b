package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Base of the editor's strips: one item view per string (an asset path or a colour); a click
 * reports the item. Each subclass shows its item in the view.
 */
public abstract class StripAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String item);
    }

    public String[] items;
    public Context context;
    public int layout;
    /** Side of the square item views, or 0 to keep the item layout's size. */
    public int itemHeight;
    public OnItemClickListener listener;

    public StripAdapter(String[] items, Context context, int layout, int itemHeight) {
        this.items = items;
        this.context = context;
        this.layout = layout;
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public abstract void bind(View view, String item);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layout, parent, false);
        if (itemHeight > 0) {
            view.getLayoutParams().width = itemHeight;
            view.getLayoutParams().height = itemHeight;
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items[position];
        bind(holder.itemView, item);
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
