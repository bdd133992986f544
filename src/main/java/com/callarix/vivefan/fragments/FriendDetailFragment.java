/*
 * Shows another user's profile. It reads a friend and/or user parcel and a badge flag from the
 * arguments, picks one id (mId) to query, then fetches that user's data, feed or badges with
 * AsyncTasks on a shared GOPlayCoreHttp and fills the views and two adapters with the results.
 * Views are found in onCreateView and the tasks' onPostExecute methods write into those view
 * fields and into mUser, so tasks are started only after the views exist. onPause cancels
 * unfinished tasks held in fields and onResume starts fresh ones for those cancelled. The follow
 * button flips local state and sends a follow or unfollow request.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.FriendDetailActivity;
import com.callarix.vivefan.GamesListActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.BadgesAdapter;
import com.callarix.vivefan.adapters.FriendFeedAdapter;
import com.callarix.vivefan.models.GOBadge;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOFriendFeed;
import com.callarix.vivefan.models.GOUser;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.ui.CircularImageView;
import com.callarix.vivefan.utils.FontUtils;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * 
 * 
 * Fragment's activity displayed when the user click on another Friend
 * 
 * 
 */
public class FriendDetailFragment extends Fragment {

	/**
	 * Found in onCreateView and filled by paintUserData, which null-checks mAvatar and mLevel but
	 * writes the three count TextViews directly.
	 */
	private CircularImageView mAvatar;
	private ImageView mLevel;
	private TextView mBadgesCount;
	private FriendFeedAdapter mFeedAdapter;
	private BadgesAdapter mBadgesAdapter;
	private TextView mRankingCount;
	private TextView mPointsCount;
	private Button mNoFollowBtn;
	private Button mChallengeBtn;

	/**
	 * Only tasks stored in these fields are cancelled in onPause and restarted in onResume; each
	 * stays null until its task is first started.
	 */
	private GetUserActivityTask mGetUserActivityTask;
	private GetBadgesTask mGetBadgesTask;
	private GetUserDataTask mGetUserDataTask;

	/**
	 * Holds the fragment most recently built by newInstance; getInstance returns it, or null
	 * before any call.
	 */
	private static FriendDetailFragment INSTANCE = null;

	/**
	 * Set in onCreate and shared by every task and both adapters.
	 */
	private GOPlayCoreHttp coreHttp;

	private static final String TAG = FriendDetailFragment.class.getSimpleName();

	private GOFriend mFriend;
	/**
	 * Starts as the parcel from the arguments and is replaced by GetUserDataTask once the server
	 * returns an item.
	 */
	private GOUser mUser;
	/**
	 * Chosen once in onCreateView and used as the id by every request.
	 */
	private Integer mId;
	private Boolean showBadges = false;
	


	/**
	 * The flag goes under the key "showBadge", not the parameter name; onCreateView reads the same
	 * key, so both must change together.
	 */
	public static FriendDetailFragment newInstance(GOFriend friend, GOUser user, Boolean showBadges) {
		INSTANCE = new FriendDetailFragment();

		Bundle args = new Bundle();
		args.putParcelable("friend", friend);
		args.putParcelable("user", user);
		args.putBoolean("showBadge", showBadges);
		INSTANCE.setArguments(args);

		return INSTANCE;
	}


	public static FriendDetailFragment getInstance() {
		return INSTANCE;
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreate runs before onCreateView, so coreHttp is set before the adapters and tasks
		// built there use it.
		coreHttp = GOPlayCoreHttp.getInstance(getActivity());
	}


	/**
	 * Cancels the tasks stored in fields so their results are not applied while the fragment is
	 * paused; onResume starts again those that had not delivered.
	 */
	@Override
	public void onPause() {
		super.onPause();

		// A cancelled AsyncTask gets onCancelled instead of onPostExecute, so its result never
		// reaches the views.
		if(mGetBadgesTask != null && mGetBadgesTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetBadgesTask.cancel(true);
		}

		if(mGetUserDataTask != null && mGetUserDataTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetUserDataTask.cancel(true);
		}

		if(mGetUserActivityTask != null && mGetUserActivityTask.getStatus() != AsyncTask.Status.FINISHED) {
			mGetUserActivityTask.cancel(true);
		}
	}


