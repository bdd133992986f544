/*
 * Shows one game's sponsor page: a scrolling list whose header holds the play-mode buttons,
 * sponsor description and pending matches, whose rows are sponsor details, and whose footer holds
 * social links, with overlays for advice, the friend picker and a match-result popup. Each
 * onResume starts the sponsor and sponsor-detail fetches, a Facebook login or ReloadLogin (backend
 * login, access ping, then the game with its pending plays), and a check for a match stored under
 * CURRENT_GAME. A mode button sets GAME_TYPE. "challenge" goes through the advice and the friend
 * grid before createGame, "publicChallenge" goes through the advice to createGame, and "solo" goes
 * straight to createGame. CreateMatchTask then hands the new match id to launchGame, which stores
 * it so the next resume can fetch the result through GetMatchTask. The tasks and listeners share
 * mGame, mSponsor, GAME_TYPE, CH_FRIEND_ID and mRemoteStorage as mutable fields.
 */
package com.callarix.vivefan.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telrilia.pictogramas.MonkeyGame;
import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.ChallengeTypeActivity2;
import com.callarix.vivefan.FBFriendListActivity;
import com.callarix.vivefan.GeneralSponsorDetailActivity;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.HTMLNadalMoves;
import com.callarix.vivefan.HTMLVirtualCycling;
import com.callarix.vivefan.HighScoresActivity;
import com.callarix.vivefan.LiveEventsListActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorMovistarDetailActivity;
import com.callarix.vivefan.adapters.GOFriendsAdapter;
import com.callarix.vivefan.adapters.PendingGamesAdapter;
import com.callarix.vivefan.adapters.SponsorInfoAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOActivity;
import com.callarix.vivefan.models.GOFriend;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOPendingGame;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.models.GOSponsorDetail;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.callarix.vivefan.ui.AutoResizeTextView;
import com.callarix.vivefan.utils.FontUtils;
import com.callarix.vivefan.utils.HTMLChapas;
import com.velrito.medialabs.InicioActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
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

public class ChallengeTypeFragment2 extends Fragment
{
	/**
	 * Log tag taken from the class's simple name.
	 */
	private final static String TAG = ChallengeTypeFragment2.class.getSimpleName();
	
	/**
	 * Preference key holding the match id of the last launched game; launchGame writes it and
	 * checkForPlayedGames and GetMatchTask reset it.
	 */
	private final static String CURRENT_GAME = "goplay_current_game";
	
	/**
	 * Preference key for whether the advice overlay appears before a challenge; the "close
	 * forever" button stores false under it.
	 */
	private final static String PREF_SHOW_ADVICE = "goplay_game_advice";
	
	/**
	 * Read from preferences in onCreate; when false, riseAdvice skips the overlay and calls
	 * closeAdvice at once.
	 */
	private boolean SHOW_ADVICE = true;
	
	/**
	 * Inflated in onCreateView; preparePopUp and the other view lookups depend on it being set
	 * first.
	 */
	protected View rootView;

	/**
	 * Comes from the arguments and is replaced by the server copy in ReloadLogin, so launchGame
	 * and the sizing code may see different values.
	 */
	private GOGame mGame;
	
	/**
	 * Comes from the arguments and is replaced by GetSponsorTask with the fetched sponsor.
	 */
	private GOSponsor mSponsor;
	
	/**
	 * Pending-match list nested in the list header; ReloadLogin sets its height explicitly from
	 * the row count.
	 */
	private ListView pendingGames;
	
	private PendingGamesAdapter mPendingGamesAdapter;
	
	/**
	 * Grid of accepted friends shown for a friend challenge; tapping one picks the opponent and
	 * creates the match.
	 */
	private GridView mFriendList;
	
	private GOFriendsAdapter mFriendsAdapter;
	
	/**
	 * Header button for a friend challenge; hidden when the game's play-challenge flag is 0.
	 */
	protected AutoResizeTextView playBtn;
	
	/**
	 * Header button for a public challenge; hidden when the game's public-challenge flag is 0.
	 */
	protected AutoResizeTextView btnBuscarOponente;
	
	/**
	 * Header button for solo play; relabelled when it is the only mode.
	 */
	protected AutoResizeTextView btnEnSolitario;
	
	protected AutoResizeTextView btnInstrucciones;
	
	/**
	 * Mode-button area, hidden while the friend grid shows and restored by launchGame.
	 */
	private LinearLayout mButtonsLayout;
	
	private Button mAddFriends;
	
	/**
	 * Prompt shown when the friend list is empty or cannot be read; while visible, onResume
	 * fetches friends again.
	 */
	private LinearLayout mAddFriendsLayout;
	
	/**
	 * Advice overlay raised by riseAdvice before a challenge.
	 */
	private LinearLayout mAdvice;
	
	private Button mClose;
	
	private Button mClose4Ever;
	
	private ImageView mCloseAdvice;
	
	private TextView mAdviceText;
	
	/**
	 * Busy indicator shown during GetSponsorTask and ReloadLogin and hidden by paintSponsor or at
	 * the end of ReloadLogin.
	 */
	private LinearLayout mProgressBar;
	
	private GOPlayCoreHttp coreHttp;
	
	private ImageLoaderConfiguration config;
	
	private ImageLoader imageLoader;
	
	private ImageView mImage;
	
	/**
	 * User id of the friend picked in the grid, sent as the "friendId" extra; launchGame sets it
	 * back to null.
	 */
	private String CH_FRIEND_ID;
	
	/**
	 * One of "challenge", "publicChallenge" or "solo", set by the mode buttons; it is sent as the
	 * match "type" and steers riseAdvice and closeAdvice. It stays empty until a button is tapped.
	 */
	private String GAME_TYPE = "";
	
	private SharedPreferences mPreferences;
	
	private SharedPreferences.Editor mEditor;
	
	/**
	 * Sponsor-detail rows, empty at first and filled by GetSponsorDetailsTask.
	 */
	private SponsorInfoAdapter mAdapter;
	
	/**
	 * Match-result popup, filled and shown by GetMatchTask.
	 */
	private ScrollView mPopUp;
	
	private ImageView mClosePopup;
	
	private Button mClosePopupBtn;
	
	private Button mFbPopupBtn;
	
	/**
	 * PopUpElements
	 */
	private GOActivity.GOActivityShareable mShareable = (new GOActivity()).new GOActivityShareable();
	/**
	 * Popup message, set from the shareable's HTML message.
	 */
	private com.neopixl.pixlui.components.textview.TextView mPopupText;
	/**
	 * Popup field for the user's global ranking.
	 */
	private com.neopixl.pixlui.components.textview.TextView mPopupRank;
	/**
	 * Popup field for the user's points.
	 */
	private com.neopixl.pixlui.components.textview.TextView mPopupPoints;
	
