/*
 * A framed photo widget that inflates a layout chosen by an XML attribute, finds its photo,
 * camera, optional cancel and leader views, and loads images into the photo view through Glide.
 * Attributes are read first, because the layout id, default drawable, click flag and corner radius
 * all shape inflation and later loads. The setters fall back to the default drawable for missing
 * input and use it as Glide's error image, and most skip the load when the view's context is
 * destroyed. Clicks are forwarded to a PhotoListener that callers may attach at any time.
 */
package com.lorrario.rundayfree.ui.common.view.component;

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
import com.lorrario.rundayfree.R;
import com.lorrario.rundayfree.common.util.TextUtil;
import com.lorrario.rundayfree.common.util.AppUtils;


import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;

import util.DpUtil;

public class PhotoView extends FrameLayout {
    /**
     * Layout inflated as the single child; it comes only from the photoLayout attribute, so it
     * stays 0 when attrs is null.
     */
    int layoutResId;
    /**
     * Shown right after binding and used as the fallback and error image of every load; changing
     * it later only affects loads started afterwards.
     */
    Drawable defaultPhoto;
    /**
     * Defaults to true; when false, no click handlers are set and the camera icon and cancel group
     * are hidden.
     */
    boolean clickable;
    ImageView leaderIcon;
    ImageView photoImage;
    ImageView cameraIcon;
    PhotoListener photoListener;
    /**
     * Radius in dp from photoCornerRadius; 0 means plain loads, and any other value sends
     * setImgPhoto through the rounded, center-cropped path.
     */
    private int cornerRadius;

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Must run before inflation, since bindViews reads defaultPhoto and clickable.
        readAttributes(context, attrs);
        inflateLayout();
    }

    private void inflateLayout() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with attachToRoot false still uses this view to build layout params; the root
        // is then added explicitly so it becomes the one child.
        View layout = layoutInflater.inflate(layoutResId, this, false);
        addView(layout);
        bindViews(layout);
    }

    private RequestOptions requestOptions(int radius) {
        CenterCrop centerCrop = new CenterCrop();
        // Center crop runs before rounding, so corners are cut on the final cropped frame; the
        // radius is in dp and is converted to pixels here.
        RoundedCorners roundedCorners = new RoundedCorners(DpUtil.dpToPx(radius));
        return new RequestOptions().transform(centerCrop, roundedCorners);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoView);
            layoutResId = typedArray.getResourceId(R.styleable.PhotoView_photoLayout, 0);
            defaultPhoto = typedArray.getDrawable(R.styleable.PhotoView_photoDefault);
            clickable = typedArray.getBoolean(R.styleable.PhotoView_photoClickable, true);
            cornerRadius = typedArray.getInt(R.styleable.PhotoView_photoCornerRadius, 0);
            typedArray.recycle();
        }
    }

    private void bindViews(View layout) {
        // The layout must contain ivCamera and ivPhoto; vgCancel is optional and checked for null,
        // and ivLeader is needed only by the leader setters.
        cameraIcon = layout.findViewById(R.id.ivCamera);
        photoImage = layout.findViewById(R.id.ivPhoto);
        photoImage.setImageDrawable(defaultPhoto);
        ViewGroup vgCancel = layout.findViewById(R.id.vgCancel);
        leaderIcon = layout.findViewById(R.id.ivLeader);

        if (clickable) {
            // Listeners read photoListener at click time, so a listener set after construction
            // still receives clicks; the photo and the camera icon both report onPhotoClick.
            photoImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoListener != null) {
                        photoListener.onPhotoClick();
                    }
                }
            });
            cameraIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (photoListener != null) {
                        photoListener.onPhotoClick();
                    }
                }
            });
            if (vgCancel != null) {
                vgCancel.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (photoListener != null) {
                            photoListener.onCancelClick();
                        }
                    }
                });
            }

        } else {
            cameraIcon.setVisibility(GONE);
            if (vgCancel != null) {
                vgCancel.setVisibility(GONE);
            }
        }
    }

    @Deprecated
    public void setRoundedBitmap(Bitmap bitmap, int radius) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        // A null bitmap loads the default instead, and the default also stands in when Glide
        // fails.
        Glide.with(this)
                .load(bitmap != null ? bitmap : defaultPhoto)
                .apply(requestOptions(radius))
                .error(defaultPhoto)
                .into(photoImage);
    }

    @Deprecated
    public void setRoundedDrawable(Drawable drawable, int radius) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        Glide.with(this)
                .load(drawable == null ? defaultPhoto : drawable)
                .apply(requestOptions(radius))
                .error(defaultPhoto)
                .into(photoImage);
    }

    @Deprecated
    public void setRoundedUrl(String url, int radius) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        Glide.with(this)
                .load(TextUtil.isNullOrEmpty(url) ? defaultPhoto : url)
                .apply(requestOptions(radius))
                .error(defaultPhoto)
                .into(photoImage);
    }

    /**
     * Assumes the shown drawable is a BitmapDrawable; any other drawable type makes the cast
     * throw, and an empty image view returns null.
     */
    public Bitmap getBitmap() {
        Drawable drawable = getDrawable();
        if (drawable != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        return null;
    }

    public Drawable getDefaultPhoto() {
        return defaultPhoto;
    }

    public Drawable getDrawable() {
        return photoImage.getDrawable();
    }

    public void setDefaultPhoto(Drawable defaultPhoto) {
        this.defaultPhoto = defaultPhoto;
    }

    public void setImgPhoto(Bitmap bitmap) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        // Example: photoCornerRadius 12 goes to setRoundedBitmap(bitmap, 12), which crops and
        // rounds with 12 dp corners; 0 loads the bitmap untransformed.
        if (cornerRadius != 0){
            setRoundedBitmap(bitmap, cornerRadius);
        }else {
            Glide.with(this)
                    .load(bitmap != null ? bitmap : defaultPhoto)
                    .error(defaultPhoto)
                    .into(photoImage);
        }
    }

    public void setImgPhotoCircle(Bitmap bitmap) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        // Unlike the Drawable overload, a null bitmap leaves the current image unchanged instead
        // of showing the default.
        if (bitmap == null){
            return;
        }
        Glide.with(this)
                .load(bitmap)
                .apply(RequestOptions.circleCropTransform())
                .error(defaultPhoto)
                .into(photoImage);
    }

    public void setImgPhotoCircle(Drawable drawable) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        Glide.with(this)
                .load(drawable != null ? drawable : defaultPhoto)
                .apply(RequestOptions.circleCropTransform())
                .error(defaultPhoto)
                .into(photoImage);
    }

    public void setImgPhoto(String url) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (cornerRadius != 0){
            setRoundedUrl(url, cornerRadius);
        }else {
            Glide.with(this)
                    .load(TextUtil.isNullOrEmpty(url) ? defaultPhoto : url)
                    .error(defaultPhoto)
                    .into(photoImage);
        }
    }

    public void setIvBackground(@DrawableRes int alphaId) {
        photoImage.setBackgroundResource(alphaId);
    }

    public void setImgPhotoCircle(String url) {
        // An empty URL sets the default directly, without Glide, so it is not circle-cropped.
        if (TextUtil.isNullOrEmpty(url)) {
            photoImage.setImageDrawable(defaultPhoto);
        } else {
            Glide.with(this)
                    .load(url)
                    .apply(RequestOptions.circleCropTransform())
                    .error(defaultPhoto)
                    .into(photoImage);
        }
    }

    public void setImgPhoto(Drawable drawable) {
        if (AppUtils.isContextDestroyed(getContext())) {
            return;
        }
        if (cornerRadius != 0){
            setRoundedDrawable(drawable, cornerRadius);
        }else {
            Glide.with(this)
                    .load(drawable != null ? drawable : defaultPhoto)
                    .error(defaultPhoto)
                    .into(photoImage);
        }

    }

    public void setPhotoListener(PhotoListener photoListener) {
        this.photoListener = photoListener;
    }

    /**
     * Callbacks only fire when the photo is clickable; onCancelClick comes only from the optional
     * vgCancel group.
     */
    public interface PhotoListener {
        void onCancelClick();

        void onPhotoClick();
    }

    public void setVisibleChallengeLeader(boolean isVisibleLeader) {
        // Only toggles visibility and keeps whatever image the leader icon currently holds.
        leaderIcon.setVisibility(isVisibleLeader ? VISIBLE : GONE);
    }

    public void setVisibleRoomLeader(boolean isLeader) {
        // Swaps in the chat host icon first; the new image stays for later calls of
        // setVisibleChallengeLeader.
        leaderIcon.setImageResource(R.drawable.icon_chattinghost);
        leaderIcon.setVisibility(isLeader ? VISIBLE : GONE);
    }
}
