package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * The editor's tools page: one button per tool, each reporting its tag.
 */
public class EditToolsFragment extends Fragment {

    public interface Listener {
        void onToolSelected(String tag);
    }

    public Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** A page the pager restores after re-creation skips getItem, so the host is taken here. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (Listener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup buttons = (ViewGroup) inflater.inflate(R.layout.fragment_edit_tools, container, false);
        for (int i = 0; i < buttons.getChildCount(); i++) {
            buttons.getChildAt(i).setOnClickListener(v -> listener.onToolSelected((String) v.getTag()));
        }
        return buttons;
    }
}
