/*
 * Shows an image file and lets the user share it, save it to the gallery, or discard it. setData
 * reads the file path from the launching intent and decodes it into a bitmap. onCreate then puts
 * that bitmap into the photo view and wires the four share buttons. The share buttons pass the
 * file path. The check menu item saves the bitmap under a timestamped name and returns RESULT_OK.
 * Leaving through back or home deletes the file at imagePath.
 */
package com.lorrario.rundayfree.ui.app.record.image.sns.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.FileUtil;
import com.lorrario.rundayfree.common.util.AppUtilKt;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.share.ShareHelper;

import util.SingleClickListener;

public class ImageSnsActivity extends BaseActivity {

    // 변수 정의
    Bitmap bitmap;
    /**
     * Path of the image file: the source of the bitmap and what every share button hands over; it
     * is deleted when the user backs out.
     */
    String imagePath;

    // 뷰 정의
    ImageView photoView;

    @Override
    protected int setLayout() {
        return R.layout.image_sns_act;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(AppUtilKt.getLocalizedText(this, 5185));
        setBackButton(true);

        this.bindPhoto();
        this.bindSnsButtons();
    }

    @Override
    protected void setData() {
        Intent intent = getIntent();
        if (intent != null) {
            imagePath = intent.getStringExtra("extra_image_path");
            // The bitmap is decoded once here and kept in memory, both for display and for the
            // later gallery save.
            bitmap = FileUtil.loadOrientedBitmap(imagePath);
        }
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
        // Backing out deletes the file at imagePath; only the check action keeps the picture, by
        // writing a separate gallery copy.
        FileUtil.deleteFile(imagePath);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return menuSingleClickListener.handleClick(() -> {
            switch (menuItem.getItemId()) {
                case android.R.id.home:
                    FileUtil.deleteFile(imagePath);
                    finish();
                    break;
                case R.id.check:
                    // The name follows runday_yyyyMMdd-HHmmss.jpg in local time, so two saves
                    // within the same second produce the same name.
                    String title = "runday_" + new SimpleDateFormat("yyyyMMdd-HHmmss").format(new Date()) + ".jpg";
                    Bitmap bitmap = this.bitmap;
                    FileUtil.saveBitmapToGallery(getContext(), bitmap, title);

                    // The caller learns the image was saved; the file at imagePath is not deleted
                    // on this path.
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
            // false is returned for every item, handled or not.
            return false;
        });
    }

    private void bindPhoto() {
        photoView = findViewById(R.id.ivPhoto);
        // If setData left bitmap null, setImageBitmap(null) leaves the view empty.
        photoView.setImageBitmap(bitmap);
    }

    private void bindSnsButtons() {
        // 텍스트 설정
        TextView facebookText = findViewById(R.id.tvFacebook);
        facebookText.setText(AppUtilKt.getLocalizedText(this, 5193));

        TextView instagramText = findViewById(R.id.tvInstagram);
        instagramText.setText(AppUtilKt.getLocalizedText(this, 5194));

        TextView twitterText = findViewById(R.id.tvTwitter);
        twitterText.setText(AppUtilKt.getLocalizedText(this, 5195));

        TextView etcText = findViewById(R.id.tvEtc);
        etcText.setText(AppUtilKt.getLocalizedText(this, 5196));

        // 클릭 리스너 설정
        View facebookButton = findViewById(R.id.ivFacebook);
        facebookButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Each share target receives the file path rather than the bitmap, so the file
                // must still exist when the button is tapped.
                ShareHelper.shareToFacebook(getActivity(), imagePath);
            }
        });

        View instagram = findViewById(R.id.ivInstagram);
        instagram.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ShareHelper.shareToInstagram(getActivity(), imagePath);
            }
        });

        View twitter = findViewById(R.id.ivTwitter);
        twitter.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ShareHelper.shareToTwitter(getActivity(), imagePath);
            }
        });

        View etcButton = findViewById(R.id.ivEtc);
        etcButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ShareHelper.shareImage(getActivity(), imagePath);
            }
        });
    }
}
