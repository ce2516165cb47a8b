package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * The editor's adjust page: one button per adjustment, each reporting its tag.
 */
public class AdjustFragment extends Fragment {

    public interface Listener {
        void onAdjustSelected(String tag);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup buttons = (ViewGroup) inflater.inflate(R.layout.fragment_adjust, container, false);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(v -> listener.onAdjustSelected((String) v.getTag()));
        }
        return buttons;
    }
}
