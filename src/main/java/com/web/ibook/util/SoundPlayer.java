/*
 * Plays one sound resource at a time through a single app-wide instance holding the application
 * context. play stops and releases any current player before optionally calling vibrate and
 * starting a new MediaPlayer. A non-looping player releases itself on completion; a looping one
 * runs until stop is called.
 */
package com.web.ibook.util;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Vibrator;

public class SoundPlayer {
	private static SoundPlayer instance;
	private final Context appContext;
	private MediaPlayer mediaPlayer;
	private Vibrator vibrator;

	private SoundPlayer(Context context) {
		appContext = context;
	}

	/**
	 * Stores the application context, so the singleton holds no reference to an activity.
	 */
	public static SoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new SoundPlayer(context.getApplicationContext());
		}
		return instance;
	}

	public static boolean enabled;

	public void stop() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		if (vibrator != null) {
		}
	}

	private void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	public void play(int resId, boolean playSound, boolean playVibrate, boolean loop) {
		// Releases any previous player first, so the field never drops an unreleased MediaPlayer.
		stop();
		if (playVibrate) {
			vibrate();
		}

		if (!playSound) {
			return;
		}

		// MediaPlayer.create returns an already prepared player, so start can be called directly.
		mediaPlayer = MediaPlayer.create(appContext, resId);
		if (loop) {
			mediaPlayer.setLooping(true);
			mediaPlayer.start();
		} else {
			mediaPlayer.start();
		}

		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// Looping playback does not complete, so in practice only stop releases a looping
				// player.
				if (!mediaPlayer.isLooping()) {
					releaseMediaPlayer();
				}
			}
		});

		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				// Returning false means the player's completion listener is called after an error,
				// which releases a non-looping player.
				return false;
			}
		});
	}

	public void vibrate() {
	}
}
