/*
 * Plays short alarm and connection sounds through a SoundPool. The constructor loads six raw
 * resources under ids 1 to 6, and callers pass these ids to playSound. playSound scales the volume
 * to the current music stream level and plays at most one sound per second across all ids. The
 * stream id of each sound's last play is kept so stopSound can stop it, and cleanup releases the
 * pool.
 */
package com.renlator.service;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.renlator.fishfinder.R;
import com.renlator.util.MyLog;

import java.util.HashMap;

public class SoundWarningManager {

	private static final String TAG = SoundWarningManager.class.getSimpleName();
	private SoundPool mSoundPool;
	private HashMap<Integer, Integer> mSoundPoolMap = new HashMap<Integer, Integer>();
	private HashMap<Integer, Integer> mStreamMap = new HashMap<Integer, Integer>();
	private AudioManager  mAudioManager;
	private long lasttime = -1;
	private Context mContext;

	public SoundWarningManager(Context theContext) {
		mContext = theContext;
		// At most two streams can play at once, on the music stream.
		mSoundPool = new SoundPool(2, AudioManager.STREAM_MUSIC, 0);
		mAudioManager = (AudioManager) mContext
				.getSystemService(Context.AUDIO_SERVICE);
		loadSounds();
		// Starting the clock at construction means playSound calls in the first second are
		// dropped.
		lasttime = System.currentTimeMillis();
	}

	public void loadSounds() { 
		mSoundPoolMap.put(1, mSoundPool.load(mContext, R.raw.fish_alarm,
				1));
		
		mSoundPoolMap.put(2, mSoundPool.load(mContext, R.raw.aldebaran,
								2)); 
		mSoundPoolMap.put(3, mSoundPool.load(mContext, R.raw.cricket,
				3)); 
		mSoundPoolMap.put(4, mSoundPool.load(mContext, R.raw.helium,
				4));  
		
		mSoundPoolMap.put(5, mSoundPool.load(mContext, R.raw.hardwareinsert,
				5));  
		mSoundPoolMap.put(6, mSoundPool.load(mContext, R.raw.hardwaredelete,
				6));

	}

	public void playSound(int sound, float speed) {
		// One gate covers all ids: any call within 1000 ms of the last accepted play is skipped
		// silently, whatever sound it asks for.
		if (mAudioManager != null&&(System.currentTimeMillis() - lasttime) >= 1000) {
			lasttime = System.currentTimeMillis();
			float streamVolume = mAudioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			// Volume is the current level over the maximum; 6 of 15 gives 0.4 for both channels.
			streamVolume = streamVolume
					/ mAudioManager
							.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// sound must be one of the ids loaded above, since an unknown id gives null from the
			// map and unboxing it throws; a loop value of 0 plays the sound once.
			int mySound = mSoundPool.play(mSoundPoolMap.get(sound), streamVolume,
					streamVolume, 1, 0, speed);
			if (mySound == 0) {
				MyLog.e(TAG, "playing sound failed");
			}
			// A failed play stores 0 here, so stopSound would then pass 0 to stop.
			mStreamMap.put(sound, mySound);
		}
	}

	public void stopSound(int sound) {
		if (mStreamMap.containsKey(sound))
			mSoundPool.stop(mStreamMap.get(sound));
	}

	public void cleanup() {
		if (mSoundPool != null) {
			mSoundPool.release();
			mSoundPool = null;
			mSoundPoolMap.clear();
		}
		if (mAudioManager != null) {
			mAudioManager.unloadSoundEffects();
		}
	}

	public SoundPool getSoundPool() {
		return mSoundPool;
	}
}
