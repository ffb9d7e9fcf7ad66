/*
 * Crops a picture file chosen earlier at an aspect ratio that depends on why the picture was
 * picked, then returns the crop's cache path to the caller. setData fills imagePath and selectType
 * from the launching intent, initViews builds the crop view from them, and the check menu item
 * saves the crop and finishes with RESULT_OK.
 */
package com.lorrario.rundayfree.ui.main.record.image.crop.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.ui.common.view.activity.BaseActivity;
import com.lorrario.rundayfree.ui.main.record.image.crop.etc.CropImageView;
import com.lorrario.rundayfree.ui.main.record.image.gallery.view.activity.ImageGalleryActivity;
import com.lorrario.rundayfree.util.CommonUtil;
import com.lorrario.rundayfree.util.FileUtil;

import java.io.File;

import language.LanguageUtil;

public class ImageCropActivity extends BaseActivity{

    public static final String cachePath = LanguageUtil.cachePath;

    CropImageView cropView;

    String imagePath;
    ImageGalleryActivity.ESelectType selectType;

    @Override
    protected boolean useTopBar(){
        return true;
    }

    @Override
    protected Activity useActivityStack(){
        return this;
    }

    @Override
    protected int setLayout(){
        return R.layout.image_crop_act;
    }

    /**
     * Needs setData to have set imagePath and selectType first. The ratio starts at 1:1.
     * CREW_PROFILE overrides it to 16:9 and CHALLENGE_PROFILE to 25:12. Any other type keeps the
     * square, including the RECORD_SHARE default.
     */
    private void configureCropView(){
        cropView = (CropImageView)findViewById(R.id.cropImageView);
        cropView.setImageUriAsync(Uri.fromFile(new File(imagePath)));
        cropView.setAspectRatio(1, 1);
        if(selectType == ImageGalleryActivity.ESelectType.CREW_PROFILE){
            cropView.setAspectRatio(16, 9);
        }else if(selectType == ImageGalleryActivity.ESelectType.CHALLENGE_PROFILE){
            cropView.setAspectRatio(25, 12);
        }
        cropView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
    }

    private void initViews(){
        configureCropView();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setTitle(R.string.text_5197);
        setBackButton(true);
        initViews();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        getMenuInflater().inflate(R.menu.image_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy(){
        // cropView is still null if the activity is destroyed before initViews ran, so the cleanup
        // is skipped.
        if(cropView != null){
            cropView.clearImage();
            cropView.removeAllViewsInLayout();
        }

        //이미지 메모리 해제
        CommonUtil.recycleView(getWindow().getDecorView());
        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){

        //중복 방지 처리
        if(!CommonUtil.isClickAllowed()){
            // A rejected tap is dropped, not queued.
            return false;
        }

        switch(item.getItemId()){

            case android.R.id.home:
                finish();
                break;

            case R.id.check:
                //파일 생성
                Bitmap cropBmp = cropView.getCroppedImage();
                // Every confirm overwrites the same fixed cache name. The result extra carries the
                // same base name that is passed to saveJpeg, with no extension added here.
                FileUtil.saveJpeg(cropBmp, cachePath+"cropImg");

                //데이터 준비
                Intent intent = new Intent();
                intent.putExtra("extra_image_path", cachePath+"cropImg");
                setResult(RESULT_OK, intent);
                finish();
                break;
        }

        return false;
    }

    @Override
    protected void setData(){
        Intent intent = getIntent();
        if(intent != null){
            // The extra holds an enum ordinal, and a missing extra falls back to RECORD_SHARE (1:1
            // crop). An ordinal outside the enum's range makes values()[...] throw
            // ArrayIndexOutOfBoundsException.
            selectType = ImageGalleryActivity.ESelectType.values()[intent.getIntExtra("extra_select_type", ImageGalleryActivity.ESelectType.RECORD_SHARE.ordinal())];
            imagePath = intent.getStringExtra("extra_image_path");
        }
    }
}
