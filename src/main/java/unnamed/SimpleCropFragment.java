/*
 * Shows the three crop mode buttons of the simple crop page and relays them to the host activity.
 * Each button click passes its CropMode to the host's OnCropModeListener. When the view is
 * created, the fragment gives the host an InitializeCallback through OnInitializeCallbackListener;
 * once the crop view calls onInitialized, every child of the mode bar is enabled. Both listeners
 * come from the host in onAttach, which runs before onCreateView uses them.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * Crop mode buttons for the simple crop view. They stay disabled until the view reports through
 * the initialize callback that its image is shown.
 */
public class SimpleCropFragment extends Fragment {
    /**
     * Gets the mode of each clicked button; onAttach overwrites any listener set through the
     * setter before attach.
     */
    public OnCropModeListener cropModeListener;
    public OnInitializeCallbackListener initializeCallbackListener;
    public ViewGroup modeBar;

    public interface OnCropModeListener {
        void onCropModeSelected(CropImageView.CropMode mode);
    }

    public interface OnInitializeCallbackListener {
        void setInitializeCallback(CropImageView.InitializeCallback callback);
    }

    public void setOnCropModeListener(OnCropModeListener listener) {
        this.cropModeListener = listener;
    }

    public void setOnInitializeCallbackListener(OnInitializeCallbackListener listener) {
        this.initializeCallbackListener = listener;
    }

    /** A page the pager restores after re-creation skips getItem, so the host is taken here. */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement both interfaces, or these casts throw ClassCastException
        // and attaching fails.
        cropModeListener = (OnCropModeListener) context;
        initializeCallbackListener = (OnInitializeCallbackListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_crop, container, false);
        // Kept in a field because the initialize callback, which runs later, enables this bar's
        // children.
        modeBar = view.findViewById(R.id.llModes);
        bind(view, R.id.btnFit, CropImageView.CropMode.FIT_IMAGE);
        bind(view, R.id.btnFree, CropImageView.CropMode.FREE);
        bind(view, R.id.btnSquare, CropImageView.CropMode.SQUARE);
        initializeCallbackListener.setInitializeCallback(new CropImageView.InitializeCallback() {
            @Override
            public void onInitialized() {
                // Enables every child of the bar, so anything else placed in llModes is enabled as
                // well, not just the three bound buttons.
                for (int i = 0; i < modeBar.getChildCount(); i++) {
                    modeBar.getChildAt(i).setEnabled(true);
                }
            }
        });
        return view;
    }

    /**
     * The mode is captured per call, so each button reports its own mode rather than the last one
     * bound.
     */
    public void bind(View root, int id, final CropImageView.CropMode mode) {
        root.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropModeListener.onCropModeSelected(mode);
            }
        });
    }
}
