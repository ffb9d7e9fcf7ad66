/*
 * A frame layout that inflates a layout chosen by an XML attribute and loads photos into its main
 * image with Glide, using a default drawable as the error image. Attributes are read first, then
 * the layout is inflated and its views bound, so the clickable flag and default photo apply at
 * bind time. setImgPhoto uses a rounded-corner load when the cornerStyle attribute is non-zero and
 * a plain load otherwise. setImgPhotoCircle applies a circle crop. A leader badge can be shown or
 * hidden separately.
 */
package com.lordezo.staticview;

import com.lorrario.rundayfree.R;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import util.DpUtil;
import common.StyleableResources;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

public class PhotoView extends FrameLayout {
    ImageView mainImage, editIcon, leaderBadge;
    Drawable defaultPhoto;
    /**
     * Layout resource taken from the attribute; it stays 0 when no attributes are given.
     */
    int photoLayoutRes;
    boolean clickable;
    /**
     * Corner radius in dp from the attribute. A value of 0 selects plain loads in setImgPhoto.
     */
    private int cornerStyle;

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        // Must run before inflateLayout, which inflates photoLayoutRes and binds views using
        // clickable and defaultPhoto.
        readAttributes(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        final LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated without attaching and then added, so the root's layout params are
        // resolved against this frame.
        final View view = inflater.inflate(photoLayoutRes, this, false);
        addView(view);
        bindViews(view);
    }

    private RequestOptions buildOptions(int radius) {
        // Center crop runs before rounding, so the corners are cut on the cropped image. The dp
        // radius goes through DpUtil.dpToPx.
        return new RequestOptions().transform(
                new CenterCrop(),
                new RoundedCorners(DpUtil.dpToPx(radius)));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray arr = context.obtainStyledAttributes(attrs, StyleableResources.photoView);
            photoLayoutRes = arr.getResourceId(StyleableResources.photoViewLayout, 0);
            defaultPhoto = arr.getDrawable(StyleableResources.photoViewDefaultPhoto);
            // Clickable defaults to true when the attribute is absent.
            clickable = arr.getBoolean(StyleableResources.photoViewClickable, true);
            cornerStyle = arr.getInt(StyleableResources.photoViewCornerRadius,0);
            arr.recycle();
        }
    }

    /**
     * The inflated layout must contain editIcon, mainImage and leaderBadge. profileLayout is
     * optional and is checked for null.
     */
    private void bindViews(View view) {
        editIcon = view.findViewById(R.id.editIcon);
        mainImage = view.findViewById(R.id.mainImage);
        mainImage.setImageDrawable(defaultPhoto);
        leaderBadge = view.findViewById(R.id.leaderBadge);

        final ViewGroup profileLayout = view.findViewById(R.id.profileLayout);

        // When clickable, the image, the edit icon and the optional profile layout all route to
        // onClick. Otherwise the edit icon and profile layout are hidden and no click listeners
        // are set.
        if (clickable) {
            mainImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoView.this.onClick();
                }
            });
            editIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    PhotoView.this.onClick();
                }
            });
            if (profileLayout != null) {
                profileLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PhotoView.this.onClick();
                    }
                });
            }
        } else {
            editIcon.setVisibility(GONE);
            if (profileLayout != null) {
                profileLayout.setVisibility(GONE);
            }
        }
    }

    private void onClick() {
        // Clicks have no action.
    }

    /**
     * Affects only later loads; the image already shown is not replaced.
     */
    public void setDefaultPhoto(Drawable defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public void setPhotoListener(PhotoListener photoListener) {
    }

    public interface PhotoListener {
    }

    @Deprecated
    public void loadBitmap(Bitmap bitmap, int radius) {
        // A null bitmap loads the default photo, and a failed load also shows it.
        Glide.with(this)
                .load(bitmap != null ? bitmap : defaultPhoto)
                .apply(buildOptions(radius))
                .error(defaultPhoto)
                .into(mainImage);
    }

    @Deprecated
    public void loadDrawable(Drawable drawable, int radius) {
        Glide.with(this)
                .load(drawable != null ? drawable : defaultPhoto)
                .apply(buildOptions(radius))
                .error(defaultPhoto)
                .into(mainImage);
    }

    @Deprecated
    public void loadUrl(String url, int radius) {
        // Both a null and an empty URL load the default photo instead.
        Glide.with(this)
                .load(url != null && !url.isEmpty() ? url : defaultPhoto)
                .apply(buildOptions(radius))
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setIvBackground(@DrawableRes int resId) {
        mainImage.setBackgroundResource(resId);
    }

    public void setImgPhoto(Bitmap bitmap) {
        // A non-zero cornerStyle is passed as the radius. For example, 8 gives a center-cropped
        // load with 8 dp rounded corners.
        if(cornerStyle != 0) {
            loadBitmap(bitmap, cornerStyle);
            return;
        }
        Glide.with(this)
                .load(bitmap != null ? bitmap : defaultPhoto)
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setImgPhoto(Drawable drawable) {
        if(cornerStyle != 0) {
            loadDrawable(drawable, cornerStyle);
            return;
        }
        Glide.with(this)
                .load(drawable != null ? drawable : defaultPhoto)
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setImgPhoto(String url) {
        if(cornerStyle != 0) {
            loadUrl(url, cornerStyle);
            return;
        }
        Glide.with(this)
                .load(url != null && !url.isEmpty() ? url : defaultPhoto)
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setImgPhotoCircle(Bitmap bitmap) {
        // Unlike the drawable and URL variants, a null bitmap leaves the current image unchanged.
        if (bitmap == null)
            return;
        Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions
                        .circleCropTransform())
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setImgPhotoCircle(Drawable drawable) {
        Glide.with(this)
                .load(drawable != null ? drawable : defaultPhoto)
                .apply(RequestOptions
                        .circleCropTransform())
                .error(defaultPhoto)
                .into(mainImage);
    }

    public void setImgPhotoCircle(String url) {
        Glide.with(this)
                .load(url != null && !url.isEmpty() ? url : defaultPhoto)
                .apply(RequestOptions
                        .circleCropTransform())
                .error(defaultPhoto)
                .fallback(defaultPhoto)
                .into(mainImage);
    }

    public void setVisibleChallengeLeader(boolean b) {
        leaderBadge.setVisibility(b ? VISIBLE : GONE);
    }

    public void setVisibleRoomLeader(boolean b) {
        // Sets the room leader icon before toggling the badge. setVisibleChallengeLeader only
        // toggles whatever image the badge already holds.
        leaderBadge.setImageResource(R.drawable.roomLeaderIcon);
        leaderBadge.setVisibility(b ? VISIBLE : GONE);
    }

    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        // Assumes the current image is a BitmapDrawable. An empty image gives null.
        return drawable != null ? ((BitmapDrawable) getDrawable()).getBitmap() : null;
    }

    public Drawable getDrawable() {
        return mainImage.getDrawable();
    }
}
