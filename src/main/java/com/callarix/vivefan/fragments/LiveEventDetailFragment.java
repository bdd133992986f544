/*
 * Shows one live event and keeps it updated. onCreateView reads the event parcel from the
 * arguments and wires the list header and footer, the buttons and the detail list. onResume starts
 * three AsyncTasks against coreHttp: one loads the full event item and its HTML description and
 * then calls paintLiveEvent, one fills the list adapter with detail rows, and one polls for a live
 * message that shows or hides a banner. onPause cancels the detail and message tasks. The share
 * buttons hand off to Twitter through filtered ACTION_SEND intents or to Facebook through the
 * hosting activity, and fall back to the Play Store.
 */
package com.callarix.vivefan.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GeneralSponsorDetailActivity;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.LiveDetailsAdapter;
import com.callarix.vivefan.models.GOLiveDetail;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOLiveMessage;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.neopixl.pixlui.components.textview.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * The detail fragment to view each item selected.
 */
public class LiveEventDetailFragment extends Fragment {
    private static final String TAG = LiveEventDetailFragment.class.getSimpleName();
    /**
     * Set by newInstance and returned by getInstance, so it holds only the most recently created
     * fragment.
     */
    private static LiveEventDetailFragment INSTANCE = null;
    /**
     * Multiplied with MILLIS in GetLiveMessageTask: 60 * 1 * 1000 gives a 60000 ms polling period.
     */
    private static Integer SECONDS = 60;
    private static Integer MILLIS = 1000;
    /**
     * The first live message request goes out about 100 ms after the polling task starts, and
     * later ones every 60000 ms. The field is never set back to 100, so a polling task started on
     * a later onResume waits the full 60000 ms before its first request.
     */
    private Integer mPollInterval = 100;
    private SimpleFacebook mSimpleFacebook;
    private Feed mFeed;
    private LiveDetailsAdapter mLiveDetailsAdapter;
    private ListView mLiveDetailList;
    private WebView mTextEventDesc;
    private TextView mUrl;
    private GOLiveEvent mEvent;
    private GetLiveEventTask mGetLiveEventTask;
    private GetLiveDetailsTask mGetLiveDetailsTask;
    private GetLiveMessageTask mUpdateTask;
    private TextView mTxtEventName;
    private LinearLayout mProgressBar;
    private GOPlayCoreHttp coreHttp;
    private long mStartTime;
    private Timer mTimer = new Timer();
    private TimerTask mLiveMessagesTask;
    private ImageLoader imageLoader;
    private ImageLoaderConfiguration config;
    private ImageView mImage;
    private LinearLayout mLiveMessageLayout;
    private TextView mLiveMessageTitle;
    private TextView mLiveMessageBody;
    private String liveTitle;
    private String liveBody;
    private String mDescription;
    private Button takePartBtn;

    /**
     * Stores the event under the key "event", which onCreateView reads back into mEvent.
     */
    public static LiveEventDetailFragment newInstance(GOLiveEvent event) {
        INSTANCE = new LiveEventDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("event", event);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static LiveEventDetailFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The image loader singleton is set up with a CustomImageDownloader built on coreHttp, so
        // event pictures are fetched through the same HTTP core as the JSON requests.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp)).build();
        imageLoader.init(config);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancelling sets isCancelled, which ends the while loop in GetLiveMessageTask; without it
        // the polling would keep running after the fragment leaves the screen.
        if (mUpdateTask != null) {
            mUpdateTask.cancel(true);
        }
        if (mGetLiveDetailsTask != null) {
            mGetLiveDetailsTask.cancel(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fresh task objects are built on every resume because an AsyncTask instance can be
        // executed only once. The login check runs alongside the data tasks, not before them.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp,
                mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();
        mGetLiveEventTask = new GetLiveEventTask();
        mGetLiveEventTask.execute();
        mGetLiveDetailsTask = new GetLiveDetailsTask();
        mGetLiveDetailsTask.execute();

        // Started last; its doInBackground loops until it is cancelled or throws.
        mUpdateTask = new GetLiveMessageTask();
        mUpdateTask.execute();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This is the event passed to newInstance; GetLiveEventTask later replaces it with the
        // item returned by the server.
        Bundle args = getArguments();
        if (args != null) {
            mEvent = args.getParcelable("event");
        }

        View rootView = inflater.inflate(R.layout.fragment_live_event_detail, container, false);
        mProgressBar = (LinearLayout) rootView.findViewById(R.id.progressBar1);
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.root);
        mImage = (ImageView) rootView.findViewById(R.id.photo);
        // Starts empty; GetLiveDetailsTask appends the detail rows once they arrive.
        mLiveDetailsAdapter = new LiveDetailsAdapter(getActivity(), new ArrayList<>());

        mLiveDetailList = (ListView) rootView.findViewById(R.id.liveEventDetailList);
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_live_event_header,
                mLiveDetailList, false);
        View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_share_footer, mLiveDetailList,
                false);

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // Header and footer are added before setAdapter, so list positions count the header as row
        // 0 and the detail rows start at 1.
        mLiveDetailList.addHeaderView(headerView);
        mLiveDetailList.addFooterView(footerView);

