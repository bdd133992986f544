/*
 * Shows a scrolling list of live events fetched from the server, either for one sponsor filtered
 * by event type or for all sponsors. Arguments stored by newInstance are read in onCreateView,
 * which also builds the list, its header and the item click that opens an event's detail screen.
 * onResume starts a login check and then a new GetLiveEventsTask, whose onPostExecute parses the
 * JSON reply and appends the events to the adapter. onPause cancels that task, so results are
 * delivered only while the fragment is resumed.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.Gson;
import com.callarix.goplay.core.GOPlayCoreHttp;
import com.callarix.vivefan.LiveEventDetailActivity;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.LiveEventsAdapter;
import com.callarix.vivefan.models.GOLiveEvent;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.networking.HttpHandler;
import com.callarix.vivefan.tasks.AccessOrReloadLoginTask;
import com.sromku.simple.fb.SimpleFacebook;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveEventsListFragment extends Fragment 
{
	private static final String TAG = LiveEventsListFragment.class.getSimpleName();
	/**
	 * Set by each newInstance call, so getInstance returns the most recently created fragment, or
	 * null before any has been created.
	 */
	private static LiveEventsListFragment		INSTANCE = null;
	private LinearLayout						mProgressBar;
	private ListView							mLiveEventList;
	private LiveEventsAdapter					mLiveEventsAdapter;
	private GetLiveEventsTask					mGetLiveEventsTask;
	private SimpleFacebook          			mSimpleFacebook;
	private GOPlayCoreHttp						coreHttp;
	private GOSponsor 							mSponsor;
	/**
	 * Read from the arguments in onCreateView; Bundle.getInt yields 0 when the key is absent,
	 * which matches none of the type cases in doInBackground.
	 */
	private Integer  							mEventType;
	
	public LiveEventsListFragment() 
	{
	}
	
	public static LiveEventsListFragment newInstance(GOSponsor sponsor, Integer eventType)
	{
		INSTANCE = new LiveEventsListFragment(); 
		
		Bundle args = new Bundle();
		// The event type is stored only together with a sponsor; with no sponsor both keys are
		// absent, so mSponsor stays null and the task falls back to the all-events endpoint.
		if(sponsor != null)
		{
			args.putParcelable("sponsor", sponsor);
			args.putInt("event_type", eventType);
		}
		
		INSTANCE.setArguments(args);
		
		return INSTANCE;
	}
	
	public static LiveEventsListFragment getInstance()
	{
		return INSTANCE;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		
		mSimpleFacebook = SimpleFacebook.getInstance(getActivity());
		
		AccessOrReloadLoginTask accessOrReloadMng = new AccessOrReloadLoginTask(getActivity(), coreHttp, mSimpleFacebook);
		
		// The events fetch below does not wait for this task's result.
		accessOrReloadMng.getAccessOrReloadTask().execute();
		
		// mSponsor is filled in onCreateView, which runs before onResume. A new task is built on
		// every resume because an AsyncTask instance can be executed only once.
		if(mSponsor != null)
			mGetLiveEventsTask = new GetLiveEventsTask(mSponsor.getId(), mEventType);
		else
			mGetLiveEventsTask = new GetLiveEventsTask(null, null);
		
		mGetLiveEventsTask.execute();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		Bundle args = getArguments();
		
		if(args != null)
		{
			mSponsor = args.getParcelable("sponsor");
			mEventType = args.getInt("event_type");
		}
		
		View rootView = inflater.inflate(R.layout.fragment_live_events_list, container, false);
		mProgressBar = (LinearLayout)rootView.findViewById(R.id.progressBar1);
		// The adapter starts empty and is filled only by GetLiveEventsTask.onPostExecute.
		mLiveEventsAdapter = new LiveEventsAdapter(getActivity(), new ArrayList<GOLiveEvent>());
		
		mLiveEventList = (ListView) rootView.findViewById(R.id.liveEventList);
		
		View header = getActivity().getLayoutInflater().inflate(R.layout.layout_live_event_list_header, mLiveEventList, false);
		
		header.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v) 
			{
				// Consumes header clicks so they don't reach the item click listener
			}
		});
		
		// Added before setAdapter, so ListView wraps the adapter and the header takes list
		// position 0 ahead of the events.
		mLiveEventList.addHeaderView(header);
		
		mLiveEventList.setAdapter(mLiveEventsAdapter);
		
		mLiveEventList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) 
			{
               Intent intent = new Intent(getActivity(), LiveEventDetailActivity.class);
               
               // getItemAtPosition goes through the header-aware wrapper, so position 1 maps to
               // the first event rather than to the header.
               GOLiveEvent event = (GOLiveEvent) parent.getItemAtPosition(position);
               
               intent.putExtra("event", event);
               
               getActivity().startActivity(intent);
			}
		});
		
		return rootView;
	}
	
	/**
	 * Runs the request off the UI thread and updates the progress bar and adapter on it; the
	 * filter comes from the constructor fields, not from execute() parameters.
	 */
	public class GetLiveEventsTask extends AsyncTask<Integer, Void, JSONObject>
	{
		private Integer sponsorId;
		private Integer eventType;
		
		public GetLiveEventsTask(Integer sponsorId, Integer eventType)
		{
			this.sponsorId = sponsorId;
			this.eventType = eventType;
		}
		
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			
			mProgressBar.setVisibility(View.VISIBLE);
		}
		
		@Override
		protected JSONObject doInBackground(Integer... params) 
		{
			JSONObject object = null;
			try
			{
				// With a sponsor the request depends on mEventType; for example type 2 with
				// sponsor 7 requests the sponsor live-events path for 7 plus the future-events
				// parameter.
				if(sponsorId != null)
				{
					// 1: all events, 2: future events, 3: past events
					switch (mEventType) 
					{
						case 3:
							object = coreHttp.request("GET", GOPlayCoreHttp.SPONSOR_LIVE_EVENTS + sponsorId + GOPlayCoreHttp.PARAM_PAST_LIVE_EVENTS, null);
							break;
							
						case 2:
							object = coreHttp.request("GET", GOPlayCoreHttp.SPONSOR_LIVE_EVENTS + sponsorId + GOPlayCoreHttp.PARAM_FUTURE_LIVE_EVENTS, null);
							break;
							
						case 1:
							object = coreHttp.request("GET", GOPlayCoreHttp.SPONSOR_LIVE_EVENTS + sponsorId, null);
							break;
	
						// Any other type, including the 0 read when the argument was absent, sends
						// no request and leaves object null.
						default:
							break;
					}
				}
				else
				{
					object = coreHttp.request("GET", GOPlayCoreHttp.LIVE_EVENTS, null);
				}
			} 
			catch (Exception e) 
			{
				// Any failure returns null, which makes onPostExecute skip parsing and only hide
				// the progress bar.
				e.printStackTrace();
			}

			return object;
		}

		@Override
		protected void onPostExecute(JSONObject response) 
		{
			super.onPostExecute(response);
			
			if(response != null)
			{
				try
				{
					HttpHandler.handleResponse(getActivity(), response);
					
					List<GOLiveEvent> liveEvents = new ArrayList<GOLiveEvent>();
					Gson gson= new Gson();
					
					// Expects a reply shaped like {"content":{"collection":[...]}}; a missing
					// "content" throws a JSONException that is caught below.
					JSONObject content = response.getJSONObject("content");
					
					if(content.has("collection"))
					{
						JSONArray collection = content.getJSONArray("collection");
						
						for(int i = 0; i < collection.length(); i++)
						{
							// Each array element is turned back into a JSON string so Gson can map
							// it onto GOLiveEvent.
							liveEvents.add(gson.fromJson(collection.get(i).toString(), GOLiveEvent.class));
						}
						
						// Items are appended to whatever the adapter already holds.
						mLiveEventsAdapter.addItems(liveEvents);
						mLiveEventsAdapter.notifyDataSetChanged();
					}
				}
				catch(JSONException ex)
				{
					ex.printStackTrace();
				}
				finally
				{
					mProgressBar.setVisibility(View.GONE);
				}
			}
			
			mProgressBar.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		
		// cancel(true) interrupts the background work and stops onPostExecute from running, so a
		// paused fragment's views are not updated.
		if(mGetLiveEventsTask != null)
			mGetLiveEventsTask.cancel(true);
	}
}
