/*
 * Shows up to four circular profile photos from a list of URLs, in a constraint layout whose four
 * slots are resized and reconnected according to the number of photos. setImgPhotoCircle drives
 * everything: it sizes the slots, hides the unused ones, then maps each list index to a slot
 * through selectPhotoView and loads it. Lists longer than four use only their first four entries.
 */
package com.lordezo.staticview;

import com.lorrario.rundayfree.R;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;

import com.lorrario.rundayfree.ui.common.view.component.PhotoView;


import java.util.List;

public class ttamMultiProfileView extends FrameLayout {
    PhotoView firstPhoto, secondPhoto, thirdPhoto, fourthPhoto;
    Drawable defaultPhoto;
    Context context;

    /**
     * Caps the number of slots used. count holds the last list size, which may exceed this cap.
     */
    private int maxCount = 4;
    private int count = 4;

    public ttamMultiProfileView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ttamMultiProfileView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflateLayout();
    }

    private PhotoView selectPhotoView(int i, List<String> photoList) {
        // Slots are chosen by the capped list size. With 2 photos, indexes 0 and 1 go to the first
        // and fourth slots. With 3 photos, indexes 0 to 2 go to the first, third and fourth slots.
        // Otherwise the slots are used in order. With 2 photos, indexes 2 and 3 map to the second
        // and third slots, which stay hidden.
        switch (Math.min(photoList.size(), maxCount)){
            case 2:
                switch (i) {
                    case 1:
                        return fourthPhoto;
                    case 2:
                        return secondPhoto;
                    case 3:
                        return thirdPhoto;
                    default:
                        return firstPhoto;
                }
            case 3:
                switch (i) {
                    case 1:
                        return thirdPhoto;
                    case 2:
                        return fourthPhoto;
                    case 3:
                        return secondPhoto;
                    default:
                        return firstPhoto;
                }
            default:
                switch (i) {
                    case 1:
                        return secondPhoto;
                    case 2:
                        return thirdPhoto;
                    case 3:
                        return fourthPhoto;
                    default:
                        return firstPhoto;
                }
        }
    }

    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View view = inflater.inflate(R.layout.multiProfileView, this, false);
        addView(view);
        bindViews(view);
    }

    private void bindViews(View view) {
        firstPhoto = view.findViewById(R.id.firstPhoto);
        secondPhoto = view.findViewById(R.id.secondPhoto);
        thirdPhoto = view.findViewById(R.id.thirdPhoto);
        fourthPhoto = view.findViewById(R.id.fourthPhoto);
    }

    private void setConstrainPercentWidth(List<String> photoList) {
        float width;
        // Width is a fraction of the parent: 0.5 for four or more photos, 0.57 for three, 0.65 for
        // two, and full width for one or none.
        if (Math.min(photoList.size(), maxCount) == 4)
            width = 0.5f;
        else if (photoList.size() == 3)
            width = 0.57f;
        else if (photoList.size() == 2)
            width = 0.65f;
        else
            width = 1.0f;
        ConstraintLayout constraintLayout = findViewById(R.id.multiProfileLayout);
        ConstraintSet constraintSet = new ConstraintSet();
        constraintSet.clone(constraintLayout);
        // With two photos, the first slot's end is tied to this view's id instead of the second
        // slot, which is hidden in that case.
        if(photoList.size() == 2)
            constraintSet.connect(R.id.firstPhoto, ConstraintSet.END, getId(), ConstraintSet.END);
        else
            constraintSet.connect(R.id.firstPhoto, ConstraintSet.END, R.id.secondPhoto, ConstraintSet.START);

        constraintSet.constrainPercentWidth(R.id.firstPhoto, width);
        constraintSet.constrainPercentWidth(R.id.secondPhoto, width);
        constraintSet.constrainPercentWidth(R.id.thirdPhoto, width);
        constraintSet.constrainPercentWidth(R.id.fourthPhoto, width);
        constraintSet.applyTo(constraintLayout);
    }

    private void hideUnusedSlots(List<String> photoList) {
        // Lists of four or more photos, and empty lists, hide nothing here. The trailing loop in
        // setImgPhotoCircle handles the empty case.
        switch (Math.min(photoList.size(), maxCount)){
            case 3:
                secondPhoto.setVisibility(View.GONE);
                break;
            case 2:
                secondPhoto.setVisibility(View.GONE);
                thirdPhoto.setVisibility(View.GONE);
                break;
            case 1:
                secondPhoto.setVisibility(View.GONE);
                thirdPhoto.setVisibility(View.GONE);
                fourthPhoto.setVisibility(View.GONE);
                break;
        }
    }


    public void setDefaultPhoto(Drawable profilePhoto) {
        defaultPhoto = profilePhoto;
    }

    public void setPhotoListener(MultiProfileListener photoListener) {

    }

    public interface MultiProfileListener{
    }

    public void setImgPhotoCircle(List<String> photoList) {
        count = photoList.size();

        setConstrainPercentWidth(photoList);

        hideUnusedSlots(photoList);

        // Each used slot is made visible again before loading, because an earlier call with a
        // shorter list may have hidden it. An empty string loads the default photo instead of a
        // URL.
        for(int i = 0; i < Math.min(count, maxCount); i++){
            PhotoView photoView = selectPhotoView(i, photoList);
            photoView.setVisibility(View.VISIBLE);
            photoView.setIvBackground(R.drawable.photoBackground);
            if(photoList.get(i).isEmpty())
                photoView.setImgPhotoCircle(defaultPhoto);
            else
                photoView.setImgPhotoCircle(photoList.get(i));
        }

        // Hides slots from index 3 down to the used count. With 2 photos, i=3 and i=2 hide the
        // second and third slots. With an empty list, all four slots are hidden.
        for(int i = maxCount-1; i > Math.min(count, maxCount)-1; i--){
            PhotoView photoView = selectPhotoView(i, photoList);
            photoView.setVisibility(View.GONE);
        }
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        return drawable != null ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    public Drawable getDrawable() {
        // Reads from the first slot only.
        return firstPhoto.getDrawable();
    }


}
