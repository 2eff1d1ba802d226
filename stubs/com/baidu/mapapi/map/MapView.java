// Stand-in for the Baidu map SDK (com.baidu.mapapi, not served): a plain view that draws the markers of its BaiduMap on a blank map (Web Mercator), turns taps into marker and map clicks, and keeps the map status.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final MapSurface surface;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Children as in the map SDK: 0 the map, 1 the zoom control, 2 the logo.
        surface = new MapSurface(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        ZoomControls zoom = new ZoomControls(context);
        zoom.setOnZoomInClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(1);
            }
        });
        zoom.setOnZoomOutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                zoomBy(-1);
            }
        });
        addView(zoom, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.BOTTOM));
        // An empty image where the SDK shows its logo.
        addView(new ImageView(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.BOTTOM));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Custom map styles change nothing on the blank map.
     */
    public static void setMapCustomEnable(boolean enable) {
    }

    /**
     * The plain view has nothing to resume.
     */
    public void onResume() {
    }

    /**
     * The plain view has nothing to pause.
     */
    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        MapStatus status = map.getMapStatus();
        outState.putDouble("mapview_latitude", status.target.latitude);
        outState.putDouble("mapview_longitude", status.target.longitude);
        outState.putFloat("mapview_zoom", status.zoom);
    }

    void invalidateMap() {
        surface.invalidate();
    }

    private void zoomBy(float delta) {
        MapStatus status = map.getMapStatus();
        map.changeStatus(new MapStatus(status.target, Math.max(3f, Math.min(21f, status.zoom + delta))));
    }

    /**
     * Pixel position of a coordinate on the view, the map centre in the middle.
     */
    PointF toScreen(LatLng latLng) {
        MapStatus status = map.getMapStatus();
        double size = 256 * Math.pow(2, status.zoom);
        return new PointF((float) (getWidth() / 2.0 + worldX(latLng.longitude, size) - worldX(status.target.longitude, size)),
                (float) (getHeight() / 2.0 + worldY(latLng.latitude, size) - worldY(status.target.latitude, size)));
    }

    LatLng fromScreen(float x, float y) {
        MapStatus status = map.getMapStatus();
        double size = 256 * Math.pow(2, status.zoom);
        double wx = worldX(status.target.longitude, size) + x - getWidth() / 2.0;
        double wy = worldY(status.target.latitude, size) + y - getHeight() / 2.0;
        double longitude = wx / size * 360 - 180;
        double latitude = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * wy / size))));
        return new LatLng(latitude, longitude);
    }

    private static double worldX(double longitude, double size) {
        return (longitude + 180) / 360 * size;
    }

    private static double worldY(double latitude, double size) {
        double sin = Math.sin(Math.toRadians(latitude));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * size;
    }

    private class MapSurface extends View {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private float downX;
        private float downY;

        MapSurface(Context context) {
            super(context);
            setBackgroundColor(0xFFF2EFE9);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            // Only a fixed 8 dp dot at the position; accuracy and direction are ignored, where the
            // SDK also draws the accuracy circle and the heading.
            if (map.myLocationEnabled && map.myLocationData != null) {
                PointF p = toScreen(new LatLng(map.myLocationData.latitude, map.myLocationData.longitude));
                paint.setColor(0xFF3385FF);
                canvas.drawCircle(p.x, p.y, 8 * getResources().getDisplayMetrics().density, paint);
            }
            for (Marker marker : map.markers) {
                if (marker.icon == null || marker.icon.bitmap == null) {
                    continue;
                }
                PointF p = toScreen(marker.position);
                paint.setAlpha((int) (marker.alpha * 255));
                // The icon's bottom centre stands on the coordinate.
                canvas.drawBitmap(marker.icon.bitmap, p.x - marker.icon.bitmap.getWidth() / 2f, p.y - marker.icon.bitmap.getHeight(), paint);
                paint.setAlpha(255);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
                return true;
            }
            if (event.getAction() == MotionEvent.ACTION_UP) {
                float slop = 10 * getResources().getDisplayMetrics().density;
                if (Math.abs(event.getX() - downX) < slop && Math.abs(event.getY() - downY) < slop) {
                    performClick();
                    map.tap(markerAt(event.getX(), event.getY()), fromScreen(event.getX(), event.getY()));
                }
                return true;
            }
            return super.onTouchEvent(event);
        }

        /**
         * The topmost marker whose icon covers the point, or null.
         */
        private Marker markerAt(float x, float y) {
            for (int i = map.markers.size() - 1; i >= 0; i--) {
                Marker marker = map.markers.get(i);
                PointF p = toScreen(marker.position);
                float half = 12 * getResources().getDisplayMetrics().density;
                float width = marker.icon != null && marker.icon.bitmap != null ? marker.icon.bitmap.getWidth() / 2f : half;
                float height = marker.icon != null && marker.icon.bitmap != null ? marker.icon.bitmap.getHeight() : 2 * half;
                if (x >= p.x - width && x <= p.x + width && y >= p.y - height && y <= p.y) {
                    return marker;
                }
            }
            return null;
        }
    }
}