        mTxtEventName = (TextView) rootView.findViewById(R.id.txtEventName);
        mTextEventDesc = (WebView) rootView.findViewById(R.id.txtEventDesc);
        // JavaScript is enabled so scripts inside the description HTML run, and LOAD_NO_CACHE
        // makes every load of the description skip the WebView cache.
        mTextEventDesc.getSettings().setJavaScriptEnabled(true);
        mTextEventDesc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mTextEventDesc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mLiveMessageLayout = (LinearLayout) rootView.findViewById(R.id.liveMessageLayout);
        mLiveMessageTitle = (TextView) rootView.findViewById(R.id.liveMessageTitle);
        mLiveMessageBody = (TextView) rootView.findViewById(R.id.liveMessageBody);

        // Looked up in headerView rather than rootView because the header is inflated on its own;
        // paintLiveEvent later shows or hides it.
        takePartBtn = (Button) headerView.findViewById(R.id.takePartBtn);
        takePartBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Uses the same non-null, non-empty test as paintLiveEvent, so the button only
                // acts when it is visible.
                if (mEvent.getSignUpLink() != null && !mEvent.getSignUpLink().isEmpty()) {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mEvent.getSignUpLink()));
                    getActivity().startActivity(browserIntent);
                }
            }
        });
        mUrl = (TextView) rootView.findViewById(R.id.url);
        mUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the raw social URL, not the pretty text shown in mUrl.
                if (mEvent.getSocialUrl() != null && !mEvent.getSocialUrl().isEmpty()) {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(mEvent.getSocialUrl())));
                }
            }
        });

        LinearLayout twShare = (LinearLayout) rootView.findViewById(R.id.twShare);
        LinearLayout fbShare = (LinearLayout) rootView.findViewById(R.id.fbShare);
        twShare.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                publishTWFeed();

            }
        });

        fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publishFBFeed();
            }
        });

        mLiveDetailList.setAdapter(mLiveDetailsAdapter);
        mLiveDetailList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The header (sign-up) and footer rows hold no detail.
                if (parent.getItemAtPosition(position) == null) return;
                // Passes both the tapped detail and the current event to
                // GeneralSponsorDetailActivity.
                Intent intent = new Intent(getActivity(), GeneralSponsorDetailActivity.class);
                intent.putExtra("liveDetail", (GOLiveDetail) parent.getItemAtPosition(position));
                intent.putExtra("liveEvent", mEvent);
                getActivity().startActivity(intent);
            }

        });

        return rootView;
    }

    public void publishTWFeed() {
        // Asks the package manager for every handler of a text/plain ACTION_SEND and keeps those
        // whose package or activity name contains "twitter" in lower case. The shared text is the
        // title, ". " and the subtitle, so title "Final" and subtitle "Live now" give "Final. Live
        // now".
        List<Intent> targetedShareIntents = new ArrayList<Intent>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("text/plain");
        List<ResolveInfo> resInfo = getActivity().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfo.isEmpty()) {
            for (ResolveInfo info : resInfo) {
                Intent targetedShare = new Intent(android.content.Intent.ACTION_SEND);
                targetedShare.setType("text/plain");

                if (info.activityInfo.packageName.toLowerCase().contains("twitter")
                        || info.activityInfo.name.toLowerCase().contains("twitter")) {
                    targetedShare.putExtra(Intent.EXTRA_TEXT, mEvent.getTitle() + ". " + mEvent.getSubtitle());
                    targetedShare.setPackage(info.activityInfo.packageName);
                    targetedShareIntents.add(targetedShare);
                }
            }
            if (!targetedShareIntents.isEmpty()) {

                try {
                    // The first matching intent becomes the chooser's base and the rest go in
                    // EXTRA_INITIAL_INTENTS as extra entries; with a single match that array is
                    // empty.
                    Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0), "Select app to share");
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Parcelable[] {}));
                    startActivity(chooserIntent);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

            } else {
                // Reached when send handlers exist but none matches "twitter"; the outer else
                // covers the case of no send handler at all.
                openTWPlayStore();
            }
        } else {
            openTWPlayStore();
        }
    }

    /**
     * Open Play Store for Twitter App
     */
    public void openTWPlayStore() {
        // Tries the market scheme first; if no activity can take it, the exception is caught and
        // the Play Store web page is opened instead.
        final String appPackageName = "com.twitter.android";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }

    /**
     * Open Play Store for Fb App
     */
    public void openFBPlayStore() {
        // Same fallback as openTWPlayStore, with the Facebook package id.
        final String appPackageName = "com.facebook.katana";
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (Exception anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id="
                    + appPackageName)));
        }
    }

    /**
     * Builds a Feed from the title, subtitle and social URL and hands it to the hosting
     * LiveEventDetailActivity to publish. Any exception thrown here, including a failed cast when
     * another activity hosts the fragment, leads to the Facebook Play Store page.
     */
    public void publishFBFeed() {

        try {
            String link = mEvent.getSignUpLink();
            if (link != null && link.isEmpty()) {
            }
            mFeed = new Feed.Builder().setName(mEvent.getTitle()).setDescription(mEvent.getSubtitle())
                    .setLink(mEvent.getSocialUrl()).build();

            ((LiveEventDetailActivity) getActivity()).publisFBFeed(mFeed);
        } catch (Exception e) {
            openFBPlayStore();
        }
    }

    /**
     * Runs on the UI thread from GetLiveEventTask.onPostExecute. It hides the progress bar even
     * when mEvent is null.
     */
    public void paintLiveEvent() {

        if (mEvent != null) {

            if (mImage != null) {
                imageLoader.displayImage(mEvent.getPicURL(), mImage, GoPlayApplication.getSponsorImageLoaderOptions());
            }

            // The activity is checked for being attached and not finishing before it is cast to
            // LiveEventDetailActivity to change its title.
            if ((getActivity() != null) && (!getActivity().isFinishing())) {
                ((LiveEventDetailActivity) getActivity()).changeTitle(mEvent.getTitle());
            }

            mTxtEventName.setText(mEvent.getTitle());

            if (mEvent.getSignUpLink() != null && !mEvent.getSignUpLink().isEmpty()) {
                takePartBtn.setVisibility(View.VISIBLE);
            } else {
                takePartBtn.setVisibility(View.GONE);
            }

            // The assets base URL lets relative references in the description HTML resolve against
            // the app's bundled assets.
            mTextEventDesc.loadDataWithBaseURL("file:///android_asset/", mDescription, "text/html", "utf-8", null);

            if (mEvent.getSocialPrettyUrl() != null && !mEvent.getSocialPrettyUrl().isEmpty()) {
                mUrl.setText(mEvent.getSocialPrettyUrl());
            } else if (mEvent.getSocialUrl() != null) {
                mUrl.setText(mEvent.getSocialUrl().replace("http://", "").replace("/", ""));
            }
        }

        mProgressBar.setVisibility(View.GONE);
    }

    /*
     * Task to get the related content in a live event.
     */
    public class GetLiveEventTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the request; it is hidden either by paintLiveEvent or by the
            // null-response branch below.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject resultJObject = null;
            try {
                // The URL is the LIVE_EVENTS prefix followed by the event id. Any exception is
                // printed and turned into a null result, which onPostExecute treats as a failed
                // load.
                resultJObject = coreHttp.request("GET", GOPlayCoreHttp.LIVE_EVENTS
                        + mEvent.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultJObject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {
                    // HttpHandler sees the whole response before the content is parsed.
                    HttpHandler.handleResponse(getActivity(), response);
                    // Get the values in content.
                    JSONObject content = response.getJSONObject("content");
                    if (content.has("item")) {
                        Gson gson = new Gson();
                        // Gson maps the item onto GOLiveEvent, while the description is read
                        // separately as a raw string for the WebView. If "description" is missing,
                        // getString throws and paintLiveEvent is skipped.
                        mEvent = gson.fromJson(content.getJSONObject("item").toString(), GOLiveEvent.class);
                        mDescription = content.getJSONObject("item").getString("description");
                    }

                    paintLiveEvent();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    public class GetLiveDetailsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject resultJObject = null;
            try {
                // Same request pattern as GetLiveEventTask, using the details endpoint for this
                // event.
                resultJObject = coreHttp.request("GET", GOPlayCoreHttp.LIVE_EVENT_DETAILS
                        + mEvent.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return resultJObject;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {
                    HttpHandler.handleResponse(getActivity(), response);
                    List<GOLiveDetail> liveDetails = new ArrayList<>();
                    Gson gson = new Gson();
                    // Get the values in content.
                    JSONObject content = response.getJSONObject("content");
                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");

                        // Each element of the collection is converted by Gson into one
                        // GOLiveDetail, keeping the server's order.
                        for (int i = 0; i < collection.length(); i++) {
                            liveDetails.add(gson.fromJson(collection.get(i).toString(), GOLiveDetail.class));
                        }

                        // The adapter is only touched once onCreateView has bound the live message
                        // views. addAll appends to the rows already in the adapter rather than
                        // replacing them.
                        if (mLiveMessageTitle != null && mLiveMessageBody != null) {
                            mLiveDetailsAdapter.addAll(liveDetails);
                            // Notify the adapter
                            mLiveDetailsAdapter.notifyDataSetChanged();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public class GetLiveMessageTask extends AsyncTask<Void, GOLiveMessage, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Polls by comparing clock readings on each pass. A request goes out once
                // currentTime reaches startTime + mPollInterval: with a start at t, the first
                // request is at t+100, and the next one about 60000 ms after that request returns.
                long startTime = System.currentTimeMillis();
                long currentTime = System.currentTimeMillis();

                while (!isCancelled()) {
                    if (currentTime >= (startTime + mPollInterval)) {

                        JSONObject response = coreHttp.request("GET", GOPlayCoreHttp.LIVE_MESSAGE
                                + mEvent.getId(), null);

                        if (response != null) {
                            // Called on the background thread, with the activity fetched at that
                            // moment.
                            HttpHandler.handleResponse(getActivity(), response);
                            // Get the content for the response
                            Gson gson = new Gson();
                            JSONObject content = response.getJSONObject("content");
                            // Stays null when the content has no "item"; publishing null makes
                            // onProgressUpdate hide the banner.
                            GOLiveMessage message = null;
                            if (content.has("item")) {
                                JSONObject item = content.getJSONObject("item");
                                message = gson.fromJson(item.toString(), GOLiveMessage.class);
                            }
                            // Publish the updates on the UI Thread
                            publishProgress(message);
                        }

                        // Switches to the one-minute period after every attempt, whether or not a
                        // response came back.
                        mPollInterval = SECONDS * 1 * MILLIS;
                        // The timer restarts only after the request has finished, so the request's
                        // own duration adds to the gap between polls.
                        startTime = System.currentTimeMillis();
                    }
                    currentTime = System.currentTimeMillis();

                }
            } catch (Exception e) {
                // Any exception, from the network or from JSON parsing, leaves the loop, so
                // polling stops until the next onResume starts a new task.
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onProgressUpdate(GOLiveMessage... values) {
            super.onProgressUpdate(values);

            // Runs on the UI thread with the message handed to publishProgress, so the views can
            // be updated here.
            if (values != null && values.length > 0) {
                GOLiveMessage item = values[0];
                if (item != null) {
                    // Set the response
                    mLiveMessageTitle.setText(item.getTitle());
                    mLiveMessageBody.setText(item.getMessage());
                    // Show the view
                    mLiveMessageLayout.setVisibility(View.VISIBLE);
                } else {
                    // A poll without a message hides any banner shown earlier.
                    mLiveMessageLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
