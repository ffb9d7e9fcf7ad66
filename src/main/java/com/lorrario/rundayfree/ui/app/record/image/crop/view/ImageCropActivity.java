/*
 * Shows the image file named in the launching intent inside a CropImageView. When the check menu
 * item is tapped, it saves the cropped bitmap as a JPEG and returns that path to the caller with
 * RESULT_OK. setData fills imagePath and selectType from the intent. setupCropView reads both, so
 * they must be set before onCreate reaches initCropView. The aspect ratio of the crop frame is
 * picked from selectType.
 */
package com.lorrario.rundayfree.ui.app.record.image.crop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.common.util.AppUtils;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.canhub.cropper.CropImageView;
import com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import app.prefs.AppConfig;

import java.io.File;

public class ImageCropActivity extends BaseActivity {
    /**
     * Cropped output always goes to this directory under the fixed name cropImg, so each crop
     * overwrites the previous one.
     */
    public static final String imagePathPrefix = AppConfig.imageDir;

    ImageGalleryActivity.ESelectType selectType;
    String imagePath;
    CropImageView cropImageView;

    private void setupCropView() {
        cropImageView = findViewById(R.id.cropImageView);

        cropImageView.setImageUriAsync(Uri.fromFile(new File(imagePath)));
        // 1:1 is the default. Only CREW_PROFILE and CHALLENGE_PROFILE replace it, so RECORD_SHARE
        // and every other type keep a square frame.
        cropImageView.setAspectRatio(1, 1); // 1:1

        if (selectType == ImageGalleryActivity.ESelectType.CREW_PROFILE) {
            cropImageView.setAspectRatio(16, 9); // 16:9
        } else if (selectType == ImageGalleryActivity.ESelectType.CHALLENGE_PROFILE) {
            cropImageView.setAspectRatio(25, 12); // 25:12 2.08 : 1
        }

        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
    }

    private void initCropView() {
        setupCropView();
    }

    @Override
    protected boolean useTopBar() {
        return true;
    }

    @Override
    public void onBackPressedCallback() {
        finish();
    }

    @Override
    protected Activity useActivityStack() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(AppUtilKt.getLocalizedText(this, 5197));
        setBackButton(true);

        initCropView();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        if (cropImageView != null) {
            cropImageView.clearImage();
            cropImageView.removeAllViewsInLayout();
        }
        AppUtils.releaseViewTree(getWindow().getDecorView()); // yield GC
        System.gc();

        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.check) {
                // Crop and Save
                Bitmap cropped = cropImageView.getCroppedImage();
                // Use the cropped bitmap
                FileUtil.saveJpeg(cropped, imagePathPrefix + "cropImg");

                // The returned path has no extension; it is the same string given to saveJpeg.
                // ImageEditActivity appends .jpg to the extra_image_path it receives.
                Intent intent = new Intent();
                intent.putExtra("extra_image_path", imagePathPrefix + "cropImg");

                setResult(RESULT_OK, intent);
                finish();
            }
            // The lambda returns false for every item, including the ones it handled.
            return false;
        });
    }

    @Override
    protected void setData() {
        Intent data = getIntent();
        if (data != null) {
            // A missing extra falls back to the ordinal of RECORD_SHARE. An int outside 0 to
            // values().length - 1 makes the values() lookup throw ArrayIndexOutOfBoundsException.
            int selectTypeInt = data.getIntExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal());
            selectType = ImageGalleryActivity.ESelectType.values()[selectTypeInt];
            imagePath = data.getStringExtra("extra_image_path");
        }
    }

    @Override
    protected int setLayout() {
        return R.layout.image_crop_act;
    }
}
