/*
 * Sends friend acceptance decisions to the friends endpoint with PUT, each body holding an
 * accepted and a nonAccepted array. The bulk task splits the whole friend list by each entry's
 * checked flag. The two single tasks each send one id, taken from a shared field that the caller
 * sets with setAcceptedFriend or setDeclinedFriend before calling execute. Replies are ignored and
 * failures are only printed, so none of the tasks reports an outcome.
 */
package com.callarix.vivefan.tasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.models.GOFriend;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FriendsTaskManager {

    private static final String TAG = FriendsTaskManager.class.getSimpleName();

    /**
     * Read in full by AcceptFBFriendsTask when it runs; each entry's checked flag decides which
     * array its friend user id goes into.
     */
    private List<GOFriend> mFriends;
    private Activity mActivity;
    /**
     * Set these through setAcceptedFriend/setDeclinedFriend before running the matching single
     * task, which takes the value when executed. Each is cleared once that task's request ends.
     */
    private String mAcceptedId = null;
    private String mDeclinedId = null;

    public FriendsTaskManager(Activity activity, final List<GOFriend> friends) {
        mActivity = activity;
        mFriends = friends;
    }

    public AcceptFBFriendsTask getAcceptTask() {
        return new AcceptFBFriendsTask();
    }

    public AcceptSingleFBFriendTask getAcceptSingleTask() {
        return new AcceptSingleFBFriendTask();
    }

    public DeclineSingleFBFriendTask getDeclineSingleFriendTask() {
        return new DeclineSingleFBFriendTask();
    }

    public class AcceptFBFriendsTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            // call web service
            GOPlayCoreHttp coreHttp = GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());
            JSONObject putFriends = new JSONObject();
            JSONArray accepted = new JSONArray();
            JSONArray nonAccepted = new JSONArray();
            // Entries without a friend user id are left out of both arrays. For friends 5
            // (checked), 7 (unchecked) and one with no id, the body becomes
            // {"accepted":[5],"nonAccepted":[7]}.
            for (int i = 0; i < mFriends.size(); i++) {
                GOFriend friend = mFriends.get(i);
                Integer friendId = friend.getFriendUserId();
                if (friendId != null) {
                    if (!friend.getChecked()) {
                        nonAccepted.put(friend.getFriendUserId());
                    } else {
                        accepted.put(friend.getFriendUserId());
                    }
                }
            }
            try {
                putFriends.put("accepted", accepted);
                putFriends.put("nonAccepted", nonAccepted);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Log.i(TAG, putFriends.toString());
            try {
                // The response is discarded; an exception here is printed and the task still
                // finishes with null.
                coreHttp.request("PUT", GOPlayCoreHttp.FRIENDS, putFriends);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

    }

    public class AcceptSingleFBFriendTask extends AsyncTask<Void, Void, Void> {
        private String mId;

        @Override
        protected void onPreExecute() {
            // onPreExecute runs on the thread that calls execute, before doInBackground starts, so
            // the copy is made there rather than read later from the background thread.
            mId = mAcceptedId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            GOPlayCoreHttp coreHttp =
                    GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());

            JSONObject putFriends = new JSONObject();
            JSONArray accepted = new JSONArray();
            JSONArray nonAccepted = new JSONArray();

            // mAcceptedId was taken at execute(), so a later setAcceptedFriend doesn't change it.
            accepted.put(mId);

            try {
                putFriends.put("accepted", accepted);
                // nonAccepted goes empty, so the server receives only this one acceptance.
                putFriends.put("nonAccepted", nonAccepted);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i(TAG, putFriends.toString());
            try {
                coreHttp.request("PUT", GOPlayCoreHttp.FRIENDS, putFriends);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Cleared whether or not the request threw; the request had already used the
                // copied mId, so each setAcceptedFriend pairs with one run.
                mAcceptedId = null;
            }
            return null;
        }
    }

    public class DeclineSingleFBFriendTask extends AsyncTask<Void, Void, Void> {
        private String mId;

        @Override
        protected void onPreExecute() {
            mId = mDeclinedId;
        }

        @Override
        protected Void doInBackground(Void... params) {
            GOPlayCoreHttp coreHttp =
                    GOPlayCoreHttp.getInstance(mActivity.getApplicationContext());

            JSONObject putFriends = new JSONObject();
            JSONArray accepted = new JSONArray();
            JSONArray nonAccepted = new JSONArray();

            // mDeclinedId was taken at execute(), so a later setDeclinedFriend doesn't change it.
            nonAccepted.put(mId);

            try {
                // accepted goes empty; the one declined id is the only decision sent.
                putFriends.put("accepted", accepted);
                putFriends.put("nonAccepted", nonAccepted);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            Log.i(TAG, putFriends.toString());
            try {
                coreHttp.request("PUT", GOPlayCoreHttp.FRIENDS, putFriends);
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Reset even when the request throws, in the same way as the accept task.
                mDeclinedId = null;
            }
            return null;
        }

    }

    public void setAcceptedFriend(String id) {
        mAcceptedId = id;
    }

    public void setDeclinedFriend(String id) {
        mDeclinedId = id;
    }
}
