/*
 * Runs VoiceUtils through the platform commands. Recording and playback run under Robolectric's
 * media shadows. Upload and download run against a local JDK HttpServer that each test starts and
 * stops.
 */
package com.fenrelia;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

public class VoiceUtilsTest extends AppCase {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static final byte[] VOICE = "voice-bytes".getBytes(StandardCharsets.UTF_8);
	private final List<String> uploads = new ArrayList<>();
	private HttpServer server;
	private String url;

	/** Serves VOICE at /voice, 404 elsewhere, and keeps the bodies POSTed to it. */
	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back when url is built.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			// Every request's body is kept, GETs included, so the number of entries is the number
			// of requests that reached the server.
			uploads.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			boolean found = exchange.getRequestURI().getPath().equals("/voice");
			// A length of -1 tells HttpServer that no body follows, which the 404 answers need.
			exchange.sendResponseHeaders(found ? 200 : 404, found ? VOICE.length : -1);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(found ? VOICE : new byte[0]);
			}
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	@Test
	public void recordAndStop() throws Exception {
		call("startVoice", tmp.newFile().getPath());
		assertEquals("true", call("stopVoice"));
		assertEquals("false", call("stopVoice"));
	}

	@Test
	public void playKnownFile() throws Exception {
		String path = tmp.newFile().getPath();
		// ShadowMediaPlayer only accepts a data source with registered media info; this one lasts
		// 1000 ms and prepares with no delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new ArrayList<>();
		// Captures the player that playVoice creates, since VoiceUtils keeps no reference to it.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
		call("playVoice", path);
		assertTrue(players.get(0).isPlaying());
	}

	@Test
	public void delFileRemoves() throws Exception {
		File file = tmp.newFile();
		call("delFile", file.getPath());
		assertFalse(file.exists());
	}

	@Test
	public void uploadSendsFieldsAndFile() throws Exception {
		File file = tmp.newFile("a.3gp");
		Files.write(file.toPath(), VOICE);
		// The fields arrive as "k,v|k2,v2": pairs are split by | and each key is split from its
		// value by a comma.
		call("uploadFile", url + "/up", file.getPath(), "k,v|k2,v2");
		call("uploadFile", url + "/up", file.getPath() + ".missing");
		// The upload of the missing file fails before any request is sent, so only the first
		// upload is recorded.
		assertEquals(1, uploads.size());
		String body = uploads.get(0);
		assertTrue(body.contains("name=\"k\"\r\n\r\nv\r\n"));
		assertTrue(body.contains("name=\"k2\"\r\n\r\nv2\r\n"));
		// The part name is expected to be built from the file's extension.
		assertTrue(body.contains("name=\"file_3gp\"; filename=\"a.3gp\""));
		assertTrue(body.contains("\r\n\r\nvoice-bytes\r\n"));
	}

	@Test
	public void downloadWritesBody() throws Exception {
		File local = new File(tmp.getRoot(), "v.3gp");
		File missing = new File(tmp.getRoot(), "m.3gp");
		call("downloadFile", url + "/voice", local.getPath());
		call("downloadFile", url + "/none", missing.getPath());
		assertArrayEquals(VOICE, Files.readAllBytes(local.toPath()));
		// The 404 reply leaves no file behind.
		assertFalse(missing.exists());
	}
}
