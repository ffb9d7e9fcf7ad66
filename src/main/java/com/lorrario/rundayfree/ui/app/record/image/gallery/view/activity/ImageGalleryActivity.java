/*
 * Asks for photo read permission, lists image file paths from the media store in a three-column
 * grid, and reacts to PhotoSelectAdapter's selection changes according to selectType. The select
 * type and any preselected images come in through the starting intent in setData. Single-pick
 * types go to ImageCropActivity for a result. onActivityResult then either starts
 * ImageEditActivity with this screen's own extras or returns the cropped path and finishes. FEED
 * instead holds the selection in selectedImages until the check menu item returns it.
 */
package com.lorrario.rundayfree.ui.app.record.image.gallery.view.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.app.record.image.crop.view.ImageCropActivity;
import com.lorrario.rundayfree.ui.app.record.image.edit.view.activity.ImageEditActivity;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.gallery.adapter.PhotoSelectAdapter;
import gallery.ImageItem;

/**
 * Lists the photos of the device. FEED picks several and hands them back in
 * "extra_add_feed_images_path"; the other types pick one photo and send it through the crop
 * screen: profiles get the cropped file back in "extra_change_profile_image_path", and
 * RECORD_SHARE goes on to the share editor with the record extras it was started with.
 */
public class ImageGalleryActivity extends BaseActivity {

    public enum ESelectType {
        PROFILE, CREW_PROFILE, CHALLENGE_PROFILE, FEED, RECORD_SHARE
    }

    /**
     * Request codes that tell this screen's permission result and crop result apart.
     */
    private static final int REQUEST_PERMISSION = 8100;
    private static final int REQUEST_CROP = 8101;

    private ESelectType selectType = ESelectType.RECORD_SHARE;
    /**
     * Starts as the preselection from the intent and, for FEED, is replaced by each new selection;
     * the check item returns it as it stands.
     */
    private ArrayList<ImageItem> selectedImages = new ArrayList<>();
    private RecyclerView rvGallery;

    @Override
    protected void setData() {
        Intent intent = getIntent();
        // The extra is an ordinal, as written at the crop launch below. A missing extra means
        // RECORD_SHARE, and a value with no matching constant throws
        // ArrayIndexOutOfBoundsException.
        selectType = ESelectType.values()[intent.getIntExtra("extra_select_type", ESelectType.RECORD_SHARE.ordinal())];
        ArrayList<ImageItem> selected = intent.getParcelableArrayListExtra("extra_images_selected_path");
        if (selected != null)
            selectedImages = new ArrayList<>(selected);
    }

    @Override
    protected int setLayout() {
        return R.layout.image_gallery_act;
    }

    @Override
    protected Activity useActivityStack() {
        return this;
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        setBackButton(true);

        rvGallery = findViewById(R.id.rvGallery);
        rvGallery.setLayoutManager(new GridLayoutManager(this, 3));

        // Android 13 (TIRAMISU) and later grant image access through READ_MEDIA_IMAGES; earlier
        // releases use READ_EXTERNAL_STORAGE.
        String permission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
        // With permission already held the grid fills at once; otherwise it waits for
        // onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)
            showPhotos();
        else
            ActivityCompat.requestPermissions(this, new String[]{permission}, REQUEST_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION) {
            // An empty result array, as when the request is cancelled, counts as a refusal and
            // closes the screen.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                showPhotos();
            else
                finish();
        }
    }

    private void showPhotos() {
        PhotoSelectAdapter adapter = new PhotoSelectAdapter(this, loadPhotos(), selectedImages, selectType);
        adapter.setSelectionListener(this::onSelectionChanged);
        rvGallery.setAdapter(adapter);
    }

    /**
     * Newest first.
     */
    private List<ImageItem> loadPhotos() {
        List<ImageItem> photos = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media.DATA};
        // The cursor is closed by try-with-resources, and a null cursor leaves the list empty.
        // DATA holds the file path that each ImageItem is built from.
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped rather than shown as empty cells.
                if (path != null)
                    photos.add(new ImageItem(path));
            }
        }
        return photos;
    }

    private void onSelectionChanged(List<ImageItem> selection) {
        if (selectType == ESelectType.FEED) {
            selectedImages = new ArrayList<>(selection);
        } else if (!selection.isEmpty()) {
            Intent intent = new Intent(this, ImageCropActivity.class);
            intent.putExtra("extra_select_type", selectType.ordinal());
            intent.putExtra("extra_image_path", selection.get(0).getPath());
            startActivityForResult(intent, REQUEST_CROP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other requests, a cancelled crop and a result without data, leaving the gallery
        // open.
        if (requestCode != REQUEST_CROP || resultCode != RESULT_OK || data == null)
            return;
        // The crop screen returns the saved file's path without its ".jpg".
        String cropPath = data.getStringExtra("extra_image_path");
        if (selectType == ESelectType.RECORD_SHARE) {
            Intent intent = new Intent(this, ImageEditActivity.class);
            if (getIntent().getExtras() != null)
                intent.putExtras(getIntent().getExtras());
            intent.putExtra("extra_image_path", cropPath);
            startActivity(intent);
        } else {
            Intent result = new Intent();
            // Profile types get the full file name back and the gallery closes.
            result.putExtra("extra_change_profile_image_path", cropPath + ".jpg");
            setResult(RESULT_OK, result);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only FEED shows the check item, since the other types leave through the crop screen.
        if (selectType == ESelectType.FEED)
            getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return menuSingleClickListener.onSingleClick(() -> {
            int itemId = item.getItemId();
            if (itemId == android.R.id.home) {
                finish();
            } else if (itemId == R.id.check) {
                Intent result = new Intent();
                // With no selection change this returns the preselection unchanged.
                result.putParcelableArrayListExtra("extra_add_feed_images_path", selectedImages);
                setResult(RESULT_OK, result);
                finish();
            }
            return false;
        });
    }
}