	private FrameLayout root;
	
	/**
	 * Held so onPause can cancel it.
	 */
	private GetSponsorTask mGetSponsorTask;
	
	/**
	 * Held so onPause can cancel it.
	 */
	private GetSponsorDetailsTask mGetSponsorDetailsTask;
	
	/**
	 * WebView in the list header that renders the sponsor's HTML description.
	 */
	private WebView mSponsorDescription;
	
	/**
	 * Last fragment built by newInstance, returned by getInstance; null until the first
	 * newInstance call.
	 */
	private static ChallengeTypeFragment2 INSTANCE = null;
	
	private SimpleFacebook mSimpleFacebook;
	
	/**
	 * Post built by sharePopupFb from the current shareable.
	 */
	private Feed mFeed;
	
	/**
	 * Remote-storage value for the match about to launch, taken from CreateMatchTask or from a
	 * tapped pending game and sent as the "remoteStorage" extra.
	 */
	private String mRemoteStorage;
	
	/**
	 * Id of the completed match shown in the popup; NotifyShareTask sends it with the post id.
	 */
	private Integer mShareMatchId;
	
	/**
	 * Outer list: its header holds the buttons, description and pending games, its rows are
	 * sponsor details, and its footer holds the social links.
	 */
	private ListView mSponsorInfoList;
	/**
	 * Label above the pending games, shown only when there is at least one.
	 */
	private TextView mHeaderPendingGames;
	
	/**
	 * Packs sponsor and game as parcelable arguments, which onCreateView reads back, and also
	 * records the new fragment in the static INSTANCE.
	 */
	public static ChallengeTypeFragment2 newInstance(GOSponsor sponsor, GOGame game)
	{
		INSTANCE = new ChallengeTypeFragment2();
        Bundle args = new Bundle();
        args.putParcelable("sponsor", sponsor);
        args.putParcelable("game", game);
        INSTANCE.setArguments(args);
		return INSTANCE;
	}
	
	/**
	 * Returns the fragment most recently made by newInstance, or null if none was made.
	 */
	public static ChallengeTypeFragment2 getInstance()
	{
		return INSTANCE;
	}
	
    /**
     * Sets up the shared HTTP client, initialises the global ImageLoader with a downloader built
     * around that client, reads the advice preference and gets the Facebook helper.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
		coreHttp = GOPlayCoreHttp.getInstance( getActivity().getApplicationContext() );
		imageLoader = ImageLoader.getInstance();
		config = new ImageLoaderConfiguration.Builder( getActivity().getApplicationContext() )
			.imageDownloader( new CustomImageDownloader( getActivity().getApplicationContext(), coreHttp ) )
			.build();
		// Every onCreate initialises the process-wide ImageLoader with this configuration.
		imageLoader.init( config );
		
		mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SHOW_ADVICE = mPreferences.getBoolean(PREF_SHOW_ADVICE, true);
		
		mSimpleFacebook = SimpleFacebook.getInstance( getActivity() );
    }
    
	/**
	 * Refreshes the page on each return to the fragment, in the order described below;
	 * onCreateView has already run, so the views used here exist.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		mSimpleFacebook = SimpleFacebook.getInstance( getActivity() );
		// Runs the shared access-or-reload task with the current activity, HTTP client and
		// Facebook helper.
		AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask ( getActivity(), coreHttp, mSimpleFacebook );
	    accessOrReloadMng.getAccessOrReloadTask().execute ( );
	    
	    // Fresh task objects are needed because an AsyncTask can be executed only once; onPause
	    // cancels these two.
	    mGetSponsorTask = new GetSponsorTask();
	    mGetSponsorDetailsTask = new GetSponsorDetailsTask();
		mGetSponsorTask.execute();
		mGetSponsorDetailsTask.execute();
		
		coreHttp = GOPlayCoreHttp.getInstance( getActivity().getApplicationContext() );
		
		mSimpleFacebook = SimpleFacebook.getInstance( getActivity() );
		
		// Without a Facebook session the login listener runs ReloadLogin on success; with one,
		// ReloadLogin runs directly.
		if ( !mSimpleFacebook.isLogin() )
			mSimpleFacebook.login ( onLoginListener );
		else
			new ReloadLogin().execute();
		
		// Picks up the result of a match launched before the fragment was left.
		checkForPlayedGames();
		
		// The prompt is visible when there were no friends, for example after returning from the
		// friend list opened by the add-friends button, so friends are fetched again.
		if (mAddFriendsLayout.getVisibility() == View.VISIBLE)
			new GetFBFriendsTask().execute();
	}
	
	/**
	 * Reads CURRENT_GAME and, if a non-empty id is stored, fetches that match and clears the key
	 * at once. For example, after launchGame stored "57", the next resume runs GetMatchTask("57")
	 * a single time, because the key now reads back as null.
	 */
	private void checkForPlayedGames()
	{
		if (mPreferences != null)
		{
			String matchId = mPreferences.getString(CURRENT_GAME, null);
			if (matchId != null && !matchId.isEmpty())
			{
				new GetMatchTask(matchId).execute();
				
				mEditor = mPreferences.edit();
				// Putting null removes the value, so getString returns the default null next time.
				mEditor.putString(CURRENT_GAME, null);
				mEditor.commit();
			}
		}
	}
	
