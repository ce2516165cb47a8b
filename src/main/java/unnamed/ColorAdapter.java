package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Sticker tint palette: one square swatch per colour, as high as the strip; a click reports the
 * colour's hex string.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(View view, String item);
    }

    public String[] items;
    public Context context;
    public int itemHeight;
    public OnItemClickListener listener;

    public ColorAdapter(String[] items, Context context, int itemHeight) {
        this.items = items;
        this.context = context;
        this.itemHeight = itemHeight;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_color, parent, false);
        view.getLayoutParams().width = itemHeight;
        view.getLayoutParams().height = itemHeight;
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        String item = items[position];
        holder.itemView.setBackgroundColor(Color.parseColor(item));
        holder.itemView.setOnClickListener(v -> listener.onItemClick(v, item));
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
