/*
 * Shows one sponsor's detail screen: a header with a description web view and an action button, a
 * list of detail rows, and a footer with social links. onCreateView reads the sponsor from the
 * arguments into mSponsor and builds the views, and it must run before the tasks, which read
 * mSponsor and those views. onResume starts two requests: GetSponsorTask swaps mSponsor for the
 * server copy and calls paintSponsor, and GetSponsorDetailsTask adds rows to the adapter. onPause
 * cancels both. The click handlers read whichever mSponsor is current to pick the activity or
 * external link to open.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GamesListActivity;
import com.callarix.vivefan.GeneralSponsorDetailActivity;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.LiveEventsListActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorDetailActivity;
import com.callarix.vivefan.SponsorMovistarDetailActivity;
import com.callarix.vivefan.adapters.SponsorInfoAdapter;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.callarix.vivefan.ui.AutoResizeTextView;
import com.callarix.vivefan.utils.FontUtils;
import com.neopixl.pixlui.components.textview.TextView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorDetailFragment extends Fragment {
    private static final String TAG = SponsorDetailFragment.class.getSimpleName();

    /**
     * Holds the fragment most recently built by newInstance and is shared process-wide;
     * getInstance returns it, or null before any call.
     */
    private static SponsorDetailFragment INSTANCE = null;

    private GOPlayCoreHttp coreHttp;
    private SimpleFacebook mSimpleFacebook;

    /**
     * Starts as the parcel from the arguments and is replaced by the server copy in
     * GetSponsorTask; the requests and the click handlers all read whichever object is current.
     */
    private GOSponsor mSponsor;

    /**
     * Both tasks are kept in fields so onPause can cancel them.
     */
    private GetSponsorTask mGetSponsorTask;
    private GetSponsorDetailsTask mGetSponsorDetailsTask;

    private FrameLayout root;
    private LinearLayout mProgressBar;
    private ImageView mImage;
    private AutoResizeTextView mPlayBtn;

    private WebView mSponsorDesription;

    private ListView mSponsorInfoList;
    private SponsorInfoAdapter mAdapter;
    private ImageLoaderConfiguration config;
    private ImageLoader imageLoader;

    /**
     * Arguments stored under "sponsor" survive the system recreating the fragment, and
     * onCreateView reads them back; each call also overwrites INSTANCE.
     */
    public static SponsorDetailFragment newInstance(GOSponsor sponsor) {
        INSTANCE = new SponsorDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("sponsor", sponsor);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static SponsorDetailFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The shared HTTP client is obtained before onResume starts any request, and it is also
        // passed to CustomImageDownloader so sponsor pictures load through it.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        imageLoader = ImageLoader.getInstance();
        config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp))
                .build();
        // ImageLoader is a process-wide singleton, and paintSponsor's displayImage relies on it
        // being configured here.
        imageLoader.init(config);

        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Facebook handle is fetched again for the current activity before the login check
        // that receives it is started.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp, mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();

        // New task objects are built on every resume because an AsyncTask can be executed only
        // once, and the previous ones were cancelled in onPause.
        mGetSponsorTask = new GetSponsorTask();
        mGetSponsorDetailsTask = new GetSponsorDetailsTask();
        mGetSponsorTask.execute();
        mGetSponsorDetailsTask.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mSponsor must be set here: the footer text below dereferences it, so a missing "sponsor"
        // argument fails with a NullPointerException.
        Bundle extras = getArguments();
        if (extras != null) {
            mSponsor = extras.getParcelable("sponsor");
        }

        View rootView = inflater.inflate(R.layout.fragment_sponsor_detail, container, false);

        mProgressBar = (LinearLayout) rootView.findViewById(R.id.progressBar1);

        mImage = (ImageView) rootView.findViewById(R.id.photo);
        // The placeholder stays until paintSponsor loads the sponsor picture.
        mImage.setImageDrawable(getResources().getDrawable(R.drawable.sponsor_placeholder));

        mSponsorInfoList = (ListView) rootView.findViewById(R.id.sponsorInfoList);

        // Header and footer are inflated against the list without attaching, so they get ListView
        // layout params and scroll with the rows.
        View header = getActivity().getLayoutInflater().inflate(R.layout.layout_sponsor_info_header, mSponsorInfoList, false);
        mSponsorDesription = (WebView) header.findViewById(R.id.txtEvent);

        View footer = getActivity().getLayoutInflater().inflate(R.layout.layout_followup_footer, mSponsorInfoList, false);
        TextView url = (TextView) footer.findViewById(R.id.url);
        LinearLayout urlLayout = (LinearLayout) footer.findViewById(R.id.urlLayout);
        // The footer shows the pretty form of the social URL, but a tap opens getSocialUrl.
        url.setText(mSponsor.getSocialPrettyUrl());

        urlLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = null;
                browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getSocialUrl()));
                startActivity(browserIntent);
            }
        });
        LinearLayout twShare = (LinearLayout) footer.findViewById(R.id.twFollow);
        LinearLayout fbShare = (LinearLayout) footer.findViewById(R.id.fbFollow);

        twShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click can arrive while the activity is finishing, and both profile methods
                // call getActivity().
                if (getActivity() != null && !getActivity().isFinishing()) {
                    openTwitterProfile();
                }
            }
        });

        fbShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    openFacebookProfile();
                }
            }
        });

        // Headers and footers added this way carry no data, so getItemAtPosition returns null for
        // them, which the item click handler checks.
        mSponsorInfoList.addHeaderView(header);
        mSponsorInfoList.addFooterView(footer);

        AutoResizeTextView playBtn = (AutoResizeTextView) header.findViewById(R.id.playBtn);
        playBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        // Kept in a field so paintSponsor can relabel or resize the button once the server copy
        // arrives.
        mPlayBtn = playBtn;

        playBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = null;

                // Related games win. Otherwise a non-empty more-info URL opens in a viewer. With
                // neither, the tap does nothing.
                if (mSponsor.getGamesRelated()) {
                    intent = new Intent(getActivity(), GamesListActivity.class);
                    intent.putExtra("sponsor", mSponsor);
                } else if (!mSponsor.getMoreInfoUrl().isEmpty()) {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getMoreInfoUrl()));
                }

                if (intent != null) {
                    startActivity(intent);
                }
            }
        });

        // Starts empty; rows appear only when GetSponsorDetailsTask delivers.
        mAdapter = new SponsorInfoAdapter(getActivity(), new ArrayList<GOSponsorDetail>());
        mSponsorInfoList.setAdapter(mAdapter);

        mSponsorInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                GOSponsorDetail detail = (GOSponsorDetail) adapterView.getItemAtPosition(position);
                Intent intent = null;

                // Custom type 4 opens the Movistar screen. Types 1, 2 and 3 open the live events
                // list with the same number as "event_type", so type 3 gives event_type 3. Header
                // and footer rows are null and start nothing.
                if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 4) {
                    intent = new Intent(getActivity(), SponsorMovistarDetailActivity.class);
                    intent.putExtra("sponsor", mSponsor);

                } else if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 2) {
                    intent = new Intent(getActivity(), LiveEventsListActivity.class);
                    intent.putExtra("sponsor", mSponsor);
                    intent.putExtra("event_type", detail.getCustomTypeNumber());

                } else if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 3) {
                    intent = new Intent(getActivity(), LiveEventsListActivity.class);
                    intent.putExtra("sponsor", mSponsor);
                    intent.putExtra("event_type", detail.getCustomTypeNumber());

                } else if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 1) {
                    intent = new Intent(getActivity(), LiveEventsListActivity.class);
                    intent.putExtra("sponsor", mSponsor);
                    intent.putExtra("event_type", detail.getCustomTypeNumber());

                } else if (detail != null && detail.getCustomTypeNumber() == 0) {
                    intent = new Intent(getActivity(), GeneralSponsorDetailActivity.class);
                    intent.putExtra("detail", detail);
                    intent.putExtra("sponsor", mSponsor);
                }

                // The host is checked again because the tap may land while the activity is
                // finishing.
                if (intent != null && getActivity() != null && !getActivity().isFinishing()) {
                    getActivity().startActivity(intent);
                }
            }
        });

        return rootView;
    }

    public void openTwitterProfile() {
        try {
            // Throws if the Twitter app is not installed
            getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);

            intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
            intent.putExtra("user_id", Long.valueOf(mSponsor.getSocialTwitterId()));
            startActivity(intent);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/" + mSponsor.getSocialTwitterProfile().replace("@", ""))));
        }
    }

    public void openFacebookProfile() {
        try {
            // Throws if the Facebook app is not installed
            getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0);
            Intent facebook = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("fb://profile/" + mSponsor.getSocialFacebookId()));
            startActivity(facebook);
        } catch (Exception e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + mSponsor.getSocialFacebookId())));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel(true) may interrupt the request thread, and a cancelled task skips onPostExecute,
        // so it neither paints nor adds rows; onResume starts fresh tasks.
        if (mGetSponsorDetailsTask != null) {
            mGetSponsorDetailsTask.cancel(true);
        }
        if (mGetSponsorTask != null) {
            mGetSponsorTask.cancel(true);
        }
    }

    /**
     * Called only from GetSponsorTask's onPostExecute. It casts the host to SponsorDetailActivity,
     * so the fragment must live in that activity.
     */
    private void paintSponsor() {
        ((SponsorDetailActivity) getActivity()).changeTitle(mSponsor.getName());
        // The label follows the sponsor as loaded, not the stub a feed item or a push passes.
        // Without related games the button reads "Más información" and leads to the more-info URL.
        // With games it keeps its layout text at 20 sp and opens the games list.
        if (!mSponsor.getGamesRelated()) {
            mPlayBtn.setText("Más información");
        } else {
            mPlayBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        }
        if (mSponsor.getDescription() != null) {
            // The asset base URL lets relative image or link paths in the description HTML resolve
            // against the app's assets.
            mSponsorDesription.loadDataWithBaseURL("file:///android_asset/", mSponsor.getDescription(), "text/html", "utf-8", null);
        }

        if (mImage != null) {
            imageLoader.displayImage(mSponsor.getPicURL(), mImage, GoPlayApplication.getSponsorDetailImageLoaderOptions());

        }

        // Hides the spinner shown in onPreExecute; a failed request hides it in onPostExecute.
        mProgressBar.setVisibility(View.GONE);
    }

    /**
     * TAREA ASÍNCRONA QUE OBTIENE EL DETALLE DE UN SPONSOR
     */
    public class GetSponsorTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Runs on the UI thread before the request, so the spinner covers the screen until
            // paintSponsor or onPostExecute hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... v) {
            JSONObject response = null;
            try {
                // The endpoint is the SPONSORS constant followed by the id, so id 42 requests
                // SPONSORS + "42". Any exception leaves response null, and onPostExecute then only
                // hides the spinner.
                response = coreHttp.request("GET", GOPlayCoreHttp.SPONSORS + mSponsor.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            try {
                if (response != null) {
                    // The response goes to the shared handler before any parsing.
                    HttpHandler.handleResponse(getActivity(), response);
                    Gson gson = new Gson();
                    // A missing "content" throws a JSONException, which is caught below, so
                    // nothing is painted.
                    JSONObject content = response.getJSONObject("content");

                    if (content.has("item")) {
                        // Gson builds a new GOSponsor from the item, and the live event fields are
                        // set on it afterwards.
                        mSponsor = gson.fromJson(content.getJSONObject("item").toString(), GOSponsor.class);

                        // getBoolean throws when "hasLiveEvent" is absent, leaving mSponsor
                        // already replaced but not painted. When it is false, id -1 and an empty
                        // subtitle mark that there is no live event.
                        if (content.getJSONObject("item").getBoolean("hasLiveEvent")) {
                            mSponsor.setLiveEventId(content.getJSONObject("item").getJSONObject("currentLiveEvent").getInt("id"));
                            mSponsor.setLiveEventSubtitle(content.getJSONObject("item").getJSONObject("currentLiveEvent").getString("title"));
                        } else {
                            mSponsor.setLiveEventId(-1);
                            mSponsor.setLiveEventSubtitle("");
                        }
                    }
                    // Also runs when "item" is absent, painting the sponsor that came from the
                    // arguments.
                    paintSponsor();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A failed request paints nothing but hides the spinner, so the screen takes taps.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * TAREA ASÍNCRONA QUE OBTIENE LA LISTA DE DETALLES DE UN PATROCINADOR
     */
    public class GetSponsorDetailsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(Void... v) {
            JSONObject response = null;
            try {
                // Uses the id of whichever mSponsor is current when the background work starts;
                // the request does not wait for GetSponsorTask's result.
                response = coreHttp.request("GET", GOPlayCoreHttp.SPONSORS_DETAILS + mSponsor.getId(), null);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {
                    HttpHandler.handleResponse(getActivity(), response);
                    Gson gson = new Gson();
                    List<GOSponsorDetail> details = new ArrayList<>();
                    JSONObject content = response.getJSONObject("content");

                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");

                        for (int i = 0; i < collection.length(); i++) {
                            // Each array element is turned back into a JSON string and parsed by
                            // Gson into a GOSponsorDetail.
                            GOSponsorDetail item = gson.fromJson(collection.get(i).toString(), GOSponsorDetail.class);
                            details.add(item);
                        }

                        // Rows replace whatever the adapter held. Nothing changes when
                        // "collection" is missing. A JSONException inside the loop
                        // discards every item parsed so far, because addAll runs only after the
                        // loop.
                        mAdapter.addAll(details);
                        // Tells the list to redraw with the rows just added.
                        mAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
