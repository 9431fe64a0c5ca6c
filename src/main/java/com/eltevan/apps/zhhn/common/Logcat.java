/*
 * Wraps android.util.Log behind a static level threshold, and as an instance starts log saving and
 * pruning of old log files. The static v/d/i/w/e methods call Log only when level is at or below
 * their priority. An instance opens the act_log preferences. start() launches SaveScheduler for
 * mainProcess, then runs deletePastLogs on its own thread. deletePastLogs and delete share the
 * earliest date kept in those preferences.
 */
package com.eltevan.apps.zhhn.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.format.Time;
import android.util.Log;

import com.eltevan.apps.zhhn.log.SaveScheduler;

import java.io.File;

public final class Logcat {
    // Priority constant for the println method; use Log.v.
    public static final int V = 1;

    // Priority constant for the println method; use Log.d.
    public static final int D = 2;

    // Priority constant for the println method; use Log.i.
    public static final int I = 3;

    // Priority constant for the println method; use Log.w.
    public static final int W = 4;

    // Priority constant for the println method; use Log.e.
    public static final int E = 5;
    /* some constants end */

    // log level.The lower level, more log information.
    public static int level = V;
    private String mainProcess = "com.lbls.apps.zhcs";
    private Context mContext;
    
    SharedPreferences settings;

    /**
     * With level set to W (4), v, d and i return without logging while w and e still print.
     */
    public static void v(String TAG, String msg) {
        if (level <= Logcat.V)
            Log.v(TAG, msg);
    }

    public static void v(String TAG, String msg, Throwable tr) {
        if (level <= Logcat.V)
            Log.v(TAG, msg, tr);
    }

    public static void d(String TAG, String msg) {
        if (level <= Logcat.D)
            Log.d(TAG, msg);
    }

    public static void d(String TAG, String msg, Throwable tr) {
        if (level <= Logcat.D)
            Log.d(TAG, msg, tr);
    }

    public static void i(String TAG, String msg) {
        if (level <= Logcat.I)
            Log.i(TAG, msg);
    }

    public static void w(String TAG, String msg) {
        if (level <= Logcat.W)
            Log.w(TAG, msg);
    }

    public static void w(String TAG, Throwable tr) {
        if (level <= Logcat.W)
            Log.w(TAG, tr);
    }

    public static void w(String TAG, String msg, Throwable tr) {
        if (level <= Logcat.W)
            Log.w(TAG, msg, tr);
    }

    public static void e(String TAG, String msg) {
        if (level <= Logcat.E)
            Log.e(TAG, msg);
    }

    public static void e(String TAG, String msg, Throwable e) {
        if (level <= Logcat.E) {
            // A null throwable is replaced by a new Throwable, so Log.e always gets one and logs a
            // stack trace with the message.
            if (e == null)
                e = new Throwable("tr is null.");
            Log.e(TAG, msg, e);
        }
    }
    
    public Logcat(Context context) {
    	this.mContext = context;
    	settings = mContext.getSharedPreferences("act_log", 0);
    }
    
    public Logcat(Context context, String process) {
        Assert.notNull(process, "process name can't be null");
        mainProcess = process;
        this.mContext = context;
        settings = mContext.getSharedPreferences("act_log", 0);
    }
    
    public void start() {
    	SaveScheduler.instance(mContext, mainProcess).start();
    	// Deletion runs on a thread named deleteLogs so that directory listing and file deletes
    	// stay off the caller's thread.
    	Thread thread = new Thread(new Runnable() {
			
			@Override
			public void run() {
				deletePastLogs();
			}
		}, "deleteLogs");
    	
    	thread.start();
    }

    void deletePastLogs(){
    	Time current = new Time();
    	current.setToNow();
    	
    	Time original = new Time();
    	int earliest = settings.getInt("earliest", -1);
    	
    	// With no stored earliest value, today's date is saved as a yyyymmdd integer, and then
    	// files older than three days are deleted.
    	if(earliest == -1){
    		SharedPreferences.Editor editor = settings.edit();
			editor.putInt("earliest", Integer.valueOf(current.format("%Y%m%d")));
			editor.commit();
			
			Time symbol = new Time();
			long cur = current.toMillis(true);
			// 3*24*3600*1000 = 259,200,000 ms, which is three days and still fits in an int before
			// it is subtracted from the long cur.
			symbol.set(cur - 3*24*3600*1000);
			delete(symbol);		//only the first time we delete the logs
			return;
		}
		
		// earliest is turned back into its eight-digit yyyymmdd string, a form Time.parse accepts.
		original.parse(earliest+"");
		
		long cur = current.toMillis(true);
		long ori = original.toMillis(true);
		
		if(cur - ori > 3*24*3600*1000){
			
			Time symbol = new Time();
			symbol.set(cur - 3*24*3600*1000);
			delete(symbol);		//delete the logs that have exceeded 3 days
			
		}
    }
    
    private void delete(Time terminate){
    	if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
    		File path = new File(Environment.getExternalStorageDirectory(), "mhublog");
			
    		// path.list() returns null when the directory is missing; the for loop then throws
    		// inside the try, the catch logs it, and finally still updates earliest.
    		String names[] = path.list();
    		Time ft = new Time(); //file time
    		try{
    			for(String name : names){
    				// Names must start with a Time-parsable stamp followed by an underscore. A
    				// name with no underscore gives index -1, substring throws, and the loop stops
    				// at that file.
    				int index = name.lastIndexOf("_");
    				ft.parse(name.substring(0, index));
    				if(ft.before(terminate)){
    					new File(path, name).delete();
    				}
    			}
    		}catch(Exception e){
    			Log.v("Logcat", "delete file error", e);
    		}finally{
    			
    			// The cutoff is stored as the new earliest date whether or not every file was
    			// removed.
    			SharedPreferences.Editor editor = settings.edit();
    			
    			editor.putInt("earliest", Integer.valueOf(terminate.format("%Y%m%d")));
    			editor.commit();
    		}
			
    	}
    }
}
