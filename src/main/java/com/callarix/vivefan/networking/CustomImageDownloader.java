/*
 * Downloads images over HTTPS for Universal Image Loader, taking every connection from the
 * GOPlayCoreHttp object passed to the constructor instead of opening its own. getStreamFromNetwork
 * opens the first connection, follows redirects through createConnection, and returns the body
 * wrapped with a buffer and its content length.
 */
package com.callarix.vivefan.networking;

import android.content.Context;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.nostra13.universalimageloader.core.assist.ContentLengthInputStream;
import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import javax.net.ssl.HttpsURLConnection;

public class CustomImageDownloader extends CustomBaseImageDownloader {

    private static final String TAG = CustomImageDownloader.class.getSimpleName();

    private Context mContext;
    private GOPlayCoreHttp mCoreHttp;

    public CustomImageDownloader(Context context, GOPlayCoreHttp coreHttp) {
        super(context);
        mContext = context;
        mCoreHttp = coreHttp;
    }

    @Override
    protected HttpsURLConnection createConnection(String url, Object extra) throws IOException {
        HttpsURLConnection conn = null;
        try {
            // If getSimpleHttpsConnection throws one of the four security exceptions, the stack
            // trace is printed and null is returned.
            conn = mCoreHttp.getSimpleHttpsConnection(new URL(url));
        } catch (KeyManagementException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        } catch (CertificateException e) {
            e.printStackTrace();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return conn;
    }

    @Override
    protected InputStream getStreamFromNetwork(String imageUri, Object extra) throws IOException {
        HttpsURLConnection conn = createConnection(imageUri, extra);

        int redirectCount = 0;
        // Integer division by 100 gives the status class, so 301 or 302 give 3 and count as
        // redirects; each hop opens a new connection to the Location header, at most
        // MAX_REDIRECT_COUNT times, after which the last response is read as it stands.
        while (conn.getResponseCode()/100 == 3 && redirectCount < MAX_REDIRECT_COUNT) {
            conn = createConnection(conn.getHeaderField("Location"), extra);
            redirectCount++;
        }
        InputStream imageStream;
        try {
            imageStream = conn.getInputStream();
        } catch (IOException e) {
            // Read all data to allow reuse connection
            IoUtils.readAndCloseStream(conn.getErrorStream());
            throw e;
        }
        // The wrapper reports the Content-Length header as the stream size, which is -1 when the
        // server sends none.
        return new ContentLengthInputStream(new BufferedInputStream(imageStream, BUFFER_SIZE), conn.getContentLength());
    }
}
