// Stand-in for Google Maps' view: no tiles; draws a plain background, the lines and the markers of its map.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MapView(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setWillNotDraw(false);
    }

    /**
     * The options are ignored in this stub, while Google Maps applies them to the new view.
     */
    public MapView(Context context, GoogleMapOptions options) {
        this(context);
    }

    public void getMapAsync(OnMapReadyCallback callback) {
        post(() -> callback.onMapReady(map));
    }

    /**
     * These lifecycle calls do nothing in this stub, unlike Google Maps, whose MapView must be
     * handed each of them to load, show and release the map; here onDestroy only calls
     * map.clear().
     */
    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int type = map.getMapType();
        canvas.drawColor(type == GoogleMap.MAP_TYPE_HYBRID || type == GoogleMap.MAP_TYPE_SATELLITE
                ? Color.rgb(60, 80, 60) : Color.rgb(236, 232, 224));
        Projection projection = map.getProjection();
        paint.setStyle(Paint.Style.STROKE);
        for (Polyline line : map.polylines) {
            if (!line.isVisible()) {
                continue;
            }
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getWidth());
            paint.setStrokeCap(line.hasRoundCaps() ? Paint.Cap.ROUND : Paint.Cap.BUTT);
            Point last = null;
            for (LatLng p : line.getPoints()) {
                Point s = projection.toScreenLocation(p);
                if (last != null) {
                    canvas.drawLine(last.x, last.y, s.x, s.y, paint);
                }
                last = s;
            }
        }
        paint.setStyle(Paint.Style.FILL);
        List<Marker> markers = new ArrayList<>(map.markers);
        markers.sort((a, b) -> Float.compare(a.getZIndex(), b.getZIndex()));
        for (Marker marker : markers) {
            if (marker.getPosition() == null) {
                continue;
            }
            Point s = projection.toScreenLocation(marker.getPosition());
            Bitmap bitmap = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            Drawable drawable = marker.getIcon() == null || marker.getIcon().getResourceId() == 0
                    ? null : getContext().getDrawable(marker.getIcon().getResourceId());
            if (bitmap != null) {
                canvas.drawBitmap(bitmap, s.x - bitmap.getWidth() / 2f, s.y - bitmap.getHeight(), paint);
            } else if (drawable != null && drawable.getIntrinsicWidth() > 0) {
                int w = drawable.getIntrinsicWidth(), h = drawable.getIntrinsicHeight();
                drawable.setBounds(s.x - w / 2, s.y - h, s.x + w / 2, s.y);
                drawable.draw(canvas);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(s.x, s.y, 12f, paint);
            }
        }
    }
}
