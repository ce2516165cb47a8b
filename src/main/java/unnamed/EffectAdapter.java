package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Strip of effect thumbnails, each a square as high as the strip; a click reports the thumb path.
 */
public class EffectAdapter extends StripAdapter {

    public EffectAdapter(String[] items, Context context, int itemHeight) {
        super(items, context, R.layout.item_asset, itemHeight);
    }

    @Override
    public void bind(View view, String item) {
        ((ImageView) view).setImageBitmap(BitmapLoader.loadAsset(context, new int[]{itemHeight, itemHeight}, item));
    }
}
