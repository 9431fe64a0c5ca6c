/*
 * Shows one image full screen and lets the user save it to the gallery. onActivityCreated picks
 * one of three paths from the url in the arguments. Anything containing ".gif" plays through Glide
 * in the plain ImageView. A path not starting with "http" is handed to Luban and shown in the
 * IntensifyImageView. A remote still image is loaded by Glide, scaled into mBitmap and re-encoded
 * by ImageInfoDisPlay for the IntensifyImageView. The save button either downloads a GIF again in
 * GetImageInfo or writes mBitmap through SaveImageInfo, both ending in the savePic folder and the
 * media store; those tasks and onDestroy lock on the fragment around mBitmap.
 */
package com.eltevan.apps.zhhn.news.tuwen.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.eltevan.apps.zhhn.R;
import com.eltevan.apps.zhhn.log.Log;
import com.eltevan.apps.zhhn.news.tuwen.luban.Luban;
import com.eltevan.apps.zhhn.news.tuwen.luban.OnCompressListener;
import com.eltevan.apps.zhhn.widget.CustomProgressDialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.UUID;

import me.kareluo.intensify.image.IntensifyImage;
import me.kareluo.intensify.image.IntensifyImageView;

public class ImageDetailFragment extends Fragment {
    private ImageView mImageView;
    private ProgressBar progressBar;

    private CustomProgressDialog dialog;

    private TextView saveImage;

