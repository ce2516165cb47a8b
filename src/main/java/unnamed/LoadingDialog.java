package unnamed;

import android.app.Dialog;
import android.content.Context;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * A spinner shown while a screen works in the background; callers make it non-cancelable.
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, R.style.DialogStyle);
        setContentView(R.layout.dialog_loading);
    }
}
