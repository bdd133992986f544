/*
 * Shows the stored user's badges in a grid, plus a detail layer for one badge. onCreate loads the
 * user and the shared HTTP client, and onCreateView wires the views and starts GetBadgesTask. That
 * task fetches the badge list by the user's GoId, turns content.collection into GOBadge objects
 * and passes them to the adapter. A grid tap or the prev/next arrows move mOriginalBadgeIndex and
 * call prepareBadge, which fills and shows the detail layer. onPause cancels an unfinished fetch;
 * onResume restarts it and runs the access-or-reload login task each time.
 */
package com.callarix.vivefan.fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.BadgesAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOBadge;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BadgesFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = BadgesFragment.class.getSimpleName();
    /**
     * Set by newInstance to the fragment it last created; getInstance returns null until
     * newInstance has run.
     */
    private static BadgesFragment INSTANCE = null;
    private GetBadgesTask mGetBadgesTask;
    private LinearLayout mProgressBar;
    private LinearLayout badgeDetailLayout;
    private BadgesAdapter mBadgesAdapter;
    private ImageView mNextBadge;
    private ImageView mPrevBadge;
    private ImageView badgeDetail;
    private TextView badgeName;
    private WebView badgeDesc;
    private GOMe mUser;
    private UserDataSource mUserDatasource;
    private GOPlayCoreHttp coreHttp;
    private SimpleFacebook mSimpleFacebook;
    /**
     * Set only when a response carries a collection, to that response's size; it is the upper
     * bound for the next arrow.
     */
    private Integer mBadgesCount;
    /**
     * Position in the adapter of the badge shown in the detail layer; a grid tap sets it and the
     * prev/next arrows move it by one.
     */
    private Integer mOriginalBadgeIndex;

    public static BadgesFragment newInstance() {
        INSTANCE = new BadgesFragment();
        Bundle args = new Bundle();
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static BadgesFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserDatasource = new UserDataSource(getActivity());
        // onCreate runs before onCreateView, so mUser is loaded before GetBadgesTask builds its
        // request path from the user's GoId.
        mUser = mUserDatasource.getUser();

        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The Facebook session and login check are refreshed on every resume, not only the first
        // time.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp, mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();
        // A badge fetch that onPause cancelled before it delivered starts again.
        if (mGetBadgesTask != null && mGetBadgesTask.isCancelled()) {
            mGetBadgesTask = new GetBadgesTask();
            mGetBadgesTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The returned bundle is not used; newInstance puts no keys in it.
        getArguments();

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_badges, container, false);
        mProgressBar = ((LinearLayout) rootView.findViewById(R.id.progressBar1));
        // Prev and next actions for the badge detail view
        mPrevBadge = (ImageView) rootView.findViewById(R.id.prevBadge);
        mNextBadge = (ImageView) rootView.findViewById(R.id.nextBadge);
        // Layers for the badge detail
        badgeDetailLayout = ((LinearLayout) rootView.findViewById(R.id.badgeDetailLayout));
        ImageView closeBadgeDetail = ((ImageView) rootView.findViewById(R.id.closeBadgeDetail));
        closeBadgeDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                badgeDetailLayout.setVisibility(View.GONE);
            }
        });
        // Info for the badge detail
        badgeDetail = ((ImageView) rootView.findViewById(R.id.badgeDetail));
        badgeName = ((TextView) rootView.findViewById(R.id.badgeName));
        badgeDesc = ((WebView) rootView.findViewById(R.id.badgeDesc));
        // Init badge list
        GridView badgeList = (GridView) rootView.findViewById(R.id.badgesList);
        // The grid starts empty and GetBadgesTask fills the adapter when its response arrives.
        List<GOBadge> badges = new ArrayList<GOBadge>();
        mBadgesAdapter = new BadgesAdapter(getActivity(), badges, coreHttp);
        badgeList.setAdapter(mBadgesAdapter);
        badgeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                // Example: tapping the third cell stores 2, so the next arrow then shows item 3 if
                // mBadgesCount is above 3.
                mOriginalBadgeIndex = position;
                GOBadge badge = mBadgesAdapter.getItem(position);
                prepareBadge(badge);
            }
        });
        // Init badge detail buttons
        mPrevBadge.setOnClickListener(this);
        mNextBadge.setOnClickListener(this);
        // Fetch badges from server
        mGetBadgesTask = new GetBadgesTask();
        // A new fetch starts each time the view is created. onPause cancels it while it runs (a
        // cancelled AsyncTask does not call onPostExecute), and onResume starts it again.
        mGetBadgesTask.execute();

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mGetBadgesTask != null && mGetBadgesTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetBadgesTask.cancel(true);
        }
    }

    @Override
    public void onClick(View view) {
        GOBadge badge = null;
        switch (view.getId()) {
            case R.id.prevBadge:
                // Bounds example: at index 0 the prev arrow does nothing; with 5 badges at index
                // 4, next does nothing since 5 < 5 is false. Only a move that passes these checks
                // changes the index.
                if (mOriginalBadgeIndex - 1 >= 0) {
                    badge = mBadgesAdapter.getItem(--mOriginalBadgeIndex);
                }
                break;
            case R.id.nextBadge:
                if (mOriginalBadgeIndex + 1 < mBadgesCount) {
                    badge = mBadgesAdapter.getItem(++mOriginalBadgeIndex);
                }
                break;
        }
        if (badge != null) {
            prepareBadge(badge);
        }
    }

    /**
	 * Retrieving badges
	 */
    public class GetBadgesTask extends AsyncTask<Void, Void, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so it can show the progress view before the
            // request starts.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject result = null;
            try {
                // The path is the USER_BADGES constant followed by the user's GoId. Any exception
                // is printed and leaves result null, so onPostExecute only hides the progress
                // view.
                result = coreHttp.request("GET", GOPlayCoreHttp.USER_BADGES + mUser.getGoId(), null);
            } catch(Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            if(result != null) {
                try {
                    // The whole response is passed to HttpHandler before the content is parsed.
                    HttpHandler.handleResponse(getActivity(), result);
                    List<GOBadge> badges = new ArrayList<GOBadge>();
                    Gson gson = new Gson();
                    JSONObject content = result.getJSONObject("content");
                    if(content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");
                        for(int i = 0; i < collection.length(); i++) {
                            // Each array element is turned back into a JSON string and mapped by
                            // Gson onto GOBadge.
                            badges.add(gson.fromJson(collection.get(i).toString(), GOBadge.class));
                        }
                        mBadgesAdapter.addItems(badges);
                        mBadgesAdapter.notifyDataSetChanged();
                        // This counts only the badges from this response, not the adapter's
                        // running total.
                        mBadgesCount = badges.size();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The finally block hides the progress view even when parsing throws a
                    // JSONException.
                    mProgressBar.setVisibility(View.GONE);
                }
            }
            // Reached for a null result as well, so the progress view is hidden on every path
            // through onPostExecute.
            mProgressBar.setVisibility(View.GONE);
        }
    }

    private void prepareBadge(GOBadge badge) {
        // Image
        if(badgeDetail != null) {
            // The image loads in a background task into badgeDetail, with the placeholder drawable
            // shown until it arrives.
            new ImageDownloaderTask(getActivity(), badgeDetail, R.drawable.badge_placeholder).execute(badge.getImage());
        }
        // Text
        badgeName.setText(badge.getName());
        badgeDesc.loadDataWithBaseURL("file:///android_asset/", badge.getDescription() ,"text/html","utf-8", null);
        // Show layer
        badgeDetailLayout.setVisibility(View.VISIBLE);
    }
}
