/*
 * Each call to with creates a fresh Luban whose setters fill fields that the worker thread reads
 * later, so all setters must be called before launch. launch posts onStart to a main-looper
 * Handler, then runs compress on a new thread and posts onSuccess or onError through the same
 * Handler. Because onStart is queued first, it reaches the listener before the result. compress
 * either copies a small file byte for byte or decodes a downsampled bitmap and re-encodes it.
 */
package com.eltevan.apps.zhhn.news.tuwen.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Shrinks a local picture for display or upload, off the main thread:
 * Luban.with(ctx).load(path).ignoreBy(kb).setBitMap(b).setCompressListener(l).launch().
 * Pictures up to ignoreBy KB are passed on as they are; larger ones are scaled down by powers of
 * two until the long side is at most 1280 px and saved as JPEG at quality 60. The listener hears
 * on the main thread: onStart, then onSuccess(InputStream) when setBitMap(true), else
 * onSuccess(File) (a file in the cache folder), or onError.
 */
public class Luban {
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;

    private final Context mContext;
    /**
     * Bound to the main looper, so every listener call runs on the UI thread whichever thread
     * posts it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPath;
    private boolean mBitMap;
    /**
     * Size limit in KB at or under which a picture is returned unchanged; it is 100 unless
     * ignoreBy is called.
     */
    private int mIgnoreSize = 100;
    private OnCompressListener mListener;

    private Luban(Context context) {
        // Only the application context is kept, and it is used only to find the cache folder.
        mContext = context.getApplicationContext();
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(String path) {
        mPath = path;
        return this;
    }

    public Luban setBitMap(boolean bitMap) {
        mBitMap = bitMap;
        return this;
    }

    public Luban ignoreBy(int sizeKb) {
        mIgnoreSize = sizeKb;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        mListener = listener;
        return this;
    }

    public void launch() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mListener.onStart();
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Any exception from reading, decoding or writing falls to the catch below and
                    // becomes onError.
                    final byte[] data = compress(new File(mPath));
                    if (mBitMap) {
                        final InputStream stream = new ByteArrayInputStream(data);
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(stream);
                            }
                        });
                    } else {
                        // The file name is made unique by the current time in milliseconds.
                        final File out = new File(mContext.getCacheDir(), "luban_" + System.currentTimeMillis() + ".jpg");
                        FileOutputStream fos = new FileOutputStream(out);
                        try {
                            fos.write(data);
                        } finally {
                            // Closed in finally so a failed write does not leave the stream open;
                            // the exception still reaches onError.
                            fos.close();
                        }
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onSuccess(out);
                            }
                        });
                    }
                } catch (final Exception e) {
                    // e is final so the posted Runnable can carry it to the main thread.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onError(e);
                        }
                    });
                }
            }
        }).start();
    }

    private byte[] compress(File source) throws IOException {
        // A missing path or a folder fails here and is reported through onError.
        if (!source.isFile()) {
            throw new IOException("no picture at " + source);
        }
        // 1024L makes the product a long, so a large ignoreBy value cannot overflow int.
        if (source.length() <= mIgnoreSize * 1024L) {
            byte[] data = new byte[(int) source.length()];
            DataInputStream in = new DataInputStream(new FileInputStream(source));
            try {
                // readFully fills the whole array or throws, so a short read cannot return a
                // partly filled picture.
                in.readFully(data);
            } finally {
                in.close();
            }
            return data;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the picture's size, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getPath(), options);
        int longSide = Math.max(options.outWidth, options.outHeight);
        int sample = 1;
        // Doubles the sample until the long side fits: a 4000 px side gives 4000, then 2000, then
        // 1000 at sample 4. A file the decoder cannot read reports a width of -1, so the loop is
        // skipped and the null check below throws.
        while (longSide / sample > MAX_SIDE) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
        if (bitmap == null) {
            throw new IOException("not a picture: " + source);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, out);
        // The pixels are freed as soon as the JPEG bytes exist; only the byte array is returned.
        bitmap.recycle();
        return out.toByteArray();
    }
}
