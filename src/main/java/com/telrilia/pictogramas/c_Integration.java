/*
 * Reports match events from the game to a GOPlayCoreHttp backend on Android. Each static entry
 * point reads matchId (and friendId when starting) from the extras of the global activity's
 * intent. It then starts an AsyncTask that PUTs a JSON body with the action play, score or cancel
 * to GOPlayCoreHttp.MATCH. Nothing is sent when the activity is null, is finishing or has no
 * intent, and every entry point returns 0 at once without waiting for the request.
 */
package com.telrilia.pictogramas;

import android.content.Intent;
import android.os.AsyncTask;

import com.callarix.goplay.core.GOPlayCoreHttp;

import org.json.JSONObject;

class c_Integration{
	public static int m_InitGame(final String t_par){
		if(MonkeyConfig.GLOBAL_ACTIVITY != null && !MonkeyConfig.GLOBAL_ACTIVITY.isFinishing())
		{  
			Intent activityIntent = MonkeyConfig.GLOBAL_ACTIVITY.getIntent();
			if(activityIntent != null)
			{
				String matchId	  = activityIntent.getExtras().getString("matchId");
				String friendId	  = activityIntent.getExtras().getString("friendId");
				// execute() returns at once and the request runs on a background thread, so the
				// game goes on whether or not the request succeeds.
				new InitGameTask(matchId, friendId).execute();
			}
		}
		return 0;
	}
	public static class InitGameTask extends AsyncTask<Void, Void, Void> {
		GOPlayCoreHttp coreHttp;
		String mMatchId, mFriendId;
		public InitGameTask(String matchId, String friendId){
			mMatchId = matchId;
			mFriendId = friendId;				
			coreHttp = GOPlayCoreHttp.getInstance(MonkeyConfig.GLOBAL_ACTIVITY);
		}
		/**
		 * Any failure while building the JSON or sending it is printed and swallowed, and the
		 * response is not read.
		 */
		protected Void doInBackground(Void... params) {
			JSONObject mMatch = new JSONObject();
			try
			{
				mMatch.put("action", "play");
				mMatch.put("match", mMatchId);
				mMatch.put("player", mFriendId);
				// API CALL INIT GAME
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, mMatch);

			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}
	public static int m_SavePoints(String t_points){
		bb_std_lang.print("SavePoints : " + t_points);
		if(MonkeyConfig.GLOBAL_ACTIVITY != null && !MonkeyConfig.GLOBAL_ACTIVITY.isFinishing())
		{
			Intent activityIntent = MonkeyConfig.GLOBAL_ACTIVITY.getIntent();
			if(activityIntent != null)
			{
				String matchId	  = activityIntent.getExtras().getString("matchId");
				// The points string is sent unchanged as the score field, without parsing.
				new ScoreGameTask(t_points, matchId).execute();
			}
		}
		return 0;
	}
	public static class ScoreGameTask extends AsyncTask<String, Void, Void> {
		GOPlayCoreHttp coreHttp;
		String mScore, mMatchId;
		public ScoreGameTask(String score, String matchId){
			mScore = score;
			mMatchId = matchId;				
			coreHttp = GOPlayCoreHttp.getInstance(MonkeyConfig.GLOBAL_ACTIVITY);
		}
		protected Void doInBackground(String... params) {
			JSONObject mScoreJson = new JSONObject();
			try
			{
				mScoreJson.put("action", "score");
				mScoreJson.put("match", mMatchId);
				mScoreJson.put("score", mScore);
				// API CALL SCORE GAME
				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, mScoreJson);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
	}		
	public static int m_ExitGame(String t_par){
		if(MonkeyConfig.GLOBAL_ACTIVITY != null && !MonkeyConfig.GLOBAL_ACTIVITY.isFinishing())
		{
			Intent activityIntent = MonkeyConfig.GLOBAL_ACTIVITY.getIntent();
			if(activityIntent != null)
			{
				String matchId = activityIntent.getExtras().getString("matchId");
				// Sends the same cancel action as CancelGame, so exiting also finishes the
				// activity once the request ends.
				new CancelGameTask(matchId).execute();				
			}
		}
		return 0;
	}
	public static int m_CancelGame(String t_par){
		bb_std_lang.print("PICTOGRAMAS >>>>>>>>>>>>>>>>>>>>>>> CancelGame : " + t_par);
		if(MonkeyConfig.GLOBAL_ACTIVITY != null && !MonkeyConfig.GLOBAL_ACTIVITY.isFinishing())
		{
			Intent activityIntent = MonkeyConfig.GLOBAL_ACTIVITY.getIntent();
			if(activityIntent != null)
			{
				String matchId	  = activityIntent.getExtras().getString("matchId");
				activityIntent.getExtras().getString("friendId");
				new CancelGameTask(matchId).execute();				
			}
		}
		return 0;
	}

	public static class CancelGameTask extends AsyncTask<String, Void, Void> {
		String mMatchId;
		GOPlayCoreHttp coreHttp;
		public CancelGameTask(String matchId){
			mMatchId = matchId;				
			coreHttp = GOPlayCoreHttp.getInstance(MonkeyConfig.GLOBAL_ACTIVITY);
		}
		protected Void doInBackground(String... params) {
			JSONObject mCancelJson = new JSONObject();
			try
			{
				mCancelJson.put("action", "cancel");
				mCancelJson.put("match", mMatchId);

				coreHttp.request("PUT", GOPlayCoreHttp.MATCH, mCancelJson);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
			return null;
		}
		/**
		 * Runs on the UI thread after doInBackground returns, even if the request failed, and
		 * finishes the global activity.
		 */
		protected void onPostExecute(Void res) {
			super.onPostExecute(res);
			MonkeyConfig.GLOBAL_ACTIVITY.finish();
		}
	}	
}
