package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Text colour palette: one swatch per colour; a click reports the colour's hex string.
 */
public class TextColorAdapter extends StripAdapter {

    public TextColorAdapter(String[] items, Context context) {
        super(items, context, R.layout.item_text_color, 0);
    }

    @Override
    public void bind(View view, String item) {
        view.setBackgroundColor(Color.parseColor(item));
    }
}
