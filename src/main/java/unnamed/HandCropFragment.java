package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

/**
 * Hand-crop tool bar: Reset, Rotate Left and Rotate Right, each sent to the listener by name.
 */
public class HandCropFragment extends Fragment {
    public OnCropActionListener listener;

    public interface OnCropActionListener {
        void onCropAction(String message);
    }

    public void setOnCropActionListener(OnCropActionListener listener) {
        this.listener = listener;
    }

    /** A page the pager restores after re-creation skips getItem, so the host is taken here. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        listener = (OnCropActionListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hand_crop, container, false);
        bind(view, R.id.btnReset, "Reset");
        bind(view, R.id.btnRotateLeft, "RotateLeft");
        bind(view, R.id.btnRotateRight, "RotateRight");
        return view;
    }

    public void bind(View root, int id, final String message) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onCropAction(message);
            }
        });
    }
}
