/*
 * Sends a multipart HTTP POST made of UTF-8 text fields plus files, and returns the response body
 * as a string. A helper crops an image file to a centered 400x400 JPEG under external storage and
 * records the new path in the shared static arPath. doPost clears arPath at its start and deletes
 * every file listed there after the request finishes, so any crop for a request has to be added
 * after doPost begins and is cleaned up when it returns.
 */
package com.eltevan.apps.zhhn.api;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ParseException;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class MultipartUpload {

	/**
	 * Output size of cropImage; since width equals height, the output aspect ratio is 1.0 and
	 * every crop is a centered square.
	 */
	private final static int OUTPUT_WIDTH = 400;
	private final static int OUTPUT_HEIGHT = 400;
	/**
	 * Paths of temporary files written by cropImage; doPost replaces this list on entry and
	 * deletes the listed files before returning, and the field is static so all callers share it.
	 */
	static ArrayList<String> arPath;

	public static String doPost(String strUrl,
			Map<String, String> textParams,
			ArrayList<String> arFileAbsolutePath, String uploadKey) {
		
		arPath = new ArrayList<>();

		HttpClient httpclient = new DefaultHttpClient();

		// Returned as is when a caught exception stops the request before a body is read.
		String responseMsg = "Post";

		
		try {
			Set<Map.Entry<String, String>> textBodies = textParams.entrySet();

			MultipartEntity reqEntity = new MultipartEntity(
					HttpMultipartMode.BROWSER_COMPATIBLE);

			Iterator<Map.Entry<String, String>> iter = textBodies.iterator();
			while (iter.hasNext()) {
				Map.Entry<String, String> entry = iter.next();
				String key = entry.getKey();
				String value = entry.getValue();
				reqEntity.addPart(key, new StringBody(value, Charset
						.forName("UTF-8")));
			}
			// Every file goes under the same uploadKey, so three paths give three parts that share
			// one field name.
			for (int i = 0; i < arFileAbsolutePath.size(); i++) {
				File file = new File(arFileAbsolutePath.get(i));
				FileBody body = new FileBody(file);
				reqEntity.addPart(uploadKey, body);
			}
			HttpPost post = new HttpPost(strUrl);
			post.setEntity(reqEntity);

			HttpResponse response = httpclient.execute(post);
			int resCode = response.getStatusLine().getStatusCode();

			// Both branches read the body as UTF-8, so the caller gets the server's text for error
			// statuses as well as for 200.
			if (resCode == 200) {
				responseMsg = EntityUtils.toString(response.getEntity(), "UTF-8");
			} else {
				responseMsg = EntityUtils.toString(response.getEntity(), "UTF-8");
			}

		} catch (UnsupportedEncodingException e) {

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (ParseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Runs on success and on failure, closing the client's connections before cleanup and
			// return.
			httpclient.getConnectionManager().shutdown();
		}

		// Deletion runs after the request whatever its result; the loop removes each recorded
		// temporary file.
		try {
			if (arPath.size() > 0) {
				for (int ii = 0; ii < arPath.size(); ii++) {
					File file = new File(arPath.get(ii));
					file.delete();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return responseMsg;
	}

	@SuppressWarnings("unused")
	private static String cropImage(String originalPath) {

		Bitmap cropedBitmap = null;

		Bitmap originalBitmap = BitmapFactory.decodeFile(originalPath);

		int width = originalBitmap.getWidth();

		int height = originalBitmap.getHeight();

		// Example: 800x400 gives 2.0, above the output ratio of 1.0, so the first branch trims the
		// sides.
		double inputAspectRatio = (double) width / height;

		double outputAspectRatio = (double) OUTPUT_WIDTH / OUTPUT_HEIGHT;

		int drawX = 0;

		int drawY = 0;

		int drawWidth = 0;

		int drawHeight = 0;

		if (inputAspectRatio > outputAspectRatio) {

			drawY = 0;

			drawHeight = height;

			// Left edge of a centered square as tall as the image; for 800x400, drawX is 200.
			drawX = (width - height) / 2;

			// Despite its name this is the right edge for Rect, not a width: 200 + 400 = 600, so
			// columns 200 to 600 are kept.
			drawWidth = drawX + height;

		} else {

			drawX = 0;

			drawWidth = width;

			// Tall or square input keeps the full width and centers vertically; for 300x500, top
			// is 100 and the bottom edge below is 400.
			drawY = (height - width) / 2;

			drawHeight = drawY + width;

		}

		cropedBitmap = Bitmap.createBitmap(OUTPUT_WIDTH, OUTPUT_HEIGHT,

		Bitmap.Config.ARGB_8888);

		Canvas cropedCanvas = new Canvas();

		cropedCanvas.setBitmap(cropedBitmap);

		// Scales the source square into the whole 400x400 target, so a 400x400 crop maps one to
		// one and larger crops shrink.
		cropedCanvas.drawBitmap(originalBitmap, new Rect(drawX, drawY,

		drawWidth, drawHeight), new Rect(0, 0, cropedBitmap.getWidth(),

		cropedBitmap.getHeight()), new Paint());

		// Math.random is in [0, 1), so this gives a six-digit value from 100000 to 999999 that
		// sets apart files saved in the same second.
		int temp = (int) (Math.random() * 900000.0D + 100000.0D);

		FileOutputStream out = null;

		Date date = Calendar.getInstance().getTime();

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

		String cuttimeString = dateFormat.format(date);

		// Name is a 14-digit timestamp, an underscore and the random number, saved as JPEG in the
		// zhcs folder of external storage.
		String filename = Environment.getExternalStorageDirectory()

		.getAbsolutePath()

		+ "/zhcs/"

		+ cuttimeString

		+ "_" + temp + ".jpg";

		File dir = new File(Environment.getExternalStorageDirectory()

		.getAbsolutePath()

		+ "/zhcs/");

		dir.mkdirs(); // 补创名录

		try {

			out = new FileOutputStream(filename);

			// Quality 100 is the highest JPEG quality setting.
			cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

		} catch (Exception e) {

			e.printStackTrace();

		} finally {

			try {

				out.flush();

				out.close();

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		// Recorded so that doPost deletes this file after its upload.
		arPath.add(filename);

		/* Release the bitmaps */
		try {

			if (!originalBitmap.isRecycled()) {

				originalBitmap.recycle();

			}

			if (!cropedBitmap.isRecycled()) {

				cropedBitmap.recycle();

			}

		} catch (Exception e) {

			e.printStackTrace();
		}
		return filename;
	}

}
