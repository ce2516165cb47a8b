package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Sticker tint palette: one square swatch per colour, as high as the strip; a click reports the
 * colour's hex string.
 */
public class ColorAdapter extends StripAdapter {

    public ColorAdapter(String[] items, Context context, int itemHeight) {
        super(items, context, R.layout.item_color, itemHeight);
    }

    @Override
    public void bind(View view, String item) {
        view.setBackgroundColor(Color.parseColor(item));
    }
}