	@Override
	public void onResume() {
		super.onResume();

		// An AsyncTask can run only once, so a cancelled task is replaced by a new instance; a
		// task that finished or never started is left alone.
		if(mGetBadgesTask != null && mGetBadgesTask.isCancelled()) {
			mGetBadgesTask = new GetBadgesTask();
			mGetBadgesTask.execute();
		}

		if(mGetUserDataTask != null && mGetUserDataTask.isCancelled()) {
			mGetUserDataTask = new GetUserDataTask();
			mGetUserDataTask.execute();
		}

		if(mGetUserActivityTask != null && mGetUserActivityTask.isCancelled()) {
			mGetUserActivityTask = new GetUserActivityTask();
			mGetUserActivityTask.execute();
		}
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Without arguments all three keep their defaults, so mFriend is null and mUser stays
		// unset.
		Bundle extras = getArguments();
		if(extras != null) {
			mFriend = extras.getParcelable("friend");
			mUser = extras.getParcelable("user");
			showBadges = extras.getBoolean("showBadge");
		}
		View rootView = inflater.inflate(R.layout.fragment_friend_detail, container, false);

		TextView badgesCountLbl = (TextView) rootView.findViewById(R.id.badgesCountLbl);
		badgesCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

		TextView rankingCountLbl = (TextView) rootView.findViewById(R.id.rankingCountLbl);
		rankingCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
		TextView pointsCountLbl = (TextView) rootView.findViewById(R.id.pointsCountLbl);
		pointsCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

		mNoFollowBtn = (Button) rootView.findViewById(R.id.noFollowBtn);

		// One of mUser or mFriend must be non-null: a user parcel with id 42 gives mId 42,
		// otherwise the friend's friend-user id is used.
		if(mUser != null) {
			mId = mUser.getId();
		} else {
			mId = mFriend.getFriendUserId();
		}

		mNoFollowBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
		mNoFollowBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Starting from the current label means nothing changes when mUser is null.
				String buttonMsg = mNoFollowBtn.getText().toString();

				// The followed flag and the label flip at once, before the server answers;
				// FollowTask and UnFollowTask set the same label again only if a response arrives.
				if (mUser != null && mUser.getFollowed()) {
					buttonMsg = "Seguir";
					new UnFollowTask().execute();
					mUser.setFollowed(false);
				} else if (mUser != null && !mUser.getFollowed()) {
					buttonMsg = "Dejar de seguir";
					new FollowTask().execute();
					mUser.setFollowed(true);
				}

				mNoFollowBtn.setText(buttonMsg);
			}
		});

		mChallengeBtn = (Button) rootView.findViewById(R.id.challengeBtn);
		mChallengeBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
		mChallengeBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(getActivity() != null && !getActivity().isFinishing()) {
					Intent intent = new Intent(getActivity(), GamesListActivity.class);
					getActivity().startActivity(intent);
				}

			}
		});
		// The challenge button starts disabled and grey until GetUserDataTask sees that the user
		// is checked.
		mChallengeBtn.setClickable(false);
		mChallengeBtn.setBackgroundColor(getResources().getColor(R.color.text_grey_light));

		mAvatar = (CircularImageView) rootView.findViewById(R.id.avatar);
		mLevel = (ImageView) rootView.findViewById(R.id.levelImg);
		mBadgesCount = (TextView) rootView.findViewById(R.id.badgesCount);
		mBadgesCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));
		mRankingCount = (TextView) rootView.findViewById(R.id.rankingCount);
		mRankingCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));
		mPointsCount = (TextView) rootView.findViewById(R.id.pointsCount);
		mPointsCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));

		// Grabs user data, follow, challenge status
		mGetUserDataTask = new GetUserDataTask();
		mGetUserDataTask.execute();


		final ListView friendFeedList = (ListView) rootView.findViewById(R.id.friendFeedList);
		final GridView badgesList = (GridView) rootView.findViewById(R.id.badgesList);

		// Both adapters start empty and are filled only by addItems in the fetch tasks.
		mFeedAdapter = new FriendFeedAdapter(getActivity(), new ArrayList<GOFriendFeed>(), coreHttp);
		mBadgesAdapter = new BadgesAdapter(getActivity(), new ArrayList<GOBadge>(), coreHttp);

		// Badges & Feed buttons
		final Button feedBtn = (Button) rootView.findViewById(R.id.feed);
		final Button badgesBtn = (Button) rootView.findViewById(R.id.badges);

		feedBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap starts a new fetch and overwrites the field, so only the newest task is
				// cancelled on pause.
				mGetUserActivityTask = new GetUserActivityTask();
				mGetUserActivityTask.execute();

				feedBtn.setActivated(true);
				badgesBtn.setActivated(false);

				friendFeedList.setVisibility(View.VISIBLE);
				badgesList.setVisibility(View.GONE);
			}
		});

		badgesBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mGetBadgesTask = new GetBadgesTask();
				mGetBadgesTask.execute();

				feedBtn.setActivated(false);
				badgesBtn.setActivated(true);

				friendFeedList.setVisibility(View.GONE);
				badgesList.setVisibility(View.VISIBLE);
			}
		});

		// The opening tab follows showBadges; the task started here is not stored in a field, so
		// onPause does not cancel it.
		if(!showBadges) {
			new GetUserActivityTask().execute();

			feedBtn.setActivated(true);
			badgesBtn.setActivated(false);

			friendFeedList.setVisibility(View.VISIBLE);
			badgesList.setVisibility(View.GONE);
		} else {
			new GetBadgesTask().execute();

			feedBtn.setActivated(false);
			badgesBtn.setActivated(true);

			friendFeedList.setVisibility(View.GONE);
			badgesList.setVisibility(View.VISIBLE);
		}

		// Attaching the adapters after the tasks start is fine: onPostExecute runs on the main
		// thread, so it cannot run before this method returns.
		friendFeedList.setAdapter(mFeedAdapter);
		badgesList.setAdapter(mBadgesAdapter);

		return rootView;
	}


	/**
	 * Does nothing when the fragment is detached, the activity is finishing or mUser is null; the
	 * host activity must be a FriendDetailActivity because of the cast below.
	 */
	public void paintUserData() {
		if (getActivity() != null && !getActivity().isFinishing() && mUser != null) {

			((FriendDetailActivity) getActivity()).changeTitle(mUser.getScreenName());

			if (mAvatar != null) {
				// Loads user image
				new ImageDownloaderTask(getActivity().getApplicationContext(), mAvatar, R.drawable.user_placeholder)
				.execute(mUser.getPicURL());
			}

			if (mLevel != null) {
				// Loads user level
				new ImageDownloaderTask(getActivity().getApplicationContext(), mLevel, R.drawable.user_placeholder)
				.execute(mUser.getCurrentLevelURL());
			}

			mBadgesCount.setText(mUser.getTotalizatedNumberOfBadges().toString());
			mRankingCount.setText(mUser.getTotalizatedRanking().toString());
			// Uses the default locale's grouping, so 12345 points shows as "12,345" in a US
			// locale.
			mPointsCount.setText(NumberFormat.getInstance().format(mUser.getTotalizatedPoints()));
		} 
	}


	/**
	 * 
	 * Removes user from follow list
	 * 
	 * 
	 */
	public class UnFollowTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject object = null;

			try {
				// A DELETE to FOLLOW + USER + the id, e.g. id 42 ends the path with "42"; any
				// exception leaves object null and onPostExecute does nothing.
				object = coreHttp
						.request("DELETE", GOPlayCoreHttp.FOLLOW + GOPlayCoreHttp.USER + String.valueOf(mId), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if (response != null) {
				try {

					// If handleResponse throws, the label is not set here, and the optimistic
					// label from the click stays.
					HttpHandler.handleResponse(getActivity(), response);
					mNoFollowBtn.setText("Seguir");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * 
	 * 
	 * Add user to follow list
	 * 
	 * 
	 */
	public class FollowTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject object = null;

			try {
				// Follow User
				JSONObject postObj = new JSONObject();
				// The body is {"user": mId}; the id goes in the body for follow but in the path
				// for unfollow.
				postObj.put("user", mId);
				object = coreHttp.request("POST", GOPlayCoreHttp.FOLLOW, postObj);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if (response != null) {

				try {

					HttpHandler.handleResponse(getActivity(), response);
					mNoFollowBtn.setText("Dejar de seguir");

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}


	/**
	 * 
	 * 
	 * Friends Feed
	 * 
	 */
	public class GetUserActivityTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {
			JSONObject object = null;

			try {
				// GET on ACTIVITY + USER + id; on failure the result is null and the feed stays as
				// it was.
				object = coreHttp
						.request("GET", GOPlayCoreHttp.ACTIVITY + GOPlayCoreHttp.USER + String.valueOf(mId), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if (response != null) {

				try {
					HttpHandler.handleResponse(getActivity(), response);

					Gson gson = new Gson();

					// A missing "content" throws a JSONException, caught below; a missing
					// "collection" leaves the adapter unchanged.
					JSONObject content = response.getJSONObject("content");
					if (content.has("collection")) {
						JSONArray collection = content.getJSONArray("collection");

						List<GOFriendFeed> feeds = new ArrayList<GOFriendFeed>(collection.length());
						for (int i = 0; i < collection.length(); i++) {
							// Each element is turned back into a string and parsed by Gson into a
							// GOFriendFeed.
							feeds.add(gson.fromJson(collection.get(i).toString(), GOFriendFeed.class));
						}

						mFeedAdapter.addItems(feeds);
						mFeedAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}


	/**
	 * 
	 * 
	 * Gets user data, including follow / challenge status
	 * 
	 */
	public class GetUserDataTask extends AsyncTask<Void, Void, GOUser> {

		@Override
		protected GOUser doInBackground(Void... params) {
			GOUser user = null;
			try {
				// Runs on the background thread; a null response makes getJSONObject throw, caught
				// by the generic catch, so the task returns null.
				JSONObject response = coreHttp.request("GET", GOPlayCoreHttp.USER + String.valueOf(mId), null);
				HttpHandler.handleResponse(getActivity(), response);

				JSONObject content = response.getJSONObject("content");

				if (content.has("item")) {
					Gson gson = new Gson();

					JSONObject item = content.getJSONObject("item");
					// mUser is written from the background thread; if "item" is absent it keeps
					// its earlier value, which is then returned.
					mUser = gson.fromJson(item.toString(), GOUser.class);
				}
				user = mUser;

			} catch (Exception e) {
				e.printStackTrace();
			} 
			return user;
		}

		@Override
		protected void onPostExecute(GOUser user) {
			super.onPostExecute(user);
			// The returned user is ignored; paintUserData and the checks below read mUser, so they
			// also run after a failed request, using the argument parcel.
			paintUserData();

			if(mUser != null && mUser.getFollowed()) {
				mNoFollowBtn.setText("Dejar de seguir");
			} else {
				mNoFollowBtn.setText("Seguir");
			}

			// Challenging is enabled only when the server (or parcel) says the user is checked; a
			// null user keeps it disabled and grey.
			if(mUser == null || !mUser.getChecked()) {
				mChallengeBtn.setClickable(false);
				mChallengeBtn.setBackgroundColor(getResources().getColor(R.color.text_grey_light));
			} else {
				mChallengeBtn.setClickable(true);
				mChallengeBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.green_button_states));
			}

			// Set whether or not the request succeeded.
			mNoFollowBtn.setActivated(true);
		}
	}


	/**
	 * 
	 * 
	 * Friend Badges
	 * 
	 */
	public class GetBadgesTask extends AsyncTask<Void, Void, JSONObject> {

		@Override
		protected JSONObject doInBackground(Void... params) {

			JSONObject object = null;
			try {
				// GET on USER_BADGES + id, e.g. id 42 appends "42".
				object = coreHttp.request("GET", GOPlayCoreHttp.USER_BADGES + String.valueOf(mId), null);
			} catch (Exception e) {
				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject response) {
			super.onPostExecute(response);
			if (response != null) {

				try {
					HttpHandler.handleResponse(getActivity(), response);

					// Badges are added to whatever the adapter already holds, and only when the
					// response has a "collection".
					List<GOBadge> badges = new ArrayList<GOBadge>();
					Gson gson = new Gson();

					JSONObject content = response.getJSONObject("content");
					if (content.has("collection")) {
						JSONArray collection = content.getJSONArray("collection");
						for (int i = 0; i < collection.length(); i++) {
							badges.add(gson.fromJson(collection.get(i).toString(), GOBadge.class));
						}

						mBadgesAdapter.addItems(badges);
						mBadgesAdapter.notifyDataSetChanged();
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		}
	}
}
