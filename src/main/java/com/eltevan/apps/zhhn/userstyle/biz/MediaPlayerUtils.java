/*
 * Lists the app's raw sound resources by reflecting over R.raw and plays them by name. Each
 * resource name is exposed as name plus ".mp3", and the same form maps back to a resource id.
 * MediaPlayer() plays the named sound, or the system default notification sound when the name
 * matches nothing. While the screen is off it also sets a partial wake mode and takes a Wi-Fi
 * lock, which is released when playback completes. The player, power manager and Wi-Fi lock live
 * in static fields shared by all calls.
 */
package com.eltevan.apps.zhhn.userstyle.biz;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

import com.eltevan.apps.zhhn.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class MediaPlayerUtils {

	private static MediaPlayer mp = null;
	private static PowerManager pm = null;
	private static WifiManager.WifiLock wifiLock = null;

	/**
	 * 枚举返回所有资源
	 * @return
	 */
	public static List<RawInfo> getMediaResoureList() {
		List<RawInfo> list = new ArrayList<RawInfo>();

		Field[] fields = R.raw.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			RawInfo raw = new RawInfo();

			if (!"libarm".equals(fields[i].getName())) {
				try {
					raw.setFileName(fields[i].getName() + ".mp3");
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				}

				try {
					// On a static field, getInt ignores the object argument and returns the
					// resource id.
					raw.setResoure(fields[i].getInt(R.raw.class));
				} catch (IllegalAccessException e1) {
					e1.printStackTrace();
				} catch (IllegalArgumentException e1) {
					e1.printStackTrace();
				}
				list.add(raw);
			}
		}
		
		return list;
	}
	
	/**
	 * 返回某一资源名的resourceid
	 * @param resourceName
	 * @return
	 */
	public static int getRawByResoureName(String resourceName) {
		Field[] fields = R.raw.class.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			try {
				// The field name plus ".mp3" must equal resourceName, so callers pass the names
				// getMediaResoureList produces. No match returns 0.
				if (resourceName.equals(fields[i].getName()+".mp3")) {
					return fields[i].getInt(R.raw.class);

				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return 0;
	}

	public static MediaPlayer MediaPlayer(String sourceName, Context context) {
		int resoure = getRawByResoureName(sourceName);
		// A result of 0 means no matching raw resource, so playback falls back to the notification
		// sound.
		if (resoure > 0) {
			mp = MediaPlayer.create(context, resoure);
		} else {

			mp = new MediaPlayer();

			try {  
	            mp.setDataSource(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));  //读取用户的通知声音设置  
	
	            mp.prepare();
	        } catch (Exception e) {  
	            e.printStackTrace();  
	            // If the fallback sound cannot be loaded, the player is released and null is
	            // returned, so callers must check the result.
	            mp.release();
	            mp = null;
	            return null;
	        }  
		}
		
		if (pm == null) {
			pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);  
		}
		boolean isScreenOn = pm.isScreenOn();  //如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。 
		if (!isScreenOn) {
			// 灭屏状态才唤醒，并获取wifi锁
			mp.setWakeMode(context, PowerManager.PARTIAL_WAKE_LOCK);
	
			if (wifiLock == null) {
				wifiLock = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).createWifiLock(WifiManager.WIFI_MODE_FULL, "mylock");  
			}
			
			// The isHeld check keeps repeated calls from acquiring the shared lock more than once.
			if (wifiLock != null && !wifiLock.isHeld()) {
				wifiLock.acquire();
			} 
		}
		
		mp.start();

		// On completion the player releases itself, so the returned instance cannot be used after
		// playback ends.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				if (wifiLock != null && wifiLock.isHeld()) {
					wifiLock.release();
				}
			}
		});
		
		return mp;
	}

}
