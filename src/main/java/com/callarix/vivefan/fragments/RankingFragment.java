/*
 * Shows a two-tab ranking screen, friends and global, where each tab's data comes from an
 * AsyncTask that GETs its ranking endpoint through coreHttp. The first entry of the returned
 * collection fills a header row held in mFirstUser, and the remaining entries go into that tab's
 * list adapter. Both tasks share one progress overlay, which is shown in onPreExecute and faded
 * out when the task finishes. Which button is activated decides the task that onResume runs again,
 * and onPause cancels both tasks. A tap on the header or on a row opens the detail screen, except
 * for the signed-in user's own entry.
 */
package com.callarix.vivefan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.FBFriendListActivity;
import com.callarix.vivefan.FriendDetailActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.RankingAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOUser;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.utils.FontUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankingFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = RankingFragment.class.getSimpleName();

    /**
     * Holds the fragment most recently built by newInstance, and getInstance returns it; each
     * newInstance call replaces it.
     */
    private static RankingFragment INSTANCE = null;

    private LinearLayout mProgressBar;
    private ListView mFriendsRankingList;
    private ListView mGlobalRankingList;

    private Button mFriendsBtn;
    private Button mGlobalBtn;

    private ImageView avatar;
    private ImageView level;
    private TextView name;
    private TextView points;
    private TextView rank;

    private GOPlayCoreHttp coreHttp;

    /**
     * Stays null until a task parses a collection, so a tap on the header before then is ignored
     * by viewUserProfile's null check.
     */
    private GOUser mFirstUser;

    private RankingAdapter mFriendsRankingAdapter;
    private RankingAdapter mGlobalRankingAdapter;

    private GlobalRankingTask mGlobalRankingTask;
    private FriendsRankingTask mFriendsRankingTask;

    /**
     * Signed-in user read from the local database; viewUserProfile compares its go id to keep the
     * user from opening their own entry.
     */
    private GOMe me;

    /**
     * The arguments bundle is empty, so this fragment carries no per-instance state in its
     * arguments.
     */
    public static RankingFragment newInstance() {
        INSTANCE = new RankingFragment();

        Bundle args = new Bundle();
        INSTANCE.setArguments(args);

        return INSTANCE;
    }

    public static RankingFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //Update user data
        UserDataSource datasource = new UserDataSource(getActivity());
        // Read once per onCreate, so a profile change made while the fragment lives is not seen
        // until it is created again.
        me = datasource.getUser();

        // Must be set here, before onCreateView, because both adapters are built with coreHttp.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();

        // Picks the tab to reload from the activated state; the friends tab is chosen when
        // mGlobalBtn is null. The header is not reset here, unlike a tab click, so it keeps the
        // old top user until the new answer arrives.
        if (mGlobalBtn != null && mGlobalBtn.isActivated()) {
            // Emptied first because the task only adds rows to the adapter.
            mGlobalRankingAdapter.clear();
            mGlobalRankingTask = new GlobalRankingTask();
            mGlobalRankingTask.execute();
        } else {
            mFriendsRankingAdapter.clear();
            mFriendsRankingTask = new FriendsRankingTask();
            mFriendsRankingTask.execute();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The tasks started from onResume and by the tab buttons are held in these fields.
        if (mGlobalRankingTask != null) {
            mGlobalRankingTask.cancel(true);
        }
        if (mFriendsRankingTask != null) {
            mFriendsRankingTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_ranking, container, false);


        mProgressBar = (LinearLayout) rootView.findViewById(R.id.progressBar1);

        // The header row shows the top-ranked user, kept apart from the list, so it gets its own
        // click handler.
        LinearLayout firstUser = (LinearLayout) rootView.findViewById(R.id.rootFirstUser);
        firstUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewUserProfile(mFirstUser);
            }
        });


        mFriendsRankingList = (ListView) rootView.findViewById(R.id.friendsRankingList);
        mGlobalRankingList = (ListView) rootView.findViewById(R.id.globalRankingList);

        avatar = (ImageView) rootView.findViewById(R.id.avatar);
        level = (ImageView) rootView.findViewById(R.id.level);
        name = (TextView) rootView.findViewById(R.id.name);
        name.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        points = (TextView) rootView.findViewById(R.id.points);
        points.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        rank = (TextView) rootView.findViewById(R.id.rank);
        rank.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));

        mFriendsBtn = (Button) rootView.findViewById(R.id.friends);
        mGlobalBtn = (Button) rootView.findViewById(R.id.global);
        mFriendsBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        mGlobalBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        // The friends tab starts activated, so the first onResume after the view is built loads
        // the friends ranking.
        mFriendsBtn.setActivated(true);
        mGlobalBtn.setActivated(false);

        mFriendsBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The header goes back to the placeholder, and both lists are emptied so the tab
                // that was left shows no stale rows when it is opened again.
                clearFirstUser();
                mFriendsRankingAdapter.clear();
                mGlobalRankingAdapter.clear();
                // An earlier answer, of either tab, must not fill the header any more.
                if (mGlobalRankingTask != null) mGlobalRankingTask.cancel(true);
                if (mFriendsRankingTask != null) mFriendsRankingTask.cancel(true);
                mFriendsRankingTask = new FriendsRankingTask();
                mFriendsRankingTask.execute();
                // Activated state is what onResume reads to pick the task, so it has to follow the
                // tab that is shown.
                mFriendsBtn.setActivated(true);
                mGlobalBtn.setActivated(false);
                mFriendsRankingList.setVisibility(View.VISIBLE);
                mGlobalRankingList.setVisibility(View.GONE);
            }
        });

        mGlobalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearFirstUser();
                mFriendsRankingAdapter.clear();
                mGlobalRankingAdapter.clear();
                if (mGlobalRankingTask != null) mGlobalRankingTask.cancel(true);
                if (mFriendsRankingTask != null) mFriendsRankingTask.cancel(true);
                mGlobalRankingTask = new GlobalRankingTask();
                mGlobalRankingTask.execute();
                mFriendsBtn.setActivated(false);
                mGlobalBtn.setActivated(true);
                mFriendsRankingList.setVisibility(View.GONE);
                mGlobalRankingList.setVisibility(View.VISIBLE);
            }
        });

        // Built with empty lists here; they must exist before onResume, which clears one of them
        // straight away.
        mFriendsRankingAdapter = new RankingAdapter(getActivity(), new ArrayList<GOUser>(), coreHttp);
        mGlobalRankingAdapter = new RankingAdapter(getActivity(), new ArrayList<GOUser>(), coreHttp);

        // Only the friends list gets this footer; its button opens the friend list screen with a
        // mustFinish flag.
        View footerViewFeed = getActivity().getLayoutInflater().inflate(R.layout.layout_add_friends_footer, mFriendsRankingList, false);
        Button addFriends = (Button) footerViewFeed.findViewById(R.id.addFriends);
        addFriends.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        addFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FBFriendListActivity.class);
                intent.putExtra("mustFinish", true);
                getActivity().startActivity(intent);
            }
        });

        // On older Android versions ListView accepts a footer only before setAdapter, so this
        // order is kept.
        mFriendsRankingList.addFooterView(footerViewFeed);

        mFriendsRankingList.setAdapter(mFriendsRankingAdapter);
        mGlobalRankingList.setAdapter(mGlobalRankingAdapter);
        mFriendsRankingList.setOnItemClickListener(this);
        mGlobalRankingList.setOnItemClickListener(this);

        return rootView;
    }

    /**
     * Rank is set to "1" because the header only ever shows the first entry of a ranking.
     */
    private void clearFirstUser() {
        if (avatar != null) avatar.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.user_placeholder));
        if (level != null) level.setImageResource(android.R.color.transparent);
        name.setText("");
        points.setText("");
        rank.setText("1");
    }

    private void setFirstUser(GOUser first) {

        // Task results can arrive after the fragment has left its activity, so the header is only
        // updated while an activity is attached and not finishing.
        if (getActivity() != null && !getActivity().isFinishing()) {
            name.setText(first.getScreenName());
            // The number is grouped in the device locale; for example, 12345 points shows as
            // "12,345 puntos" in English and "12.345 puntos" in Spanish.
            points.setText(NumberFormat.getInstance().format(first.getTotalizatedPoints()) + " puntos");
            rank.setText("1");

            // Each image is loaded by its own task, with the placeholder shown until the download
            // ends.
            if (avatar != null) new ImageDownloaderTask(getActivity().getApplicationContext(), avatar, R.drawable.user_placeholder).execute(first.getPicURL());
            if (level != null) new ImageDownloaderTask(getActivity().getApplicationContext(), level, R.drawable.user_placeholder).execute(first.getCurrentLevelURL());
        }
    }

    /**
     * The fade is only played when the activity is usable, but the view is set to GONE in every
     * case, so the overlay never stays up after a task.
     */
    public static void runFadeOutAnimationOn(Activity ctx, final View target) {

        if(ctx != null && !ctx.isFinishing()) {
            Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
            target.startAnimation(animation);
        }
        target.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A tap on the friends list footer yields null here, since the footer was added without
        // data, and viewUserProfile ignores null.
        GOUser user = (GOUser) parent.getItemAtPosition(position);

        viewUserProfile(user);


    }

    private void viewUserProfile(GOUser user) {
        if (user != null && me != null) {
            // Tapping the signed-in user's own entry does nothing.
            if(user.getId() != me.getGoId()) {
                Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
                intent.putExtra("user", user);
                getActivity().startActivity(intent);
            }
        }
    }


    /**
     * Runs the global ranking request off the main thread and fills the header and the global
     * list.
     */
    public class GlobalRankingTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject response = null;

            try {
                // Any failure, network or otherwise, is only printed; the task then returns null
                // and onPostExecute just hides the overlay.
                response = coreHttp.request("GET", GOPlayCoreHttp.RANKING_GLOBAL, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // The progress bar is hidden after a successful parse, a JSONException and no answer.
            if (response != null) {
                Gson gson = new Gson();
                try {
                    HttpHandler.handleResponse(getActivity(), response);

                    JSONObject content = response.getJSONObject("content");
                    // Without a collection key neither the header nor the list changes, apart from
                    // the rows that were cleared before the task started.
                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");

                        List<GOUser> users = new ArrayList<GOUser>(collection.length());
                        // A blank GOUser is put here first, so an empty collection leaves
                        // mFirstUser non-null while the header keeps its cleared look.
                        mFirstUser = new GOUser();

                        for (int i = 0; i < collection.length(); i++) {
                            // Index 0 goes to the header and the rest go to the list; with 5
                            // entries, one user fills the header and 4 rows are added.
                            if (i == 0) {
                                mFirstUser = gson.fromJson(collection.get(i).toString(), GOUser.class);

                                if (!isCancelled()) {
                                    setFirstUser(mFirstUser);
                                }
                            } else {
                                users.add(gson.fromJson(collection.get(i).toString(), GOUser.class));
                            }
                        }

                        // Rows are added in server order, so the list starts at second place.
                        mGlobalRankingAdapter.addItems(users);
                        mGlobalRankingAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            runFadeOutAnimationOn(getActivity(), mProgressBar);
        }
    }

    /**
     * Works like GlobalRankingTask, but calls the friends ranking endpoint and fills the friends
     * adapter.
     */
    public class FriendsRankingTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject response = null;

            try {
                // A failed request leaves response null, so only the overlay is hidden.
                response = coreHttp.request("GET", GOPlayCoreHttp.RANKING, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            if (response != null) {
                Gson gson = new Gson();
                try {
                    HttpHandler.handleResponse(getActivity(), response);

                    JSONObject content = response.getJSONObject("content");
                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");

                        List<GOUser> friends = new ArrayList<GOUser>(collection.length());
                        // An empty collection leaves this blank GOUser as the header's click
                        // target.
                        mFirstUser = new GOUser();

                        for (int i = 0; i < collection.length(); i++) {
                            if (i == 0) {
                                mFirstUser = gson.fromJson(collection.get(i).toString(), GOUser.class);

                                if (!isCancelled()) {
                                    setFirstUser(mFirstUser);
                                }
                            } else {
                                friends.add(gson.fromJson(collection.get(i).toString(), GOUser.class));
                            }
                        }

                        // Only entries after the first are listed, since the first one fills the
                        // header.
                        mFriendsRankingAdapter.addItems(friends);
                        mFriendsRankingAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Runs after success, a JSONException or no response alike.
            runFadeOutAnimationOn(getActivity(), mProgressBar);
        }
    }
}
