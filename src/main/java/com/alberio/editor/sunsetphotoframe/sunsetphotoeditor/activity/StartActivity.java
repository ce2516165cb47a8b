/*
 * Home screen with two paths. The start button opens the system content picker for any image type.
 * A successful pick comes back through onActivityResult and goes to CropActivity as a URI string
 * under "uri_img". The creations button opens CreationActivity directly, with no result expected.
 */
package com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.activity;

import android.content.Intent;
import android.os.Bundle;

import com.alberio.editor.sunsetphotoframe.sunsetphotoeditor.R;

import unnamed.BaseActivity;

/**
 * Home screen: picks a photo for the crop screen, or opens My Creations.
 */
public class StartActivity extends BaseActivity {
    /**
     * Tags the picker request so onActivityResult can tell its answer from others.
     */
    public static final int REQUEST_PICK_IMAGE = 1021;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        findViewById(R.id.btnStart).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK_IMAGE));
        findViewById(R.id.btnCreation).setOnClickListener(v ->
                startActivity(new Intent(StartActivity.this, CreationActivity.class)));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result other than RESULT_OK, or no data or URI, and then
        // nothing is opened.
        if (requestCode == REQUEST_PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            startActivity(new Intent(this, CropActivity.class).putExtra("uri_img", data.getData().toString()));
        }
    }
}
