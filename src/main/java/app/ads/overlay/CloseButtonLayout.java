/*
 * Builds the close control for an overlay ad: a FrameLayout holding one ImageButton. Taps on
 * either the layout or the button reach onClick and then the optional CloseListener. The
 * constructor picks the icon through applyCloseButtonImage and sizes the button from the
 * ButtonConfig values passed through zzcgi.zzw. It starts a fade-in only when the duration read
 * with zzbjc.zzaW is positive. setCloseButtonVisible later hides or shows the button, and stops
 * that fade when it hides it.
 */
package app.ads.overlay;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzbjc;
import com.google.android.gms.internal.ads.zzcgi;
import com.google.android.gms.internal.ads.zzcgp;

/**
 * 오버레이 모드 광고에서 소속될 클로즈 버튼의 모양 및 동작을 결정한다.
 */
public final class CloseButtonLayout extends FrameLayout implements View.OnClickListener {

    private final ImageButton closeButton;
    private final CloseListener listener;

    public CloseButtonLayout(Context context, ButtonConfig buttonConfig, @Nullable CloseListener listener) {
        super(context);
        // May be null; onClick then ignores taps.
        this.listener = listener;

        //여기를 클릭해도 닫힘.
        setOnClickListener(this);

        this.closeButton = new ImageButton(context);
        applyCloseButtonImage();
        closeButton.setBackgroundColor(0);
        closeButton.setOnClickListener(this);

        com.google.android.gms.ads.internal.client.t_2.b();
        int left = zzcgi.zzw(context, buttonConfig.left);

        com.google.android.gms.ads.internal.client.t_2.b();
        // Top padding is fixed at 0; only left, right and bottom come from ButtonConfig.
        int top = zzcgi.zzw(context, 0);

        com.google.android.gms.ads.internal.client.t_2.b();
        int right = zzcgi.zzw(context, buttonConfig.right);

        com.google.android.gms.ads.internal.client.t_2.b();
        int bottom = zzcgi.zzw(context, buttonConfig.bottom);

        closeButton.setPadding(left, top, right, bottom);
        closeButton.setContentDescription("Interstitial close button");

        int width;
        int height;

        com.google.android.gms.ads.internal.client.t_2.b();
        // The button area includes its padding. With size 32, left 4 and right 4 the width starts
        // from 40, and with bottom 4 the height starts from 36, before zzcgi.zzw is applied.
        width = zzcgi.zzw(context, buttonConfig.size + buttonConfig.left + buttonConfig.right);

        com.google.android.gms.ads.internal.client.t_2.b();
        height = zzcgi.zzw(context, buttonConfig.size + buttonConfig.bottom);

        addView(closeButton, new LayoutParams(width, height, Gravity.CENTER));

        long alphaDuration = ((Long) com.google.android.gms.ads.internal.client.v_2.c().zzb(zzbjc.zzaW)).longValue();

        //페이드인 지속시간이 0 이하면 애니메이션 없음
        if (alphaDuration <= 0L) {
            return;
        }

        // The FadeInListener is attached only when the flag read with zzbjc.zzaX is true;
        // otherwise the animation runs with a null listener.
        FadeInListener fadeListener = ((Boolean) com.google.android.gms.ads.internal.client.v_2.c().zzb(zzbjc.zzaX)).booleanValue() ? new FadeInListener(this) : null;

        // Alpha is set to 0 first so the animation runs from fully transparent to opaque over
        // alphaDuration milliseconds.
        this.closeButton.setAlpha(0.0F);
        this.closeButton.animate().alpha(1.0F).setDuration(alphaDuration).setListener(fadeListener);
    }

    static ImageButton getCloseButton(CloseButtonLayout layout) {
        return layout.closeButton;
    }

    @SuppressWarnings("deprecation")
    private final void applyCloseButtonImage() {
        int identifier;
        Drawable drawable = null;
        String iconStr = (String) com.google.android.gms.ads.internal.client.v_2.c().zzb(zzbjc.zzaV);

        // Each of these cases ends on the stock android.R.drawable.btn_dialog icon: an unsupported
        // platform, an empty or "default" setting, missing resources, a value other than white or
        // black, or a drawable that fails to load.
        if (app.platform.PlatformCheck.isSupported() && !TextUtils.isEmpty(iconStr) && !"default".equals(iconStr)) {
            Resources resources = com.google.android.gms.ads.internal.t_2.q().zzd();
            if (resources != null) {
                try {
                    if ("white".equals(iconStr)) {
                        drawable = resources.getDrawable(app.res.CloseIcons.white);
                    } else if ("black".equals(iconStr)) {
                        drawable = resources.getDrawable(app.res.CloseIcons.black);
                    }
                } catch (Resources.NotFoundException notFoundException) {
                    // A missing resource leaves drawable null, so the check below falls back to
                    // the stock icon.
                    zzcgp.zze("Close button resource not found, falling back to default.");
                }

                identifier = drawable != null ? 1 : 0;

                if (identifier == 0) {
                    this.closeButton.setImageResource(android.R.drawable.btn_dialog);
                    return;
                } else {
                    this.closeButton.setImageDrawable(drawable);
                    // CENTER scaling is applied only to the custom white or black drawable.
                    this.closeButton.setScaleType(ImageView.ScaleType.CENTER);
                    return;
                }
            } else {
                this.closeButton.setImageResource(android.R.drawable.btn_dialog);
                return;
            }
        } else {
            this.closeButton.setImageResource(android.R.drawable.btn_dialog);
            return;
        }

    }

    /**
     * true 이면 버튼을 숨기고 진행 중인 페이드인을 취소한다.
     */
    public final void setCloseButtonVisible(boolean hidden) {
        // true hides the button with GONE. The fade is cancelled only when the configured duration
        // is positive, the only case in which the constructor started one. Showing the button
        // again does not restart the fade.
        if (hidden) {
            this.closeButton.setVisibility(8);
            long alphaDuration = ((Long) com.google.android.gms.ads.internal.client.v_2.c().zzb(zzbjc.zzaW)).longValue();

            if (alphaDuration <= 0L) {
                return;
            }
            this.closeButton.animate().cancel();
            this.closeButton.clearAnimation();
        } else {
            this.closeButton.setVisibility(0);
        }
    }

    @Override
    public final void onClick(View v) {
        CloseListener closeListener = this.listener;
        if (closeListener != null) {
            closeListener.onCloseClick();
        }
    }
}
