/*
 * Asks the user whether to add Facebook friends or skip that step. One button opens
 * FBFriendListActivity, the other opens SponsorsActivity, and both finish the host activity after
 * starting the next screen. newInstance keeps the most recent fragment in a static field that
 * getInstance returns.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.callarix.vivefan.FBFriendListActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.SponsorsActivity;
import com.callarix.vivefan.adapters.BadgesAdapter;

public class PreFBFriendsFragment extends Fragment 
{
	private static final String TAG = PreFBFriendsFragment.class.getSimpleName();
	private BadgesAdapter	   							mBadgesAdapter;
	private static PreFBFriendsFragment				INSTANCE = null;
	
 	public PreFBFriendsFragment() 
	{
	}
	
	public static PreFBFriendsFragment newInstance()
	{
		INSTANCE = new PreFBFriendsFragment(); 
		
		Bundle args = new Bundle();
		
		INSTANCE.setArguments(args);
		
		return INSTANCE;
	}
	
	public static PreFBFriendsFragment getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		getArguments();
		
		View rootView = inflater.inflate(R.layout.fragment_pre_facebook_friends, container, false);
		
		Button goAddFriends = (Button) rootView.findViewById(R.id.goAddFriends);
		Button skipStep = (Button) rootView.findViewById(R.id.skipStep);
		
		// Starts the friend list and finishes the host activity, so Back does not return to this
		// prompt.
		goAddFriends.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(getActivity(), FBFriendListActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});
		
		// Skipping goes to the sponsors screen and also finishes the host activity.
		skipStep.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				Intent intent = new Intent(getActivity(), SponsorsActivity.class);
				getActivity().startActivity(intent);
				getActivity().finish();
			}
		});
		
		return rootView;
	}
}
