/*
 * Decodes the picture in the intent's data at a reduced sample size and shows it. On confirm, the
 * centred square is cut out, capped at CLIP_SIZE, and written as JPEG to a fixed file in the cache
 * folder, whose file Uri is returned. Cancel simply finishes, so the caller gets the default
 * cancelled result.
 */
package com.eltevan.apps.zhhn.user.widget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.eltevan.apps.zhhn.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 裁剪头像：显示传入的图片（intent data）居中的正方形部分，确定后把这块正方形（边长最大 CLIP_SIZE）
 * 存成文件，以其 file Uri 作为结果的 data 返回。
 */
public class ClipImageActivity extends Activity implements View.OnClickListener {

	/** 裁剪结果的最大边长 */
	public static final int CLIP_SIZE = 640;

	private Bitmap mBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_clip_image);
		// A missing Uri or an unreadable stream gives null, and the screen closes at once with a
		// toast.
		mBitmap = decode(getIntent().getData());
		if (mBitmap == null) {
			Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
			finish();
			return;
		}
		((ImageView) findViewById(R.id.clip_image)).setImageBitmap(mBitmap);
		findViewById(R.id.clip_cancel).setOnClickListener(this);
		findViewById(R.id.clip_ok).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clip_ok) {
			// The same file name is used on every confirm, so each crop overwrites the previous
			// one.
			File file = new File(getCacheDir(), "clip_icon.jpg");
			try {
				FileOutputStream out = new FileOutputStream(file);
				clip(mBitmap).compress(Bitmap.CompressFormat.JPEG, 90, out);
				out.close();
			} catch (Exception e) {
				Toast.makeText(this, "图片保存失败", Toast.LENGTH_SHORT).show();
				// On a write failure the screen stays open with no result set, so the user can try
				// again or cancel.
				return;
			}
			setResult(RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		}
		finish();
	}

	/** 居中的最大正方形，边长超过 CLIP_SIZE 时缩到 CLIP_SIZE */
	public static Bitmap clip(Bitmap src) {
		int side = Math.min(src.getWidth(), src.getHeight());
		// Example: a 1000x750 bitmap gives side 750 and an x offset of (1000-750)/2 = 125, y 0.
		// Since 750 > 640, the square is then scaled down to 640x640.
		Bitmap square = Bitmap.createBitmap(src, (src.getWidth() - side) / 2, (src.getHeight() - side) / 2, side, side);
		if (side > CLIP_SIZE) {
			square = Bitmap.createScaledBitmap(square, CLIP_SIZE, CLIP_SIZE, true);
		}
		return square;
	}

	/** 按短边不小于 CLIP_SIZE 缩小采样后解码 */
	private Bitmap decode(Uri uri) {
		if (uri == null) {
			return null;
		}
		try {
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the picture's size; no pixels are decoded.
			opts.inJustDecodeBounds = true;
			InputStream in = getContentResolver().openInputStream(uri);
			BitmapFactory.decodeStream(in, null, opts);
			in.close();
			int sample = 1;
			// Example: 4000x3000 has short side 3000. 3000/2 = 1500 and 3000/4 = 750 are both ≥
			// 640, so sample becomes 4; 3000/8 = 375 stops the loop, so the decode is about
			// 1000x750.
			while (Math.min(opts.outWidth, opts.outHeight) / (sample * 2) >= CLIP_SIZE) {
				sample *= 2;
			}
			// Fresh options, so the second decode loads pixels rather than only bounds; the stream
			// is reopened because the first one was consumed.
			opts = new BitmapFactory.Options();
			opts.inSampleSize = sample;
			in = getContentResolver().openInputStream(uri);
			Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
			in.close();
			return bitmap;
		} catch (Exception e) {
			return null;
		}
	}
}
