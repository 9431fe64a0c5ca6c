/*
 * Holds an image URL, a news id, a date string and a news type for one pager entry, and can be
 * passed between Android components as a Parcelable. Only IMG_URL and NEWS_ID cross the parcel:
 * writeToParcel writes those two in order and the Parcel constructor reads them back in the same
 * order, so Date and newsType arrive as empty strings. transform is a standalone helper that
 * reformats a time text.
 */
package com.eltevan.apps.zhhn.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class MainPagerItem implements Parcelable {
	
	/**
	 * Each field starts as an empty string, not null, so an item built with the no-argument
	 * constructor returns empty text.
	 */
	public String IMG_URL = new String();
	public String NEWS_ID = new String();
	public String Date = new String();
	public String newsType = new String();

    public MainPagerItem() {}
    
    /**
     * Reads must follow the write order in writeToParcel; reordering either side swaps the URL and
     * the id.
     */
    public MainPagerItem(Parcel in) {
        IMG_URL = in.readString();
        NEWS_ID = in.readString();
    }
    
    public MainPagerItem(String strUrl, String strPath) {
    	IMG_URL = strUrl;
    	NEWS_ID = strPath;
    }
    
    public MainPagerItem(String strUrl, String strPath, String data) {
    	IMG_URL = strUrl;
    	NEWS_ID = strPath;
    	Date = data;
    }

    public MainPagerItem(String strUrl, String strPath, String data, String newsType) {
    	IMG_URL = strUrl;
    	NEWS_ID = strPath;
    	Date = data;
    	this.newsType = newsType;
    }
    
	// Converts a GMT time string to the device's local time zone
	public String transform( String from){
        // Parsing uses GMT and formatting uses the device zone; with a device eight hours ahead,
        // an input of 00:00:00 on some day comes back as 08:00:00 on that same day.
        SimpleDateFormat simple = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar nowCal = Calendar.getInstance();
        TimeZone localZone =nowCal.getTimeZone();
        String to = new String();

        simple.setTimeZone(localZone);
        SimpleDateFormat simple1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        simple1.setTimeZone(TimeZone.getTimeZone("GMT"));
        Date fromDate = new Date();
        try {			
			fromDate = simple1.parse(from);
			to = simple.format(fromDate);
		} catch (ParseException e) {
			e.printStackTrace();
		} 
		return to;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
	    dest.writeString(IMG_URL);
	    dest.writeString(NEWS_ID);
	}
	
	/**
	 * Android uses this to rebuild items from a parcel, each through the Parcel constructor.
	 */
	public static final Creator<MainPagerItem> CREATOR = new Creator<MainPagerItem>() {

		@Override
		public MainPagerItem createFromParcel(Parcel source) {
			return new MainPagerItem(source);
		}

		@Override
		public MainPagerItem[] newArray(int size) {
			return new MainPagerItem[size];
		}

	};
}
