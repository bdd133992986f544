/*
 * Lists the user's friends and invitable Facebook contacts, sends invitations for the ticked ones,
 * then shows a result popup and leaves the screen. Each onResume runs the login check and
 * GetFBFriendsTask, which fetches the two lists from the server and fills the adapter. The
 * add-friends action joins the ticked ids and opens the Facebook invite dialog. When the dialog
 * completes, SendInvitationsTask posts the request id and recipients, and its response fills and
 * shows the popup. endFriendProcess starts the accept task, stores a preference flag and calls
 * finishAddingFriends, which uses hasInvitations and the mustFinish argument to hide the popup
 * first or leave.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorsActivity;
import com.callarix.vivefan.adapters.FBFriendsAdapter;
import com.callarix.vivefan.models.GOActivity;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.networking.GOConfig;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.callarix.vivefan.tasks.FriendsTaskManager;
import com.callarix.vivefan.utils.FontUtils;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnInviteListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FBFriendListFragment extends Fragment {

    // Fancy log tag
    private static final String TAG = FBFriendListFragment.class.getSimpleName();
    // Singleton instance
    private static FBFriendListFragment INSTANCE = null;
    // Background tasks
    private GetFBFriendsTask mGetFBFriendsTask;
    /**
     * Built by FriendsTaskManager from the adapter's items and started by endFriendProcess.
     */
    private FriendsTaskManager.AcceptFBFriendsTask acceptFBFriendsTask;
    // UI elements
    private View mRootView;
    // Adapters
    private FBFriendsAdapter mAdapter;
    // Lists
    private ListView mList;
    // Pop up
    private ScrollView mPopUp;
    private TextView mPopupText;
    private TextView mPopupRank;
    private TextView mPopupPoints;
    private ImageView mClosePopup;
    private Button mClosePopupBtn;
    private Button mFbPopupBtn;
    // HTTP
    private GOPlayCoreHttp coreHttp;
    private SimpleFacebook mSimpleFacebook;
    /**
     * The post built from mShareable in sharePopupFb and handed to simple-fb to publish.
     */
    private Feed mFeed;
    // Friend invitation
    private Boolean hasInvitations = true;

    /**
     * Read from the mustFinish argument in onCreateView. When true, leaving just finishes the
     * activity; when false, SponsorsActivity is opened first.
     */
    private Boolean mMustFinish;

    /**
     * Filled only from the popup object in SendInvitationsTask's response; sharePopupFb reads its
     * title, text, caption, image and link.
     */
    private GOActivity.GOActivityShareable mShareable;


    public static FBFriendListFragment newInstance(Boolean mustFinishOnClose) {
        INSTANCE = new FBFriendListFragment();
        Bundle args = new Bundle();
        // The key must match the one read back in onCreateView.
        args.putBoolean("mustFinish", mustFinishOnClose);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static FBFriendListFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp, mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();
        // A new fetch starts on every resume; onPause cancels it, so a paused fragment never fills
        // the list from a stale request.
        mGetFBFriendsTask = new GetFBFriendsTask();
        mGetFBFriendsTask.execute();
    }

    @Override
    public void onPause() {
        super.onPause();
        // cancel is called even if the task already finished; on a finished AsyncTask it has no
        // effect.
        if (mGetFBFriendsTask != null) {
            mGetFBFriendsTask.cancel(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        if (args != null) {
            mMustFinish = args.getBoolean("mustFinish");
        }

        mRootView = inflater.inflate(R.layout.fragment_fbfriend_list, container, false);
        mList = (ListView) mRootView.findViewById(R.id.friendList);
        // Disable over scroll
        mList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Add header to list
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.layout_header, mList, false);
        // The header is added before setAdapter, which older Android versions require for ListView
        // headers.
        mList.addHeaderView(headerView);
        // Init list with empty array and adapter
        mAdapter = new FBFriendsAdapter(getActivity(), new ArrayList<GOFriend>(), coreHttp);
        mList.setAdapter(mAdapter);
        // Add friend action
        TextView addFriends = (TextView) mRootView.findViewById(R.id.addFriends);
        addFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<GOFriend> friends = mAdapter.getItems();
                String ids = "";
                for (GOFriend goFriend : friends) {
                    // Only ticked entries with a non-null id are collected. Example: ticked ids 11
                    // and 22 build "11,22,", and the substring at 406 trims it to "11,22".
                    if (goFriend.getId() != null && goFriend.getChecked()) {
                        ids += goFriend.getId() + ",";
                    }
                }
                if (!ids.isEmpty()) {
                    ids = ids.substring(0, ids.length() - 1);
                    // Opens the Facebook invite dialog for the joined ids with a fixed message;
                    // its outcome arrives in onInviteListener.
                    mSimpleFacebook.invite(ids, "Únete a Vive Fan y consigue fantásticos premios.", onInviteListener, null);
                } else {
                    // With nothing ticked there is no popup to wait for, so clearing the flag
                    // makes endFriendProcess leave the screen at once.
                    hasInvitations = false;
                    endFriendProcess();
                }
            }
        });
        // Popup
        preparePopUp();

        return mRootView;
    }

    //define callback listener
    OnInviteListener onInviteListener = new OnInviteListener() {
        @Override
        public void onComplete(List<String> invitedFriends, String requestId) {
            // invitedFriends and requestId come from the Facebook dialog and are forwarded to the
            // server as is.
            Log.i(TAG, "Invitation was sent to " + invitedFriends.size() + " users with request id " + requestId);
            // Send invitation to server
            new SendInvitationsTask(requestId, invitedFriends).execute();
            // hasInvitations is still true here, so finishAddingFriends only hides the popup and
            // sets the flag to false. The server's reply then shows the popup, and its close
            // buttons leave the screen.
            endFriendProcess();
        }

        @Override
        public void onCancel() {
            // A cancelled dialog still accepts friends and stores the flag, but it clears
            // hasInvitations without leaving, so the user stays on the list.
            endFriendProcess();
        }

        @Override
        public void onException(Throwable throwable) {
            // Exceptions and failures are only logged; the screen stays as it is and no accept
            // task runs.
            Log.d(TAG, "Exception: " + throwable.toString());
        }

        @Override
        public void onFail(String s) {
            Log.d(TAG, "Failed: " + s);
        }
    };

    /**
     * End Facebook friend process, accepting selected friends
     */
    public void endFriendProcess() {
        // Accept the selected friends
        if (!mAdapter.isEmpty()) {
            // The accept task gets the adapter's whole item list; it runs only when the adapter
            // has at least one item.
            FriendsTaskManager acceptFriendsTaskMngr = new FriendsTaskManager(getActivity(), mAdapter.getItems());
            acceptFBFriendsTask = acceptFriendsTaskMngr.getAcceptTask();
            acceptFBFriendsTask.execute();
        }
        // Store flag indicating friend list was showed to user
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // The flag records that the friend list was shown, under the GOConfig key; commit writes
        // it before this method goes on.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean(GOConfig.SPTAG_ADDED_FB_FRIENDS_PREVIOUSLY, true);
        editor.commit();
        // If there are no invitations, then finish afterwards
        finishAddingFriends();
    }

    /**
     * Needs mRootView already inflated, so it is called from onCreateView after the layout exists.
     * The two close controls and the Facebook button are the popup's only actions.
     */
    public void preparePopUp() {
        // Pop up
        mPopUp = (ScrollView) mRootView.findViewById(R.id.popup);
        mPopupText = (TextView) mRootView.findViewById(R.id.popupText);
        mPopupText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mPopupRank = (TextView) mRootView.findViewById(R.id.maxRank);
        mPopupRank.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mPopupPoints = (TextView) mRootView.findViewById(R.id.maxPoints);
        mPopupPoints.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mClosePopup = (ImageView) mRootView.findViewById(R.id.closePopup);
        mClosePopupBtn = (Button) mRootView.findViewById(R.id.closePopupBtn);
        mFbPopupBtn = (Button) mRootView.findViewById(R.id.fbPopupBtn);
        mClosePopup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both close controls take the same path. After the first call has cleared
                // hasInvitations, this path leaves the screen.
                finishAddingFriends();
            }
        });
        mClosePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishAddingFriends();
            }
        });
        mFbPopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Publishing reads mShareable, which is filled by SendInvitationsTask's response.
                sharePopupFb();
            }
        });
    }

    // Share Popup through Facebook
    public void sharePopupFb() {
        // Publish the feed
        mFeed = new Feed.Builder()
                .setName(mShareable.getTitle())
                .setDescription(mShareable.getText())
                .setCaption(mShareable.getCaption())
                .setPicture(mShareable.getImage())
                .setLink(mShareable.getLink())
                .build();

        // The outcome is only logged; success, exception and failure all leave the screen and
        // popup unchanged.
        mSimpleFacebook.publish(mFeed, true, new OnPublishListener() {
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
        });
    }

    private void finishAddingFriends() {
        // With invitations, the first call (as they are sent) only hides the popup; its close
        // buttons then leave the screen.
        if (hasInvitations) {
            // First call with invitations pending: hide the popup and clear the flag so the next
            // call takes the leaving branch.
            mPopUp.setVisibility(View.GONE);
            hasInvitations = false;
        } else {
            // mMustFinish is unboxed here; onCreateView sets it from the arguments bundle.
            if (mMustFinish) {
                getActivity().finish();
            } else {
                // Opens SponsorsActivity, then finishes this activity so it is not left behind it.
                Intent intent = new Intent(getActivity(), SponsorsActivity.class);
                getActivity().startActivity(intent);
                getActivity().finish();
            }
        }
    }

    /**
	 * Class for sending an invitation
	 */
    private class SendInvitationsTask extends AsyncTask<Void, Void, JSONObject> {

        /**
         * The Facebook request id and the invited user ids from the invite dialog; mTo collects
         * those ids as a JSON array in the background.
         */
        private String mRequest;
        private List<String> mInvitations;
        private JSONArray mTo;

        public SendInvitationsTask(String request, List<String> invitations) {
            mRequest = request;
            mInvitations = invitations;
            mTo = new JSONArray();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject result = null;
            try {
                for (String invitation : mInvitations) {
                    // Each invited id becomes one element of the "to" array.
                    mTo.put(invitation);
                }
                // Request body example: request "abc" with ids 11 and 22 gives
                // {"request":"abc","to":["11","22"]}. Any exception is printed and leaves result
                // null.
                JSONObject postObj = new JSONObject();
                postObj.put("request", mRequest);
                postObj.put("to", mTo);
                result = coreHttp.request("POST", GOPlayCoreHttp.INVITATION, postObj);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            // A null result, from a failed request, leaves the popup hidden.
            if (result != null) {


                Log.d(TAG, result.toString());
                Gson gson = new Gson();
                try {
                    JSONObject content = result.getJSONObject("content");
                    // The content.popup object is mapped by Gson onto the shareable; its msg field
                    // is rendered as HTML in the popup text.
                    mShareable = gson.fromJson(content.getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);
                    mPopupText.setText(Html.fromHtml(mShareable.getMsg()));
                    // Rank and points are read as ints from content.user and shown as plain text.
                    mPopupRank.setText(String.valueOf(content.getJSONObject("user").getInt("globalRanking")));
                    mPopupPoints.setText(String.valueOf(content.getJSONObject("user").getInt("points")));
                    // The popup becomes visible only after all fields above parse without error.
                    mPopUp.setVisibility(View.VISIBLE);
                } catch (JsonSyntaxException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
	 * Retrieving friends and invitables
	 */
    private class GetFBFriendsTask extends AsyncTask<Void, Void, JSONArray> {
        @Override
        protected JSONArray doInBackground(Void... params) {
            JSONArray result = null;
            try {
                // The result array holds the friends response at index 0 and the invitables
                // response at index 1; onPostExecute reads them by those positions.
                result = new JSONArray();
                JSONObject friends = new JSONObject();
                JSONObject invitables = new JSONObject();
                // Get friend list from server
                friends = coreHttp.request("GET", GOPlayCoreHttp.FRIENDS_FORCE, null);
                // Each response goes through HttpHandler here, on the background thread, before
                // the next request.
                HttpHandler.handleResponse(getActivity(), friends);
                // Get invitables from server
                invitables = coreHttp.request("GET", GOPlayCoreHttp.INVITABLES, null);
                HttpHandler.handleResponse(getActivity(), invitables);
                // Store response
                result.put(friends);
                result.put(invitables);
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception in either request or in handling discards both responses, so
                // onPostExecute adds nothing.
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(JSONArray result) {
            super.onPostExecute(result);
            if (result != null) {
                try {
                    JSONObject friendsObj = result.getJSONObject(0);
                    JSONObject invitablesObj = result.getJSONObject(1);
                    List<GOFriend> friends = new ArrayList<GOFriend>();
                    List<GOFriend> invitables = new ArrayList<GOFriend>();
                    Gson gson = new Gson();
                    JSONObject content = friendsObj.getJSONObject("content");
                    // A response without a collection gives an empty list rather than an error.
                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");
                        for (int i = 0; i < collection.length(); i++) {
                            friends.add(gson.fromJson(collection.get(i).toString(), GOFriend.class));
                        }
                    }
                    content = invitablesObj.getJSONObject("content");
                    if (content.has("collection")) {
                        JSONArray collection = content.getJSONArray("collection");
                        GOFriend gfriend;
                        for (int i = 0; i < collection.length(); i++) {
                            gfriend = gson.fromJson(collection.get(i).toString(), GOFriend.class);
                            // Invitables always start unticked, so only the ones the user ticks
                            // are invited. Friends keep whatever checked value Gson mapped.
                            gfriend.setChecked(false);
                            invitables.add(gfriend);
                        }
                    }
                    // Both lists are handed to the adapter together, then the list is redrawn.
                    mAdapter.addFriendsAndInvitables(friends, invitables);
                    mAdapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
