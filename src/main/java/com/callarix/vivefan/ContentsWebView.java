package com.callarix.vivefan;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.networking.HttpHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Textos legales: las condiciones de uso ("type" 0) o la privacidad ("type" 1).
 */
public class ContentsWebView extends GoPlayActivity {

    private static final String[] ATTRIBUTES = {"usageConditions", "privacy"};

    private WebView mContents;
    private LinearLayout mProgressBar;

    @Override
    protected void setContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contents_web_view);
        mContents = (WebView) findViewById(R.id.contents);
        mProgressBar = (LinearLayout) findViewById(R.id.progressBar1);

        int type = getIntent().getIntExtra("type", 0);
        changeTitle(getResources().getStringArray(R.array.contents_titles)[type]);
        new GetContentsTask().execute(ATTRIBUTES[type]);
    }

    public class GetContentsTask extends AsyncTask<String, Void, JSONObject> {
        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject result = null;
            try {
                result = GOPlayCoreHttp.getInstance(getApplicationContext())
                        .request("GET", GOPlayCoreHttp.CONTENTS + params[0], null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            mProgressBar.setVisibility(View.GONE);
            if (result != null) {
                try {
                    HttpHandler.handleResponse(ContentsWebView.this, result);
                    String html = result.getJSONObject("content").getJSONObject("item").getString("value");
                    mContents.loadDataWithBaseURL("file:///android_asset/", html, "text/html", "utf-8", null);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
