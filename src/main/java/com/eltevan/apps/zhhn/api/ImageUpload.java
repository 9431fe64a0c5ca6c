package com.eltevan.apps.zhhn.api;

import android.content.Context;
import android.graphics.Bitmap;

import com.eltevan.apps.zhhn.app.ActApplication;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Uploads a customer's avatar as a JPEG file part named "file". The part's file name is
 * MD5(fileName)+".jpge", the name downloadMyPhoto later serves it under.
 */
public class ImageUpload extends MultipartToJson {

	protected static final String API_URL = "http://server.example:8686/zhhn/%s.action";

	private Bitmap image;

	protected ImageUpload() {
		setURL(String.format(API_URL, "uploadMyPhoto"));
		setTimeout(CSDataDefault.API_TIMEOUT);
	}

	/**
	 * encodeTag is taken as by the other requests; multipart parts carry no charset.
	 */
	public static ImageUpload upload(String customerid, Bitmap image,
			String fileName, Context context, String encodeTag) {
		ImageUpload api = new ImageUpload();
		api.image = image;
		api.putParameter("customerid", customerid);
		ActApplication app = (ActApplication) context.getApplicationContext();
		api.putParameter("y0102", app.channelId);
		api.putParameter("y0103", app.userPushId);
		api.putParameter("y0105", "ANDROID");
		api.putFile("file", fileName, "image/jpeg");
		api.setContext(context);
		api.connect();
		return api;
	}

	@Override
	protected void writeFile(OutputStream out, String filename) throws IOException {
		if (image != null) {
			image.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	@Override
	public boolean isSuccess() {
		return super.isSuccess() && getError() == Error.NONE
				&& "true".equals(getString("success"));
	}
}
