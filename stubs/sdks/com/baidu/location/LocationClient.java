// Stand-in for the Baidu location SDK: hands on to Android's LocationManager (last known network location) and Geocoder (locality = city).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            deliver();
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    // Position reminders never fire here.
    public void registerNotify(BDNotifyListener listener) {
    }

    public void removeNotifyEvent(BDNotifyListener listener) {
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(scan);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    public int requestLocation() {
        if (!started) {
            return 1;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                deliver();
            }
        });
        return 0;
    }

    /**
     * This stub returns a fixed string, while the Baidu SDK reports its own version.
     */
    public String getVersion() {
        return "stand-in";
    }

    private void deliver() {
        BDLocation location = locate();
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
            listener.onReceiveLocation(location);
        }
    }

    private BDLocation locate() {
        BDLocation result = new BDLocation();
        result.locType = BDLocation.TypeCriteriaException;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // Only the last known network fix is read, so no GPS result is ever given, whatever
            // setOpenGps was told; the Baidu SDK can answer with a GPS fix as well.
            Location last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (last != null) {
                result.locType = BDLocation.TypeNetWorkLocation;
                List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    result.city = found.get(0).getLocality();
                }
            }
        } catch (SecurityException e) {
            result.locType = BDLocation.TypeCriteriaException;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }
}