    /**
     * Evaluated once at class load: the external storage root when its state reads mounted,
     * otherwise the fixed fallback string, so a later change in storage state is not seen until
     * the class is loaded again.
     */
    private final static String SAVE_PIC_PATH = Environment.getExternalStorageState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)//判读是否有外部存储设备sdcard
            ? Environment.getExternalStorageDirectory().getAbsolutePath() : "/mnt/sdcard";//SD卡根目录
    private final static String SAVE_REAL_PATH = SAVE_PIC_PATH+ "/savePic";//保存图片文件夹
    /**
     * Generated once per fragment instance, so every save from the same page reuses this name and
     * replaces the earlier file; getImage uses the bare name, saveFile appends ".jpg".
     */
    String imgName = UUID.randomUUID().toString(); //保存图片名称

    /**
     * Scaled copy of a remote still image, set in the Glide callback, or for local paths decoded
     * when saving. The background tasks and onDestroy's recycle thread lock on the fragment before
     * touching it.
     */
    Bitmap mBitmap = null;//Bitmap对象

    IntensifyImageView mIntensifyImageView = null;

    FrameLayout fl_bg;


    /**
     * The value "baoliao" hides the save button and makes an image tap hand filelist back to the
     * caller instead of just finishing.
     */
    private String comefrom="";

    private ArrayList<String> filelist;
     /**
      * Total GIF play time in milliseconds, summed from the decoder's frame delays on a background
      * thread once Glide has the GIF; stays 0 if that fails.
      */
     int mGifAdTime=0;

    ViewGroup.LayoutParams params=null;

    /**
     * Packs the three values into the arguments so they survive fragment re-creation; onCreate
     * reads them back under the same keys. filelist goes in as Serializable, which is why the
     * parameter is an ArrayList.
     */
    public static ImageDetailFragment newInstance(String imageUrl,String comefrom,ArrayList<String> filelist) {
        final ImageDetailFragment f = new ImageDetailFragment();

        final Bundle args = new Bundle();
        args.putString("url", imageUrl);
        args.putString("comefrom", comefrom);
        args.putSerializable("filelist", filelist);
        f.setArguments(args);

        return f;
    }
    private String mImageUrl;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments mImageUrl stays null, and onActivityCreated and the save click call
        // toLowerCase on it with no check, so instances must come from newInstance with a non-null
        // url.
        mImageUrl = getArguments() != null ? getArguments().getString("url") : null;
        comefrom = getArguments() != null ? getArguments().getString("comefrom") : "";
        // Unchecked cast; the list is not read here, only passed back as "data" in the result
        // intent.
        filelist = getArguments() != null ? (ArrayList<String>)getArguments().getSerializable("filelist") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.image_detail_fragment, container, false);
        mImageView = (ImageView) v.findViewById(R.id.image);
        saveImage = (TextView) v.findViewById(R.id.save_img);
        fl_bg = (FrameLayout) v.findViewById(R.id.fl_bg);
        mIntensifyImageView = (IntensifyImageView) v.findViewById(R.id.intensify_image);
        saveImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // GIFs are downloaded again over HTTP so the saved file keeps every frame. Other
                // images are saved from mBitmap, which the network load sets and which for local
                // paths is decoded from the file when saving.
                if(mImageUrl.toLowerCase().contains(".gif")){
                    new GetImageInfo().execute();
                }else{
                    // A remote still image whose Glide load has not finished leaves mBitmap null,
                    // so the tap is ignored until it arrives.
                    if (mBitmap != null || !mImageUrl.startsWith("http")){
                        new SaveImageInfo().execute();
                    }
                }
            }
        });
        progressBar = (ProgressBar) v.findViewById(R.id.loading);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Needs the layout params the view got from inflation in onCreateView, which runs before
        // this.
        setFullImageRate(mImageView);

        if(mImageUrl.toLowerCase().contains(".gif")){
            fl_bg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With "baoliao" the caller gets RESULT_OK and an intent holding filelist
                    // under "data" and isPhoto true; any other source just finishes. The other tap
                    // handlers below follow the same rule.
                    if ("baoliao".equals(comefrom)) {
                        Intent intent1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", filelist);
                        bundle.putBoolean("isPhoto", true);
                        intent1.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent1);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });

            // No progress bar for GIFs; the Glide placeholder stands in while loading.
            progressBar.setVisibility(View.GONE);
            if("baoliao".equals(comefrom)){
                saveImage.setVisibility(View.GONE);
            }else{
                saveImage.setVisibility(View.VISIBLE);
            }
            mImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("baoliao".equals(comefrom)) {
                        Intent intent1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", filelist);
                        bundle.putBoolean("isPhoto", true);
                        intent1.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent1);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });
            // GIFs play in the plain ImageView, so the zoomable view stays hidden on this path.
            mIntensifyImageView.setVisibility(View.GONE);
            Glide.with(getActivity())
                    .load(mImageUrl)
                    .asGif()
                    .placeholder(R.drawable.default_icon)
                    .error(R.drawable.default_icon)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .listener(new RequestListener<String, GifDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
                            // Returning false lets Glide go on and put the error drawable into the
                            // ImageView.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(final GifDrawable resource, String model, Target<GifDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            // 计算GIF总播放时长
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    try {
                                        // Runs off the main thread. Each frame's delay is added,
                                        // e.g. frames of 100, 100 and 200 give mGifAdTime 400; any
                                        // Throwable leaves the earlier value.
                                        GifDrawable gifDrawable = resource;
                                        GifDecoder decoder = gifDrawable.getDecoder();
                                        int duration = 0;
                                        for (int i = 0; i < gifDrawable.getFrameCount(); i++
                                                ) {
                                            duration += decoder.getDelay(i);
                                        }
                                        mGifAdTime=duration;
                                    } catch (Throwable ex) {

                                    }
                                }
                            }).start();

                            // false again, so Glide still sets the GifDrawable into the ImageView.
                            return false;
                        }
                    })


                    .into(mImageView);
        }else{
            // Any url not starting with "http" (https also matches) is treated as a local file
            // path.
            if(!mImageUrl.startsWith("http")) {
                if(mImageUrl.toLowerCase().contains(".gif")){
                    fl_bg.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if ("baoliao".equals(comefrom)) {
                                Intent intent1 = new Intent();
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("data", filelist);
                                bundle.putBoolean("isPhoto", true);
                                intent1.putExtras(bundle);
                                getActivity().setResult(Activity.RESULT_OK, intent1);
                                getActivity().finish();
                            } else {
                                getActivity().finish();
                            }
                        }
                    });
                }
                mImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("baoliao".equals(comefrom)) {
                            Intent intent1 = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", filelist);
                            bundle.putBoolean("isPhoto", true);
                            intent1.putExtras(bundle);
                            getActivity().setResult(Activity.RESULT_OK, intent1);
                            getActivity().finish();
                        } else {
                            getActivity().finish();
                        }
                    }
                });
            }

            // Both non-GIF paths start with the plain ImageView under CENTER_CROP and the zoomable
            // view hidden; each swaps them once its image is ready.
            mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIntensifyImageView.setVisibility(View.GONE);
            mIntensifyImageView.setOnSingleTapListener(new IntensifyImage.OnSingleTapListener() {
                @Override
                public void onSingleTap(boolean inside) {
                    if ("baoliao".equals(comefrom)) {
                        Intent intent1 = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("data", filelist);
                        bundle.putBoolean("isPhoto", true);
                        intent1.putExtras(bundle);
                        getActivity().setResult(Activity.RESULT_OK, intent1);
                        getActivity().finish();
                    } else {
                        getActivity().finish();
                    }
                }
            });

            if(!mImageUrl.startsWith("http")){
                // Local files go through Luban with setBitMap(true) and ignoreBy(100); the result
                // is used only through the InputStream overload of onSuccess, while onStart and
                // the File overload do nothing here.
                Luban.with(getActivity())
                        .load(mImageUrl)
                        .setBitMap(true)
                        .ignoreBy(100)
                        .setCompressListener(new OnCompressListener() {
                            @Override
                            public void onStart() {
                            }
                            @Override
                            public void onSuccess(File file) {
                            }

                            @Override
                            public void onSuccess(final InputStream isBm) {
                                // 直接显示
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Runs 100 ms after the stream arrives, through a Handler
                                        // bound to the thread that called onSuccess; it swaps the
                                        // zoomable view in and the progress bar out.
                                        mIntensifyImageView.setImage(isBm);
                                        mIntensifyImageView.setVisibility(View.VISIBLE);
                                        mImageView.setVisibility(View.GONE);
                                        progressBar.setVisibility(View.GONE);
                                        if ("baoliao".equals(comefrom)) {
                                            saveImage.setVisibility(View.GONE);
                                        } else {
                                            saveImage.setVisibility(View.VISIBLE);
                                        }
                                    }
                                },100);
                            }
                            @Override
                            public void onError(Throwable e) {
                                // Only a toast; the zoomable view stays hidden and the ImageView
                                // keeps what it showed.
                                if (getActivity() != null)
                                    Toast.makeText(getActivity(), "图片压缩错误", Toast.LENGTH_LONG).show();
                            }
                        }).launch();
                // Returning here keeps the Glide network load below for http urls only.
                return;
            }



            // Remote still images are fetched as a Bitmap with the source cached on disk; the
            // progress bar shows from onLoadStarted until display or failure.
            Glide.with(getActivity())
                    .load(mImageUrl)
                    .asBitmap()
                    .thumbnail(0.1f)
                    .centerCrop()
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                    .error(R.drawable.default_icon)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onLoadStarted(Drawable placeholder) {
                            super.onLoadStarted(placeholder);
                            progressBar.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                            // The callback can arrive after the fragment is detached; the window
                            // manager is needed below for the screen width.
                            if(getActivity() == null || getActivity().getWindowManager() == null){
                                return;
                            }
                            Bitmap temp = bitmap;

                            int width = temp.getWidth();
                            int height = temp.getHeight();
                            // A zero-sized bitmap is treated like a failed download.
                            if (width <= 0 || height <= 0) {
                                progressBar.setVisibility(View.GONE);
                                mIntensifyImageView.setVisibility(View.VISIBLE);
                                if(getActivity() != null)
                                    Toast.makeText(getActivity(), "图片下载失败", Toast.LENGTH_LONG).show();
                                return;
                            }
                            float scaleWidth = 0;
                            float scaleHeight = 0;
                            float screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();//屏幕宽带
                            float screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();//屏幕高度

                            Log.d("screen", screenWidth + "");
                            // The factor is half the screen width over the bitmap width, on both
                            // axes so the ratio is kept. E.g. a 1080 px wide screen and a
                            // 2160x1440 bitmap give 1080/2/2160 = 0.25, so 540x360; a 270 px wide
                            // bitmap is doubled.
                            if (width > height) {
                                scaleWidth = screenWidth / 2f / width;
                                scaleHeight = screenWidth / 2f / width;
                            } else {
                                scaleWidth = screenWidth / 2f / width;
                                scaleHeight = screenWidth / 2f / width;
                            }
                            Matrix matrix = new Matrix();
                            matrix.postScale(scaleWidth, scaleHeight);
                            // filter true smooths the scaled pixels; this copy is what saving
                            // later writes out and onDestroy recycles.
                            mBitmap = Bitmap.createBitmap(temp, 0, 0,
                                    width, height, matrix, true);
                            // PNG encoding runs off the main thread; the zoomable view gets the
                            // bytes in onPostExecute.
                            new ImageInfoDisPlay().execute();
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            // The zoomable view is shown empty and mBitmap stays null, so a later
                            // save tap is ignored.
                            progressBar.setVisibility(View.GONE);
                            mIntensifyImageView.setVisibility(View.VISIBLE);
                            if(getActivity() != null)
                                Toast.makeText(getActivity(), "图片下载失败", Toast.LENGTH_LONG).show();
                        }
                    });
        }
    }

    /**
     * Turns mBitmap into an InputStream for IntensifyImageView by PNG-encoding it in the
     * background; isBm carries the bytes from doInBackground to onPostExecute.
     */
    class ImageInfoDisPlay extends AsyncTask<Void, Integer, Integer> {
        InputStream isBm = null;

        @Override
        protected Integer doInBackground(Void... voids) {
            synchronized (ImageDetailFragment.this) {
                // A null or already recycled bitmap, as after onDestroy's thread has run, leaves
                // isBm null so onPostExecute does nothing.
                if (mBitmap == null || mBitmap.isRecycled()) {
                    return null;
                }
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality value has no effect and every pixel of the
                // scaled bitmap is kept.
                mBitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
                isBm = new ByteArrayInputStream(baos.toByteArray());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (isBm == null) {
                return;
            }
            mIntensifyImageView.setImage(isBm);
            mIntensifyImageView.setVisibility(View.VISIBLE);
            mImageView.setVisibility(View.GONE);
            // Posting with zero delay moves the progress bar and save button change to a later
            // pass of the main loop, after the zoomable view has taken the image.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    progressBar.setVisibility(View.GONE);
                    if ("baoliao".equals(comefrom)) {
                        saveImage.setVisibility(View.GONE);
                    } else {
                        saveImage.setVisibility(View.VISIBLE);
                    }
                }
            },0);
        }
    }

    /**
     * Saves a still image: shows the loading dialog, writes mBitmap through saveFile under the
     * fragment lock, then hides the dialog and toasts the outcome; null means success, 1 failure.
     */
    class SaveImageInfo extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {
            showLoading(getActivity(), "");
        }

        /**
         * Exceptions are printed and reported as a failure, which onPostExecute shows after hiding
         * the dialog.
         */
        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                synchronized (ImageDetailFragment.this) {
                    // Local paths never fill mBitmap while viewing, so the file is decoded at full
                    // size here; a remote image keeps its scaled copy. If decoding yields null,
                    // saveFile throws and the failure toast shows.
                    if (mBitmap == null && !mImageUrl.startsWith("http")) {
                        mBitmap = BitmapFactory.decodeFile(mImageUrl);
                    }
                    saveFile(mBitmap);
                }
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer integer) {
            hideLoading();
            if(getActivity() != null)
                Toast.makeText(getActivity(), integer == null ? "保存成功" : "图片保存异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Saves a GIF by downloading its bytes again with getImage. getImage toasts success or a bad
     * response itself, so this task toasts only when an exception escaped, and shows no dialog.
     */
    class GetImageInfo extends AsyncTask<Void, Integer, Integer> {
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected Integer doInBackground(Void... voids) {
            try {
                getImage();
            } catch (Exception e) {
                e.printStackTrace();
                return 1;
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {

        }

        @Override
        protected void onPostExecute(Integer integer) {
            if (integer != null && getActivity() != null)
                Toast.makeText(getActivity(), "图片保存异常", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Blocking GET with a 6 s connect timeout and no read timeout set here, so it must run on a
     * worker. On 200 the whole body is buffered, written to savePic/imgName without extension and
     * registered with the gallery; any other code only toasts. Toasts go through runOnUiThread.
     */
    public void getImage()throws Exception{
        URL url = new URL(mImageUrl);
        HttpURLConnection con = (HttpURLConnection)url.openConnection();
        con.setRequestMethod("GET");
        con.setConnectTimeout(6000);
        if(con.getResponseCode() == 200){
            InputStream inputStream = con.getInputStream();
            byte[] b = getByte(inputStream);

            File imageDir = new File(SAVE_REAL_PATH);
            if(!imageDir.exists()){
                // mkdir creates only the last folder, so the storage root must already exist; if
                // the folder is missing the stream below throws.
                imageDir.mkdir();
            }

            File file = new File(imageDir,imgName);

            try {
                // A failure here is only printed; the stream below still tries to open the file
                // and throws if it cannot.
                if (file.exists()) {
                    file.delete();
                }
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }

            FileOutputStream fileOutputStream = new FileOutputStream(file);
            fileOutputStream.write(b);
            fileOutputStream.close();

            //insertImage 方法会自动保存到相册 可以在手机的相册中查看效果
            if (MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(),imgName, null) == null) {
                //相册插入失败时发送广播通知更新数据库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                // Taken only when insertImage returned null; the broadcast asks the media scanner
                // to index the file where it lies.
                getActivity().sendBroadcast(intent);
            }

            if(getActivity() != null){
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "保存成功", Toast.LENGTH_LONG).show();
                    }
                });

            }
        }else{
            if (getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "图片保存异常", Toast.LENGTH_LONG).show();
                    }
                });
        }
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, then closes both streams. E.g.
     * a 2500-byte body takes reads of 1024, 1024 and 452; the whole image is held in memory.
     */
    private byte[] getByte(InputStream inputStream) throws Exception {
        byte[] b = new byte[1024];
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        int len = 0;
        while((len=inputStream.read(b)) != -1){
            byteArrayOutputStream.write(b, 0, len);
        }

        byteArrayOutputStream.close();
        inputStream.close();

        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Called from SaveImageInfo's worker thread. The caller catches any exception from here and
     * reports the failure.
     */
    public void saveFile(Bitmap bm) throws IOException {
        /**
         *按照当前格式创建新的文件夹
         */
        File imageDir = new File(SAVE_REAL_PATH);
        // Same folder handling as getImage.
        if(!imageDir.exists()){
            imageDir.mkdir();
        }

        // The file name reuses imgName with ".jpg"; an existing file of that name is deleted and
        // replaced.
        File file = new File(imageDir,imgName+".jpg");

        try {
            if (file.exists()) {
                file.delete();
            }
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }

        //保存图片
        FileOutputStream os = new FileOutputStream(file);
        // bm must be non-null or this throws; PNG ignores the quality value. The stream is flushed
        // and closed before the media store reads the file.
        bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        os.flush();
        os.close();
        //insertImage 方法会自动保存到相册 可以在手机的相册中查看效果
        if (MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(),imgName, null) == null) {
            //相册插入失败时发送广播通知更新数据库
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
            // Same media-store fallback as getImage.
            getActivity().sendBroadcast(intent);
        }
    }

    /**
     * 设置图片宽度为充满全屏的设置
     * @param imgRate 响应图片控件
     */
    private void setFullImageRate(View imgRate)
    {
        // The same params object the view already holds is changed and set back, and kept in the
        // params field.
        params=imgRate.getLayoutParams();
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height =LinearLayout.LayoutParams.WRAP_CONTENT;
        imgRate.setLayoutParams(params);
    }

    public void showLoading(Context context,String msg)
    {
        // A new dialog is created on every call and replaces any earlier reference; the text shown
        // is fixed.
        dialog=new CustomProgressDialog();
        if(dialog!=null)
        {
            dialog.showProgressDialog(context,"加载中...");
        }
    }

    public void hideLoading()
    {
        // Clearing the field makes extra calls do nothing.
        if(dialog!=null)
        {
            dialog.hideProgressDialog();
            dialog=null;
        }
    }

    @Override
    public void onDestroy() {
        // Glide's disk cache must be cleared off the main thread, so that and the bitmap recycle
        // run on a new thread. Clearing it removes every image Glide cached on disk, not just this
        // one; recycling locks on the fragment so it cannot overlap an encode or save holding the
        // lock.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (getActivity() != null) {
                    Glide.get(getActivity()).clearDiskCache();
                    synchronized (ImageDetailFragment.this) {
                        if (mBitmap != null && !mBitmap.isRecycled()) {
                            mBitmap.recycle();
                            mBitmap = null;
                        }
                    }
                    System.gc();
                }
            }
        }).start();


        if (getActivity() != null) {
            // Glide's memory cache must be cleared on the main thread; the runnable calls
            // getActivity again when it runs, after onDestroy has returned.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(getActivity()).clearMemory();
                }
            });
        }

        super.onDestroy();
    }
}
