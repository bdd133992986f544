/*
 * Shows the signed-in user's header (avatar, level, badges, ranking, points), a pager of sponsors
 * and four game tiles, plus a sliding panel whose tabs show the friends' activity feed, the
 * friends grid and the notification settings. onCreateView builds the views and starts the first
 * feed load. Each onResume registers the connectivity receiver, runs UpdateUserTask, whose result
 * starts GetSponsorsTask, which then starts GetGamesTask to enable the tiles whose sponsor
 * arrived. A tile tap runs CreateMatchTask, and launchGame stores the match id in preferences
 * before opening the game. On the next resume, checkForPlayedGames fetches that match to show a
 * result popup that sharePopupFb can publish, and onPause saves settings and cancels the stored
 * tasks.
 */
package com.callarix.vivefan.fragments;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrilia.pictogramas.MonkeyGame;
import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.BadgesActivity;
import com.callarix.vivefan.ChallengeTypeActivity;
import com.callarix.vivefan.ContentsWebView;
import com.callarix.vivefan.FBFriendListActivity;
import com.callarix.vivefan.FriendDetailActivity;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.HTMLNadalMoves;
import com.callarix.vivefan.HTMLVirtualCycling;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.LiveEventsListActivity;
import com.callarix.vivefan.LoginActivity;
import com.callarix.vivefan.PrizesActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.RankingActivity;
import com.callarix.vivefan.SponsorDetailActivity;
import com.callarix.vivefan.TutorialActivity;
import com.callarix.vivefan.adapters.FriendFeedAdapter;
import com.callarix.vivefan.adapters.GOFriendsAdapter;
import com.callarix.vivefan.adapters.SettingsAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOActivity;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOFriendFeed;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOSetting;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.callarix.vivefan.tasks.ImageDownloaderTask;
import com.callarix.vivefan.ui.CircularImageView;
import com.callarix.vivefan.utils.FontUtils;
import com.callarix.vivefan.utils.HTMLChapas;
import com.callarix.vivefan.utils.SettingsUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnLogoutListener;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SponsorsFragment extends Fragment {
    /**
     * Preference key for the id of the last launched match. launchGame writes it,
     * checkForPlayedGames reads and clears it, and GetMatchTask clears it again once the match
     * response carries an item.
     */
    private final static String CURRENT_GAME = "goplay_current_game";

    private static final String TAG = SponsorsFragment.class.getSimpleName();
    /**
     * Static reference set by each newInstance call, so getInstance returns the fragment created
     * last, or null before the first call.
     */
    private static SponsorsFragment INSTANCE = null;

    /**
     * HTTP client from GOPlayCoreHttp.getInstance, set in onCreate. Every task below sends its
     * requests through it, and the image downloader given to ImageLoader is built with it too.
     */
    private GOPlayCoreHttp coreHttp;

    private UserDataSource mUserDatasource;
    /**
     * Read once in onCreate and used only to choose the settings list in onCreateView; it is null
     * when no user is stored, and UpdateUserTask reads its own copy from the data source.
     */
    private GOMe mUser;

    // UI
    private RelativeLayout mError;
    private TextView mErrorText;
    private ImageView mErrorClose;
    private Handler mHandler;
    /**
     * True while the sliding panel is expanded. Dragging is disabled on the panel, and only the
     * avatar listener calls expandPane and collapsePane, so only that listener flips this flag.
     */
    private boolean panelState = false;
    private int mPagerStartPosition = 0;
    private int mPagerMaxPosition;
    private ViewPager mSponsorsPager;

    private CircularImageView mAvatar;
    private android.widget.ImageView mLevel;
    private ImageView frontSponsorImage;
    private android.widget.TextView mUsername;
    private android.widget.TextView frontSponsorName;
    private android.widget.TextView frontSponsorSubtitle;
    private android.widget.TextView frontSponsorTodayLbl;
    private android.widget.TextView frontSponsorIsLiveLbl;
    private ImageView frontSponsorIsLiked;
    private android.widget.TextView mBadgesCount;
    private android.widget.TextView mRankingCount;
    private android.widget.TextView mPointsCount;
    private LinearLayout frontLike;

    private LinearLayout mHeaderSlidingTexture;

    private ImageLoaderConfiguration config;
    private ImageLoader imageLoader;
    private LostConnectionReceiver receiver;

    private Button mFeedBtn;
    private Button mFriendsBtn;
    private LinearLayout mSettingsLayout;
    private Button mPricesBtn;
    private Button mLiveBtn;
    /**
     * Activity whose detail popup was shown last; GetActivityDetailTask sets it and GetMatchTask
     * sets it to null. Its null-ness decides which content sharePopupFb publishes and which share
     * type NotifyShareTask sends.
     */
    private GOActivity mGOActivity;
    public ScrollView mPopUp;
    private ImageView mPopupAvatar;
    private TextView mPopupText;
    private TextView mPopupRank;
    private TextView mPopupPoints;
    private ImageView mClosePopup;
    private Button mClosePopupBtn;
    private Button mFbPopupBtn;
    /**
     * Id of the completed match whose result popup was shown; NotifyShareTask sends it as "match"
     * when the share type is "played".
     */
    private Integer mShareMatchId;
    /**
     * GOActivityShareable is an inner class of GOActivity, so the language needs an outer instance
     * to create one; a throwaway GOActivity supplies it. GetMatchTask replaces this value with the
     * parsed match popup.
     */
    private GOActivity.GOActivityShareable mShareable = (new GOActivity()).new GOActivityShareable();
    /**
     * mMaxPoints and mMaxRank come from the "user" object of an activity detail response and stay
     * null until GetActivityDetailTask has run; risePopUp reads both, so it must only run after
     * that task set them.
     */
    private Integer mMaxPoints;
    private Integer mMaxRank;

    private SharedPreferences mPreferences;
    private SharedPreferences.Editor mEditor;

    private SettingsAdapter mSettingsAdapter;
    protected RelativeLayout mGameNadalMoves;
    protected RelativeLayout mGameVirtualCycling;
    protected RelativeLayout mGamePictogramas;
    protected RelativeLayout mGameChapas;

    /**
     * Also acts as a busy flag: the tile listeners start a match only while this bar is GONE, so a
     * visible bar blocks a second launch during loading or match creation.
     */
    private LinearLayout mProgressBar;
    /**
     * Each sponsor field is filled by GetSponsorsTask from the sponsor id; GetGamesTask enables a
     * tile only when its sponsor field is non-null.
     */
    protected GOSponsor mSponsorNadalMoves = null;
    protected GOSponsor mSponsorVirtualCycling = null;
    protected GOSponsor mSponsorPictogramas = null;
    protected GOSponsor mSponsorChapas = null;
    /**
     * Game picked by the last tile tap. CreateMatchTask sends its id, launchGame maps its numIden
     * to an activity, and GetMatchTask checks its numIden before showing a result.
     */
    public GOGame mGame = null;
    /**
     * Value of "remoteStorage" from the last create-match response, or null when absent;
     * launchGame passes it to the game as an extra.
     */
    public String mRemoteStorage = null;

    /**
     * These task references exist so onPause can cancel the running tasks before the views go
     * away.
     */
    private GetGamesTask mGetGamesTask;
    private UpdateUserTask mUpdateUserTask;
    private GetSponsorsTask mGetSponsorsTask;

    /**
     * Singleton design pattern
     */

    public static SponsorsFragment newInstance(){
        // Creates the fragment with an empty argument bundle and records it as the static
        // instance.
        INSTANCE = new SponsorsFragment();

        Bundle args = new Bundle();
        INSTANCE.setArguments(args);

        return INSTANCE;
    }

    public static SponsorsFragment getInstance() {
        return INSTANCE;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());

        mUserDatasource = new UserDataSource(getActivity());

        mUser = mUserDatasource.getUser();

        // The application context is passed so the client does not hold this activity.
        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());

        imageLoader = ImageLoader.getInstance();
        // The custom downloader wraps coreHttp, so avatar and badge images load through the same
        // client as the API requests.
        config = new ImageLoaderConfiguration.Builder(getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp))
                .build();

        imageLoader.init(config);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Fetched on each resume; the logout button and sharePopupFb use this session, and both
        // can only be tapped after a resume.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());


        // Listens for connectivity changes while resumed; onPause unregisters the same receiver
        // object, so the two calls must stay paired.
        IntentFilter filter = new IntentFilter(LostConnectionReceiver.CONNECTIVITY_CHANGE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);

        receiver = new LostConnectionReceiver();
        getActivity().registerReceiver(receiver, filter);


        AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp, mSimpleFacebook);
        accessOrReloadMng.getAccessOrReloadTask().execute();


        // The friends grid is reloaded on resume only when its tab was the active one; the feed
        // tab has its own reload on tap.
        if ((mFriendsBtn != null) && (mFriendsBtn.isActivated()))
        {
            new GetFBFriendsTask().execute();
        }
        // Starts the chain user → sponsors → games; UpdateUserTask.onPostExecute starts
        // GetSponsorsTask whether or not the user request succeeded.
        mUpdateUserTask = new UpdateUserTask();
        mUpdateUserTask.execute();
        mHandler = new Handler();


        // If a match was launched before leaving this screen, its result is fetched now and may
        // show the popup.
        checkForPlayedGames();


        // While this bar is visible the game tiles ignore taps; GetSponsorsTask on failure, or
        // GetGamesTask on completion, hides it again.
        mProgressBar.setVisibility(View.VISIBLE);
    }


    @Override
    public void onPause() {
        super.onPause();

        // Unregisters the receiver registered in onResume; both calls use the same field.
        getActivity().unregisterReceiver(receiver);

        // The settings list is read by index: 0 live events, 1 prizes, 2 sponsors, 3 liked.
        // UpdateSettingsTask and the lines below use the same order, so the list must hold at
        // least four entries in that order.
        new UpdateSettingsTask(mSettingsAdapter.getData()).execute();

        SettingsUtils.updateSettings(getActivity(), mSettingsAdapter.getData());

        // The stored user keeps them too: the settings list of the next screen is built from it.
        // A data source of its own: UpdateUserTask may close mUserDatasource on its thread.
        UserDataSource userDatasource = new UserDataSource(getActivity());
        GOMe user = userDatasource.getUser();
        // With no stored user the local copy is not updated; the server and the preferences still
        // get the values above.
        if (user != null) {
            user.setSettingNotificationLiveEvent(mSettingsAdapter.getData().get(0).getChecked());
            user.setSettingNotificationPrizes(mSettingsAdapter.getData().get(1).getChecked());
            user.setSettingNotificationSponsors(mSettingsAdapter.getData().get(2).getChecked());
            user.setSettingNotificationLiked(mSettingsAdapter.getData().get(3).getChecked());
            userDatasource.updateUser(user);
        }

        // cancel(true) interrupts the background work, and AsyncTask then calls onCancelled
        // instead of onPostExecute, so a cancelled task does not touch the views. Cancelling
        // GetSponsorsTask before it completes also keeps GetGamesTask from starting; the next
        // resume starts the chain again.
        if (mGetFBFriendsTask != null)
            mGetFBFriendsTask.cancel(true);
        if (mGetUserActivityTask != null)
            mGetUserActivityTask.cancel(true);

        if (mUpdateUserTask != null)
            mUpdateUserTask.cancel(true);
        if (mGetSponsorsTask != null)
            mGetSponsorsTask.cancel(true);
        if (mGetGamesTask != null)
            mGetGamesTask.cancel(true);

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();

        View rootView = inflater.inflate(R.layout.fragment_sponsors, container, false);

        // The four tiles take taps only after GetGamesTask sets an opaque alpha and a click
        // listener on them.
        mGameNadalMoves = (RelativeLayout) rootView.findViewById(R.id.gamenadalmoves);
        mGameVirtualCycling = (RelativeLayout) rootView.findViewById(R.id.gamevirtualcycling);
        mGamePictogramas = (RelativeLayout) rootView.findViewById(R.id.gamepictogramas);
        mGameChapas = (RelativeLayout) rootView.findViewById(R.id.gamechapas);

        mError = (RelativeLayout) rootView.findViewById(R.id.error);
        mErrorText = (TextView) rootView.findViewById(R.id.errorText);
        mErrorClose = (ImageView) rootView.findViewById(R.id.closeError);

        // Closing the banner also clears its text, so a later riseError shows only its own
        // message.
        mErrorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mError.setVisibility(View.GONE);
                mErrorText.setText("");
            }
        });

        // Prompt for a user with no friends: it starts hidden, each tab click hides it, and
        // GetFBFriendsTask shows it only for an empty result while the friends tab is active.
        mRootAddFriendsLayout = (LinearLayout) rootView.findViewById(R.id.rootAddFriendsLayout);
        mRootAddFriendsLayout.setVisibility(View.GONE);
        Button addFriends = (Button) mRootAddFriendsLayout.findViewById(R.id.addFriends);
        addFriends.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        addFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), FBFriendListActivity.class);
                intent.putExtra("mustFinish", true);
                getActivity().startActivity(intent);
            }
        });


        // The popup views serve two flows: risePopUp shows an activity detail and GetMatchTask
        // shows a match result.
        mPopUp = (ScrollView) rootView.findViewById(R.id.popup);
        mPopupAvatar = (ImageView) rootView.findViewById(R.id.popupAvatar);
        mPopupText = (TextView) rootView.findViewById(R.id.popupText);
        mPopupText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mPopupRank = (TextView) rootView.findViewById(R.id.maxRank);
        mPopupRank.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mPopupPoints = (TextView) rootView.findViewById(R.id.maxPoints);
        mPopupPoints.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        mClosePopup = (ImageView) rootView.findViewById(R.id.closePopup);
        mClosePopupBtn = (Button) rootView.findViewById(R.id.closePopupBtn);
        mFbPopupBtn = (Button) rootView.findViewById(R.id.fbPopupBtn);

        // Both close controls only hide the popup; its texts stay until the next popup overwrites
        // them.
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

        // Shares whichever popup was shown last; see sharePopupFb.
        mFbPopupBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sharePopupFb();
            }
        });


        mProgressBar = (LinearLayout) rootView.findViewById(R.id.progressBar1);
        mSponsorsPager = (ViewPager) rootView.findViewById(R.id.pager);
        mPricesBtn = (Button) rootView.findViewById(R.id.pricesBtn);
        mPricesBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        mLiveBtn = (Button) rootView.findViewById(R.id.liveBtn);
        mLiveBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));


        mPricesBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrizesActivity.class);
                getActivity().startActivity(intent);
            }
        });

        mLiveBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveEventsListActivity.class);
                getActivity().startActivity(intent);
            }
        });


        mHeaderSlidingTexture = (LinearLayout) rootView.findViewById(R.id.headerSlidingTexture);

        mAvatar = (CircularImageView) rootView.findViewById(R.id.avatar);

        mLevel = (android.widget.ImageView) rootView.findViewById(R.id.levelImg);

        mUsername = (android.widget.TextView) rootView.findViewById(R.id.username);
        mUsername.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        mBadgesCount = (android.widget.TextView) rootView.findViewById(R.id.badgesCount);
        mBadgesCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));

        mRankingCount = (android.widget.TextView) rootView.findViewById(R.id.rankingCount);
        mRankingCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));

        mPointsCount = (android.widget.TextView) rootView.findViewById(R.id.pointsCount);
        mPointsCount.setTypeface(FontUtils.getTextBoldFont(getActivity().getApplicationContext()));

        TextView badgesCountLbl = (android.widget.TextView) rootView.findViewById(R.id.badgesCountLbl);
        badgesCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        TextView rankingCountLbl = (android.widget.TextView) rootView.findViewById(R.id.rankingCountLbl);
        rankingCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        TextView pointsCountLbl = (android.widget.TextView) rootView.findViewById(R.id.pointsCountLbl);
        pointsCountLbl.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));

        // Dragging is disabled, so the panel moves only through the avatar listener below. The
        // anchor sits at 0.3 of the height, and a fade color with alpha 0 leaves the covered
        // content undimmed; the slide callbacks do nothing.
        final SlidingUpPanelLayout layout = (SlidingUpPanelLayout)rootView.findViewById(R.id.sliding_layout);
        layout.setSlidingEnabled(false);
        layout.setIsTransparent(true);
        layout.setAnchorPoint(0.3f);
        layout.setCoveredFadeColor(Color.argb(0, 0, 0, 0));
        layout.setPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
            @Override
            public void onPanelSlide(View panel, float slideOffset) {
            }

            @Override
            public void onPanelExpanded(View panel) {
            }

            @Override
            public void onPanelCollapsed(View panel) {
            }

            @Override
            public void onPanelAnchored(View panel) {
            }
        });

        // Each tap toggles the panel and slides the header texture in or out with it, keeping
        // panelState in step with the panel.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!panelState) {
                    layout.expandPane();
                    runSlideInAnimation(getActivity(), mHeaderSlidingTexture);
                    panelState = true;
                }
                else {
                    layout.collapsePane();
                    runSlideOutAnimation(getActivity(), mHeaderSlidingTexture);
                    panelState = false;
                }
            }
        });

        // The three lists share one area in the panel; the tab listeners below switch which one is
        // visible.
        final ListView friendFeedList = (ListView) rootView.findViewById(R.id.friendFeedList);
        final GridView friendList = (GridView) rootView.findViewById(R.id.friendList);
        final ListView settingsList = (ListView) rootView.findViewById(R.id.settingsList);

        LinearLayout badgesLayout = (LinearLayout) rootView.findViewById(R.id.badgesLayout);
        badgesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BadgesActivity.class);
                getActivity().startActivity(intent);
            }
        });


        LinearLayout rankingLayout = (LinearLayout) rootView.findViewById(R.id.rankingLayout);
        rankingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RankingActivity.class);
                getActivity().startActivity(intent);
            }
        });


        LinearLayout prizesLayout = (LinearLayout) rootView.findViewById(R.id.prizesLayout);
        prizesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), PrizesActivity.class);
                getActivity().startActivity(intent);
            }
        });

        // Both adapters start empty; GetUserActivityTask and GetFBFriendsTask pass their parsed
        // items to addItems.
        mFeedAdapter = new FriendFeedAdapter(getActivity(), new ArrayList<GOFriendFeed>(), coreHttp);

        mFriendsAdapter = new GOFriendsAdapter(getActivity(), new ArrayList<GOFriend>(), coreHttp);

        List<GOSetting> settings = new ArrayList<GOSetting>();
        // A stored user supplies the checked states of the settings; without one,
        // SettingsUtils.getSettings supplies the list. The empty list created above is replaced in
        // both cases.
        if (mUser != null)
            settings = SettingsUtils.getSettingsOfUser(getActivity(), mUser);
        else
            settings = SettingsUtils.getSettings(getActivity());

        mSettingsAdapter = new SettingsAdapter(getActivity(), settings);

        mSettingsLayout = (LinearLayout) rootView.findViewById(R.id.settings);

        // Inflated with friendFeedList as parent only for layout parameters and not attached; it
        // becomes the footer of settingsList below.
        View footerLogout = getActivity().getLayoutInflater().inflate(R.layout.layout_settings_footer, friendFeedList, false);

        TextView appVersion = (TextView) footerLogout.findViewById(R.id.appVersion);
        // Shows "v" followed by the package versionName; if the package lookup fails, only the
        // stack trace is printed and the label keeps its layout text.
        try {
            appVersion.setText("v" + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
        }

        Button logout = (Button) footerLogout.findViewById(R.id.logout);
        logout.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        // Logout deletes the stored user, asks the Facebook session to log out with empty
        // callbacks, and starts LogoutTask at once; none of these waits for the others.
        logout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mUserDatasource.deleteUser();
                mSimpleFacebook.logout(new OnLogoutListener() {
                    @Override
                    public void onFail(String reason) {

                    }

                    @Override
                    public void onException(Throwable throwable) {

                    }

                    @Override
                    public void onThinking() {
                    }

                    @Override
                    public void onLogout() {
                    }
                });

                // Logout this user on the backend
                new LogoutTask().execute();
            }
        });

        // Header of the settings list with three links, each opening its own screen.
        View headerSettings = getActivity().getLayoutInflater().inflate(R.layout.layout_settings_header, friendFeedList, false);
        TextView headerText = (TextView) headerSettings.findViewById(R.id.text);
        headerText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));

        TextView usageConditions = (TextView) headerSettings.findViewById(R.id.usageConditions);
        TextView privacity = (TextView) headerSettings.findViewById(R.id.privacity);
        TextView howTo = (TextView) headerSettings.findViewById(R.id.howTo);

        // The arrow bitmap is scaled to 12 by 22 pixels, and that one drawable is set as the
        // right-hand icon of all three links.
        Bitmap bitmapL = ((BitmapDrawable) getResources().getDrawable(R.drawable.right_white_arrow)).getBitmap();
        Drawable whiteArrow = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapL, 12, 22, true));

        howTo.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        howTo.setCompoundDrawablesWithIntrinsicBounds(null, null, whiteArrow, null);

        usageConditions.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        usageConditions.setCompoundDrawablesWithIntrinsicBounds(null, null, whiteArrow, null);

        privacity.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
        privacity.setCompoundDrawablesWithIntrinsicBounds(null, null, whiteArrow, null);

        usageConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContentsWebView.class);
                // ContentsWebView gets type 0 from the usage conditions link and type 1 from the
                // privacy link.
                intent.putExtra("type", 0);
                getActivity().startActivity(intent);
            }
        });

        privacity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), ContentsWebView.class);
                intent.putExtra("type", 1);
                getActivity().startActivity(intent);
            }
        });

        howTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TutorialActivity.class);
                intent.putExtra("fromSettings", true);
                getActivity().startActivity(intent);
            }
        });

        // Header and footer are added before setAdapter further down, the order older ListView
        // versions require; adding a header after setting the adapter throws there.
        settingsList.addHeaderView(headerSettings);
        settingsList.addFooterView(footerLogout);

        mFeedBtn = (Button) rootView.findViewById(R.id.feed);
        mFeedBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        mFriendsBtn = (Button) rootView.findViewById(R.id.friends);
        mFriendsBtn.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
        // The feed tab starts active, matching the GetUserActivityTask started at the end of this
        // method.
        mFeedBtn.setActivated(true);
        mFriendsBtn.setActivated(false);
        // Switching to the feed reloads it, saves the settings to the server and preferences as
        // the tab leaves settings, then shows only the feed list. The task is stored so onPause
        // can cancel it.
        mFeedBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mGetUserActivityTask = new GetUserActivityTask();
                mGetUserActivityTask.execute();

                new UpdateSettingsTask(mSettingsAdapter.getData()).execute();
                SettingsUtils.updateSettings(getActivity(), mSettingsAdapter.getData());

                mSettingsLayout.setActivated(false);
                mFeedBtn.setActivated(true);
                mFriendsBtn.setActivated(false);
                mRootAddFriendsLayout.setVisibility(View.GONE);
                friendFeedList.setVisibility(View.VISIBLE);
                friendList.setVisibility(View.GONE);
                settingsList.setVisibility(View.GONE);
            }
        });
        // Switching to friends saves the settings the same way, reloads the friends grid into a
        // stored task, and shows only the grid.
        mFriendsBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                new UpdateSettingsTask(mSettingsAdapter.getData()).execute();
                SettingsUtils.updateSettings(getActivity(), mSettingsAdapter.getData());

                mGetFBFriendsTask = new GetFBFriendsTask();
                mGetFBFriendsTask.execute();

                mSettingsLayout.setActivated(false);
                mFeedBtn.setActivated(false);
                mFriendsBtn.setActivated(true);
                mRootAddFriendsLayout.setVisibility(View.GONE);
                friendFeedList.setVisibility(View.GONE);
                friendList.setVisibility(View.VISIBLE);
                settingsList.setVisibility(View.GONE);
            }
        });
        // Opening settings only switches the visible list; the settings are saved when another tab
        // is chosen or in onPause.
        mSettingsLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSettingsLayout.setActivated(true);
                mFeedBtn.setActivated(false);
                mFriendsBtn.setActivated(false);
                mRootAddFriendsLayout.setVisibility(View.GONE);
                friendFeedList.setVisibility(View.GONE);
                friendList.setVisibility(View.GONE);
                settingsList.setVisibility(View.VISIBLE);
            }
        });

        settingsList.setAdapter(mSettingsAdapter);

        friendFeedList.setAdapter(mFeedAdapter);
        friendList.setAdapter(mFriendsAdapter);

        // The grid item is the GOFriend itself, passed whole to the detail screen.
        friendList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
                GOFriend friend = (GOFriend) adapter.getItemAtPosition(position);

                Intent intent = new Intent(getActivity(), FriendDetailActivity.class);
                intent.putExtra("friend", friend);
                getActivity().startActivity(intent);

            }
        });

        // A feed entry opens the screen of its target through redirectToTarget.
        friendFeedList.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
                GOFriendFeed feed = (GOFriendFeed)parent.getItemAtPosition(position);

                redirectToTarget(feed);
            }
        });

        // First feed load of this view; the bar is shown until the user chain hides it.
        new GetUserActivityTask().execute();
        mProgressBar.setVisibility(View.VISIBLE);

        return rootView;
    }

    protected void redirectToTarget(GOFriendFeed feed)
    {
        Intent intent = null;

        if (feed.equalsTarget(GOFriendFeed.TARGET_PROFILE)) {
            intent = new Intent(getActivity(), FriendDetailActivity.class);
            // Placeholder friend: only the target id and the feed image are real, the other fields
            // are empty strings or zeros.
            intent.putExtra("friend", new GOFriend(true, feed.getTarget().getId(), "",
                    feed.getImage(), "", 0, 0, 0, "", "", ""));
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_PROFILE_BADGES)) {
            intent = new Intent(getActivity(), FriendDetailActivity.class);
            intent.putExtra("friend", new GOFriend(true, feed.getTarget().getId(), "",
                    feed.getImage(), "", 0, 0, 0, "", "", ""));
            intent.putExtra("showBadge", true);
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_BADGES)) {
            intent = new Intent(getActivity(), BadgesActivity.class);
        } else  if (feed.equalsTarget(GOFriendFeed.TARGET_EVENT)) {
            // The live event must be loaded first; GetLiveEventTask opens its detail screen when
            // the response has an item.
            new GetLiveEventTask().execute(feed.getTarget().getId().toString());
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_GAME)) {
            intent = new Intent(getActivity(), ChallengeTypeActivity.class);
            intent.putExtra("game", new GOGame(feed.getTarget().getId(), "", "","", "", 0, 0,0, 0, 0));
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_PRIZE)) {
            intent = new Intent(getActivity(), PrizesActivity.class);
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_SPONSOR)) {
            intent = new Intent(getActivity(), SponsorDetailActivity.class);
            intent.putExtra("sponsor", new GOSponsor(feed.getTarget().getId(), "", "", "", false, false, "", false, "", -1, "", "", "", "", "", "", false, ""));
        } else if (feed.equalsTarget(GOFriendFeed.TARGET_POPUP)) {
            // Loads the activity detail and shows it in the popup through risePopUp.
            new GetActivityDetailTask(feed.getTarget().getId().toString()).execute();
        }

        if (intent != null)
            getActivity().startActivity(intent);
    }

    /**
     * Fills the header from a user. It returns without changes when the fragment is detached, its
     * activity is finishing, or the user is null, and each view is null-checked so it can be
     * called before onCreateView has run.
     */
    public void paintUserData(GOMe user) {
        if (getActivity() == null ||  getActivity().isFinishing() || user == null) {
            return;
        }
        else {
            if (mAvatar != null)
                imageLoader.displayImage(user.getPicURL(), mAvatar, GoPlayApplication.getUserImageLoaderOptions());

            if (mLevel != null)
                new ImageDownloaderTask(getActivity().getApplicationContext(), mLevel, com.callarix.vivefan.R.drawable.user_placeholder).execute(user.getCurrentLevelURL());

            if (mUsername != null)
                mUsername.setText(user.getScreenName());

            if (mBadgesCount != null)
                mBadgesCount.setText(user.getTotalizatedNumberOfBadges().toString());

            if (mRankingCount != null)
                mRankingCount.setText(user.getTotalizatedRanking().toString());

            if (mPointsCount != null) {
                // Points use the default locale's grouping: 12345 shows as "12,345" in an English
                // locale and "12.345" in a Spanish one.
                mPointsCount.setText(NumberFormat.getInstance().format(user.getTotalizatedPoints()));
            }
        }
    }

    /**
     * Shows the error banner with the message; it stays until the close icon is tapped.
     */
    public void riseError(String title, String message) {
        mErrorText.setText(message);
        mError.setVisibility(View.VISIBLE);
    }

    /**
     * Shows an activity detail in the popup. It reads mGOActivity, mMaxRank and mMaxPoints, which
     * GetActivityDetailTask sets just before calling it.
     */
    public void risePopUp ()
    {
        // A null or empty picture URL hides the avatar, so an earlier popup's image does not
        // remain.
        if (mGOActivity.getPicURL() == null || mGOActivity.getPicURL().isEmpty())
            mPopupAvatar.setVisibility(View.GONE);
        else {
            imageLoader.displayImage(mGOActivity.getPicURL(), mPopupAvatar, GoPlayApplication.getBadgesImageLoaderOptions());
            mPopupAvatar.setVisibility(View.VISIBLE);
        }
        // The message is HTML and is rendered through Html.fromHtml.
        mPopupText.setText(Html.fromHtml(mGOActivity.getShareable().getMsg()));
        mPopupRank.setText(mMaxRank.toString());
        mPopupPoints.setText(NumberFormat.getInstance().format(mMaxPoints));

        // The Facebook button shows only when the activity marks itself shareable.
        if (mGOActivity.getShareable().isShareable()) {
            mFbPopupBtn.setVisibility(View.VISIBLE);
        }
        else {
            mFbPopupBtn.setVisibility(View.GONE);
        }


        mPopUp.setVisibility(View.VISIBLE);

    }

    /**
     * Fetches a match by id after its game has been played and shows the result popup when it is
     * complete. A failed request yields null and onPostExecute then does nothing.
     */
    public class GetMatchTask extends AsyncTask<Void, Void, JSONObject> {

        private String matchId;

        public GetMatchTask(String id) {
            this.matchId = id;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject object = null;

            try {
                // The match endpoint takes the id appended directly to the path.
                object = coreHttp.request("GET", GOPlayCoreHttp.MATCH + matchId, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject obj) {
            super.onPostExecute(obj);

            JSONObject contentObj = null;

            if (obj != null) {
                try {
                    Gson gson = new Gson();

                    contentObj = obj.getJSONObject("content");
                    if (contentObj.has("item")) {

                        // The result popup appears only for a completed match, and never for
                        // numIden 6, which launchGame maps to HTMLChapas. A fragment recreated
                        // while the game ran has no mGame: its result shows too. The stored match
                        // id is cleared whenever the response has an item, whether or not the
                        // popup appears.
                        if (contentObj.getJSONObject("item").getString("status").equals("complete")
                                && (mGame == null || mGame.getNumIden() != 6)) {

                            mShareMatchId = contentObj.getJSONObject("item").getInt("id");
                            mGOActivity = null;
                            // If "popup" or "user" is missing, the JSONException stops here after
                            // mShareMatchId and mGOActivity were already changed: no popup
                            // appears, and the stored id is not cleared on this path, though
                            // checkForPlayedGames cleared it before the task started.
                            mShareable = gson.fromJson(contentObj.getJSONObject("item").getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);

                            mPopupText.setText(Html.fromHtml(mShareable.getMsg()));
                            // Rank and points are shown with String.valueOf, without grouping:
                            // 12345 shows as "12345", unlike the grouped points in risePopUp.
                            mPopupRank.setText(String.valueOf(contentObj.getJSONObject("user").getInt("globalRanking")));
                            mPopupPoints.setText(String.valueOf(contentObj.getJSONObject("user").getInt("points")));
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
     * Creates a solo match for mGame and launches its game. A null result, from an error response,
     * a missing item or an exception, hides the bar so the tiles take taps again.
     */
    public class CreateMatchTask extends AsyncTask<Void, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The tile listener already showed the bar; this repeats it for other callers.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(Void... params) {
            try {

                JSONObject obj = new JSONObject();
                // mGame is set on the main thread just before execute, so it is in place when this
                // runs.
                obj.put("game", mGame.getId());
                obj.put("type", "solo");

                JSONObject objret = coreHttp.request("POST", GOPlayCoreHttp.MATCH, obj);

                // A response that carries "statusCode" is treated as a failure and no match id is
                // returned.
                if (objret.has("statusCode"))
                    return null;

                JSONObject contentObj = objret.getJSONObject("content");
                if (contentObj.has("item")) {
                    String matchid = contentObj.getJSONObject("item").getString("id");
                    // remoteStorage is optional: a game that has stored nothing gets no value.
                    mRemoteStorage = contentObj.getJSONObject("item").optString("remoteStorage", null);
                    return matchid;
                } else {
                    return null;
                }
            } catch ( Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String matchId) {
            super.onPostExecute(matchId);

            // An empty id counts as a failure as well as null. On success the bar stays visible
            // while the game activity starts.
            if (matchId != null && ! matchId.isEmpty()) {
                launchGame(matchId);
            } else {
                mProgressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Refreshes the stored user from the server and repaints the header, then starts
     * GetSponsorsTask whatever the outcome.
     */
    public class UpdateUserTask extends AsyncTask<Void, Void, GOMe> {

        @Override
        protected GOMe doInBackground(Void... params) {
            GOMe user = null;
            JSONObject obj = null;
            JSONObject contentObj = null;

            try {

                // The stored user is the base; the response only overwrites the six fields below,
                // so other local fields are kept.
                user = mUserDatasource.getUser();

                // The response is passed to HttpHandler.checkResponse and then handleResponse; any
                // exception from them, from parsing, or from a null stored user sets the result to
                // null and skips painting.
                obj = coreHttp.request("GET", GOPlayCoreHttp.USER, null);

                // Checking status
                HttpHandler.checkResponse(obj);

                // Checking status
                HttpHandler.handleResponse(getActivity(), obj);

                contentObj = obj.getJSONObject("content");
                // Without an item the stored user is saved unchanged and still painted.
                if (contentObj.has("item")) {
                    // selecting single user
                    JSONObject o = contentObj.getJSONObject("item");

                    user.setPicURL(o.getString("picURL"));
                    user.setCurrentLevelURL(o.getString("currentLevelURL"));
                    user.setTotalizatedRanking(o.getInt("totalizatedRanking"));
                    user.setTotalizatedPoints(o.getInt("totalizatedPoints"));
                    // The server's "totalizatedBalance" is stored through setBalancedPoints.
                    user.setBalancedPoints(o.getInt("totalizatedBalance"));
                    user.setTotalizatedNumberOfBadges(o.getInt("totalizatedNumberOfBadges"));


                }

                mUserDatasource.updateUser(user);

            } catch (Exception e) {
                e.printStackTrace();
                user = null;
            }
            return user;
        }

        @Override
        protected void onPostExecute(GOMe user) {
            super.onPostExecute(user);

            if (user != null)
                paintUserData(user);

            // Sponsors load only after the user request completes, and games only after sponsors,
            // so the tiles are never enabled before their sponsor fields are set.
            mGetSponsorsTask = new GetSponsorsTask();
            mGetSponsorsTask.execute();
        }

    }

    /**
     * Plays the slide-in animation only while the activity is alive, but sets the view visible in
     * every case, so the end state does not depend on the animation.
     */
    public static void runSlideInAnimation(Activity ctx, View target) {
        if (ctx != null && !ctx.isFinishing()) {
            Animation animation = AnimationUtils.loadAnimation(ctx, com.callarix.vivefan.R.anim.slide_in_bottom);
            target.startAnimation(animation);
        }
        target.setVisibility(View.VISIBLE);
    }

    public static void runSlideOutAnimation(Activity ctx, View target) {
        if (ctx != null && !ctx.isFinishing()) {
            Animation animation = AnimationUtils.loadAnimation(ctx, com.callarix.vivefan.R.anim.slide_out_bottom);
            target.startAnimation(animation);
        }
        // INVISIBLE, not GONE, so the header keeps its space in the layout.
        target.setVisibility(View.INVISIBLE);
    }

    /**
     * Ends the backend session with a DELETE on the login endpoint, then opens LoginActivity in a
     * cleared task and finishes the host. An exception from the request skips the navigation,
     * leaving the user on this screen with the stored user already deleted.
     */
    public class LogoutTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                coreHttp.request("DELETE", GOPlayCoreHttp.LOGIN, null);

                Intent intent = new Intent(getActivity(), LoginActivity.class);
                // NEW_TASK with CLEAR_TASK removes the activities of the current task, so back
                // does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                getActivity().startActivity(intent);

                getActivity().finish();

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;

        }

    }

    /**
     * Sends the four notification flags to the server with a PUT on the user endpoint. It reads
     * the list given to the constructor, in the index order used by onPause, and only logs errors.
     */
    public class UpdateSettingsTask extends AsyncTask<Integer, Void, Void> {
        private List<GOSetting> mSettings;

        public UpdateSettingsTask(List<GOSetting> settings) {
            mSettings = settings;
        }

        @Override
        protected Void doInBackground(Integer... params) {
            try {
                JSONObject postObj = new JSONObject();
                // Each flag goes as 1 when checked and 0 when not.
                postObj.put("settingNotificationLiveEvent", mSettings.get(0).getChecked() ? 1 : 0);
                postObj.put("settingNotificationPrizes", mSettings.get(1).getChecked() ? 1 : 0);
                postObj.put("settingNotificationSponsors", mSettings.get(2).getChecked() ? 1 : 0);
                postObj.put("settingNotificationLiked", mSettings.get(3).getChecked() ? 1 : 0);

                JSONObject obj = coreHttp.request("PUT", GOPlayCoreHttp.USER, postObj);
                HttpHandler.checkResponse(obj);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }

    /**
     * Loads the games list for this app version and enables each game tile whose identifier and
     * sponsor both match. The bar is hidden on completion, whether the response parsed or not.
     */
    public class GetGamesTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject object = null;

            try {
                // The version sent as "bundle" is the package versionName; when the fragment is
                // detached or the lookup fails it stays "0", giving the query "?bundle=0".
                String version = "0";
                if (getActivity() != null &&  !getActivity().isFinishing()) {
                    try {
                        PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
                        version = pInfo.versionName;
                    } catch (Exception ex) { ex.printStackTrace(); }
                }
                object = coreHttp.request("GET", GOPlayCoreHttp.GAMES + "?bundle=" + version, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject obj) {
            super.onPostExecute(obj);

            JSONObject contentObj = null;

            if (obj != null) {
                try {
                    // Checking status
                    HttpHandler.handleResponse(getActivity(), obj);

                    final List<GOGame> contents = new ArrayList<GOGame>();
                    Gson gson = new Gson();
                    contentObj = obj.getJSONObject("content");
                    // Without "collection" no tile is enabled, and the finally block still hides
                    // the bar.
                    if (contentObj.has("collection")) {
                        JSONArray collectionArray = contentObj.getJSONArray("collection");

                        for (int i = 0; i < collectionArray.length(); i++) {
                            contents.add(gson.fromJson(collectionArray.get(i).toString(), GOGame.class));
                        }

                        try {
                            // onPostExecute already runs on the main thread, where runOnUiThread
                            // runs the Runnable at once. A detached fragment makes getActivity
                            // null, and the empty catch then leaves every tile disabled.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < contents.size(); ++i) {
                                        final GOGame game = contents.get(i);
                                        // A tile is enabled only when its fixed identifier matches
                                        // and its sponsor field is set. Games with other
                                        // identifiers, or without a loaded sponsor, leave their
                                        // tile untouched. The tile is chosen by identifier while
                                        // launchGame picks the activity by numIden, so the two
                                        // must agree for a tap to open a game.
                                        if (game.getIdentifier().equals("tenis") && mSponsorNadalMoves != null) {

                                            mGameNadalMoves.setAlpha(1f);
                                            final GOGame gameNadalMoves = game;
                                            // The live event id of the tile's own sponsor object
                                            // is set to 0; the pager uses separate copies, so its
                                            // pages are unaffected.
                                            mSponsorNadalMoves.setLiveEventId(0);
                                            mGameNadalMoves.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // Taps while the bar is visible are ignored, which
                                                    // blocks a second match during loading or creation.
                                                    if (mProgressBar.getVisibility() == View.GONE) {
                                                        mProgressBar.setVisibility(View.VISIBLE);
                                                        mGame = gameNadalMoves;
                                                        new CreateMatchTask().execute();
                                                    }
                                                }
                                            });
                                        }
                                        else if (game.getIdentifier().equals("virtual-cicling") && mSponsorVirtualCycling != null) {
                                            mGameVirtualCycling.setAlpha(1f);
                                            final GOGame gameVirtualCycling = game;
                                            mSponsorVirtualCycling.setLiveEventId(0);
                                            mGameVirtualCycling.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mProgressBar.getVisibility() == View.GONE) {
                                                        mProgressBar.setVisibility(View.VISIBLE);
                                                        mGame = gameVirtualCycling;
                                                        new CreateMatchTask().execute();
                                                    }
                                                }
                                            });
                                        }
                                        else if (game.getIdentifier().equals("buscaminas") && mSponsorPictogramas != null) {
                                            mGamePictogramas.setAlpha(1f);
                                            final GOGame gamePictogramas = game;
                                            mSponsorPictogramas.setLiveEventId(0);
                                            mGamePictogramas.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mProgressBar.getVisibility() == View.GONE) {
                                                        mProgressBar.setVisibility(View.VISIBLE);
                                                        mGame = gamePictogramas;
                                                        new CreateMatchTask().execute();
                                                    }
                                                }
                                            });
                                        }
                                        else if (game.getIdentifier().equals("movistar-team-chapas") && mSponsorChapas != null) {
                                            mGameChapas.setAlpha(1f);
                                            final GOGame gameChapas = game;
                                            mSponsorChapas.setLiveEventId(0);
                                            mGameChapas.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (mProgressBar.getVisibility() == View.GONE) {
                                                        mProgressBar.setVisibility(View.VISIBLE);
                                                        mGame = gameChapas;
                                                        new CreateMatchTask().execute();
                                                    }
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                        } catch (Exception e ) {
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } finally {
                    // The bar is hidden on every path with a response, including after a
                    // JSONException; the line after the if covers the null response.
                    mProgressBar.setVisibility(View.GONE);
                }
            }

            mProgressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Loads the sponsors, fills the pager with all of them, and keeps three known ids in the tile
     * fields; then it starts GetGamesTask. A failed request or unparsable response starts no games
     * and hides the bar.
     */
    public class GetSponsorsTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject object = null;

            try {
                object = coreHttp.request("GET", GOPlayCoreHttp.SPONSORS, null);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject obj) {
            super.onPostExecute(obj);

            JSONObject contentObj = null;

            if (obj != null) {
                try {
                    // Checking status
                    HttpHandler.handleResponse(getActivity(), obj);

                    Gson gson = new Gson();
                    contentObj = obj.getJSONObject("content");
                    if (contentObj.has("collection")) {
                        JSONArray collectionArray = contentObj.getJSONArray("collection");
                        final List<GOSponsor> pages = new ArrayList<GOSponsor>();

                        for (int i = 0; i < collectionArray.length(); i++) {
                            JSONObject item = (JSONObject) collectionArray.get(i);
                            GOSponsor sponsor = gson.fromJson(item.toString(), GOSponsor.class);
                            // A copy of its own for the pager: the tiles change the live event of theirs.
                            pages.add(gson.fromJson(item.toString(), GOSponsor.class));

                            // Id 1 fills two fields with one object, id 2 and id 12 one field
                            // each; other ids appear only in the pager. With a repeated id the
                            // later item wins. Example: a collection with ids 1 and 7 gives two
                            // pages and sets mSponsorVirtualCycling and mSponsorChapas only, so at
                            // most those two tiles can be enabled.
                            switch (sponsor.getId()) {
                                case 1:
                                    mSponsorVirtualCycling = sponsor;
                                    mSponsorChapas = sponsor;
                                    break;
                                case 2:
                                    mSponsorPictogramas = sponsor;
                                    break;
                                case 12:
                                    mSponsorNadalMoves = sponsor;
                                    break;
                            }
                        }

                        // The adapter keeps the final pages list, and its fragments are built
                        // lazily through the child fragment manager, one ScreenSlidePageFragment
                        // per sponsor.
                        mSponsorsPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
                            @Override
                            public Fragment getItem(int position) {
                                return ScreenSlidePageFragment.newInstance(pages.get(position));
                            }

                            @Override
                            public int getCount() {
                                return pages.size();
                            }
                        });
                    }

                    // Games run only after the sponsor fields are filled, since GetGamesTask
                    // enables a tile only for a non-null sponsor; this runs even when the response
                    // had no collection.
                    mGetGamesTask = new GetGamesTask();
                    mGetGamesTask.execute();

                } catch (JSONException e) {
                    e.printStackTrace();

                    mProgressBar.setVisibility(View.GONE);
                }
            } else {
                // A failed request starts no games: the bar is hidden so the tiles take taps.
                mProgressBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Tells the server about a published Facebook post. params[0] is the activity id, or "0" from
     * sharePopupFb for a match result, and params[1] is the post id returned by Facebook.
     */
    public class NotifyShareTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            String id = params[0];
            String facebookFeedId = params[1];

            JSONObject obj = null;

            JSONObject postObj = new JSONObject();
            try {
                // The "0" case sends type "played" with mShareMatchId; any other id sends type
                // "activity" with that id.
                if (id == "0") {
                    postObj.put("type", "played");
                    postObj.put("match",mShareMatchId);
                } else {
                    postObj.put("type", "activity");
                    postObj.put("activity", id);
                }
                postObj.put("objectId", facebookFeedId);

                obj = coreHttp.request("POST", GOPlayCoreHttp.SHARE, postObj);

                HttpHandler.checkResponse(obj);
                HttpHandler.handleResponse(getActivity(), obj);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }
    }

    /**
     * Loads one activity by id for a feed entry whose target is a popup, stores its data in the
     * fields risePopUp reads, and shows the popup.
     */
    public class GetActivityDetailTask extends AsyncTask<Void, Void, JSONObject> {

        private String mActivityId;

        public GetActivityDetailTask(String id) {
            mActivityId = id;
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jobj = null;

            try {
                // The id is appended to the activity path; without it the same path returns the
                // feed list in GetUserActivityTask.
                jobj = coreHttp.request("GET", GOPlayCoreHttp.ACTIVITY + mActivityId, null);
                HttpHandler.checkResponse(jobj);
            } catch (Exception e) {
                e.printStackTrace();
                jobj = null;
            }
            return jobj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    HttpHandler.handleResponse(getActivity(), result);
                    Gson gson = new Gson();
                    JSONObject contentObj = result.getJSONObject("content");

                    if (contentObj.has("item")) {
                        JSONObject popup = contentObj.getJSONObject("item");
                        // If "user" is missing, the exception comes before any field is assigned,
                        // so neither the fields nor the popup change.
                        JSONObject user = contentObj.getJSONObject("user");

                        mGOActivity = gson.fromJson(popup.toString(), GOActivity.class);
                        mMaxPoints = user.getInt("points");
                        mMaxRank = user.getInt("globalRanking");

                        risePopUp();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    private LinearLayout mRootAddFriendsLayout;
    private GetUserActivityTask mGetUserActivityTask;


    private FriendFeedAdapter mFeedAdapter;

    /**
     * Loads the friends' activity feed and hands it to the feed adapter. The add-friends prompt is
     * hidden first so it never covers the feed.
     */
    public class GetUserActivityTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mRootAddFriendsLayout.setVisibility(View.GONE);
        }

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jobj = null;

            try
            {
                // An exception or a failed status check yields null, and onPostExecute then leaves
                // the list as it is.
                jobj = coreHttp.request("GET", GOPlayCoreHttp.ACTIVITY, null);

                HttpHandler.checkResponse(jobj);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                jobj = null;
            }

            return jobj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);


            if (result != null) {
                try {

                    HttpHandler.handleResponse(getActivity(), result);
                    Gson gson = new Gson();
                    JSONObject contentObj = result.getJSONObject("content");
                    if (contentObj.has("collection")) {
                        JSONArray collectionArray = contentObj.getJSONArray("collection");

                        // Each collection element is decoded separately by Gson into a
                        // GOFriendFeed before all are passed to addItems.
                        List<GOFriendFeed> feeds = new ArrayList<>(collectionArray.length());
                        for (int i = 0; i < collectionArray.length(); i++) {
                            feeds.add(gson.fromJson(collectionArray.get(i).toString(), GOFriendFeed.class));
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
     * Last feed built by sharePopupFb for publishing.
     */
    private Feed mFeed;
    private GOFriendsAdapter mFriendsAdapter;
    private GetFBFriendsTask mGetFBFriendsTask;

    /**
     * Loads the accepted friends into the grid and shows the add-friends prompt when none arrive.
     */
    public class GetFBFriendsTask extends AsyncTask<Void, Void, JSONObject>
    {

        @Override
        protected JSONObject doInBackground(Void... params) {
            JSONObject jobj = null;

            try
            {
                // Only accepted friendships are requested, through the "accepted=true" query.
                jobj = coreHttp.request("GET", GOPlayCoreHttp.FRIENDS + "?accepted=true", null);

                HttpHandler.checkResponse(jobj);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                jobj = null;
            }

            return jobj;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {

                    HttpHandler.handleResponse(getActivity(), result);
                    Gson gson = new Gson();
                    JSONObject contentObj = result.getJSONObject("content");
                    if (contentObj.has("collection")) {
                        JSONArray collectionArray = contentObj.getJSONArray("collection");

                        List<GOFriend> friends = new ArrayList<>(collectionArray.length());
                        for (int i = 0; i < collectionArray.length(); i++) {
                            friends.add(gson.fromJson(collectionArray.get(i).toString(), GOFriend.class));
                        }

                        mFriendsAdapter.addItems(friends);
                        mFriendsAdapter.notifyDataSetChanged();
                        // The tab state is read when the response arrives, so after a switch to
                        // another tab the empty-list prompt stays hidden.
                        if (friends.isEmpty() && mFriendsBtn.isActivated())
                            mRootAddFriendsLayout.setVisibility(View.VISIBLE);
                        else
                            mRootAddFriendsLayout.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Set in each onResume; used by the logout button and sharePopupFb.
     */
    private SimpleFacebook mSimpleFacebook;

    /**
     * Share activity result on Facebook
     */
    public void sharePopupFb() {

        // The popup shown last is shared: an activity detail sets mGOActivity, a match result
        // clears it and sets mShareable.
        if (mGOActivity == null) {
            // For a match result the post is built from mShareable: title as name, text as
            // description, caption, image as picture, and link.
            mFeed = new Feed.Builder()
                    .setName(mShareable.getTitle())
                    .setDescription(mShareable.getText())
                    .setCaption(mShareable.getCaption())
                    .setPicture(mShareable.getImage())
                    .setLink(mShareable.getLink())
                    .build();
        } else {
            // For an activity detail the same five fields come from the activity's own shareable.
            mFeed = new Feed.Builder()
                    .setName(mGOActivity.getShareable().getTitle())
                    .setDescription(mGOActivity.getShareable().getText())
                    .setCaption(mGOActivity.getShareable().getCaption())
                    .setPicture(mGOActivity.getShareable().getImage())
                    .setLink(mGOActivity.getShareable().getLink())
                    .build();
        }

        // On success the new post id is reported to the server through NotifyShareTask; exceptions
        // and failures are only logged.
        mSimpleFacebook.publish(mFeed, true, new OnPublishListener() {

            @Override
            public void onComplete(String response) {
                Log.i(TAG, "Published successfully. The new post id = " + response);

                // mGOActivity is read again when publishing completes, so the share type follows
                // the popup shown at that moment.
                if (mGOActivity != null) {
                    new NotifyShareTask().execute(mGOActivity.getId(), response);
                } else {
                    new NotifyShareTask().execute("0", response);
                }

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
     * Loads a live event by id and opens its detail screen; redirectToTarget passes the target id
     * as the only parameter.
     */
    public class GetLiveEventTask extends AsyncTask<String, Void, JSONObject> {

        @Override
        protected JSONObject doInBackground(String... params) {
            JSONObject object = null;

            String id = null;

            if (params.length > 0)
                id = params[0];

            try {
                object = coreHttp.request("GET", GOPlayCoreHttp.LIVE_EVENTS + id, null);
                HttpHandler.checkResponse(object);
            } catch (Exception e) {
                e.printStackTrace();
                object = null;
            }

            return object;
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);

            if (result != null) {
                try {
                    // Checking status
                    HttpHandler.handleResponse(getActivity(), result);

                    Gson gson = new Gson();
                    JSONObject contentObj = result.getJSONObject("content");

                    if (contentObj.has("item")) {

                        GOLiveEvent event = gson.fromJson(contentObj.getJSONObject("item").toString(), GOLiveEvent.class);
                        // The description is set again from the raw item's "description" string
                        // after the Gson decode.
                        event.setDescription(contentObj.getJSONObject("item").getString("description"));

                        Intent intent = new Intent(getActivity(), LiveEventDetailActivity.class);
                        intent.putExtra("event", event);
                        getActivity().startActivity(intent);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Inner class so it can call riseError on this fragment; onResume registers it for
     * connectivity changes.
     */
    public class LostConnectionReceiver extends BroadcastReceiver {
        /**
         * Same action string as ConnectivityManager.CONNECTIVITY_ACTION.
         */
        public static final String CONNECTIVITY_CHANGE = "android.net.conn.CONNECTIVITY_CHANGE";
        private String TAG = LostConnectionReceiver.class.getSimpleName();

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager connMgr = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo wifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobile = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

            NetworkInfo activeNetwork = connMgr.getActiveNetworkInfo();
            boolean isConnectedDefault;
            isConnectedDefault = (activeNetwork != null && activeNetwork.isConnectedOrConnecting());

            boolean isConnectedWifi;
            isConnectedWifi = (wifi != null && wifi.isConnectedOrConnecting());

            boolean isConnectedMobile;
            isConnectedMobile = (mobile != null && mobile.isConnectedOrConnecting());

            if (!isConnectedDefault && !isConnectedWifi && !isConnectedMobile) {
                // The fixed message is shown in the error banner; the title argument is null.
                riseError(null, "¡Vaya! No tienes conexión a Internet ¡Inténtalo de nuevo!");
            }
        }
    }



    /**
     * Starts the game activity for mGame after a match was created. numIden 1, 5, 3 and 6 each map
     * to one activity; any other value, a null numIden or a null mGame starts nothing.
     */
    public void launchGame (String matchId) {
        Intent intent = null;

        if (mGame != null && mGame.getNumIden() != null) {
            // getNumIden returns an Integer compared with int literals, so each comparison unboxes
            // and compares by value.
            if (mGame.getNumIden() == 1) {
                intent = new Intent(getActivity(), MonkeyGame.class);
            } else if (mGame.getNumIden() == 5) {
                intent =  new Intent(getActivity(), HTMLNadalMoves.class);
            } else if (mGame.getNumIden() == 3) {
                intent =  new Intent(getActivity(), HTMLVirtualCycling.class);
            } else if (mGame.getNumIden() == 6) {
                intent =  new Intent(getActivity(), HTMLChapas.class);
            }
        }

        if (getActivity() == null ||  getActivity().isFinishing() || intent == null) return;
        else {
            Log.d(TAG, "STARTING GAMEWEBVIEWACTIVITY");
            // The game receives its numIden, the new match id and the remoteStorage value from the
            // create-match response.
            intent.putExtra("numIden", mGame.getNumIden());
            intent.putExtra("matchId", matchId);
            intent.putExtra("remoteStorage", mRemoteStorage);


            // commit writes synchronously before the game starts, so checkForPlayedGames finds the
            // id when this fragment resumes.
            mEditor = mPreferences.edit();
            mEditor.putString(CURRENT_GAME, matchId);
            mEditor.commit();

            getActivity().startActivity(intent);
        }
    }

    /**
     * Checks for a match launched before the last pause. The preference is cleared right after the
     * fetch starts, so the same match is not fetched twice even when the request fails.
     */
    private void checkForPlayedGames () {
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
}
