/*
 * Shows a detail page for a sponsor or a live event: a header image and title, an HTML description
 * fetched from the server into a WebView, and a footer with a link and Twitter and Facebook
 * buttons. The objects handed to newInstance are stored as arguments and read back in
 * onCreateView. On each resume a login refresh task and a background detail request start, and the
 * request's JSON reply fills the description; onPause cancels that request. The footer buttons
 * open the sponsor's profiles when a sponsor was passed, and otherwise share the event through a
 * Twitter-only share chooser or a Facebook feed post.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GeneralSponsorDetailActivity;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOLiveDetail;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.neopixl.pixlui.components.textview.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GeneralSponsorDetailFragment extends Fragment {

    private static final String TAG = GeneralSponsorDetailFragment.class.getSimpleName();
    /**
     * Holds the fragment most recently built by newInstance, so getInstance returns null until
     * newInstance has run once and afterwards always returns the latest one.
     */
    private static GeneralSponsorDetailFragment INSTANCE = null;
    private ListView list;
    private GOSponsor mSponsor;
    private GOLiveEvent mEvent;
    private LinearLayout mProgressBar;
    private GetDetailDetailsTask mGetDetailDetailsTask;
    private GOPlayCoreHttp coreHttp ;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration config;
    private GOSponsorDetail mDetail;
    private GOLiveDetail mLiveDetail;
    private WebView mDescription;
    private SimpleFacebook mSimpleFacebook;
    private Feed mFeed;
    /**
     * Stores the four objects under the keys that onCreateView reads back, and any of them may be
     * null; the new fragment also replaces the one kept in INSTANCE.
     */
    public static GeneralSponsorDetailFragment newInstance(GOSponsorDetail detail, GOLiveDetail liveDetail, GOSponsor sponsor, GOLiveEvent event) {
        INSTANCE = new GeneralSponsorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("detail", detail);
        args.putParcelable("liveDetail", liveDetail);
        args.putParcelable("sponsor", sponsor);
        args.putParcelable("liveEvent", event);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static GeneralSponsorDetailFragment getInstance(){
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        imageLoader = ImageLoader.getInstance();

        // The image downloader is built around coreHttp, so header pictures are fetched through
        // the same HTTP client as the detail request.
        config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp)).build();
        // In Universal Image Loader a second init on a loader that is already initialised is
        // ignored, so only the first configuration ever applied stays in effect.
        imageLoader.init(config);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the login check and the detail reload repeat each time the page
        // comes back to the foreground.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(),coreHttp,mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();
        // A new task is built each time because an AsyncTask instance can be executed only once.
        mGetDetailDetailsTask = new GetDetailDetailsTask();
        mGetDetailDetailsTask.execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        Bundle args = getArguments();
        if (args != null) {
            mDetail = args.getParcelable("detail");
            mLiveDetail = args.getParcelable("liveDetail");
            mSponsor = args.getParcelable("sponsor");
            mEvent = args.getParcelable("liveEvent");
        }

        View rootView = inflater.inflate(R.layout.fragment_general_sponsor_detail, container, false);
        mProgressBar = (LinearLayout)rootView.findViewById(R.id.progressBar1);
        ImageView image = (ImageView)rootView.findViewById(R.id.photo);
        list = (ListView)rootView.findViewById(R.id.generalInfoList);
        // Header and footer are inflated against the list but not attached, so they take its
        // layout params and are added later through addHeaderView and addFooterView.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.row_general_detail, list, false);

        View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_followup_footer, list, false);
        LinearLayout urlLayout = (LinearLayout)footerView.findViewById(R.id.urlLayout);
        TextView url = (TextView)footerView.findViewById(R.id.url);
        if(mSponsor != null){
            url.setText(mSponsor.getSocialPrettyUrl());
        }
        if(mEvent != null){
            url.setText(mEvent.getSocialUrl().replace("http://","").replace("https://",""));
        }

        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = null;
                // Uses the same precedence as the displayed text: the event's URL overrides the
                // sponsor's, and with neither set the tap does nothing.
                if(mSponsor != null){
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getSocialUrl()));
                }
                if(mEvent != null){
                    browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mEvent.getSocialUrl()));
                }
                if(browserIntent != null){
                    startActivity(browserIntent);
                }
            }
        });
        LinearLayout twShare = (LinearLayout)footerView.findViewById(R.id.twFollow);
        LinearLayout fbShare = (LinearLayout)footerView.findViewById(R.id.fbFollow);
        twShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click may arrive after the fragment is detached or the activity is closing,
                // and the handlers below need a live activity to start intents.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (mSponsor != null) {
                        openTwitterProfile();
                    } else {
                        publishTWFeed();
                    }
                }
            }
        });
        fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    if (mSponsor != null) {
                        openFacebookProfile();
                    } else {
                        publishFBFeed();
                    }
                }
            }
        });
        mDescription = (WebView)headerView.findViewById(R.id.description);
        mDescription.getSettings().setJavaScriptEnabled(true);
        mDescription.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mDescription.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // File access is turned off, while JavaScript is on for the server-provided HTML and
        // caching is off so each load reads fresh content.
        mDescription.getSettings().setAllowFileAccess(false);
        // The two file-URL access settings exist only from API 16, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mDescription.getSettings().setAllowFileAccessFromFileURLs(false);
            mDescription.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }

        // Header and footer are added before setAdapter, which older Android versions require; the
        // adapter's list is empty, so the list shows only the header and the footer.
        list.addHeaderView(headerView);
        list.addFooterView(footerView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_1, new ArrayList<String>());
        list.setAdapter(adapter);
        if (getActivity() != null && !getActivity().isFinishing()) {
            // Live detail takes priority over sponsor detail, and each needs a non-empty picture
            // URL; the cast means the host activity must be a GeneralSponsorDetailActivity.
            if (image != null && mLiveDetail != null && !mLiveDetail.getPicURL().isEmpty()) {
                ((GeneralSponsorDetailActivity) getActivity()).changeTitle(mLiveDetail.getTitle());
                imageLoader.displayImage(mLiveDetail.getPicURL(), image, GoPlayApplication.getSponsorImageLoaderOptions());
            } else if (image != null && mDetail != null && !mDetail.getPicURL().isEmpty()) {
                ((GeneralSponsorDetailActivity) getActivity()).changeTitle(mDetail.getTitle());
                imageLoader.displayImage(mDetail.getPicURL(), image, GoPlayApplication.getSponsorImageLoaderOptions());
            }
        }
        return rootView;
    }

    /**
     * getPackageInfo throws NameNotFoundException when the Twitter app is absent, and then the web
     * profile opens instead; with the app present, the Twitter id is parsed as a long, so a
     * non-numeric id throws NumberFormatException, which is not caught here.
     */
    public void openTwitterProfile() {
        try {
            // Throws if the Twitter app is not installed
            getActivity().getPackageManager()
                    .getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
            intent.putExtra("user_id", Long.valueOf(mSponsor.getSocialTwitterId()));
            startActivity(intent);
        } catch (PackageManager.NameNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + mSponsor.getSocialTwitterProfile().replace("@",""))));
        }
    }

    public void openFacebookProfile (){
        try {
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + mSponsor.getSocialFacebookId())));
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + mSponsor.getSocialFacebookId())));
        }

    }

    /**
     * Asks the package manager for every activity that accepts plain-text ACTION_SEND and keeps
     * those whose package or activity name contains "twitter", ignoring case; each kept one gets
     * its own intent carrying the event's title, subtitle and picture URL.
     */
    public void publishTWFeed() {
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");
                if (info.activityInfo.packageName.toLowerCase().contains("twitter") || info.activityInfo.name.toLowerCase().contains("twitter")) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, mEvent.getTitle() + ". " + mEvent.getSubtitle() + " " + mEvent.getPicURL());
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (!targetedShareIntents.isEmpty()) {
                try {
                    // The first match is removed to become the chooser's base intent so it is not
                    // listed twice; with three matches, one is the base and two go in as initial
                    // intents.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                    startActivity(chooserIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // No Twitter share target was found, so the user is sent to install the app.
                openTWPlayStore();
            }
        } else {
            openTWPlayStore();
        }
    }

    public void openTWPlayStore(){
        String appPackageName = "com.twitter.android";
        try {
            // The market: scheme needs a store app to handle it; when starting it throws, the same
            // page opens over the web address instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    public void publishFBFeed() {
        String link = mEvent.getSignUpLink();
        // An empty sign-up link is replaced by the portal's default address, so the feed always
        // carries a link.
        if(link.isEmpty()){
            link = "http://fan-portal.example/";
        }
        mFeed = new Feed.Builder()
                .setName(mEvent.getTitle())
                .setDescription(mEvent.getSubtitle())
                .setPicture(mEvent.getPicURL())
                .setLink(link)
                .build();
        // The post result is reported asynchronously to onPublishListener.
        mSimpleFacebook.publish(mFeed, true, onPublishListener);
    }

    /**
     * Only logs the outcome of a Facebook publish; the user sees nothing on success or failure.
     */
    OnPublishListener onPublishListener = new OnPublishListener() {
        @Override
        public void onComplete(String postId) {
            Log.i(TAG, "Published successfully. The new post id = " + postId);
        }

        @Override
        public void onException(Throwable throwable) {
            Log.d(TAG, "Exception " + throwable.toString());
        }

        @Override
        public void onFail(String reason) {
            Log.d(TAG, "Fail " + reason);
        }
    };

    @Override
    public void onPause(){
        super.onPause();
        if (mGetDetailDetailsTask != null){
            // With mayInterruptIfRunning set to true the running request may be interrupted, and
            // after cancel AsyncTask calls onCancelled rather than onPostExecute.
            mGetDetailDetailsTask.cancel(true);
        }

    }

    /**
     * Fetches the detail record on a background thread and loads its "description" HTML into the
     * header WebView, with the progress veil shown while it runs.
     */
    public class GetDetailDetailsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute(){
            super.onPreExecute();
            // Runs on the UI thread before the request, so the veil covers the page until
            // onPostExecute hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject object = null;
            try {
                // A live detail id is used when present, otherwise the sponsor detail id; any
                // exception leaves the result null, which onPostExecute treats as a failed
                // request.
                object = mLiveDetail != null ?
                        coreHttp.request("GET", GOPlayCoreHttp.LIVE_EVENT_DETAIl_DETAILS+mLiveDetail.getId(), null) :
                        coreHttp.request("GET", GOPlayCoreHttp.SPONSORS_SINGLE_DETAIL+mDetail.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return object;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if(response != null) {
                try {
                    // The whole reply goes to HttpHandler before the "content" object is read.
                    HttpHandler.handleResponse(getActivity(),response);
                    JSONObject content = response.getJSONObject("content");
                    if (content.has("item")) {
                        JSONObject item = content.getJSONObject("item");
                        // The HTML is loaded with the app's asset folder as base URL, so relative
                        // references resolve to bundled assets; when "content" has no "item" the
                        // description stays blank.
                        mDescription.loadDataWithBaseURL("file:///android_asset/", item.getString("description"), "text/html", "utf-8", null);                    }
                    mProgressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // A failed request hides the veil too, so the page's links still take taps.
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
