/*
 * Wraps Android's MediaRecorder and MediaPlayer for voice clips, and moves clip files over HTTP
 * with HttpURLConnection. Only one recording exists at a time, held in a static field that
 * startVoice fills and stopVoice empties. Playback creates a new player on each call and keeps no
 * reference to it. Upload and download both stream through copy and report failures only to the
 * log.
 */
package com.fenrelia.voice;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import com.fenrelia.KYPlatform;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.UUID;

/**
 * Records, plays, deletes, uploads and downloads the game's voice files. Transfers run on the
 * calling thread.
 */
public class VoiceUtils {

	private static MediaRecorder _recorder;

	/** Records the microphone into path; a recording already running is stopped first. */
	public static void startVoice(String path) {
		// Releases any earlier recorder, so a second start never leaves one holding the
		// microphone.
		stopVoice();
		_recorder = new MediaRecorder();
		_recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		// MediaRecorder needs the source, format, encoder and output file set in this order, all
		// before prepare.
		_recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		_recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		_recorder.setOutputFile(path);
		try {
			_recorder.prepare();
			_recorder.start();
		} catch (Exception e) {
			Log.e(KYPlatform.TAG, "startVoice " + path, e);
			// Clearing the field means a later stopVoice returns false for a recording that never
			// started.
			_recorder.release();
			_recorder = null;
		}
	}

	/** Stops and releases the recording; true when one was running. */
	public static boolean stopVoice() {
		if (_recorder == null) {
			return false;
		}
		try {
			// stop throws when nothing usable was recorded, such as right after start; the
			// recorder is still released below.
			_recorder.stop();
		} catch (RuntimeException e) {
			Log.e(KYPlatform.TAG, "stopVoice", e);
		}
		_recorder.release();
		_recorder = null;
		return true;
	}

	public static void playVoice(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			// The player releases itself when playback ends, and nothing else holds it.
			player.setOnCompletionListener(MediaPlayer::release);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e(KYPlatform.TAG, "playVoice " + path, e);
			player.release();
		}
	}

	public static void delFile(String path) {
		new File(path).delete();
	}

	/** POSTs params as form fields and files as file parts to remotePath (multipart/form-data). */
	public static void upload(String remotePath, Map<String, File> files, Map<String, String> params) {
		// A random boundary is unlikely to occur inside a field value or a file body.
		String boundary = UUID.randomUUID().toString();
		String part = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"";
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(remotePath).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			try (OutputStream out = conn.getOutputStream()) {
				for (Map.Entry<String, String> param : params.entrySet()) {
					out.write((part + param.getKey() + "\"\r\n\r\n" + param.getValue() + "\r\n")
							.getBytes("UTF-8"));
				}
				for (Map.Entry<String, File> file : files.entrySet()) {
					out.write((part + file.getKey() + "\"; filename=\"" + file.getValue().getName()
							+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
					try (InputStream in = new FileInputStream(file.getValue())) {
						copy(in, out);
					}
					out.write("\r\n".getBytes("UTF-8"));
				}
				out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
			}
			// getResponseCode sends the request and waits for the status, which is only logged.
			Log.d(KYPlatform.TAG, "upload " + remotePath + ": " + conn.getResponseCode());
			conn.disconnect();
		} catch (IOException e) {
			Log.e(KYPlatform.TAG, "upload " + remotePath, e);
		}
	}

	/** GETs remotePath and writes the body to localPath when the answer is 200. */
	public static void download(String remotePath, String localPath) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(remotePath).openConnection();
			int code = conn.getResponseCode();
			// Only a 200 opens localPath, so a 404 creates no local file at all.
			if (code == HttpURLConnection.HTTP_OK) {
				try (InputStream in = conn.getInputStream();
						OutputStream out = new FileOutputStream(localPath)) {
					copy(in, out);
				}
			} else {
				Log.e(KYPlatform.TAG, "download " + remotePath + ": " + code);
			}
			conn.disconnect();
		} catch (IOException e) {
			Log.e(KYPlatform.TAG, "download " + remotePath, e);
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[8192];
		// read returns -1 at end of stream; a 20000-byte body is copied as 8192, 8192 and 3616
		// bytes.
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
	}
}
