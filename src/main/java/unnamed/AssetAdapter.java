package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Strip of asset thumbnails; a click reports the item's asset path.
 */
public class AssetAdapter extends StripAdapter {

    public AssetAdapter(String[] items, Context context) {
        super(items, context, R.layout.item_asset, 0);
    }

    @Override
    public void bind(View view, String item) {
        ((ImageView) view).setImageBitmap(BitmapLoader.loadAsset(context, new int[]{160, 160}, item));
    }
}
