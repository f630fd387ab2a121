package com.peltemex.skymet.listeners;

import android.app.Activity;
import android.os.Handler;
import android.view.View;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.peltemex.skymet.customviews.CustomSupportMapFragment;
import com.peltemex.skymet.customviews.TouchableWrapper;

/**
 * Follows the map's touches and camera and reports when it is touched, released, starts moving
 * and settles. The map settles 500 ms after the finger is lifted or the camera stops, if no touch
 * or move came in between; onMapSettled is called only when the camera differs from the last
 * settled one, so a plain tap reloads nothing. It registers on the map's camera and on the
 * fragment's touch wrapper, so it must be created once the fragment's view exists (onMapReady).
 */
public abstract class MapStateListener {

    /**
     * Settle time: how long the map must stay untouched and still
     */
    private static final int SETTLE_TIME = 500;

    private boolean mMapTouched = false;
    private boolean mMapSettled = true;
    private GoogleMap mMap;
    private CameraPosition mLastPosition;
    private Handler mHandler;

    private Runnable settleMap = new Runnable() {
        @Override
        public void run() {
            if (mMapTouched) {
                return;
            }
            mMapSettled = true;
            CameraPosition position = mMap.getCameraPosition();
            if (!position.equals(mLastPosition)) {
                mLastPosition = position;
                onMapSettled(position);
            }
        }
    };

    /**
     * @param view not used; the only caller passes null
     * @param activity the settle callback is delivered on its main thread
     */
    public MapStateListener(GoogleMap map, CustomSupportMapFragment fragment, View view, Activity activity) {
        mMap = map;
        mLastPosition = map.getCameraPosition();
        mHandler = new Handler(activity.getMainLooper());

        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                unsettleMap();
            }
        });
        map.setOnCameraIdleListener(new GoogleMap.OnCameraIdleListener() {
            @Override
            public void onCameraIdle() {
                // While a finger is down, the release arms the settle timer instead.
                if (!mMapTouched) {
                    runSettleTimer();
                }
            }
        });
        fragment.setTouchListener(new TouchableWrapper.OnTouchListener() {
            @Override
            public void onTouch() {
                touchMap();
                unsettleMap();
            }

            @Override
            public void onRelease() {
                releaseMap();
                runSettleTimer();
            }
        });
    }

    private void touchMap() {
        mHandler.removeCallbacks(settleMap);
        if (!mMapTouched) {
            mMapTouched = true;
            onMapTouched();
        }
    }

    private void releaseMap() {
        if (mMapTouched) {
            mMapTouched = false;
            onMapReleased();
        }
    }

    private void unsettleMap() {
        mHandler.removeCallbacks(settleMap);
        if (mMapSettled) {
            mMapSettled = false;
            onMapUnsettled();
        }
    }

    private void runSettleTimer() {
        mHandler.removeCallbacks(settleMap);
        mHandler.postDelayed(settleMap, SETTLE_TIME);
    }

    public abstract void onMapTouched();

    public abstract void onMapReleased();

    public abstract void onMapUnsettled();

    public abstract void onMapSettled(CameraPosition position);
}
