package unnamed;

import android.content.Context;

/**
 * Text colour palette: one swatch per colour at the item layout's size; a click reports the
 * colour's hex string.
 */
public class TextColorAdapter extends ColorAdapter {

    public TextColorAdapter(String[] items, Context context) {
        super(items, context, 0);
    }
}
