/*
 * Plays the game's audio through three channels: a SoundPool for short effects loaded by asset
 * path, a looping engine stream whose rate follows car speed, and one MediaPlayer for looping
 * background music. init must run first to set the context and the pool. Playback checks the
 * user's music setting and the background flag set by onPause and onResume; effects also check the
 * pauseSound flag. The last requested music path is remembered even while audio is off, so
 * enabling music or resuming starts it again.
 */
package com.raldador.race.service;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;

import java.util.Hashtable;

public class SoundManager {
	private static SoundManager instance = null;

	public static SoundManager instance() {
		if (instance == null) {
			instance = new SoundManager();
		}
		return instance;
	}

	MediaPlayer player = null;
	SoundPool sp = null;
	/**
	 * Asset path to SoundPool sound id; only paths that loaded without an exception are present.
	 */
	Hashtable<String, Integer> sound = new Hashtable<String, Integer>();
	/**
	 * Holds only the latest stream per path, so stopSound stops only that stream.
	 */
	Hashtable<String, Integer> playedSound = new Hashtable<String, Integer>();
	Context context = null;
	String current_music = "";
	boolean is_in_background = false;
	int sound_id = -1;
	int stream_id = -1;
	/**
	 * Rate currently applied to the engine stream, eased toward the requested speed.
	 */
	float speed_record = 0.5f;
	float delay_time = 0.5f;

	public void init(Context context) {
		this.context = context;
		// Allows up to 30 simultaneous streams on the music stream type.
		sp = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);
	}

	public void addSound(String url) {
		// Paths already added are skipped; a failed open is logged and the path stays
		// unregistered, so playSound on it returns -1.
		if (!sound.containsKey(url)) {
			try {
				AssetFileDescriptor afd = context.getAssets().openFd(url);
				int id = sp.load(afd, 1);
				afd.close();
				sound.put(url, id);
				Debug.logd("RACE_SOUND", "load sound file " + url);
			} catch (Exception e) {
				Debug.loge("RACE_SOUND", "an error occured while load sound " + url);
			}
		}
	}

	private boolean pause_sound = false;

	public synchronized int playSound(String url) {
		return playSound(url, false, 1);
	}

	public synchronized int playSound(String url, float vol) {
		return playSound(url, false, vol);
	}

	private int playSound(String url, boolean loop, float vol) {
		if (sound.containsKey(url) && !pause_sound && !is_in_background
				&& UserData.instance().isMusicEnable()) {
			int tag = sound.get(url);
			// Loop -1 repeats until stopped and 0 plays once; priority 1, normal rate.
			int streamId = sp.play(tag, vol, vol, 1, loop ? -1 : 0, 1);
			playedSound.put(url, streamId);
			return streamId;
		} else {
			return -1;
		}
	}

	public synchronized int playSound(String url, boolean loop) {
		return playSound(url, loop, 1);
	}

	public synchronized void stopSound(String url) {
		if (playedSound.containsKey(url)) {
			int i = playedSound.get(url);
			sp.stop(i);
			playedSound.remove(url);
		}
	}

	public synchronized void playEngine(float speed, float delta_time) {
		// The motor sound must have been added through addSound before this runs.
		sound_id = sound.get("sound/game_motor.ogg");
		if (!is_in_background && UserData.instance().isMusicEnable()) {
			if (sound_id < 0) {
			} else {
				if (stream_id < 0) {
					// Started once with priority 100 and the current speed as rate; later calls
					// only adjust the rate.
					stream_id = sp.play(sound_id, 1, 1, 100, -1, speed);
				}
				delay_time -= delta_time;
				if (speed != speed_record) {
					// Moves speed_record 0.4 per second of delta_time toward speed, or snaps when
					// close. Example: record 0.5, speed 1.0, delta 0.02 gives gap*5 = 2.5 > 0.02,
					// so record becomes 0.508; a gap of 0.003 gives 0.015 ≤ 0.02, so record snaps
					// to speed.
					float intel_time = (speed - speed_record) * 5;
					float s = 0.4f;
					if (intel_time < 0) {
						s = -0.4f;
						intel_time = Math.abs(intel_time);
					}
					if (intel_time > delta_time) {
						s = s * delta_time;
						speed_record = speed_record + s;
					} else {
						speed_record = speed;
					}
					// At or below 0.3 the stream stops, and the next call restarts it because
					// stream_id is back at -1.
					if (speed_record <= 0.3f) {
						sp.stop(stream_id);
						stream_id = -1;
					} else {
						sp.setRate(stream_id, speed_record);
					}
				}
			}
		}
	}

	public synchronized void stopEngine() {
		if (stream_id < 0) {
		} else {
			sp.stop(stream_id);
			stream_id = -1;
		}
	}

	public void playBackgroundMusic(String url) {
		if (!is_in_background && UserData.instance().isMusicEnable()) {
			try {
				// The same path with a live player resumes playback instead of reloading the file.
				if (current_music.equals(url) && player != null) {
					player.start();
					return;
				} else {
					if (player != null) {
						player.release();
						player = null;
					}
					current_music = url;
					player = new MediaPlayer();
					AssetFileDescriptor fd = context.getAssets().openFd(url);
					player.setDataSource(fd.getFileDescriptor(),
							fd.getStartOffset(), fd.getLength());
					fd.close();
					player.prepare();
					player.setLooping(true);
				}
			} catch (Exception e) {
				// Any load failure leaves player null, so nothing plays until a later call
				// succeeds.
				if (player != null) {
					player.release();
				}
				player = null;
			}
			if (player != null) {
				player.start();
			}
		} else {
			// Remembered so that onResume or re-enabling music starts this track.
			current_music = url;
		}
	}

	public void setMusicEnable(boolean isMusicEnable) {
		// Acts only when the stored setting actually changes.
		if (isMusicEnable != UserData.instance().isMusicEnable()) {
			UserData.instance().setMusicEnable(isMusicEnable);
			if (isMusicEnable) {
				playBackgroundMusic(current_music);
			} else {
				try {
					if (player != null) {
						player.stop();
						player.release();
						player = null;
					}
					if (stream_id >= 0) {
						sp.stop(stream_id);
						stream_id = -1;
					}
				} catch (Exception e) {
				}
			}
		}
	}

	public void onPause() {
		// With music off, the background flag is left untouched; otherwise music is paused and the
		// engine stream stopped.
		if (UserData.instance().isMusicEnable()) {
			is_in_background = true;
			if (player != null) {
				player.pause();
			}
			stopEngine();
		}
	}

	public void onResume() {
		if (UserData.instance().isMusicEnable()) {
			is_in_background = false;
			playBackgroundMusic(current_music);
		}
	}

	public void pauseSound() {
		// Blocks only effects started through playSound; engine and music ignore it.
		pause_sound = true;
	}

	public void resumeSound() {
		pause_sound = false;
	}

	public static void click() {
		instance().playSound("sound/button.ogg");
	}
}
