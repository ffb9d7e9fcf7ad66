/*
 * Fixes the layer order by overriding getOverlays and keeps the photo out of hit testing by
 * overriding isSelectable, so the inherited gesture code handles the template and default sticker
 * unchanged. The default sticker's two variants sit in separate fields, and the blackDefault flag
 * picks which one getOverlays returns. setTemplateColor flips that flag and carries the shown
 * variant's position over to the other. Each method that replaces a layer ends with invalidate, so
 * the next draw sees it.
 */
package com.lorrario.rundayfree.ui.app.record.image.edit.view.component;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import app.sticker.BitmapOverlay;
import callback.MotionListener;

/**
 * The record share editor's canvas. Bottom to top it draws the photo, the record template, the
 * default sticker and the added stickers. The photo stays put; the other layers can be moved.
 * The default sticker comes in a normal and a black variant, shown to match the template colour.
 */
public class ShareMotionView extends MotionView {

    @Nullable
    private BitmapOverlay baseImage;
    @Nullable
    private BitmapOverlay templateSticker;
    @Nullable
    private BitmapOverlay defaultNormal;
    @Nullable
    private BitmapOverlay defaultBlack;
    private boolean blackDefault = false;

    @Nullable
    private MotionListener motionListener;

    public ShareMotionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMotionListener(@Nullable MotionListener listener) {
        this.motionListener = listener;
    }

    public void setBaseImage(@NonNull BitmapOverlay overlay) {
        // The replaced photo's bitmap is recycled before the new one takes its place.
        if (baseImage != null) {
            baseImage.recycle();
        }
        overlay.centerInContainer();
        baseImage = overlay;
        invalidate();
    }

    public void setTemplateSticker(@NonNull BitmapOverlay overlay) {
        removeTemplateSticker();
        templateSticker = overlay;
        invalidate();
    }

    public void removeTemplateSticker() {
        if (templateSticker == null) {
            return;
        }
        // A selected template is deselected first, so selected never points at a recycled overlay
        // and the callback hears the null.
        if (selected == templateSticker) {
            select(null);
        }
        templateSticker.recycle();
        templateSticker = null;
        invalidate();
    }

    /**
     * Tints the template; black also brings up the black default sticker, any other colour the
     * normal one.
     */
    public void setTemplateColor(int color) {
        if (templateSticker != null) {
            templateSticker.setTintColor(color);
        }
        boolean black = color == Color.BLACK;
        // Only a change between black and non-black swaps variants; tinting from one non-black
        // colour to another keeps the normal one.
        if (black != blackDefault) {
            BitmapOverlay from = currentDefault();
            blackDefault = black;
            BitmapOverlay to = currentDefault();
            // The variant takes the place the user moved the shown one to.
            if (from != null && to != null) {
                // Example: the normal sticker is dragged to translate (40, -20) at scale 1.2, then
                // BLACK is chosen. The black variant is set to (40, -20) and 1.2 and, if the
                // normal one was selected, becomes selected. If either variant is missing, the
                // flag still flips but nothing is copied.
                to.getContainer().setTranslateX(from.getContainer().getTranslateX());
                to.getContainer().setTranslateY(from.getContainer().getTranslateY());
                to.getContainer().setScale(from.getContainer().getScale());
                if (selected == from) {
                    select(to);
                }
            }
        }
        invalidate();
    }

    /**
     * normal true sets the normal variant, false the black one.
     */
    public void setDefaultSticker(boolean normal, @NonNull BitmapOverlay overlay) {
        if (normal) {
            defaultNormal = overlay;
        } else {
            defaultBlack = overlay;
        }
        invalidate();
    }

    /**
     * A double tap on the template or the default sticker asks for the other colour.
     */
    public void handleDoubleTap(@NonNull BitmapOverlay entity) {
        // Only the variant currently shown can match, which is also the only one a tap can find.
        if (entity == templateSticker || entity == currentDefault()) {
            if (motionListener != null) {
                motionListener.changeTemplateColor();
            }
        }
    }

    @Nullable
    private BitmapOverlay currentDefault() {
        return blackDefault ? defaultBlack : defaultNormal;
    }

    @Override
    protected List<BitmapOverlay> getOverlays() {
        // A fresh list is built on every call, so drawing, hit testing and release all see the
        // current layers. The hidden default variant is never in it, so it is neither drawn nor
        // touchable.
        List<BitmapOverlay> overlays = new ArrayList<>();
        if (baseImage != null) {
            overlays.add(baseImage);
        }
        if (templateSticker != null) {
            overlays.add(templateSticker);
        }
        BitmapOverlay shownDefault = currentDefault();
        if (shownDefault != null) {
            overlays.add(shownDefault);
        }
        overlays.addAll(stickers);
        return overlays;
    }

    @Override
    protected boolean isSelectable(@NonNull BitmapOverlay overlay) {
        // The photo can never be selected, so it is never dragged or pinched, and a tap that lands
        // only on it clears the selection.
        return overlay != baseImage;
    }

    @Override
    public void release() {
        super.release();
        // The variant not shown is not in getOverlays.
        BitmapOverlay hidden = blackDefault ? defaultNormal : defaultBlack;
        if (hidden != null) {
            hidden.recycle();
        }
        // super.release already recycled the photo, template, shown default and stickers through
        // getOverlays; the fields are only cleared here.
        baseImage = null;
        templateSticker = null;
        defaultNormal = null;
        defaultBlack = null;
    }
}
