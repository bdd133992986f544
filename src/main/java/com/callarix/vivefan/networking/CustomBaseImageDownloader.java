package com.callarix.vivefan.networking;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

/**
 * Base of the app's image downloaders: Universal Image Loader's downloader, whose connections the
 * subclasses open themselves.
 */
public class CustomBaseImageDownloader extends BaseImageDownloader {

    public CustomBaseImageDownloader(Context context) {
        super(context);
    }
}
