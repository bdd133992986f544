/*
 * Shows a grid of prizes fetched from the server and walks the user through redeeming one inside
 * an overlay, then offers a Facebook share of the result. onCreateView wires every view through
 * preparePrize and preparePopUp, then starts GetPrizesTask, which fills the adapter. A tapped
 * prize fills the overlay, and the click handler moves between step panels. The mobile path chains
 * SendPhoneTask, ValidateCodeTask and FillDataTask through the shared mCheckoutId. The landline
 * path finishes in SendLandLineTask alone. Both finishing tasks store the popup data, points, rank
 * and winner id that the result popup, sharePopupFb and NotifyShareTask read afterwards.
 */
package com.callarix.vivefan.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.PhoneNumberFormattingTextWatcher;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.GoPlayApplication;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.PrizesAdapter;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOActivity;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.models.GOPrize;
import com.callarix.vivefan.networking.CustomImageDownloader;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.utils.FontUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Feed;
import com.sromku.simple.fb.listeners.OnPublishListener;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PrizesFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = PrizesFragment.class.getSimpleName();

    /**
     * Static slot written by newInstance and read by getInstance; it is null until newInstance has
     * run and then holds the most recently created fragment.
     */
    private static PrizesFragment INSTANCE = null;
    /**
     * Local user record loaded in onCreate; its balanced and totalized points fill the header
     * counters and decide whether a tapped prize is affordable.
     */
    private GOMe mUser;
    private PrizesAdapter mPrizesAdapter;
    private View mRootView;

    /**
     * The current prize fetch. onPause cancels it while it is unfinished, and onResume starts a
     * new one when it finds it cancelled.
     */
    private GetPrizesTask mGetPrizesTask;
    private UserDataSource mUserDatasource;
    private GOPlayCoreHttp coreHttp;
    private Feed mFeed;
    private SimpleFacebook mSimpleFacebook;
    private ImageLoader imageLoader;

    private LinearLayout mProgressBar;
    private TextView mEmptyGridView;
    private LinearLayout mTwoButtons;
    private TextView nameS1;
    private TextView pointsS1;
    private Button confirmStep1;
    private Button confirmPhone;
    private Button confirmFijo;
    /**
     * Set by the three line-type buttons before the phone or landline panel appears. The send
     * tasks copy it into their request body in their constructors, so the choice must be made
     * before they are built; it is empty until then.
     */
    private String mPhoneType = "";
    private Button endOk;
    private Button endKo;
    private LinearLayout prizeOverlay;
    private LinearLayout error;
    private TextView errorText;
    private TextView errorTitle;
    private WebView mWebViewS1;
    private WebView mWebViewS4;
    /**
     * Winner id returned by the phone POST and stored by SendPhoneTask on its background thread;
     * ValidateCodeTask and FillDataTask send it as "winner".
     */
    private String mCheckoutId;
    private Button confirmCode;
    private Button confirmStep4;
    private Button confirmStep5;

    private LinearLayout step1;
    private LinearLayout step2;
    private LinearLayout stepPhone;
    private LinearLayout stepCode;
    private LinearLayout stepFijo;
    private LinearLayout step4;
    private LinearLayout step5;

    private EditText mCodeBox;
    private EditText mPhoneBox;
    private EditText mNameBox;
    private EditText mEmailBox;
    private EditText mNumLandline;
    private EditText mNameLandline;
    private EditText mEmailLandline;

    private InputMethodManager mInputManager;

    private ScrollView mPopUp;
    private ImageView mPopupAvatar;
    private TextView mPopupText;
    private TextView mPopupRank;
    private TextView mPopupPoints;
    private ImageView mClosePopup;
    private Button mClosePopupBtn;
    private Button mFbPopupBtn;
    /**
     * Starts as an empty shareable and is replaced by the server's popup data when FillDataTask or
     * SendLandLineTask succeeds; the step-5 button and sharePopupFb read it.
     */
    private GOActivity.GOActivityShareable mShareable = new GOActivity().new GOActivityShareable();
    /**
     * Rank and points are null until a redemption completes; the same onPostExecute that sets them
     * also reveals step5, so its button only appears once they are present.
     */
    private Integer mMaxRank;
    private Integer mMaxPoints;
    /**
     * Server id of the completed redemption, sent by NotifyShareTask together with the Facebook
     * post id.
     */
    private Integer mWinnerId;

    /**
     * Loading rows shown in place of their confirm buttons while the matching request runs; each
     * task's onPostExecute swaps them back.
     */
    private LinearLayout mConfirmPhoneLoading;
    private LinearLayout mConfirmCodeLoading;
    private LinearLayout mConfirmLandlineLoading;

    private ImageView prizeImage;
    /**
     * Prize last tapped in the grid; its id goes into the phone and landline requests.
     */
    private GOPrize mGOPrize;


    /**
     * Creates a fragment with an empty argument bundle and records it, so getInstance returns this
     * latest instance.
     */
    public static PrizesFragment newInstance() {
        INSTANCE = new PrizesFragment();
        Bundle args = new Bundle();
        INSTANCE.setArguments(args);
        return INSTANCE;
    }

    public static PrizesFragment getInstance() {
        return INSTANCE;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mUserDatasource = new UserDataSource(getActivity());
        mUser = mUserDatasource.getUser();

        coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
        mInputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                getActivity().getApplicationContext())
                .imageDownloader(new CustomImageDownloader(getActivity().getApplicationContext(), coreHttp))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();

        // Configure ImageLoader with configuration
        imageLoader = ImageLoader.getInstance();
        imageLoader.init(config);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Facebook helper bound to the current activity; sharePopupFb publishes through it.
        mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
        // A prize fetch that onPause cancelled before it delivered starts again.
        if (mGetPrizesTask != null && mGetPrizesTask.isCancelled()) {
            mGetPrizesTask = new GetPrizesTask();
            mGetPrizesTask.execute();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getArguments();

        mRootView = inflater.inflate(R.layout.fragment_prizes, container, false);

        mEmptyGridView = (TextView) mRootView.findViewById(R.id.emptyGridView);
        mProgressBar = (LinearLayout) mRootView.findViewById(R.id.progressBar1);
        prizeOverlay = (LinearLayout) mRootView.findViewById(R.id.prizeDetailLayout);

        preparePrize();
        preparePopUp();

        // The adapter starts empty; GetPrizesTask appends the parsed prizes when the response
        // arrives.
        mPrizesAdapter = new PrizesAdapter(getActivity(), new ArrayList<GOPrize>(), coreHttp);
        GridView prizesList = (GridView) mRootView.findViewById(R.id.prizesList);
        prizesList.setAdapter(mPrizesAdapter);
        prizesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d(TAG, ((GOPrize) mPrizesAdapter.getItem(position)).getTitle());
                mGOPrize = (GOPrize)mPrizesAdapter.getItem(position);
                nameS1.setText(mGOPrize.getTitle());
                // Points are formatted with locale digit grouping, so 12500 shows as "12,500
                // puntos" in an English locale or "12.500 puntos" in a Spanish one.
                pointsS1.setText(NumberFormat.getInstance().format(mGOPrize.getPoints()) + " puntos");
                // The description HTML is loaded with the asset folder as base URL, so relative
                // references resolve to bundled assets; both web views receive the same
                // description.
                mWebViewS1.loadDataWithBaseURL("file:///android_asset/", mGOPrize.getDescription(), "text/html", "utf-8", null);
                mWebViewS4.loadDataWithBaseURL("file:///android_asset/", mGOPrize.getDescription(), "text/html", "utf-8", null);

                if(prizeImage != null) {
                    imageLoader.displayImage(mGOPrize.getImage(), prizeImage, GoPlayApplication.getPrizeWideImageLoaderOptions());
                }

                if(!mGOPrize.getExchangeable()){
                    confirmStep1.setText("Premio no disponible");
                    confirmStep1.setBackgroundColor(getResources().getColor(R.color.text_grey_light));
                    confirmStep1.setClickable(false);
                }else if(mGOPrize.getCurrentStock().equals("0")){
                    confirmStep1.setText("Agotado");
                    confirmStep1.setBackgroundColor(getResources().getColor(R.color.text_grey_light));
                    confirmStep1.setClickable(false);
                }else{
                    confirmStep1.setText("Confirmar");
                    confirmStep1.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_states));
                    confirmStep1.setClickable(true);
                }
                // The overlay becomes visible before the balance check, so an error raised next
                // appears inside the open overlay.
                runFadeInAnimationOn(getActivity(), prizeOverlay);
                // A prize of 5000 points against a balance of 3200 triggers raiseError, which
                // hides every step and shows the not-enough-points message in the overlay.
                if(mGOPrize.getPoints() > mUser.getBalancedPoints()){
                    raiseError("", "No tienes suficientes puntos para canjear el premio");
                }

            }
        });
        TextView currentPoints = (TextView) mRootView.findViewById(R.id.currentPoints);
        currentPoints.setTypeface(FontUtils.getTextBoldFont(getActivity()));
        TextView totalPoints = (TextView) mRootView.findViewById(R.id.totalPoints);
        totalPoints.setTypeface(FontUtils.getTextBoldFont(getActivity()));
        TextView spentPoints = (TextView) mRootView.findViewById(R.id.spentPoints);
        spentPoints.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity()));

        currentPoints.setText(NumberFormat.getInstance().format(mUser.getBalancedPoints()));
        totalPoints.setText(NumberFormat.getInstance().format(mUser.getTotalizatedPoints()));
        // Spent points are derived as total minus balance, for example 10000 - 3200 = 6800.
        spentPoints.setText(NumberFormat.getInstance().format(mUser.getTotalizatedPoints() - mUser.getBalancedPoints()));

        // Each new view starts a fresh fetch.
        mGetPrizesTask = new GetPrizesTask();
        mGetPrizesTask.execute();

        return mRootView;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mGetPrizesTask != null && mGetPrizesTask.getStatus() != AsyncTask.Status.FINISHED) {
            mGetPrizesTask.cancel(true);
        }
    }

    /**
     * Plays the animation only while the activity is alive, but always makes the view visible, so
     * a null or finishing activity still shows it.
     */
    public static void runFadeInAnimationOn(Activity ctx, View target) {
        if (ctx != null && !ctx.isFinishing()) {
            Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);
            target.startAnimation(animation);
        }

        target.setVisibility(View.VISIBLE);
    }

    /**
     * Counterpart of the fade-in: the animation depends on the activity, while hiding with GONE
     * happens in every case.
     */
    public static void runFadeOutAnimationOn(Activity ctx, View target) {
        if (ctx != null && !ctx.isFinishing()) {
            Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);
            target.startAnimation(animation);
        }

        target.setVisibility(View.GONE);
    }

    /**
     * Hides the step panels, their confirm buttons and loaders, then shows the error panel with
     * the message; the overlay itself stays open until resetVisibility closes it.
     */
    public void raiseError(String title, String message){
        mTwoButtons.setVisibility(View.GONE);
        confirmStep1.setVisibility(View.GONE);
        step1.setVisibility(View.GONE);
        step2.setVisibility(View.GONE);
        stepPhone.setVisibility(View.GONE);
        stepCode.setVisibility(View.GONE);
        stepFijo.setVisibility(View.GONE);
        step5.setVisibility(View.GONE);
        confirmPhone.setVisibility(View.GONE);
        mConfirmCodeLoading.setVisibility(View.GONE);
        confirmCode.setVisibility(View.GONE);
        mConfirmPhoneLoading.setVisibility(View.GONE);
        mConfirmLandlineLoading.setVisibility(View.GONE);
        confirmFijo.setVisibility(View.GONE);

        errorText.setText(message);
        error.setVisibility(View.VISIBLE);
    }

    /**
     * Returns the overlay to its starting state. The overlay is hidden and step1 shows with its
     * confirm button. Every other confirm button is visible again, loaders are hidden and the
     * error text is cleared. The close icon, the cancel choice and the step-5 button call it.
     */
    public void resetVisibility(){
        prizeOverlay.setVisibility(View.GONE);
        mTwoButtons.setVisibility(View.GONE);
        confirmStep1.setVisibility(View.VISIBLE);
        step1.setVisibility(View.VISIBLE);
        step2.setVisibility(View.GONE);
        stepPhone.setVisibility(View.GONE);
        stepCode.setVisibility(View.GONE);
        stepFijo.setVisibility(View.GONE);
        step4.setVisibility(View.GONE);
        step5.setVisibility(View.GONE);
        confirmPhone.setVisibility(View.VISIBLE);
        mConfirmCodeLoading.setVisibility(View.GONE);
        confirmCode.setVisibility(View.VISIBLE);
        mConfirmPhoneLoading.setVisibility(View.GONE);
        mConfirmLandlineLoading.setVisibility(View.GONE);
        confirmFijo.setVisibility(View.VISIBLE);
        errorText.setText("");
        error.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void preparePrize(){
        ImageView close = (ImageView) mRootView.findViewById(R.id.closePrizeDetail);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetVisibility();
            }
        });
        mTwoButtons = (LinearLayout)  mRootView.findViewById(R.id.twoButtonsLayout);
        nameS1 = (TextView) mRootView.findViewById(R.id.nameS1);
        pointsS1 = (TextView) mRootView.findViewById(R.id.pointsS1);
        step1 = (LinearLayout) mRootView.findViewById(R.id.step1);
        step2 = (LinearLayout) mRootView.findViewById(R.id.step2);
        stepPhone = (LinearLayout) mRootView.findViewById(R.id.stepPhone);
        stepCode = (LinearLayout) mRootView.findViewById(R.id.stepCode);
        stepFijo = (LinearLayout) mRootView.findViewById(R.id.stepFijo);
        step4 = (LinearLayout) mRootView.findViewById(R.id.step4);
        step5 = (LinearLayout) mRootView.findViewById(R.id.step5);
        error = (LinearLayout) mRootView.findViewById(R.id.error);
        errorText = (TextView) mRootView.findViewById(R.id.errorText);
        errorTitle = (TextView) mRootView.findViewById(R.id.errorTitle);
        confirmStep1 = (Button) mRootView.findViewById(R.id.confirmStep1);
        Button movistar = (Button) mRootView.findViewById(R.id.movistar);
        Button tuenti = (Button) mRootView.findViewById(R.id.tuenti);
        Button fijo = (Button) mRootView.findViewById(R.id.fijo);
        confirmPhone = (Button)mRootView.findViewById(R.id.confirmPhone);
        confirmCode = (Button)mRootView.findViewById(R.id.confirmCode);
        confirmStep4 = (Button) mRootView.findViewById(R.id.confirmStep4);
        confirmFijo = (Button) mRootView.findViewById(R.id.confirmFijo);
        confirmStep5 = (Button) mRootView.findViewById(R.id.confirmStep5);
        Button endOk = (Button) mRootView.findViewById(R.id.endOk);
        Button endKo = (Button) mRootView.findViewById(R.id.endKo);

        mCodeBox = (EditText) mRootView.findViewById(R.id.codeBox);

        mPhoneBox = (EditText) mRootView.findViewById(R.id.phoneBox);
        // Inserts separators while the number is typed; the send tasks strip spaces before
        // posting.
        mPhoneBox.addTextChangedListener(new PhoneNumberFormattingTextWatcher());

        mNameBox = (EditText) mRootView.findViewById(R.id.name);
        mEmailBox = (EditText) mRootView.findViewById(R.id.email);

        mNumLandline = (EditText) mRootView.findViewById(R.id.numberLandline);
        mNumLandline.addTextChangedListener(new PhoneNumberFormattingTextWatcher());
        mNameLandline = (EditText) mRootView.findViewById(R.id.nameLandline);
        mEmailLandline = (EditText) mRootView.findViewById(R.id.emailLandline);

        mConfirmPhoneLoading = (LinearLayout) mRootView.findViewById(R.id.confirmPhoneLoading);
        mConfirmCodeLoading = (LinearLayout) mRootView.findViewById(R.id.confirmCodeLoading);
        mConfirmLandlineLoading = (LinearLayout) mRootView.findViewById(R.id.confirmLandlineLoading);

        confirmStep1.setOnClickListener(this);
        movistar.setOnClickListener(this);
        tuenti.setOnClickListener(this);
        fijo.setOnClickListener(this);
        confirmPhone.setOnClickListener(this);
        confirmCode.setOnClickListener(this);
        confirmStep4.setOnClickListener(this);
        confirmFijo.setOnClickListener(this);
        confirmStep5.setOnClickListener(this);
        endOk.setOnClickListener(this);
        endKo.setOnClickListener(this);

        mWebViewS1 = (WebView) mRootView.findViewById(R.id.webviewS1);
        mWebViewS4 = (WebView) mRootView.findViewById(R.id.webviewS4);
        mWebViewS1.getSettings().setJavaScriptEnabled(true);
        mWebViewS4.getSettings().setJavaScriptEnabled(true);
        // Both views first load a fixed remote page; a prize tap later replaces it with the prize
        // description.
        restrictFileAccess(mWebViewS1);
        restrictFileAccess(mWebViewS4);
        mWebViewS1.loadUrl("http://10.10.0.216/goplay-webview.html");
        mWebViewS4.loadUrl("http://10.10.0.216/goplay-webview.html");

        mWebViewS1.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Consumes only move events, so the web view does not scroll on its own while taps
                // still reach it.
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        mWebViewS1.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true swallows long presses, so no selection or context menu opens.
                return true;
            }
        });
        mWebViewS1.setLongClickable(false);

        mWebViewS4.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                return (event.getAction() == MotionEvent.ACTION_MOVE);
            }
        });
        mWebViewS4.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });
        mWebViewS4.setLongClickable(false);

        prizeImage= (ImageView) mRootView.findViewById(R.id.prizeImage);
    }

    private static void restrictFileAccess(WebView webView) {
        // Assets under file:///android_asset/ stay reachable; other local files do not.
        webView.getSettings().setAllowFileAccess(false);
        // The two finer file-URL settings exist from API 16 onward, so older devices only get the
        // general switch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webView.getSettings().setAllowFileAccessFromFileURLs(false);
            webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        }
    }

    /**
     * Wires the result popup: both close controls only hide it, and the Facebook button starts
     * sharePopupFb.
     */
    public void preparePopUp(){
        mPopUp = (ScrollView) mRootView.findViewById(R.id.popup);
        mPopupAvatar = (ImageView) mRootView.findViewById(R.id.popupAvatar);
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

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.confirmStep1:
                confirmStep1.setVisibility(View.GONE);
                mTwoButtons.setVisibility(View.VISIBLE);
                break;
            case R.id.movistar:
                mPhoneType = "movistar";
                step2.setVisibility(View.GONE);
                stepPhone.setVisibility(View.VISIBLE);

                break;
            case R.id.tuenti:
                mPhoneType = "tuenti";
                step2.setVisibility(View.GONE);
                stepPhone.setVisibility(View.VISIBLE);
                break;
            case R.id.fijo:
                mPhoneType = "landline";
                step2.setVisibility(View.GONE);
                stepFijo.setVisibility(View.VISIBLE);
                break;
            case R.id.confirmPhone:
                confirmPhone.setVisibility(View.GONE);
                mConfirmPhoneLoading.setVisibility(View.VISIBLE);
                // The task reads mPhoneType in its constructor. Focus moves to the code box ahead
                // of the code step.
                new SendPhoneTask(mGOPrize.getIdPrize(), mPhoneBox.getText().toString()).execute();
                mCodeBox.requestFocus();
                break;
            case R.id.confirmCode:
                mConfirmCodeLoading.setVisibility(View.VISIBLE);
                confirmCode.setVisibility(View.GONE);
                // Sends the code against the winner id stored by SendPhoneTask.
                new ValidateCodeTask(mCheckoutId, mCodeBox.getText().toString()).execute();
                mNameBox.requestFocus();
                break;
            case R.id.confirmStep4:
                // No loader is shown here; the panel only changes once FillDataTask succeeds.
                new FillDataTask(mCheckoutId, mNameBox.getText().toString(), mEmailBox.getText().toString()).execute();
                break;
            case R.id.confirmFijo:
                mConfirmLandlineLoading.setVisibility(View.VISIBLE);
                confirmFijo.setVisibility(View.GONE);
                new SendLandLineTask(mGOPrize.getIdPrize(), mNumLandline.getText().toString(), mEmailLandline.getText().toString(), mNameLandline.getText().toString()).execute();

                break;
            case R.id.confirmStep5:
                // resetVisibility closes the overlay first, then the popup shows the server
                // message parsed as HTML plus the rank and points stored with it.
                resetVisibility();
                mPopupText.setText(Html.fromHtml(mShareable.getMsg()));
                mPopupRank.setText(mMaxRank.toString());
                mPopupPoints.setText(mMaxPoints.toString());
                mPopUp.setVisibility(View.VISIBLE);
                break;
            case R.id.endOk:
                confirmStep1.setVisibility(View.VISIBLE);
                mTwoButtons.setVisibility(View.GONE);

                step1.setVisibility(View.GONE);
                step2.setVisibility(View.VISIBLE);
                break;
            case R.id.endKo:
                resetVisibility();
                break;
        }
    }

    /**
     * Builds a feed entry from the server-provided shareable fields and publishes it. On success
     * the new post id is handed to NotifyShareTask; exceptions and failures are only logged.
     */
    public void sharePopupFb(){
        mFeed = new Feed.Builder()
                .setName(mShareable.getTitle())
                .setDescription(mShareable.getText())
                .setCaption(mShareable.getCaption())
                .setPicture(mShareable.getImage())
                .setLink(mShareable.getLink())
                .build();

        mSimpleFacebook.publish(mFeed, true, new OnPublishListener() {

            @Override
            public void onComplete(String postId)
            {

                Log.i(TAG, "Published successfully. The new post id = " + postId);
                new NotifyShareTask().execute(postId);
            }

            @Override
            public void onException(Throwable throwable)
            {
                Log.d(TAG, "Exception " + throwable.toString());
            }

            @Override
            public void onFail(String reason)
            {
                Log.d(TAG, "Fail " + reason);
            }
        });
    }

    /**
     * Loads the prize catalogue. The spinner is shown before the request. Any request exception
     * yields null, which shows the empty-list text. The spinner fades out on every delivered path,
     * including a JSON parse failure, because that call sits after the try.
     */
    public class GetPrizesTask extends AsyncTask<Void, Void, JSONObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            mEmptyGridView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            try {
                response = coreHttp.request("GET", GOPlayCoreHttp.PRIZES, null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);

            if (response != null) {
                try {

                    HttpHandler.handleResponse(getActivity(), response);

                    List<GOPrize> prizes = new ArrayList<>();

                    Gson gson = new Gson();

                    JSONObject content = response.getJSONObject("content");

                    // A missing collection and an empty one both show the empty-list text; a
                    // non-empty one is converted element by element with Gson and appended to the
                    // adapter.
                    if (content.has("collection")) {

                        JSONArray collection = content.getJSONArray("collection");

                        if(collection.length() == 0){
                            mEmptyGridView.setVisibility(View.VISIBLE);
                        }

                        for(int i=0; i<collection.length(); i++){
                            prizes.add(gson.fromJson(collection.get(i).toString(), GOPrize.class));
                        }

                        mPrizesAdapter.addItems(prizes);
                        mPrizesAdapter.notifyDataSetChanged();
                    }else{
                        mEmptyGridView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                mEmptyGridView.setVisibility(View.VISIBLE);
            }
            runFadeOutAnimationOn(getActivity(), mProgressBar);
        }
    }

    /**
     * Sends name and email for the winner id as a PUT with action fillData. The body is built in
     * the constructor on the UI thread, so the field values are captured at click time.
     */
    public class FillDataTask extends AsyncTask<Void, Void, JSONObject> {
        private JSONObject postObj;

        public FillDataTask(String id, String name, String email){

            postObj = new JSONObject();
            try {
                postObj.put("winner", id);
                postObj.put("action", "fillData");
                postObj.put("name",name);
                postObj.put("email",email);


            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            try {
                response = coreHttp.request("PUT", GOPlayCoreHttp.WINNERS, postObj);
            } catch (Exception ex) {
                ex.printStackTrace();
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

                    JSONObject content = response.getJSONObject("content");

                    // Without an item in the content nothing changes and the user stays on step4.
                    // With one, the popup data, user points, global rank and winner id are stored
                    // for the result popup and the share notice.
                    if (content.has("item")) {

                        mShareable = gson.fromJson(content.getJSONObject("item").getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);

                        mMaxPoints = content.getJSONObject("user").getInt("points");
                        mMaxRank = content.getJSONObject("user").getInt("globalRanking");
                        mWinnerId = content.getJSONObject("item").getInt("id");
                        // Hides the keyboard before swapping step4 for step5 and clearing the
                        // inputs.
                        mInputManager.hideSoftInputFromWindow(confirmStep4.getWindowToken(), 0);
                        step4.setVisibility(View.GONE);
                        step5.setVisibility(View.VISIBLE);
                        mNameBox.setText("");
                        mEmailBox.setText("");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Submits the SMS code as a PUT with action validateCode and reads the winner's general status
     * from the reply.
     */
    public class ValidateCodeTask extends AsyncTask<Void, Void, JSONObject> {
        private JSONObject postObj;

        public ValidateCodeTask(String id, String code){

            postObj = new JSONObject();
            try {
                postObj.put("winner", id);
                postObj.put("action", "validateCode");
                postObj.put("code",code);


            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            try {
                response = coreHttp.request("PUT", GOPlayCoreHttp.WINNERS, postObj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // The answer came: the code can be sent again unless a step below moves on.
            mConfirmCodeLoading.setVisibility(View.GONE);
            confirmCode.setVisibility(View.VISIBLE);
            String status = null;
            if (response != null) {
                try {

                    HttpHandler.handleResponse(getActivity(), response);

                    JSONObject content = response.getJSONObject("content");

                    if (content.has("item")) {
                        status = content.getJSONObject("item").getString("generalStatus");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The status is tested outside the try, so a parse failure leaves it null and the
                // user stays on the code step. "smsValidated" moves on to step4 and
                // "smsErrorValidating" shows the wrong-code message. Any other status only
                // re-enables the button.
                if(status != null && status.equals("smsValidated")){
                    stepCode.setVisibility(View.GONE);
                    step4.setVisibility(View.VISIBLE);
                    mCodeBox.setText("");

                }else if(status != null && status.equals("smsErrorValidating")){
                    raiseError(null, "¡oh! El código no es valido… ¡prueba otra vez!");
                }
            }
        }
    }

    /**
     * Posts the landline, name and email in one request. Spaces are removed first, so "912 34 56
     * 78" is sent as "912345678". On success this path jumps straight to step5, skipping the code
     * and data steps.
     */
    public class SendLandLineTask extends AsyncTask<Void, Void, JSONObject> {
        private JSONObject postObj;

        public SendLandLineTask (String prizeId, String landline, String email, String name){
            postObj = new JSONObject();
            try {
                postObj.put("prize", prizeId);
                postObj.put("landline", landline.replace(" ", ""));
                postObj.put("name", name);
                postObj.put("email", email);
                postObj.put("type", mPhoneType);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        protected JSONObject doInBackground(Void... voids) {
            JSONObject response = null;
            try {
                response = coreHttp.request("POST", GOPlayCoreHttp.WINNERS, postObj);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return response;
        }

        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            // The answer came: the number can be sent again unless a step below moves on.
            mConfirmLandlineLoading.setVisibility(View.GONE);
            confirmFijo.setVisibility(View.VISIBLE);

            if (response != null) {
                try {

                    HttpHandler.handleResponse(getActivity(), response);

                    JSONObject content = response.getJSONObject("content");

                    // A "message" field in the content is read as a rejected number. Otherwise the
                    // item and user objects are parsed as in FillDataTask; the broad catch means a
                    // missing field is only logged and the panel stays put.
                    if (content.has("message")) {

                        raiseError(null, "¡Lástima! El teléfono que has introducido parece no ser válido. ¡Prueba otra vez!");
                    } else {
                        mShareable = new Gson().fromJson(content.getJSONObject("item").getJSONObject("popup").toString(), GOActivity.GOActivityShareable.class);
                        mMaxPoints = content.getJSONObject("user").getInt("points");
                        mMaxRank = content.getJSONObject("user").getInt("globalRanking");
                        mWinnerId = content.getJSONObject("item").getInt("id");
                        mInputManager.hideSoftInputFromWindow(confirmFijo.getWindowToken(), 0);
                        stepFijo.setVisibility(View.GONE);
                        step5.setVisibility(View.VISIBLE);

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs the whole phone exchange on the background thread and returns a status string for
     * onPostExecute to branch on. A null result comes from an exception or from a poll reply
     * without an item.
     */
    public class SendPhoneTask extends AsyncTask<Void, Void, String> {
        private JSONObject postObj;

        public SendPhoneTask(String prizeId, String cellphone) {
            postObj = new JSONObject();
            try {
                postObj.put("prize", prizeId);
                postObj.put("cellphone", cellphone.replace(" ", ""));
                postObj.put("type", mPhoneType);
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Void... voids) {
            JSONObject response = null;
            Integer timeout = 0;
            String status = null;
            try {
                response = coreHttp.request("POST", GOPlayCoreHttp.WINNERS, postObj);

                HttpHandler.handleResponse(getActivity(), response);

                JSONObject content = response.getJSONObject("content");

                // After the POST yields a winner id, the task polls that winner up to six times
                // with a 2-second sleep after each poll. For example, "pending" then "smsSent"
                // stops after the second poll. The sleep still runs once after a final status, so
                // the longest wait is about 6 × 2 = 12 seconds. Without an item, the POST's
                // statusCode is returned instead.
                if (content.has("item")) {
                    JSONObject item = content.getJSONObject("item");

                    mCheckoutId = item.getString("id");
                    status = "";
                    // Poll the winner status until the SMS is sent or the number is rejected
                    while (timeout < 6) {
                        timeout++;
                        // The poll URL is the WINNERS path with the winner id appended.
                        JSONObject check = coreHttp.request("GET", GOPlayCoreHttp.WINNERS + mCheckoutId, null);
                        JSONObject contentCheck = check.getJSONObject("content");

                        if (contentCheck.has("item")) {
                            status = contentCheck.getJSONObject("item").getString("generalStatus");

                            if (status.equals("invalidNumber")) {
                                timeout = 6;
                            } else if (status.equals("smsSent")) {
                                timeout = 6;
                            }

                        } else {
                            return null;
                        }
                        Thread.sleep(2000L);
                    }
                }else if(response.has("statusCode")){

                    status = response.getString("statusCode");
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                status = null;
            }

            return status;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The answer came: the number can be sent again unless a step below moves on.
            mConfirmPhoneLoading.setVisibility(View.GONE);
            confirmPhone.setVisibility(View.VISIBLE);
            // A null result only re-enables the send button, with no message.
            if (result == null) {

            } else if (result.equals("invalidNumber")) {
                // "invalidNumber", "412" and "406" all show the same not-a-customer message. A
                // status still pending after six polls matches no branch and only re-enables the
                // button.
                raiseError(null, "¡Lástima! Necesitas ser cliente de Movistar para conseguir el premio ¡Infórmate!");

            } else if (result.equals("smsSent")) {
                stepPhone.setVisibility(View.GONE);
                stepCode.setVisibility(View.VISIBLE);
                mPhoneBox.setText("");

            }else if (result.equals("412")) {
                raiseError(null, "¡Lástima! Necesitas ser cliente de Movistar para conseguir el premio ¡Infórmate!");

            }else if (result.equals("406")) {
                raiseError(null, "¡Lástima! Necesitas ser cliente de Movistar para conseguir el premio ¡Infórmate!");

            }

        }


    }

    /**
     * Reports a completed share to the server with type prizeWin, the stored winner id and the
     * Facebook post id passed as the first parameter. The response is only handed to HttpHandler
     * and otherwise ignored.
     */
    public class NotifyShareTask extends AsyncTask<String, Void, Void> {

        @Override
        protected Void doInBackground(String... params) {

            String facebookFeedId = params[0];
            JSONObject response = null;
            JSONObject postObj = new JSONObject();
            try {
                postObj.put("type", "prizeWin");
                postObj.put("winner", mWinnerId);
                postObj.put("objectId", facebookFeedId);
                response = coreHttp.request("POST", GOPlayCoreHttp.SHARE, postObj);

                HttpHandler.handleResponse(getActivity(), response);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

    }
}
