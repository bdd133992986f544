package com.callarix.vivefan.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.callarix.goplay.core.GOPlayCoreHttp;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one image through the connections of GOPlayCoreHttp and sets it on an ImageView.
 * The placeholder is shown while loading and stays when the URL is empty or the download fails.
 */
public class ImageDownloaderTask extends AsyncTask<String, Void, Bitmap> {

    private Context mContext;
    // The view may be gone (screen closed, row recycled) before the image arrives
    private final WeakReference<ImageView> mImageViewReference;
    private int mPlaceholder;

    public ImageDownloaderTask(Context context, ImageView imageView, int placeholder) {
        mContext = context.getApplicationContext();
        mImageViewReference = new WeakReference<ImageView>(imageView);
        mPlaceholder = placeholder;
        imageView.setImageResource(placeholder);
    }

    @Override
    protected Bitmap doInBackground(String... params) {
        String url = params[0];
        if (url == null || url.isEmpty()) {
            return null;
        }
        HttpURLConnection conn = null;
        try {
            GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mContext);
            if (GOPlayCoreHttp.isHttpsRequest()) {
                conn = coreHttp.getHttpsImage(new URL(url));
            } else {
                conn = coreHttp.getHttpImage(new URL(url));
            }
            InputStream is = conn.getInputStream();
            try {
                return BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        ImageView imageView = mImageViewReference.get();
        if (imageView == null || isCancelled()) {
            return;
        }
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        } else {
            imageView.setImageResource(mPlaceholder);
        }
    }
}
