/*
 * Shows the list of games fetched from the server and opens the one the user taps. onCreateView
 * builds an empty GamesAdapter and starts a GetGamesTask, which sends the app's versionName to the
 * GAMES endpoint, turns content.collection into GOGame objects with Gson, and adds them to the
 * adapter. onPause cancels a task that has not finished, and onResume then starts a new one. A tap
 * starts ChallengeTypeActivity2 when the hosting activity's intent carries a sponsor, and
 * ChallengeTypeActivity otherwise.
 */
package com.callarix.vivefan.fragments;

import android.content.Intent;
import android.content.pm.PackageInfo;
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
import com.callarix.vivefan.ChallengeTypeActivity;
import com.callarix.vivefan.ChallengeTypeActivity2;
import com.callarix.vivefan.R;
import com.callarix.vivefan.adapters.GamesAdapter;
import com.callarix.vivefan.models.GOGame;
import com.callarix.vivefan.models.GOSponsor;
import com.callarix.vivefan.networking.HttpHandler;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamesListFragment extends Fragment {
	
	private static final String TAG = GamesListFragment.class.getSimpleName();
	
	/**
	 * Fragment made by the latest newInstance call; getInstance returns it, or null before any
	 * call.
	 */
	private static GamesListFragment INSTANCE = null;
	private GamesAdapter mGamesAdapter;
	private GetGamesTask mGetGamesTask;
    private ListView mGamesList;
    private LinearLayout mProgressBar;
    
    /**
     * Set from the arguments in onCreateView; it stays false when no arguments were given.
     */
    private Boolean fromAppActivity = false;
    
    private GOPlayCoreHttp coreHttp;
    
    public static GamesListFragment newInstance(Boolean fromAppActivity) {
    	INSTANCE = new GamesListFragment();
        Bundle args = new Bundle();
        args.putBoolean("fromAppActivity", fromAppActivity);
        INSTANCE.setArguments(args);
        return INSTANCE;
    }
    
    public static GamesListFragment getInstance() {
    	return INSTANCE;
    }
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    coreHttp = GOPlayCoreHttp.getInstance(getActivity().getApplicationContext());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	    
		Bundle args = getArguments();
        if (args != null) {
        	fromAppActivity = args.getBoolean("fromAppActivity");
        }
		
		View rootView = inflater.inflate(R.layout.fragment_games_list, container, false);
        
        mProgressBar = (LinearLayout) rootView.findViewById(R.id.progressBar1);
        
        // The adapter starts empty and GetGamesTask fills it.
        mGamesAdapter = new GamesAdapter(getActivity(), new ArrayList<GOGame>(), coreHttp);
		mGamesList = (ListView) rootView.findViewById(R.id.gamesList);
		mGamesList.setAdapter(mGamesAdapter);

		mGamesList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				GOGame game = (GOGame) parent.getItemAtPosition(position);
				// Reached from a sponsor, the game opens with that sponsor's panel.
				GOSponsor sponsor = getActivity().getIntent().getParcelableExtra("sponsor");
				Intent intent = new Intent(getActivity(), sponsor != null ? ChallengeTypeActivity2.class : ChallengeTypeActivity.class);
				intent.putExtra("game", game);
				intent.putExtra("sponsor", sponsor);
				getActivity().startActivity(intent);
			}
		});
		
		// The list is fetched again every time the view is created, and on a resume after a pause
		// that cut its fetch short.
		mGetGamesTask = new GetGamesTask();
		mGetGamesTask.execute();
		
	    return rootView;
	}
	
	@Override
	public void onResume() {
	    super.onResume();

	    // A task cancelled by onPause delivers nothing, so the list is fetched again.
	    if (mGetGamesTask.isCancelled()) {
	    	mGetGamesTask = new GetGamesTask();
	    	mGetGamesTask.execute();
	    }
	}

	@Override
	public void onPause() {
	    super.onPause();

	    // A finished task is never cancelled here, so isCancelled in onResume is false and the
	    // list that was already loaded is kept.
	    if (mGetGamesTask != null && mGetGamesTask.getStatus() != AsyncTask.Status.FINISHED) {
	    	// A cancelled task does not run onPostExecute; onResume starts a new one.
	    	mGetGamesTask.cancel(true);
	    }
	}
	
	public class GetGamesTask extends AsyncTask<Void, Void, JSONObject> {

        @Override
        protected void onPreExecute() {
        	super.onPreExecute();
        	mProgressBar.setVisibility(View.VISIBLE);
		}
        	
		@Override
        protected JSONObject doInBackground(Void... params) {
        	// A null result means the request failed; onPostExecute then only hides the progress
        	// bar.
        	JSONObject object = null;
			try {
				// "0" is sent when the activity is detached or finishing, or when the package
				// lookup throws.
				String version = "0";
				
				if (getActivity() != null && !getActivity().isFinishing()) {
					try {
						PackageInfo pInfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
					    version = pInfo.versionName;
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				
				object = coreHttp.request("GET", GOPlayCoreHttp.GAMES + "?bundle=" + version, null);
			} catch(Exception e) {
				e.printStackTrace();
			}
			return object;
        }
        
        @Override
        protected void onPostExecute(JSONObject response) {
            super.onPostExecute(response);
            
            // Not called for a cancelled task, so a list cut short by onPause is never half added.
            if (response != null) {
            	try {
					HttpHandler.handleResponse(getActivity(), response);
						List<GOGame> games = new ArrayList<GOGame>();
		        		Gson gson = new Gson();
						
						JSONObject content = response.getJSONObject("content");
						// A response without "collection" leaves the adapter unchanged. A missing
						// "content" throws JSONException, which is logged. The progress bar is
						// hidden in every case.
						if (content.has("collection")) {
							JSONArray collection = content.getJSONArray("collection");
							for (int i = 0; i < collection.length(); i++) {
								games.add(gson.fromJson(collection.get(i).toString(), GOGame.class));
							}
						
							mGamesAdapter.addItems(games);
							mGamesAdapter.notifyDataSetChanged();
						}
						
				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					mProgressBar.setVisibility(View.GONE);
				}
            }
            
            mProgressBar.setVisibility(View.GONE);
       }
    }
}
