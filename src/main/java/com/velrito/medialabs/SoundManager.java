/*
 * Plays short sound effects from a SoundPool. The constructor loads four raw sounds and maps each
 * SOUNDPOOLSND_* key to the pool's sound id, which playSound then looks up and plays at the
 * current music-stream volume. getInstance lazily builds one shared instance, and clear releases
 * it.
 */
package com.velrito.medialabs;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseArray;

import com.callarix.vivefan.R;

public class SoundManager {
	
	/**
	 * Static, so it mutes every instance at once; while it is true, playSound does nothing.
	 */
	public static boolean isSoundTurnedOff = false;
	
	// BEGIN SOUND
	public static final int maxSounds = 4 ;
	private static SoundManager mSoundManager;
	private SoundPool mSoundPool;
	private AudioManager  mAudioManager;
	private SparseArray<Integer> mSoundPoolMap;
	
	public static int SOUNDPOOLSND_POWERUP 		= 0;
	public static int SOUNDPOOLSND_MENU_BTN 		= 1;
	public static int SOUNDPOOLSND_COUNT 		= 2;
	public static int SOUNDPOOLSND_BTN_PEDAL 	= 3;
	// END SOUND
	
	public static SoundManager getInstance(Context context)
	{
		if (mSoundManager == null)
			mSoundManager = new SoundManager(context);
		return mSoundManager;
	}

	public SoundManager (Context mContext) {
		mAudioManager = (AudioManager)mContext.getSystemService(Context.AUDIO_SERVICE);
		mSoundPool = new SoundPool(maxSounds, AudioManager.STREAM_MUSIC, 0);
		mSoundPoolMap = new SparseArray<Integer>();
		// SoundPool.load returns the pool's own sound id, and playSound needs that id rather than
		// the key.
		mSoundPoolMap.put(SOUNDPOOLSND_POWERUP, mSoundPool.load(mContext, R.raw.beep, 1));
		mSoundPoolMap.put(SOUNDPOOLSND_MENU_BTN, mSoundPool.load(mContext, R.raw.pedal1, 1));
		mSoundPoolMap.put(SOUNDPOOLSND_COUNT, mSoundPool.load(mContext, R.raw.countdown, 1));
		mSoundPoolMap.put(SOUNDPOOLSND_BTN_PEDAL, mSoundPool.load(mContext, R.raw.pedal3, 1));
	}
 
	public void playSound (int sound) {

		if (!isSoundTurnedOff)
		{
			int streamVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Priority 1, loop 0 plays once, rate 1f is normal speed. A key that was never loaded
			// gets null from the map, and unboxing it throws NullPointerException.
			mSoundPool.play(mSoundPoolMap.get(sound), streamVolume, streamVolume, 1, 0, 1f);
		}
	}
	
	/**
	 * Releases the shared instance's pool and forgets the instance, so the next getInstance
	 * builds a fresh one.
	 */
	public static void clear(){
	    if(mSoundManager!=null){
	    	mSoundManager.mSoundPool.release();
	    	mSoundManager.mSoundPool = null;
	    	mSoundManager.mAudioManager = null;
	    	mSoundManager.mSoundPoolMap = null;
	    }
	    mSoundManager=null;
	}
 }
