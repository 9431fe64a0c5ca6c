// Stand-in for the Baidu location SDK (com.baidu.location): a device that reports what the Android
// host's LocationManager knows (its newest last known location, with the host geocoder's address
// when asked for one), every scanSpan ms (once if under 1000) until stop(); else it reports nothing.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class LocationClient {

	private final Context mContext;
	private final List<BDLocationListener> mListeners = new ArrayList<>();
	private LocationClientOption mOption = new LocationClientOption();
	private ScheduledExecutorService mScanner;

	public LocationClient(Context context) {
		mContext = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		mListeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		mOption = option;
	}

	public synchronized void start() {
		if (mScanner != null) {
			return;
		}
		mScanner = Executors.newSingleThreadScheduledExecutor(r -> {
			Thread t = new Thread(r, "LocationClient");
			t.setDaemon(true);
			return t;
		});
		if (mOption.scanSpan >= 1000) {
			mScanner.scheduleWithFixedDelay(this::scan, 0, mOption.scanSpan, TimeUnit.MILLISECONDS);
		} else {
			mScanner.execute(this::scan);
		}
	}

	public synchronized void stop() {
		if (mScanner != null) {
			mScanner.shutdown();
			mScanner = null;
		}
	}

	private void scan() {
		BDLocation fix = locate();
		// A failed or empty lookup calls no listener in this stub, unlike the Baidu SDK, which
		// reports failures through a BDLocation with an error locType.
		if (fix == null) {
			return;
		}
		for (BDLocationListener l : new ArrayList<>(mListeners)) {
			l.onReceiveLocation(fix);
		}
	}

	private BDLocation locate() {
		LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		Location best = null;
		try {
			for (String provider : lm.getProviders(true)) {
				if (!mOption.openGps && LocationManager.GPS_PROVIDER.equals(provider)) {
					continue;
				}
				Location l = lm.getLastKnownLocation(provider);
				if (l != null && (best == null || l.getTime() > best.getTime())) {
					best = l;
				}
			}
		} catch (SecurityException e) {
			return null;
		}
		if (best == null) {
			return null;
		}
		BDLocation fix = new BDLocation();
		// Coordinates are passed on as the host gives them and the option's coorType is never
		// applied, unlike the Baidu SDK, which converts to the requested system.
		fix.latitude = best.getLatitude();
		fix.longitude = best.getLongitude();
		fix.radius = best.getAccuracy();
		fix.locType = LocationManager.GPS_PROVIDER.equals(best.getProvider()) ? 61 : 161;
		if ("all".equals(mOption.addrType) && Geocoder.isPresent()) {
			try {
				List<Address> found = new Geocoder(mContext).getFromLocation(fix.latitude, fix.longitude, 1);
				if (found != null && !found.isEmpty()) {
					Address a = found.get(0);
					fix.addrStr = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
					fix.province = a.getAdminArea();
					fix.city = a.getLocality();
					fix.district = a.getSubLocality();
				}
			} catch (Exception e) {
				// the host knows no address here
			}
		}
		return fix;
	}
}
