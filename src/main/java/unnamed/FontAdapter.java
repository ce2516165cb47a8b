package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Font list: a sample of each asset font; a click reports the font's asset path.
 */
public class FontAdapter extends StripAdapter {

    public FontAdapter(String[] items, Context context) {
        super(items, context, R.layout.item_font, 0);
    }

    @Override
    public void bind(View view, String item) {
        ((TextView) view).setTypeface(Typeface.createFromAsset(context.getAssets(), item));
    }
}
