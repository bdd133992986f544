/*
 * Drives Facebook sign-in and hands the result to the app's own login-or-create step. A tap on the
 * button swaps it for a progress bar, then either logs in through SimpleFacebook (onLoginListener)
 * or, if a session exists, asks for the profile straight away. onProfileListener copies the
 * Facebook id and token into mUser and starts AuthTaskManager's LoginOrCreateTask. Any failure
 * along the way calls defaultVisibility to bring the button back. When a stored user exists,
 * onCreateView starts the same chain without a tap.
 */
package com.callarix.vivefan.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ProgressBar;

import com.callarix.vivefan.R;
import com.callarix.vivefan.database.UserDataSource;
import com.callarix.vivefan.models.GOMe;
import com.callarix.vivefan.tasks.AuthTaskManager;
import com.callarix.vivefan.utils.FontUtils;
import com.sromku.simple.fb.Permission;
import com.sromku.simple.fb.SimpleFacebook;
import com.sromku.simple.fb.entities.Profile;
import com.sromku.simple.fb.listeners.OnLoginListener;
import com.sromku.simple.fb.listeners.OnProfileListener;

public class LoginFragment extends Fragment 
{
	private static final String 				TAG = LoginFragment.class.getSimpleName();
	/**
	 * Set by each newInstance call; getInstance returns the latest fragment, or null before any
	 * has been created.
	 */
	private static LoginFragment				INSTANCE = null;
	private Button 								mSigninFb;
	private ProgressBar 						mProgressBar;
	public final static String EXTRA_MESSAGE 	= "message";
	public static final String 	PROPERTY_REG_ID = "registration_id";
	private SimpleFacebook          			mSimpleFacebook;
	private UserDataSource						mUserDatasource;
	/**
	 * Loaded from UserDataSource in onCreate and null when none is stored; onCreateView replaces
	 * null with a new GOMe so the profile listener always has an object to fill.
	 */
	private GOMe								mUser;

	public LoginFragment() 
	{
	}
	
	public static LoginFragment newInstance()
	{
		INSTANCE = new LoginFragment(); 
		
		Bundle args = new Bundle();
		
		INSTANCE.setArguments(args);
		
		return INSTANCE;
	}
	
	public static LoginFragment getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
		mUserDatasource = new UserDataSource(getActivity());
		mUser = mUserDatasource.getUser();
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		// The instance is looked up again on resume because it was obtained with the activity.
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
	}
	
	  /**
	   * Last Facebook step, reached both after a fresh login and directly when a session already
	   * exists.
	   */
	  OnProfileListener onProfileListener = new OnProfileListener() {

	        @Override
	        public void onComplete(Profile profile) 
	        {
	            mUser.setFacebookId(profile.getId());
	            // The token is taken from the current SimpleFacebook session rather than from the
	            // profile.
	            mUser.setFacebookToken(mSimpleFacebook.getSession().getAccessToken());
	            
	            loginOrCreateTask(mSigninFb, mProgressBar);
	        }
	        
	        @Override
	        public void onException(Throwable throwable) 
	        {
	        	throwable.printStackTrace();
	        	defaultVisibility();
	        }
	        
	        @Override
	        public void onFail(String reason) 
	        {
	            Log.d(TAG, reason);
	        	defaultVisibility();
	        }
	    };
	  
	private void loginOrCreateTask(final Button signinbtn, final ProgressBar progress) 
	{
		// Receives the filled user together with the button and progress bar.
		AuthTaskManager authTaskMngr = new AuthTaskManager(getActivity(), mUser, mSimpleFacebook, signinbtn, progress);
		AuthTaskManager.LoginOrCreateTask loginOrCreateTask = authTaskMngr.getLoginOrCreateTask();
		loginOrCreateTask.execute();
	}
	
	/**
	 * Used only when no Facebook session exists; a successful login continues to the profile
	 * request.
	 */
	OnLoginListener onLoginListener = new OnLoginListener() 
	{
        @Override
        public void onLogin() 
        {
            mSimpleFacebook.getProfile(onProfileListener);

        }
        
        @Override
        public void onNotAcceptingPermissions(Permission.Type type) 
        {
            Log.w(TAG, String.format("You didn't accept %s permissions", type.name()));
        	// A refused permission ends the flow like a failure, so the button is shown again.
        	defaultVisibility();
        }

		@Override
		public void onThinking() 
		{
			
		}
		
        @Override
        public void onException(Throwable throwable) 
        {
        	throwable.printStackTrace();
        	defaultVisibility();
        }
        
        @Override
        public void onFail(String reason) 
        {
            Log.d(TAG, reason);
        	defaultVisibility();
        }
	};
	
	/**
	 * Reverses the swap done on click: hides the progress bar and shows the sign-in button.
	 */
	public void defaultVisibility()
    {
    	runFadeOutAnimationOn(getActivity(), mProgressBar);
    	runFadeInAnimationOn(getActivity(), mSigninFb);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		getArguments();
		
		View rootView = inflater.inflate(R.layout.fragment_login, container, false);

		mProgressBar = (ProgressBar) rootView.findViewById(R.id.progressBar1);
		mSigninFb = (Button) rootView.findViewById(R.id.signinFb);
		mSigninFb.setTypeface(FontUtils.getTextRegularFontTypeface(getActivity().getApplicationContext()));
		mSigninFb.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				runFadeOutAnimationOn(getActivity(), mSigninFb);
				runFadeInAnimationOn(getActivity(), mProgressBar);
			    // Already logged in: fetch the profile; otherwise log in first
			    if(mSimpleFacebook.isLogin())
			    {
			    	mSimpleFacebook.getProfile(onProfileListener);
			    }
			    else 
			    {
			    	mSimpleFacebook.login(onLoginListener);
			    }
			}
		});
		
		// A user stored from an earlier run starts the flow as soon as the view is built, without
		// waiting for a tap.
		if(mUser != null)
		{
			if(mSimpleFacebook.isLogin())
			{
				loginOrCreateTask(mSigninFb, mProgressBar);
			}
			else
			{
				mSimpleFacebook.login(onLoginListener);
			}
		}
		else
		{
			mUser = new GOMe();
		}
		
		return rootView;
	}
	
	/**
	 * Shared fade helpers; the animation runs only while the activity exists and is not finishing.
	 */
	public static void runFadeInAnimationOn(final Activity ctx, final View target) 
	{  
		if (ctx != null && !ctx.isFinishing()) 
		{  
			Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_in);  
			target.startAnimation(animation);
		}
		
		// Visibility is set even when no animation ran, so the view always ends in its target
		// state.
		target.setVisibility(View.VISIBLE);
	}  
	
	public static void runFadeOutAnimationOn(final Activity ctx, final View target) 
	{  
		if (ctx != null && !ctx.isFinishing()) 
		{  
			Animation animation = AnimationUtils.loadAnimation(ctx, android.R.anim.fade_out);  
			target.startAnimation(animation);
		}
		
		target.setVisibility(View.GONE);  
	}  
}
