/*
 * Lets the player choose how to play one game: challenge a friend, take on a public opponent, or
 * play solo. It creates the match on the server, launches the activity that runs that game, and
 * shows the result in a popup that can be shared to Facebook. onResume makes sure the user is
 * logged in to Facebook, then ReloadLogin logs in to the backend again and reloads the game and
 * its pending plays. Button handlers set GAME_TYPE and lead through the advice panel and friend
 * grid to CreateMatchTask and launchGame. launchGame saves the match id in preferences, and the
 * next onResume reads it back in checkForPlayedGames to fetch the result with GetMatchTask.
 */
package com.callarix.vivefan.fragments;

import android.app.Activity;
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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrilia.pictogramas.MonkeyGame;
import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.FBFriendListActivity;
import com.callarix.vivefan.HTMLNadalMoves;
import com.callarix.vivefan.HTMLVirtualCycling;
import com.callarix.vivefan.HighScoresActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.GOFriendsAdapter;
import com.callarix.vivefan.adapters.PendingGamesAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOActivity;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOPendingGame;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.utils.FontUtils;
import com.callarix.vivefan.utils.HTMLChapas;
import com.velrito.medialabs.InicioActivity;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeTypeFragment extends Fragment {

    private final static String TAG = ChallengeTypeFragment.class.getSimpleName();
    /**
     * Set by each newInstance call to the fragment just created; getInstance returns it, and it is
     * null until newInstance has run once.
     */
    private static ChallengeTypeFragment INSTANCE = null;

    /**
     * Preference key for whether the advice panel appears; only the close-forever button writes
     * it, always as false.
     */
    private final static String PREF_SHOW_ADVICE = "goplay_game_advice";
    /**
     * Preference key holding the id of the match launched last. launchGame writes it, and
     * checkForPlayedGames and GetMatchTask clear it so a result is fetched once.
     */
    private final static String CURRENT_GAME = "goplay_current_game";
    /**
     * Read once in onCreate from PREF_SHOW_ADVICE (default true); riseAdvice uses it to decide
     * whether to show the advice panel.
     */
    private Boolean SHOW_ADVICE = true;

    private Button mAddFriends;
    private LinearLayout mAddFriendsLayout;

    private View mRootView;
    private LinearLayout mAdvice;
    private TextView mAdviceText;
    private Button mClose;
    private Button mClose4Ever;
    private ImageView mCloseAdvice;
    private Feed mFeed;

    private ScrollView mPopUp;
    private TextView mPopupText;
    private TextView mPopupPoints;
    private TextView mPopupRank;
    private ImageView mClosePopup;
    private Button mClosePopupBtn;
    private Button mFbPopupBtn;

    private LinearLayout mProgressBar;
    private GOGame mGame;
    private GridView mFriendList;
    private LinearLayout mButtonsLayout;
    private Button highScores;
    private Button chFriend;
    private Button chGlobal;
    private Button chAlone;
    private PendingGamesAdapter mPendingGamesAdapter;
    private GOFriendsAdapter mFriendsAdapter;
    private GOPlayCoreHttp coreHttp;
    /**
     * One of "challenge", "publicChallenge" or "solo", set by the three buttons and sent as the
     * match "type" in CreateMatchTask; empty until a button is pressed.
     */
    private String GAME_TYPE = "";
    /**
     * User id of the friend picked in the grid, passed to the game as the "friendId" extra and
     * reset to empty at the end of every launchGame.
     */
    private String CH_FRIEND_ID = "";
    /**
     * Remote storage value for the next launch. It is taken from the newly created match or from a
     * tapped pending play and passed to the game as an extra.
     */
    private String mRemoteStorage;

    private SimpleFacebook mSimpleFacebook;
    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;
    /**
     * Id of the completed match whose popup is showing; NotifyShareTask sends it to the backend
     * after a Facebook post.
     */
    private Integer mShareMatchId;

    /**
     * Needs an enclosing GOActivity because it is an inner class. GetMatchTask replaces it with
     * the popup data of a completed match, and sharePopupFb builds the feed from whatever it
     * holds.
     */
    private GOActivity.GOActivityShareable mShareable = (new GOActivity()).new GOActivityShareable();

    /**
     * Packs the game as the "game" parcelable argument, which onCreateView reads back, and stores
     * the new fragment in INSTANCE.
     */
    public static ChallengeTypeFragment newInstance(GOGame game) {
        INSTANCE = new ChallengeTypeFragment();
        Bundle args = new Bundle();
        args.putParcelable("game", game);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static ChallengeTypeFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the application context so the shared HTTP client does not hold on to this
        // activity.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Defaults to true, so the advice appears until the user picks close forever.
        SHOW_ADVICE = mPreferences.getBoolean(PREF_SHOW_ADVICE, true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetched again on each resume, since onResume and the tasks it starts all use it.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());

        // Both paths end in ReloadLogin: directly when a session exists, otherwise through
        // onLoginListener.onLogin once login succeeds.
        if (!mSimpleFacebook.isLogin())
            mSimpleFacebook.login(onLoginListener);
        else
            new ReloadLogin().execute();

        // Fetches the result of a match launched before the user left this screen, if one was
        // recorded.
        checkForPlayedGames();

        // Reloads friends when the add-friends prompt is showing, for example after coming back
        // from the friend list that this prompt's button opens.
        if (mAddFriendsLayout.getVisibility() == View.VISIBLE)
            new GetFBFriendsTask().execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Starts from the game passed to newInstance; ReloadLogin later replaces it with the
        // server's copy.
        Bundle args = getArguments();
        if (args != null) {
            mGame = args.getParcelable("game");
        }

        mRootView = inflater.inflate(R.layout.fragment_challenge_type, container, false);

        mAddFriendsLayout = (LinearLayout) mRootView.findViewById(R.id.addFriendsLayout);

        mAddFriends = (Button) mRootView.findViewById(R.id.addFriends);
        mAddFriends.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        mAddFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent friendsIntent = new Intent(getActivity(), FBFriendListActivity.class);
                friendsIntent.putExtra("mustFinish", true);
                getActivity().startActivity(friendsIntent);
            }
        });

        mAdvice = (LinearLayout) mRootView.findViewById(R.id.advice);
        TextView adviceTitle = (TextView) mRootView.findViewById(R.id.adviceTitle);
        adviceTitle.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mAdviceText = (TextView) mRootView.findViewById(R.id.adviceText);
        mAdviceText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));

        mClose = (Button) mRootView.findViewById(R.id.close);
        // Hides the panel for this time only and carries on with the chosen game type through
        // closeAdvice.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAdvice.setVisibility(View.GONE);
                closeAdvice();
            }
        });

        mClose4Ever = (Button) mRootView.findViewById(R.id.close4ever);
        mClose4Ever.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only touches preferences while the activity is alive, because getActivity() is
                // needed to reach them.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    mAdvice.setVisibility(View.GONE);
                    mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
                    mEditor = mPreferences.edit();
                    // Stores the opt-out so that later fragments read SHOW_ADVICE as false in
                    // onCreate; closeAdvice then continues the flow.
                    mEditor.putBoolean(PREF_SHOW_ADVICE, false);
                    mEditor.commit();
                    closeAdvice();
                }
            }
        });

        mCloseAdvice = (ImageView) mRootView.findViewById(R.id.closeAdvice);
        // The close icon only calls closeAdvice, which both continues the flow and hides the
        // panel.
        mCloseAdvice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAdvice();
            }
        });

        mProgressBar = (LinearLayout) mRootView.findViewById(R.id.progressBar1);

        ListView pendingGames = (ListView) mRootView.findViewById(R.id.pendingGames);
        // Both adapters start empty; ReloadLogin fills the pending list and GetFBFriendsTask fills
        // the friend grid.
        mPendingGamesAdapter = new PendingGamesAdapter(getActivity(), new ArrayList<GOPendingGame>(), false);
        pendingGames.setAdapter(mPendingGamesAdapter);

        mFriendList = (GridView) mRootView.findViewById(R.id.friendList);
        mFriendsAdapter = new GOFriendsAdapter(getActivity(), new ArrayList<GOFriend>(), coreHttp);
        mFriendList.setAdapter(mFriendsAdapter);
        mFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The friend id is stored before createGame so that launchGame can pass it to the
                // game once the match exists.
                GOFriend friend = (GOFriend) parent.getItemAtPosition(position);
                CH_FRIEND_ID = friend.getFriendUserId().toString();

                createGame();
            }
        });

        mButtonsLayout = (LinearLayout) mRootView.findViewById(R.id.buttonsLayout);
        highScores = (Button) mRootView.findViewById(R.id.highScores);
        chFriend = (Button) mRootView.findViewById(R.id.chFriend);
        chFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A friend challenge shows the advice and then the friend grid; the match is
                // created only after a friend is tapped.
                GAME_TYPE = "challenge";
                riseAdvice();
            }
        });

        chGlobal = (Button) mRootView.findViewById(R.id.chGlobal);
        chGlobal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A public challenge shows the advice and then goes straight to createGame.
                GAME_TYPE = "publicChallenge";
                riseAdvice();
            }
        });

        chAlone = (Button) mRootView.findViewById(R.id.chAlone);
        chAlone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Solo play skips the advice and creates the match at once.
                GAME_TYPE = "solo";
                createGame();
            }
        });

        highScores = (Button) mRootView.findViewById(R.id.highScores);
        highScores.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), HighScoresActivity.class);
                // Sends the game id as the "game" extra so the scores screen shows this game.
                intent.putExtra("game", mGame.getId());
                getActivity().startActivity(intent);
            }
        });


        // Resuming a pending play creates no match. It reuses the match id and sets mRemoteStorage
        // first, because launchGame reads that field.
        pendingGames.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GOPendingGame pending = (GOPendingGame) parent.getItemAtPosition(position);
                mRemoteStorage = pending.getRemoteStorage();
                launchGame(pending.getMatchId().toString());
            }
        });

        // Must run after mRootView is inflated, since every popup view is looked up in it.
        preparePopUp();

        return mRootView;
    }

    /**
     * Binds the result popup: the close icon and close button only hide it, and the Facebook
     * button shares its content.
     */
    public void preparePopUp() {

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
                mPopUp.setVisibility(View.GONE);
            }
        });

        mClosePopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopUp.setVisibility(View.GONE);
            }
        });

        mFbPopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupFb();
            }
        });
    }

    /**
     * Builds a feed from the current mShareable and publishes it. On success the post id is handed
     * to NotifyShareTask together with mShareMatchId; exceptions and failures are only logged.
     */
    public void sharePopupFb() {

        mFeed = new Feed.Builder()
                .setName(mShareable.getTitle())
                .setDescription(mShareable.getText())
                .setCaption(mShareable.getCaption())
                .setPicture(mShareable.getImage())
                .setLink(mShareable.getLink())
                .build();

        mSimpleFacebook.publish(mFeed, true, new OnPublishListener() {

            @Override
            public void onComplete(String postId) {
                Log.i(TAG, "Published successfully. The new post id = " + postId);
                new NotifyShareTask().execute(new String[]{postId});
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


    /**
     * With advice turned off it skips straight to closeAdvice. Otherwise the text depends on
     * GAME_TYPE: public challenges get the matchmaking text, every other type gets the
     * pick-a-friend text.
     */
    private void riseAdvice() {

        if (!SHOW_ADVICE)
            closeAdvice();
        else {

            if (GAME_TYPE.equals("publicChallenge"))
                mAdviceText.setText("Buscaremos a otro usuario que quiera competir contigo. ¡Conseguirás más puntos si consigues ganarle!");
            else
                mAdviceText.setText("Deberás escoger a uno de tus amigos para que juegue una partida. ¡Conseguirás más puntos si consigues ganarle!");
            mAdvice.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Continues after the advice: a public challenge creates the match, and any other type loads
     * the friend grid to pick an opponent. Reached from riseAdvice and from all three close
     * controls.
     */
    private void closeAdvice() {

        if (GAME_TYPE.equals("publicChallenge"))
            createGame();
        else
            new GetFBFriendsTask().execute();

        mAdvice.setVisibility(View.GONE);
    }

    /**
     * Fetches one match by id to show its result. Any exception yields null, and then nothing is
     * shown.
     */
    public class GetMatchTask extends AsyncTask<Void, Void, JSONObject> {

        private String matchId;

        public GetMatchTask(String matchId) {
            super();
            this.matchId = matchId;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject getMatch = null;

            try {
                getMatch = coreHttp.request("GET", GOPlayCoreHttp.MATCH + matchId, null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return getMatch;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {

                    JSONObject content = response.getJSONObject("content");

                    Gson gson = new Gson();

                    // Only when the response has an item is CURRENT_GAME cleared again. The popup
                    // appears only for a "complete" match whose game numIden is not 6; for numIden
                    // 6 the key is still cleared but no popup appears.
                    if (content.has("item")) {

                        if (content.getJSONObject("item").getString("status").equals("complete") &&
                                mGame.getNumIden() != 6) {

                            mShareMatchId = content.getJSONObject("item").getInt("id");
                            mShareable = gson.fromJson(content.getJSONObject("item").getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);
                            mPopupText.setText(Html.fromHtml(mShareable.getMsg()));
                            // Ranking and points come from the "user" object next to the item, not
                            // from the match itself.
                            mPopupRank.setText(String.valueOf(content.getJSONObject("user").getInt("globalRanking")));
                            mPopupPoints.setText(String.valueOf(content.getJSONObject("user").getInt("points")));

                            mPopUp.setVisibility(View.VISIBLE);
                        }

                        mEditor = mPreferences.edit();
                        mEditor.putString(CURRENT_GAME, null);
                        mEditor.commit();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Does nothing before onCreate has set mPreferences. The key is cleared right after the fetch
     * starts, so a second onResume does not fetch the same match again while the first request is
     * still running.
     */
    private void checkForPlayedGames() {

        if (mPreferences != null) {
            String matchId = mPreferences.getString(CURRENT_GAME, null);
            if (matchId != null && !matchId.isEmpty()) {
                new GetMatchTask(matchId).execute();
                mEditor = mPreferences.edit();
                mEditor.putString(CURRENT_GAME, null);
                mEditor.commit();
            }
        }
    }

    /**
     * Hides each game-type button whose flag from the game is 0. It never shows a button again, so
     * a hidden button stays hidden for the life of the view.
     */
    private void filterGameTypes() {

        if (mGame.getPlayChallenge() == 0)
            chFriend.setVisibility(View.GONE);
        if (mGame.getPlayPublicChallenge() == 0)
            chGlobal.setVisibility(View.GONE);
        if (mGame.getPlaySolo() == 0)
            chAlone.setVisibility(View.GONE);
    }

    /**
     * Disables the buttons so repeated taps cannot create several matches; they are enabled again
     * by launchGame or by a failed CreateMatchTask.
     */
    private void createGame() {

        disableButtons();
        new CreateMatchTask().execute();
    }

    /**
     * Posts {game, type} to the match endpoint and returns the new match id, or null when the
     * server reports an error or the request throws.
     */
    public class CreateMatchTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            disableButtons();
        }

        @Override
        protected String doInBackground(Void... params) {

            String matchId = null;

            try {
                JSONObject postNewGame = new JSONObject();
                postNewGame.put("game", mGame.getId());
                postNewGame.put("type", GAME_TYPE);

                JSONObject createGame = coreHttp.request("POST", GOPlayCoreHttp.MATCH, postNewGame);

                // A "statusCode" field marks an error response, so null is returned and
                // onPostExecute re-enables the buttons.
                if (createGame.has("statusCode"))
                    return null;

                JSONObject content = createGame.getJSONObject("content");

                if (content.has("item"))
                    matchId = content.getJSONObject("item").getString("id");
                else
                    return null;

                // remoteStorage is optional; without it the game gets none, not the value of the
                // match played before.
                try {
                    mRemoteStorage = content.getJSONObject("item").getString("remoteStorage");
                } catch (JSONException e) {
                    mRemoteStorage = null;
                }

            } catch (Exception e) {
                // An exception here, including one from a null response, leaves matchId null
                // unless it was already read.
                e.printStackTrace();
            }

            return matchId;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // A non-empty id launches the game; anything else only re-enables the buttons so the
            // user can try again.
            if (result != null && !result.isEmpty())
                launchGame(result);
            else enableButtons();
        }
    }

    /**
     * Tells the backend that a "played" result was shared, sending the match id and the Facebook
     * post id, and hands the response to HttpHandler.
     */
    public class NotifyShareTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            // Expects the post id as the first parameter, as sharePopupFb passes it.
            String facebookFeedId = params[0];
            JSONObject postObj = new JSONObject();

            try {

                postObj.put("type", "played");
                postObj.put("match", mShareMatchId);
                postObj.put("objectId", facebookFeedId);

                JSONObject response = coreHttp.request("POST", GOPlayCoreHttp.SHARE, postObj);
                HttpHandler.handleResponse(getActivity(), response);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Picks the activity from the game's numIden: 1 MonkeyGame, 3 HTMLVirtualCycling, 4
     * InicioActivity, 5 HTMLNadalMoves, 6 HTMLChapas. Any other value, such as 2, launches
     * nothing, but the screen is still reset below.
     */
    public void launchGame(String matchId) {

        Intent i = null;

        if (mGame != null && mGame.getNumIden() != null) {

            if (mGame.getNumIden() == 1) {
                i = new Intent(getActivity(), MonkeyGame.class);
            } else if (mGame.getNumIden() == 5) {
                i = new Intent(getActivity(), HTMLNadalMoves.class);
            } else if (mGame.getNumIden() == 3) {
                i = new Intent(getActivity(), HTMLVirtualCycling.class);
            } else if (mGame.getNumIden() == 4) {
                i = new Intent(getActivity(), InicioActivity.class);
            } else if (mGame.getNumIden() == 6) {
                i = new Intent(getActivity(), HTMLChapas.class);
            }
        }


        // CURRENT_GAME is saved before the game starts, so the next onResume can fetch that
        // match's result through checkForPlayedGames.
        if (getActivity() != null && !getActivity().isFinishing() && i != null) {
            Log.d(TAG, "STARTING GAMEWEBVIEWACTIVITY");
            i.putExtra("numIden", mGame.getNumIden());
            i.putExtra("matchId", matchId);
            i.putExtra("friendId", CH_FRIEND_ID);
            i.putExtra("remoteStorage", mRemoteStorage);
            mEditor = mPreferences.edit();
            mEditor.putString(CURRENT_GAME, matchId);
            mEditor.commit();
            getActivity().startActivity(i);
        }

        // The picked friend goes with this match only, not with a later solo, public or pending one.
        CH_FRIEND_ID = "";
        // Returns the screen from the friend grid to the game-type buttons whether or not a game
        // was launched.
        mFriendList.setVisibility(View.GONE);
        mButtonsLayout.setVisibility(View.VISIBLE);

        enableButtons();
    }

    /**
     * Plays the fade only while the activity is alive; the view becomes visible in every case.
     */
    public static void runFadeInAnimation(Activity ctx, View target) {

        if (ctx != null && !ctx.isFinishing()) {
            Animation fadeinAnim = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
            target.startAnimation(fadeinAnim);
        }
        target.setVisibility(View.VISIBLE);
    }

    /**
     * Same rule as the fade-in: the animation is optional and the view is always set to GONE.
     */
    public static void runFadeOutAnimation(Activity ctx, View target) {

        if (ctx != null && !ctx.isFinishing()) {
            Animation fadeoutAnim = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
            target.startAnimation(fadeoutAnim);
        }

        target.setVisibility(View.GONE);
    }

    /**
     * Covers only the three game-type buttons; the high scores button stays usable.
     */
    public void disableButtons() {
        chFriend.setEnabled(false);
        chGlobal.setEnabled(false);
        chAlone.setEnabled(false);
    }

    public void enableButtons() {
        chFriend.setEnabled(true);
        chGlobal.setEnabled(true);
        chAlone.setEnabled(true);
    }

    /**
     * Logs in to the backend again with the Facebook token and saves the returned profile locally.
     * It then registers an access for the device and fetches the game with its pending plays; only
     * the game response reaches onPostExecute.
     */
    public class ReloadLogin extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress bar and disabled buttons stay in place until onPostExecute, which
            // always undoes both.
            mProgressBar.setVisibility(View.VISIBLE);
            disableButtons();
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject getGame = null;

            try {

                UserDataSource datasource = new UserDataSource(getActivity());
                GOMe user = datasource.getUser();
                // The device id is read from the stored user before login and sent later in the
                // access request.
                Integer deviceId = user.getDeviceId();

                JSONObject postObj = new JSONObject();
                JSONObject responseLogin = new JSONObject();

                postObj.put("userType", "facebook");
                postObj.put("fbId", user.getFacebookId());
                // The fresh token is written to the user object, but it is saved only if the login
                // response has an item.
                user.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
                postObj.put("accessToken", mSimpleFacebook.getSession().getAccessToken());


                // If coreHttp is null, responseLogin stays an empty object and
                // getJSONObject("content") throws. The catch then returns null, so no game is
                // loaded.
                if (coreHttp != null)
                    responseLogin = coreHttp.request("POST", GOPlayCoreHttp.LOGIN, postObj);


                JSONObject content = responseLogin.getJSONObject("content");

                if (content.has("item")) {

                    JSONObject item = content.getJSONObject("item");
                    user.setScreenName(item.getString("screenName"));
                    user.setGoId(item.getInt("id"));
                    user.setScreenName(item.getString("screenName"));
                    user.setPicURL(item.getString("picURL"));
                    user.setCurrentLevel(item.getString("currentLevel"));
                    user.setCurrentLevelURL(item.getString("currentLevelURL"));
                    user.setTotalizatedRanking(item.getInt("totalizatedRanking"));
                    user.setTotalizatedPoints(item.getInt("totalizatedPoints"));
                    user.setBalancedPoints(item.getInt("totalizatedBalance"));
                    user.setTotalizatedNumberOfBadges(item.getInt("totalizatedNumberOfBadges"));
                    datasource.saveUser(user);
                }

                JSONObject accessObj = new JSONObject();
                accessObj.put("deviceId", deviceId);

                if (coreHttp != null)
                    coreHttp.request("POST", GOPlayCoreHttp.ACCESS, accessObj);

                // Any exception earlier in the sequence skips this request and leaves getGame
                // null.
                getGame = coreHttp.request("GET", GOPlayCoreHttp.GAMES + mGame.getId().toString(), null);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return getGame;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            // A null result or one with "statusCode" leaves the game and list as they were, but
            // the buttons are still re-enabled below.
            if (result != null && !result.has("statusCode")) {

                try {
                    Gson gson = new Gson();
                    JSONObject content = result.getJSONObject("content");

                    if (content.has("item")) {

                        // Later flag checks and launches use this server copy, including
                        // filterGameTypes just below and numIden in launchGame.
                        mGame = gson.fromJson(content.getJSONObject("item").toString(), GOGame.class);
                        JSONArray pendingPlays = content.getJSONObject("item").getJSONArray("pendingPlays");

                        List<GOPendingGame> pendings = new ArrayList<GOPendingGame>(pendingPlays.length());

                        for (int i = 0; i < pendingPlays.length(); i++) {
                            GOPendingGame pending = gson.fromJson(pendingPlays.get(i).toString(), GOPendingGame.class);
                            pendings.add(pending);
                        }

                        filterGameTypes();
                        mPendingGamesAdapter.addItems(pendings);
                        mPendingGamesAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            enableButtons();
            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads accepted friends into the grid used to pick a challenge opponent. It shows the
     * add-friends prompt when there are none, when "collection" is missing or when parsing fails.
     */
    public class GetFBFriendsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The prompt is hidden while loading so it appears only if the result calls for it.
            mAddFriendsLayout.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {

            JSONObject getFriends = null;

            try {
                getFriends = coreHttp.request("GET", GOPlayCoreHttp.FRIENDS + "?accepted=true", null);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return getFriends;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            // On a null response nothing changes: the prompt stays hidden and the game-type
            // buttons stay visible.
            if (response != null) {

                try {
                    Gson gson = new Gson();
                    JSONObject content = response.getJSONObject("content");

                    if (content.has("collection")) {

                        JSONArray collection = content.getJSONArray("collection");
                        List<GOFriend> friends = new ArrayList<GOFriend>(collection.length());
                        for (int i = 0; i < collection.length(); i++) {
                            GOFriend friend = gson.fromJson(collection.get(i).toString(), GOFriend.class);
                            friends.add(friend);
                        }
                        mFriendsAdapter.addItems(friends);
                        mFriendsAdapter.notifyDataSetChanged();

                        // An empty list shows the prompt instead of the grid; otherwise the grid
                        // fades in.
                        if (friends.isEmpty())
                            mAddFriendsLayout.setVisibility(View.VISIBLE);
                        else
                            runFadeInAnimation(getActivity(), mFriendList);
                    } else
                        mAddFriendsLayout.setVisibility(View.VISIBLE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    mAddFriendsLayout.setVisibility(View.VISIBLE);
                }

                // Hides the game-type buttons while the friend grid is the choice on screen;
                // launchGame shows them again.
                mButtonsLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only a successful login loads data, through ReloadLogin. The other callbacks just log,
     * leaving the pending list empty and the buttons as first laid out.
     */
    OnLoginListener onLoginListener = new OnLoginListener() {
        @Override
        public void onLogin() {
            new ReloadLogin().execute();
        }

        @Override
        public void onNotAcceptingPermissions(Permission.Type type) {
            Log.w(TAG, String.format("You didn't accept %s permissions", type.name()));
        }

        @Override
        public void onThinking() {
        }

        @Override
        public void onException(Throwable throwable) {
            throwable.printStackTrace();
        }

        @Override
        public void onFail(String reason) {
            Log.d(TAG, reason);
        }
    };
}
