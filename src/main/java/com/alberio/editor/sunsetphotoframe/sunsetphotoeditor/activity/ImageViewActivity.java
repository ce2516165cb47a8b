/*
 * Shows one saved image: the launching intent gives a list of file paths and an index into it, and
 * the chosen file is decoded at a reduced size so it stays at least 1080 x 1080 where the file is
 * that large.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import java.util.ArrayList;

import unnamed.BaseActivity;
import unnamed.BitmapLoader;

/**
 * Shows one creation: the path at "position" in the "imageList" that CreationActivity sends.
 */
public class ImageViewActivity extends BaseActivity {

    @Override
    @SuppressWarnings("unchecked")
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_view);
        // The cast is unchecked because getSerializableExtra returns Serializable, so the warning
        // is suppressed on onCreate.
        ArrayList<String> imageList = (ArrayList<String>) getIntent().getSerializableExtra("imageList");
        // Without a "position" extra the first path is shown.
        int position = getIntent().getIntExtra("position", 0);
        ImageView imageView = findViewById(R.id.ivImage);
        // BitmapLoader halves the image while both sides stay at least 1080: a 4000 x 3000 photo
        // is read at sample 2, as 2000 x 1500.
        imageView.setImageBitmap(BitmapLoader.loadFile(this, new int[]{1080, 1080}, imageList.get(position)));
    }
}
