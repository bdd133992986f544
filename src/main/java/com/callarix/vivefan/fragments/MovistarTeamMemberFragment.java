/*
 * Shows one team member's profile, taken by index from a list passed as arguments, with previews
 * of the previous and next members. newInstance stores the list and position, and onCreateView
 * reads them and fills every field, loading pictures with ImageDownloaderTask. Tapping a preview
 * asks the host MovistarTeamMemberActivity to move its pager one step, so the host must be that
 * activity.
 */
package com.callarix.vivefan.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.callarix.vivefan.MovistarTeamMemberActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.models.GOMovistarMember;
import com.callarix.vivefan.tasks.ImageDownloaderTask;

import java.util.ArrayList;

public class MovistarTeamMemberFragment extends Fragment 
{
	private static final String TAG = MovistarTeamMemberFragment.class.getSimpleName();
	/**
	 * Set by each newInstance call; getInstance returns the latest fragment, or null before any
	 * has been created.
	 */
	private static MovistarTeamMemberFragment		INSTANCE = null;
	private ArrayList<GOMovistarMember> 			mMembers;
	private Integer									mPosition;
	
	public MovistarTeamMemberFragment() 
	{
	}
	
	public static MovistarTeamMemberFragment newInstance(ArrayList<GOMovistarMember> members, int position)
	{
		INSTANCE = new MovistarTeamMemberFragment(); 
		
		Bundle args = new Bundle();
		
		args.putParcelableArrayList("members", members);
		args.putInt("position", position);
		
		INSTANCE.setArguments(args);
		
		return INSTANCE;
	}
	
	public static MovistarTeamMemberFragment getInstance()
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
		Bundle args = getArguments();
		
		if(args != null)
		{
			mMembers = args.getParcelableArrayList("members");
			// Bundle.getInt yields 0 when the key is absent, so a missing position shows the first
			// member.
			mPosition = args.getInt("position");
		}
		
		View rootView = inflater.inflate(R.layout.fragment_movistar_team_menber, container, false);
		final ImageView image = (ImageView) rootView.findViewById(R.id.avatar);
		final TextView name = (TextView) rootView.findViewById(R.id.name);
		final TextView kmsMade = (TextView) rootView.findViewById(R.id.kmsMade);
		final TextView daysInCompetition = (TextView) rootView.findViewById(R.id.daysInCompetition);
		final TextView claim = (TextView) rootView.findViewById(R.id.claim);
		final TextView birthPlace = (TextView) rootView.findViewById(R.id.birthPlace);
		final TextView birthDay = (TextView) rootView.findViewById(R.id.birthDay);
		final TextView height = (TextView) rootView.findViewById(R.id.height);
		final TextView weight = (TextView) rootView.findViewById(R.id.weight);
		final TextView countryCode = (TextView) rootView.findViewById(R.id.countryCode);
		
		LinearLayout nextLayout = (LinearLayout) rootView.findViewById(R.id.nextLayout);
		LinearLayout prevLayout = (LinearLayout) rootView.findViewById(R.id.prevLayout);
		
		TextView nextName = (TextView) rootView.findViewById(R.id.nextName);
		TextView prevName = (TextView) rootView.findViewById(R.id.prevName);
		
		ImageView nextImg = (ImageView) rootView.findViewById(R.id.nextImg);
		ImageView prevImg = (ImageView) rootView.findViewById(R.id.prevImg);
		
		// An empty list leaves every field at its layout default.
		if(mMembers.size() > 0)
		{
			GOMovistarMember member = mMembers.get(mPosition);
			
			if(image != null)
			{
				ImageDownloaderTask imageTask = new ImageDownloaderTask(getActivity(), image, R.drawable.user_placeholder);
				imageTask.execute(member.getPicURL());
			}
			
			name.setText(member.getName());
			// The numeric fields are boxed values shown through toString.
			kmsMade.setText(member.getKmsMade().toString());
			daysInCompetition.setText(member.getCompetitionDays().toString());
			claim.setText(member.getClaim());
			birthPlace.setText(member.getBirthPlace());
			birthDay.setText(member.getBirthDay());
			height.setText(member.getHeight().toString());
			weight.setText(member.getWeight().toString());
			countryCode.setText(member.getCountryCode());
		}
		
		// A previous preview appears only past the first index; with 3 members, position 0 hides
		// it while positions 1 and 2 show members 0 and 1.
		if(mPosition > 0 && mMembers.get(mPosition - 1) != null)
		{
			prevLayout.setVisibility(View.VISIBLE);
			GOMovistarMember prevMember = mMembers.get(mPosition - 1);
			
			if(prevImg != null)
			{
				ImageDownloaderTask imageTask = new ImageDownloaderTask(getActivity(), prevImg, R.drawable.user_placeholder);
				imageTask.execute(prevMember.getPicURL());
			}
			
			// Spaces become line breaks so each name part sits on its own line, e.g. "Ana Ruiz"
			// shows as "Ana" above "Ruiz".
			prevName.setText(prevMember.getName().replace(" ", "\n"));
		}
		else
		{
			prevLayout.setVisibility(View.GONE);
		}
		
		// A next preview appears only before the last index; with 3 members, position 2 hides it
		// while position 0 shows member 1.
		if(mPosition < mMembers.size() - 1 && mMembers.get(mPosition + 1) != null)
		{
			nextLayout.setVisibility(View.VISIBLE);
			GOMovistarMember nextMember = mMembers.get(mPosition + 1);
			
			if(nextImg != null)
			{
				ImageDownloaderTask imageTask = new ImageDownloaderTask(getActivity(), nextImg, R.drawable.user_placeholder);
				imageTask.execute(nextMember.getPicURL());
			}
			
			nextName.setText(nextMember.getName().replace(" ", "\n"));
		}
		else
		{
			nextLayout.setVisibility(View.GONE);
		}
		
		// Listeners are attached even to hidden layouts, but a view set to GONE receives no
		// clicks, so the pager never moves past either end of the list.
		nextLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				((MovistarTeamMemberActivity) getActivity()).swipePagerTo(mPosition + 1);
			}
		});
		
		prevLayout.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				((MovistarTeamMemberActivity) getActivity()).swipePagerTo(mPosition - 1);
			}
		});
		
		return rootView;
	}
}