	/**
	 * Builds the page from the arguments. mSponsor must be non-null here, because the footer text
	 * is read from it before any fetch runs.
	 */
	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
	{
		Bundle args = getArguments();
        if (args != null)
        {
        	mSponsor = args.getParcelable("sponsor");
        	mGame = args.getParcelable("game");
        }
        
		rootView = inflater.inflate( R.layout.fragment_challenge_type_2, container, false );
		
		mProgressBar = (LinearLayout)rootView.findViewById(R.id.progressBar1);
		
		mImage = (ImageView)rootView.findViewById(R.id.photo);
		// Placeholder shown until paintSponsor loads the real image.
		mImage.setImageDrawable( getResources().getDrawable( R.drawable.sponsor_placeholder ) );
		
		mSponsorInfoList = (ListView)rootView.findViewById(R.id.sponsorInfoList);
		// Header and footer are inflated against the list without attaching, so the list can add
		// them itself.
		View headerView = getActivity().getLayoutInflater().inflate( R.layout.layout_sponsor_info_header_game, mSponsorInfoList, false );
		mSponsorDescription = (WebView)headerView.findViewById(R.id.txtEvent);
		View footerView = getActivity().getLayoutInflater().inflate(R.layout.layout_followup_footer, mSponsorInfoList, false);
		
		com.neopixl.pixlui.components.textview.TextView url = (com.neopixl.pixlui.components.textview.TextView)footerView.findViewById(R.id.url);
		LinearLayout urlLayout = (LinearLayout)footerView.findViewById(R.id.urlLayout);
		// The footer shows the sponsor's pretty social URL, and a tap opens the raw social URL
		// with ACTION_VIEW.
		url.setText(mSponsor.getSocialPrettyUrl());
		urlLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(mSponsor.getSocialUrl()));
				startActivity(browserIntent);
			}
		});
		LinearLayout twShare = (LinearLayout)footerView.findViewById(R.id.twFollow);
		LinearLayout fbShare = (LinearLayout)footerView.findViewById(R.id.fbFollow);
		
		twShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Skips the action when the fragment has no live activity.
				if (getActivity() != null && !getActivity().isFinishing())
					openTwitterProfile();
			}
		});
		fbShare.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (getActivity() != null && !getActivity().isFinishing())
					openFacebookProfile();
			}
		});
		
		// Added before setAdapter further down; older platform versions require headers and
		// footers to be added before an adapter is set.
		mSponsorInfoList.addHeaderView(headerView);
		mSponsorInfoList.addFooterView(footerView);
		playBtn = (AutoResizeTextView)headerView.findViewById(R.id.playBtn);
        playBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		btnBuscarOponente = (AutoResizeTextView)headerView.findViewById(R.id.btnBuscarOponente);
        btnBuscarOponente.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		btnEnSolitario = (AutoResizeTextView)headerView.findViewById(R.id.btnEnSolitario);
        btnEnSolitario.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        
        btnInstrucciones = (AutoResizeTextView)headerView.findViewById(R.id.btnInstrucciones);
        
        // For each known game identifier, builds a local instructions detail with a fixed detail
        // id, sponsor id and picture address and opens the general detail screen. Any other
        // identifier does nothing.
        btnInstrucciones.setOnClickListener(new View.OnClickListener()
        {
			@Override
			public void onClick(View view)
			{
				if (mGame.getIdentifier().equals("tenis"))
				{
					Intent intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
					GOSponsorDetail detail = new GOSponsorDetail();
					detail.setId(34);
					detail.setSponsorId(13);
					detail.setTitle("Instrucciones");
					detail.setIsCustom(false);
					detail.setDescription("");
					detail.setCustomTypeNumber(0);
					detail.setPicURL("https://www.sponsorimages.example/apiImage/sponsor-detail/34.png?v=04092014-2");
					
					intent.putExtra( "detail", detail );
		            intent.putExtra( "sponsor", mSponsor );
		            getActivity().startActivity( intent );
				}
				else if (mGame.getIdentifier().equals("virtual-cicling"))
				{
					Intent intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
					GOSponsorDetail detail = new GOSponsorDetail();
					detail.setId(35);
					detail.setSponsorId(13);
					detail.setTitle("Instrucciones");
					detail.setIsCustom(false);
					detail.setDescription("");
					detail.setCustomTypeNumber(0);
					detail.setPicURL("https://www.sponsorimages.example/apiImage/sponsor-detail/35.png?v=04092014-2");
					
					intent.putExtra( "detail", detail );
		            intent.putExtra( "sponsor", mSponsor );
		            getActivity().startActivity( intent );
				}
				else if (mGame.getIdentifier().equals("buscaminas"))
				{
					Intent intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
					GOSponsorDetail detail = new GOSponsorDetail();
					detail.setId(37);
					detail.setSponsorId(13);
					detail.setTitle("Instrucciones");
					detail.setIsCustom(false);
					detail.setDescription("");
					detail.setCustomTypeNumber(0);
					detail.setPicURL("https://www.sponsorimages.example/apiImage/sponsor-detail/37.png?v=04092014-2");
					
					intent.putExtra( "detail", detail );
		            intent.putExtra( "sponsor", mSponsor );
		            getActivity().startActivity( intent );
				}
				else if (mGame.getIdentifier().equals("my-tour"))
				{
					Intent intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
					GOSponsorDetail detail = new GOSponsorDetail();
					detail.setId(36);
					detail.setSponsorId(13);
					detail.setTitle("Instrucciones");
					detail.setIsCustom(false);
					detail.setDescription("");
					detail.setCustomTypeNumber(0);
					detail.setPicURL("https://www.sponsorimages.example/apiImage/sponsor-detail/36.png?v=04092014-2");
					
					intent.putExtra( "detail", detail );
		            intent.putExtra( "sponsor", mSponsor );
		            getActivity().startActivity( intent );
				}
				else if (mGame.getIdentifier().equals("movistar-team-chapas"))
				{
					Intent intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
					GOSponsorDetail detail = new GOSponsorDetail();
					detail.setId(100);
					detail.setSponsorId(13);
					detail.setTitle("Instrucciones");
					detail.setIsCustom(false);
					detail.setDescription("");
					detail.setCustomTypeNumber(0);
					detail.setPicURL("https://www.sponsorimages.example/apiImage/sponsor-detail/100.png?v=04092014-2");
					
					intent.putExtra( "detail", detail );
		            intent.putExtra( "sponsor", mSponsor );
		            getActivity().startActivity( intent );
				}
				
				
			}
        });
        
        // Adjusts the header frame and bottom area to the number of visible mode buttons, working
        // in dp. The layout's base heights must be fixed pixel sizes, because they are divided by
        // density as plain numbers.
        final FrameLayout frame = (FrameLayout)headerView.findViewById(R.id.frame);
        final LinearLayout linearBottom = (LinearLayout)headerView.findViewById(R.id.linear_bottom);
        
        ViewGroup.LayoutParams params = frame.getLayoutParams();
        ViewGroup.LayoutParams linearBottomParams = linearBottom.getLayoutParams();
        
        DisplayMetrics metrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        float logicalDensity = metrics.density;
        
        // Pixels to dp, rounded down; at density 2, a 300px frame gives 150dp.
        int frameSize = (int)Math.floor(params.height / logicalDensity);
        int linearBottomSize = (int)Math.floor(linearBottomParams.height / logicalDensity);
        if (mGame.getPlayChallenge() == 0)
    	{
    		playBtn.setVisibility(View.GONE);
    	}
    	else
    	{
    		// Each of the challenge and public-challenge buttons adds 45dp to the frame and 90dp
    		// to the bottom area, while a hidden solo button removes the same amounts. Worked
    		// example: 150dp frame and 100dp bottom, challenge on, public off, solo on, gives
    		// 195dp and 190dp, which are 390px and 380px at density 2.
    		frameSize += 45;
    		linearBottomSize += 90;
    		playBtn.setVisibility(View.VISIBLE);
    	}
    	
        if (mGame.getPlayPublicChallenge() == 0)
    	{
    		btnBuscarOponente.setVisibility(View.GONE);
    	}
    	else
    	{
    		frameSize += 45;
    		linearBottomSize += 90;
    		btnBuscarOponente.setVisibility(View.VISIBLE);
    	}
    	
        if (mGame.getPlaySolo() == 0)
    	{
    		frameSize -= 45;
    		linearBottomSize -= 90;
    		btnEnSolitario.setVisibility(View.GONE);
    	}
    	else
    	{
    		// When solo is the only mode, its button is labelled "Jugar".
    		if (mGame.getPlaySolo() != 0 && mGame.getPlayPublicChallenge() == 0 && mGame.getPlayChallenge() == 0)
    		{
    			btnEnSolitario.setText("Jugar");
    		}
    		btnEnSolitario.setVisibility(View.VISIBLE);
    	}
		    
		// Converts the adjusted dp back to pixels; the cast truncates any fraction.
		params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, frameSize, getResources().getDisplayMetrics());
		linearBottomParams.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, linearBottomSize, getResources().getDisplayMetrics());
		
		mAdapter = new SponsorInfoAdapter(getActivity(), new ArrayList<GOSponsorDetail>());
		mSponsorInfoList.setAdapter(mAdapter);
		// Opens a screen chosen by the detail's custom flag and type number. Custom type 4 opens
		// the custom sponsor detail screen, custom types 1 to 3 open the live-events list with
		// that type as "event_type", and type 0 (custom or not) opens the general detail screen.
		// Any other combination, or a header or footer row whose item is null, opens nothing.
		mSponsorInfoList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
				GOSponsorDetail detail = (GOSponsorDetail)parent.getItemAtPosition(position);
				
				Intent intent = null;
				if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 4)
	            {
	                intent = new Intent( getActivity(), SponsorMovistarDetailActivity.class );
	                intent.putExtra("sponsor", mSponsor);
	            }
	            else if  (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 2)
	            {
	                intent = new Intent( getActivity(), LiveEventsListActivity.class );
	                intent.putExtra("sponsor", mSponsor);
	                intent.putExtra("event_type", detail.getCustomTypeNumber());
	            }
				else if (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 3)
	            {
	                intent = new Intent( getActivity(), LiveEventsListActivity.class );
	                intent.putExtra("sponsor", mSponsor);
	                intent.putExtra("event_type", detail.getCustomTypeNumber());
	            }
	            else if  (detail != null && detail.getIsCustom() && detail.getCustomTypeNumber() == 1)
	            {
	                intent = new Intent( getActivity(), LiveEventsListActivity.class );
	                intent.putExtra("sponsor", mSponsor);
	                intent.putExtra("event_type", detail.getCustomTypeNumber());
	            }
	            else if (detail != null && detail.getCustomTypeNumber() == 0)
	            {
	                intent = new Intent( getActivity(), GeneralSponsorDetailActivity.class );
	                intent.putExtra("detail", detail);
	                intent.putExtra("sponsor", mSponsor);
	            }
				
				if (intent != null && getActivity() != null && !getActivity().isFinishing())
					getActivity().startActivity( intent );
			}
		});
		
			mHeaderPendingGames = (TextView)headerView.findViewById(R.id.headerPendingGames);

	        // A friend challenge shows the advice, then the friend grid through closeAdvice.
	        playBtn.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					GAME_TYPE = "challenge";
					riseAdvice();
				}
	        });
	        // A public challenge shows the advice, then creates the match through closeAdvice.
	        btnBuscarOponente.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View view)
				{
					GAME_TYPE = "publicChallenge";
					riseAdvice();
				}
	        });
	        // Solo skips both the advice and the friend choice.
	        btnEnSolitario.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View view)
				{
					GAME_TYPE = "solo";
					createGame();
				}
	        });
	        
			AutoResizeTextView btnMejoresPuntuaciones = (AutoResizeTextView)headerView.findViewById(R.id.btnMejoresPuntuaciones);
			// Opens the high scores for this game, passing the game id.
			btnMejoresPuntuaciones.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View view)
				{
					Intent intent = new Intent( getActivity(), HighScoresActivity.class );
					intent.putExtra("game", mGame.getId());
					getActivity().startActivity( intent );
				}
			});
	        
	        mButtonsLayout = (LinearLayout)rootView.findViewById(R.id.buttonsLayout);
	        mAddFriendsLayout = (LinearLayout)rootView.findViewById(R.id.addFriendsLayout);
	        mAddFriends = (Button)rootView.findViewById(R.id.addFriends);
	        mAddFriends.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
	        // Opens the Facebook friend list with "mustFinish" set to true.
	        mAddFriends.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View view)
				{
					
					Intent intent = new Intent(getActivity(), FBFriendListActivity.class);
					intent.putExtra("mustFinish", true);
					getActivity().startActivity(intent);
				}
			});
	        
	        mAdvice = (LinearLayout)rootView.findViewById(R.id.advice);
	        mAdviceText = (TextView)rootView.findViewById(R.id.adviceText);
	        mAdviceText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
	        mClose = (Button)rootView.findViewById(R.id.close);
	        // Hides the overlay and goes on with the chosen mode; closing does not cancel the
	        // action.
	        mClose.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View view)
				{
					mAdvice.setVisibility(View.GONE);
					closeAdvice();
				}
	        });
	        mClose4Ever = (Button)rootView.findViewById(R.id.close4ever);
	        // Stores false for the advice preference and continues like the close button.
	        // SHOW_ADVICE itself is read only in onCreate, so the overlay stops appearing from the
	        // next time the fragment is created.
	        mClose4Ever.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View view)
				{
					if (getActivity() != null && !getActivity().isFinishing())
					{
						mAdvice.setVisibility(View.GONE);
						
						mPreferences = PreferenceManager.getDefaultSharedPreferences(getActivity());
						mEditor = mPreferences.edit();
						mEditor.putBoolean(PREF_SHOW_ADVICE, false);
						mEditor.commit();
						
						closeAdvice();
					}
				}
	        });
	        mCloseAdvice = (ImageView)rootView.findViewById(R.id.closeAdvice);
	        // The close icon also continues to the next step through closeAdvice.
	        mCloseAdvice.setOnClickListener(new View.OnClickListener()
	        {
				@Override
				public void onClick(View v)
				{
					closeAdvice();
				}
			});
	        
	        mProgressBar = (LinearLayout)rootView.findViewById(R.id.progressBar1);
	        
	        pendingGames = (ListView)headerView.findViewById(R.id.pendingGames);
			// Pending games start empty; ReloadLogin fills them.
			mPendingGamesAdapter = new PendingGamesAdapter(getActivity(), new ArrayList<GOPendingGame>(), true);
		    pendingGames.setAdapter( mPendingGamesAdapter );
		    
		    mFriendList = (GridView)rootView.findViewById(R.id.friendList);
		    mFriendsAdapter = new GOFriendsAdapter(getActivity(), new ArrayList<GOFriend>(), coreHttp);
		    mFriendList.setAdapter(mFriendsAdapter);
		    // Picking a friend stores the friend's user id and creates the match, with GAME_TYPE
		    // still "challenge".
		    mFriendList.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					GOFriend friend = (GOFriend)parent.getItemAtPosition(position);
					CH_FRIEND_ID = friend.getFriendUserId().toString();
					createGame();
				}
		    });
		    // A pending game resumes its existing match: it takes that match's remote storage and
		    // launches directly, without creating a new match.
		    pendingGames.setOnItemClickListener(new AdapterView.OnItemClickListener()
	        {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id)
				{
					GOPendingGame pending = (GOPendingGame)parent.getItemAtPosition(position);
					
					mRemoteStorage = pending.getRemoteStorage();
					
					launchGame(pending.getMatchId().toString());
				}
		    });
		    
		    // Needs rootView, so it runs after inflation.
		    preparePopUp();

		return rootView;
	}
	
	/**
	 * Only a successful login acts, by running ReloadLogin; failures, exceptions and refused
	 * permissions are only logged.
	 */
	OnLoginListener onLoginListener = new OnLoginListener ( )
	{	
		@Override
		public void onFail ( String reason )
		{
			Log.d(TAG, reason);
		}
		
		@Override
		public void onException ( Throwable throwable )
		{
			throwable.printStackTrace ( );
		}
		
		@Override
		public void onThinking ( )
		{
		}
		
		@Override
		public void onLogin ( )
		{
			new ReloadLogin().execute();
		}
		
		@Override
		public void onNotAcceptingPermissions ( Permission.Type type )
		{
			Log.w ( TAG, String.format ( "You didn't accept %s permissions", type.name ( ) ) );
		}
		
	};
	
	/**
	 * Publishes the popup's shareable as a Facebook feed post, using the shareable last set by
	 * GetMatchTask or the empty one created with the field. After a successful post,
	 * NotifyShareTask reports the post id to the backend.
	 */
	public void sharePopupFb()
	{
		mFeed = new Feed.Builder ( ).setName ( mShareable.getTitle() ).setDescription ( mShareable.getText() ).setCaption ( mShareable.getCaption() ).
		        setPicture (mShareable.getImage()).setLink (mShareable.getLink() ).build ( );
		
		mSimpleFacebook.publish ( mFeed, true, new OnPublishListener ( )
		{
			@Override
			public void onException ( Throwable throwable )
			{
				Log.d ( TAG, "Exception " + throwable.toString() );
			}
			
			@Override
			public void onFail ( String reason )
			{
				Log.d ( TAG, "Fail " + reason );
			}
			
			@Override
			public void onComplete ( String postId )
			{
				Log.i ( TAG, "Published successfully. The new post id = " + postId );
				
				new NotifyShareTask().execute(postId);
			}
		} );
	}
	
	/**
	 * Looks up the result popup views in rootView, sets their font and wires the close and share
	 * controls.
	 */
	public void preparePopUp()
	{
		mPopUp = (ScrollView)rootView.findViewById( R.id.popup );
		
		mPopupText = (com.neopixl.pixlui.components.textview.TextView)rootView.findViewById( R.id.popupText );
		mPopupText.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
		mPopupRank = (com.neopixl.pixlui.components.textview.TextView)rootView.findViewById( R.id.maxRank );
		mPopupRank.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
		mPopupPoints = (com.neopixl.pixlui.components.textview.TextView)rootView.findViewById( R.id.maxPoints );
		mPopupPoints.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));
		mClosePopup = (ImageView)rootView.findViewById( R.id.closePopup );
		mClosePopupBtn = (Button)rootView.findViewById( R.id.closePopupBtn );
		mFbPopupBtn = (Button)rootView.findViewById( R.id.fbPopupBtn );
		
		// Both close controls only hide the popup; nothing is reported.
		mClosePopup.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				mPopUp.setVisibility( View.GONE );
			}
		} );
		mClosePopupBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				mPopUp.setVisibility( View.GONE );
			}
		} );
		mFbPopupBtn.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick( View v )
			{
				ChallengeTypeFragment2.this.sharePopupFb();
			}
		} );
	}

	/**
	 * Shows the advice overlay, or goes straight on when advice is disabled. The text differs only
	 * for "publicChallenge"; every other type gets the friend-choice text.
	 */
	private void riseAdvice()
	{
		if (!SHOW_ADVICE)
		{
			closeAdvice();
		}
		else
		{
			if (GAME_TYPE.equals("publicChallenge"))
			{
				mAdviceText.setText("Buscaremos a otro usuario que quiera competir contigo. ¡Conseguirás más puntos si consigues ganarle!");
			}
			else
			{
				mAdviceText.setText("Deberás escoger a uno de tus amigos para que juegue una partida. ¡Conseguirás más puntos si consigues ganarle!");
			}
			mAdvice.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Continues after the advice. "publicChallenge" creates the match now, and any other type, in
	 * practice "challenge", fetches friends so one can be picked first.
	 */
	private void closeAdvice()
	{
		if (GAME_TYPE.equals("publicChallenge"))
		{
			createGame();
		}
		else
		{
			new GetFBFriendsTask().execute();
		}
		mAdvice.setVisibility(View.GONE);
	}
	
	/**
	 * Disables the mode buttons until CreateMatchTask finishes; its onPreExecute disables them
	 * again.
	 */
	private void createGame()
	{
		disableButtons();
		new CreateMatchTask().execute();
	}
	
	public void disableButtons()
	{
		playBtn.setEnabled(false);
		btnBuscarOponente.setEnabled(false);
		btnEnSolitario.setEnabled(false);
	}
	
	public void enableButtons()
	{
		playBtn.setEnabled(true);
		btnBuscarOponente.setEnabled(true);
		btnEnSolitario.setEnabled(true);
	}

	/**
	 * Picks the game activity from the game's numeric id: 1, 3, 4, 5 and 6 each map to one
	 * activity. Any other id, or a null game, starts nothing, but the view reset below still runs.
	 */
	public void launchGame(String matchId)
	{
		Intent intent = null;
		
		if (mGame != null && mGame.getNumIden() != null)
		{
			if (mGame.getNumIden() == 1)
			{
				intent = new Intent( getActivity(), MonkeyGame.class );
			}
			else if (mGame.getNumIden() == 5)
			{
				intent = new Intent( getActivity(), HTMLNadalMoves.class );
			}
			else if (mGame.getNumIden() == 3)
			{
				intent = new Intent( getActivity(), HTMLVirtualCycling.class );
			}
			else if (mGame.getNumIden() == 4)
			{
				intent = new Intent( getActivity(), InicioActivity.class );
			}
			else if (mGame.getNumIden() == 6)
			{
				intent = new Intent( getActivity(), HTMLChapas.class );
			}
		}

		if (getActivity() != null && !getActivity().isFinishing() && intent != null)
		{
			Log.d(TAG, "STARTING GAMEWEBVIEWACTIVITY");
			intent.putExtra("numIden", mGame.getNumIden() );
			intent.putExtra("matchId", matchId);
			intent.putExtra("friendId", CH_FRIEND_ID);
			intent.putExtra("remoteStorage", mRemoteStorage);
			
			// The match id is stored before the game starts, so the resume after the game can
			// fetch its result.
			mEditor = mPreferences.edit();
			mEditor.putString(CURRENT_GAME, matchId);
			mEditor.commit();
			
			getActivity().startActivity( intent );
		}
		
		// The picked friend goes with this match only, not with a later solo, public or pending one.
		CH_FRIEND_ID = null;
		// Returns the page from the friend grid to the mode buttons and image.
		mFriendList.setVisibility(View.GONE);
		mButtonsLayout.setVisibility(View.VISIBLE);
		mImage.setVisibility(View.VISIBLE);
		
		enableButtons();
	}
	

	
	public void openTwitterProfile() {
		try {
			getActivity().getPackageManager().getPackageInfo("com.twitter.android", 0);
		    Intent intent = new Intent(Intent.ACTION_VIEW); 
		    intent.setClassName("com.twitter.android", "com.twitter.android.ProfileActivity");
		    intent.putExtra("user_id", Long.valueOf(mSponsor.getSocialTwitterId()));
		    startActivity(intent);
		} catch (Exception ex) {
			// no Twitter app, revert to browser
			startActivity(new Intent(Intent.ACTION_VIEW, 
					Uri.parse("https://twitter.com/" + mSponsor.getSocialTwitterProfile().replace("@", ""))));
		}
	}
	
	public void openFacebookProfile() {
		try {
		    getActivity().getPackageManager().getPackageInfo("com.facebook.katana", 0); //Checks if FB is even installed.
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("fb://profile/" + mSponsor.getSocialFacebookId()))); //Trys to make intent with FB's URI
		} catch (Exception e) {
		    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/" + mSponsor.getSocialFacebookId()))); //catches and opens a url to the desired page
		}
	}
	
	/**
	 * Cancels only the two sponsor tasks; a cancelled AsyncTask calls onCancelled instead of
	 * onPostExecute, so their results never reach the views.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		if (mGetSponsorDetailsTask != null)
			mGetSponsorDetailsTask.cancel(true);
		if (mGetSponsorTask != null)
			mGetSponsorTask.cancel(true);
	}
	
	/**
	 * Fetches the sponsor's detail rows and adds them to the list adapter.
	 */
	public class GetSponsorDetailsTask extends AsyncTask<Void, Void, JSONObject>
	{
		public GetSponsorDetailsTask(){}
		
		@Override
        protected JSONObject doInBackground(Void... params)
		{
			JSONObject object = null;
			try
			{
				// Any exception leaves the result null, and onPostExecute then does nothing.
				object = coreHttp.request( "GET", GOPlayCoreHttp.SPONSORS_DETAILS + mSponsor.getId(), null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject response)
		{
			super.onPostExecute(response);
			
			if (response != null)
			{
				try
				{
					HttpHandler.handleResponse( getActivity(), response );
					
					// Each element of content.collection is parsed with Gson into a
					// GOSponsorDetail; without a collection nothing is added.
					Gson gson = new Gson();
					List<GOSponsorDetail> sponsorDetails = new ArrayList<GOSponsorDetail>();
					JSONObject content = response.getJSONObject("content");
					if (content.has("collection"))
					{
						JSONArray collection = content.getJSONArray("collection");
						
						for (int i = 0; i < collection.length(); i++)
							sponsorDetails.add(gson.fromJson(collection.get(i).toString(), GOSponsorDetail.class));
						
						mAdapter.addAll(sponsorDetails);
						mAdapter.notifyDataSetChanged();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Fills the page from mSponsor and mGame. The host must be a ChallengeTypeActivity2 because of
	 * the cast used for the title.
	 */
	private void paintSponsor()
	{
		
		((ChallengeTypeActivity2)getActivity()).changeTitle(mGame.getName());
		
		if (mSponsor.getDescription() != null)
		{
			// The asset base URL lets relative references in the HTML resolve against the app's
			// assets.
			mSponsorDescription.loadDataWithBaseURL("file:///android_asset/", mSponsor.getDescription(), "text/html", "utf-8", null);
		}
		
		if (mImage != null)
		{
			// The sponsor picture is used unless the game identifier has its own fixed image.
			String imageURL = mSponsor.getPicURL();
			
			if (mGame.getIdentifier().equals("tenis"))
			{
				imageURL = "https://www.sponsorimages.example/apiImage/sponsor-detail/34.png?v=04092014-2";
			}
			else if (mGame.getIdentifier().equals("virtual-cicling"))
			{
				imageURL = "https://www.sponsorimages.example/apiImage/sponsor-detail/35.png?v=04092014-2";
			}
			else if (mGame.getIdentifier().equals("buscaminas"))
			{
				imageURL = "https://www.sponsorimages.example/apiImage/sponsor-detail/37.png?v=04092014-2";
			}
			else if (mGame.getIdentifier().equals("my-tour"))
			{
				imageURL = "https://www.sponsorimages.example/apiImage/sponsor-detail/36.png?v=04092014-2";
			}
			else if (mGame.getIdentifier().equals("movistar-team-chapas"))
			{
				imageURL = "https://www.sponsorimages.example/apiImage/sponsor-detail/100.png?v=04092014-2";
			}
			
				imageLoader.displayImage( imageURL, mImage, GoPlayApplication.getSponsorDetailImageLoaderOptions() );
		}
		
		mProgressBar.setVisibility( View.GONE );
	}
	
	
	
	/**
	 * Fetches the sponsor again with the progress bar showing, replaces mSponsor and repaints the
	 * page.
	 */
	public class GetSponsorTask extends AsyncTask<Void, Void, JSONObject>
	{
		@Override
        protected void onPreExecute()
        {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
        protected JSONObject doInBackground( Void... params )
		{
			JSONObject object = null;
			try
			{
				object = coreHttp.request( "GET", GOPlayCoreHttp.SPONSORS + mSponsor.getId(), null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject response)
		{
			super.onPostExecute(response);
			
			try
			{
				if (response != null)
				{
					HttpHandler.handleResponse( getActivity(), response );
					
					Gson gson = new Gson();
					JSONObject content = response.getJSONObject("content");
					if (content.has("item"))
					{
						mSponsor = gson.fromJson(content.getJSONObject("item").toString(), GOSponsor.class);
						
						// Live-event fields come from currentLiveEvent only when hasLiveEvent is
						// true; otherwise id -1 and an empty subtitle mark that there is none.
						if (content.getJSONObject("item").getBoolean("hasLiveEvent"))
						{
							mSponsor.setLiveEventId(content.getJSONObject("item").getJSONObject("currentLiveEvent").getInt("id"));
							mSponsor.setLiveEventSubtitle(content.getJSONObject("item").getJSONObject("currentLiveEvent").getString("title"));
						}
						else
						{
							mSponsor.setLiveEventId(-1);
							mSponsor.setLiveEventSubtitle("");
						}
					}
					
					// Runs even when there is no item, so the page is painted from the existing
					// sponsor.
					paintSponsor();
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Tells the backend that the completed match was shared, by posting type "played", the match
	 * id and the Facebook post id.
	 */
	public class NotifyShareTask extends AsyncTask<String, Void, Void>
	{
		@Override
		protected Void doInBackground(String... params)
		{
			String facebookFeedId = params[0];
			JSONObject postObj = new JSONObject();
			
			try
			{
				postObj.put("type", "played");
				postObj.put("match", mShareMatchId);
				postObj.put("objectId", facebookFeedId);
				JSONObject response = coreHttp.request("POST", GOPlayCoreHttp.SHARE, postObj);
				HttpHandler.handleResponse( getActivity(), response );
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			
			return null;
		}
	}
	
	/**
	 * Fetches one match after the user returns from its game. A complete match shows the result
	 * popup, except for games with numeric id 6.
	 */
	public class GetMatchTask extends AsyncTask<Void, Void, JSONObject>
	{
		private String matchId;
		
		public GetMatchTask(String matchId)
		{
			this.matchId = matchId;
		}
		
		@Override
        protected JSONObject doInBackground(Void... params)
		{
			JSONObject object = null;
			try
			{
				object = coreHttp.request( "GET", GOPlayCoreHttp.MATCH + matchId, null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject response)
		{
			super.onPostExecute(response);
			
			if (response != null)
			{
				try
				{
					JSONObject content = response.getJSONObject("content");
					
					Gson gson = new Gson();
					if (content.has("item"))
					{
						if (content.getJSONObject("item").getString("status").equals("complete") && mGame.getNumIden() != 6)
						{
							// The match id and popup data are kept for a possible share through
							// sharePopupFb.
							mShareMatchId = content.getJSONObject("item").getInt("id");
							mShareable = gson.fromJson(content.getJSONObject("item").getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);
							
							mPopupText.setText( Html.fromHtml( mShareable.getMsg() ) );
							// Ranking and points come from the response's user object, not from
							// the match item.
							mPopupRank.setText( String.valueOf( content.getJSONObject("user").getInt("globalRanking") ) );
							mPopupPoints.setText( String.valueOf( content.getJSONObject("user").getInt("points")) );
							mPopUp.setVisibility( View.VISIBLE );
						}
						// Clears the stored match whenever an item came back, complete or not.
						mEditor = mPreferences.edit();
						mEditor.putString(CURRENT_GAME, null);
						mEditor.commit();
					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Creates a match of GAME_TYPE for the current game and launches it; on any failure it only
	 * re-enables the buttons.
	 */
	public class CreateMatchTask extends AsyncTask<Void, Void, String>
		{
			public CreateMatchTask(){}
			
			@Override
			protected void onPreExecute()
	        {
				super.onPreExecute();
				disableButtons();
			}
			
			@Override
			protected String doInBackground(Void... params)
			{
				try
				{
					JSONObject postNewGame = new JSONObject();
					postNewGame.put("game", mGame.getId());
					postNewGame.put("type", GAME_TYPE);
					
					JSONObject response = coreHttp.request( "POST", GOPlayCoreHttp.MATCH, postNewGame );
					// A response without "statusCode" counts as success; a null response throws
					// here and is caught, so the result is null.
					if (!response.has("statusCode"))
					{
						JSONObject content = response.getJSONObject("content");
						if (content.has("item"))
						{
							String matchId = content.getJSONObject("item").getString("id");
							try {
								mRemoteStorage = content.getJSONObject("item").getString("remoteStorage");
							} catch (JSONException jexc) {
								// remoteStorage is optional: without it the game gets none, not
								// the value of the match played before.
								mRemoteStorage = null;
							}

							return matchId;
						}
					}
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				
				return null;
			}
			
			@Override
			protected void onPostExecute(String result)
			{
				super.onPostExecute(result);
				// A null or empty id re-enables the buttons so the user can try again.
				if (result != null && !result.isEmpty())
				{
					launchGame(result);
				}
				else
				{
					enableButtons();
				}
			}
		}
	
	/**
	 * Loads accepted friends into the grid, or shows the add-friends prompt when there are none.
	 */
	public class GetFBFriendsTask extends AsyncTask<Void, Void, JSONObject>
	{
		public GetFBFriendsTask(){}
		
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The prompt is hidden while loading and shown again only if the result is empty or
			// cannot be read.
			mAddFriendsLayout.setVisibility(View.GONE);
		}
		
		@Override
        protected JSONObject doInBackground(Void... params)
		{
			JSONObject object = null;
			try
			{
				object = coreHttp.request( "GET", GOPlayCoreHttp.FRIENDS + "?accepted=true", null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject response)
		{
			super.onPostExecute(response);
			
			if (response != null)
			{
				try
				{
					Gson gson = new Gson();
					JSONObject content = response.getJSONObject("content");
					if (content.has("collection"))
					{
						JSONArray collection = content.getJSONArray("collection");
						List<GOFriend> friends = new ArrayList<GOFriend>(collection.length());
						
						for (int i = 0; i < collection.length(); i++)
						{
							friends.add(gson.fromJson(collection.get(i).toString(), GOFriend.class));
						}
						
						// Friends are passed to the adapter's addItems.
						mFriendsAdapter.addItems(friends);
						mFriendsAdapter.notifyDataSetChanged();
		    	
		    	
				    	if (friends.isEmpty())
						{
				    		mAddFriendsLayout.setVisibility(View.VISIBLE);
						}
				    	else
				    	{
				    		runFadeInAnimation(getActivity(), mFriendList);
				    	}
					}
					else
					{
						mAddFriendsLayout.setVisibility(View.VISIBLE);
					}
		    	}
				catch (JSONException e)
				{
					e.printStackTrace();
					mAddFriendsLayout.setVisibility(View.VISIBLE);
				}
		    	
		    	// After any non-null response, the mode buttons and image give way to the grid or
		    	// the prompt; a null response changes nothing.
		    	mButtonsLayout.setVisibility(View.GONE);
		    	mImage.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Logs in to the backend again with the stored user and the current Facebook token, reports
	 * access, then reloads the game and its pending plays. Buttons stay disabled until it
	 * finishes.
	 */
	public class ReloadLogin extends AsyncTask<Void, Void, JSONObject>
	{
		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
			disableButtons();
		}
		
		@Override
        protected JSONObject doInBackground(Void... params)
		{
			JSONObject object = null;
			try
			{
				// The user comes from the local database; if it is missing, the exception is
				// caught and the result is null.
				UserDataSource datasource = new UserDataSource( getActivity() );
				GOMe user = datasource.getUser();
				
				Integer deviceId = user.getDeviceId();

				JSONObject postObj = new JSONObject();
				JSONObject responseLogin = new JSONObject();
		        postObj.put( "userType", "facebook" );
		        postObj.put( "fbId", user.getFacebookId() );
		        // The token is stored on the user object but saved only when the login returns an
		        // item.
		        user.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
	            postObj.put( "accessToken", mSimpleFacebook.getSession().getAccessToken());
	            // With no HTTP client, responseLogin stays an empty object, and the lookup below
	            // then throws and is caught.
	            if (coreHttp != null)
	            	responseLogin = coreHttp.request( "POST", GOPlayCoreHttp.LOGIN, postObj );

	            JSONObject content = responseLogin.getJSONObject("content");
		        if (content.has("item"))
		        {
		        	JSONObject item = content.getJSONObject("item");
		            
		        	user.setScreenName( item.getString("screenName") );
		        	user.setGoId( item.getInt("id") );
					user.setScreenName( item.getString("screenName") );
					user.setPicURL( item.getString("picURL") );
					user.setCurrentLevel( item.getString("currentLevel") );
					user.setCurrentLevelURL( item.getString("currentLevelURL") );
					user.setTotalizatedRanking( item.getInt("totalizatedRanking") );
					user.setTotalizatedPoints( item.getInt("totalizatedPoints") );
					user.setBalancedPoints( item.getInt("totalizatedBalance") );
					user.setTotalizatedNumberOfBadges( item.getInt("totalizatedNumberOfBadges") );
					
					// Saves the refreshed profile fields to the local database.
					datasource.saveUser(user);
		        }
		        
		        JSONObject accessObj = new JSONObject();
		        // Access is reported with the device id read from the user before login.
		        accessObj.put("deviceId", deviceId);
		        
		        if (coreHttp != null)
		        	coreHttp.request( "POST", GOPlayCoreHttp.ACCESS, accessObj );
		        
				object = coreHttp.request( "GET", GOPlayCoreHttp.GAMES + mGame.getId().toString(), null );
			}
			catch( Exception e )
			{
				e.printStackTrace();
			}
			
			return object;
		}
		
		@Override
		protected void onPostExecute(JSONObject result)
		{
			super.onPostExecute(result);
			// A result without "statusCode" counts as success; the buttons and progress bar are
			// reset in every case below.
			if (result != null && !result.has("statusCode"))
			{
				try
			    {
			    	Gson gson = new Gson();
			    	JSONObject content = result.getJSONObject("content");
			        if (content.has("item"))
			        {
			        	// The server copy replaces mGame, so later launches use its numeric id.
			        	mGame = gson.fromJson(content.getJSONObject("item").toString(), GOGame.class);
			    		
			        	JSONArray pendingPlays = content.getJSONObject("item").getJSONArray("pendingPlays");
			        	List<GOPendingGame> pendings = new ArrayList<GOPendingGame>(pendingPlays.length());
			        	// Sizes the inner list to show every row at once, at 81dp per row. Three
			        	// pending plays give 243 - 1 = 242dp. With none, the value is -1dp, which
			        	// converts to a negative height, and the header label is hidden.
			        	int pendingGamesHeight = 0;
			        	for (int i = 0; i < pendingPlays.length(); i++)
			        	{
			        		pendings.add(gson.fromJson(pendingPlays.get(i).toString(), GOPendingGame.class));
			        		
			        		// Height of one item plus its divider
			        		pendingGamesHeight += 81;
			        	}
			        	
			        	// Restamos la altura del último divider
			        	pendingGamesHeight = pendingGamesHeight - 1;
			        	
			        	ViewGroup.LayoutParams params = pendingGames.getLayoutParams();
			        	
						params.height = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pendingGamesHeight, getResources().getDisplayMetrics());
			        	
			        	mPendingGamesAdapter.addItems(pendings);
				        mPendingGamesAdapter.notifyDataSetChanged();
				        
				        if (pendingPlays.length() > 0)
				        	mHeaderPendingGames.setVisibility(View.VISIBLE);
				        else
				        	mHeaderPendingGames.setVisibility(View.GONE);
			        }
			    }
			    catch (JSONException e)
			    {
			        e.printStackTrace();
			    }
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
			
			enableButtons();
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Fades the view in when the activity is alive and makes it visible in every case, so the view
	 * appears even when no animation runs.
	 */
	public static void runFadeInAnimation(Activity ctx, View target)
	{
		if (ctx != null && !ctx.isFinishing())
		{
			Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
			target.startAnimation(animation);
		}
		target.setVisibility( View.VISIBLE );
	}
	
	/**
	 * Fades the view out when the activity is alive and sets it to GONE in every case.
	 */
	public static void runFadeOutAnimation(Activity ctx, View target)
	{
		if (ctx != null && !ctx.isFinishing())
		{
			Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
			target.startAnimation(animation);
		}
		target.setVisibility( View.GONE );
	}
}
