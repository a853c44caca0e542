/*
 * Tests the Crosswalk core path on the Robolectric host in three cases. An LZMA archive in the
 * download location must be decoded by CrosswalkDecompressService into a full-size core in the
 * private directory. A game start on Wi-Fi without a core must start CrosswalkDownloadService and
 * save the served bytes unchanged. Bytes that are not LZMA must yield no core. The services'
 * results arrive later, so the first two tests poll with a bounded wait.
 */
package com.lannolia.ghost;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.lannolia.TestHost;
import com.lannolia.ghost.service.CrosswalkDecompressService;
import com.lannolia.ghost.service.CrosswalkDownloadService;
import com.lannolia.ghost.util.CrosswalkModelDownloadUtil;
import com.lannolia.ghost.util.CrosswalkUtil;
import com.lannolia.sdk.entity.Game;
import com.lannolia.sdk.ui.GameRunActivity;
import com.sun.net.httpserver.HttpServer;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The Crosswalk core is downloaded, then decoded from LZMA into app_xwalkcore. */
@RunWith(RobolectricTestRunner.class)
public class CrosswalkRuntimeTest {
	/** CrosswalkUtil counts a core as complete from this size on. */
	private static final int CORE_SIZE = 22019068;

	@Test
	public void downloadedCoreIsDecompressedIntoPrivateDir() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		CrosswalkModelDownloadUtil model = new CrosswalkModelDownloadUtil(app);
		// Placing the archive at the download util's path makes loadCrosswalk start the decompress
		// service, as asserted below.
		File lzma = new File(model.getFilePath());
		lzma.getParentFile().mkdirs();
		// .lzma "alone" format: properties, 8-byte little-endian size, stream
		OutputStream out = new BufferedOutputStream(new FileOutputStream(lzma));
		SevenZip.Compression.LZMA.Encoder encoder = new SevenZip.Compression.LZMA.Encoder();
		// A dictionary of 65536 bytes is plenty for input that is one repeated byte.
		encoder.SetDictionarySize(1 << 16);
		encoder.WriteCoderProperties(out);
		for (int i = 0; i < 8; i++) {
			// Writes byte i as the size shifted right by 8*i bits, lowest byte first; the long
			// cast makes shifts of 32 and more give zero instead of wrapping back to the int's own
			// bits.
			out.write((int) ((long) CORE_SIZE >>> (8 * i)) & 0xff);
		}
		// Generates CORE_SIZE copies of one byte on the fly, and both read methods count down the
		// same left field.
		encoder.Code(new InputStream() {
			int left = CORE_SIZE;

			@Override
			public int read() {
				return left-- > 0 ? 7 : -1;
			}

			@Override
			public int read(byte[] b, int off, int len) {
				if (left <= 0) return -1;
				int n = Math.min(len, left);
				java.util.Arrays.fill(b, off, off + n, (byte) 7);
				left -= n;
				return n;
			}
		}, out, -1, -1, null);
		out.close();

		CrosswalkUtil util = new CrosswalkUtil(app);
		assertFalse(util.haveCwModel());
		util.loadCrosswalk();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(CrosswalkDecompressService.class.getName(), started.getComponent().getClassName());
		// Only create() is called on the service; the decoded core is then awaited by polling.
		Robolectric.buildService(CrosswalkDecompressService.class, started).create();

		File core = new File(app.getDir("xwalkcore", Context.MODE_PRIVATE), "libxwalkcore.so");
		// Up to 600 polls of 100 ms, 60 seconds in all.
		for (int i = 0; i < 600 && !util.haveCwModel(); i++) {
			Thread.sleep(100);
		}
		assertTrue(util.haveCwModel());
		assertEquals(CORE_SIZE, core.length());
	}

	@Test
	public void gameStartWithoutCoreOnWifiDownloadsTheCore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		TestHost.setWifi(true);
		final byte[] body = "compressed core".getBytes("UTF-8");
		// Port 0 lets the system pick a free port, and every path under /sdk/ gets the same body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/sdk/", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		final Proxy proxy = new Proxy(Proxy.Type.HTTP, server.getAddress());
		ProxySelector system = ProxySelector.getDefault();
		// Only the download host is sent through this server; the old selector is restored in
		// finally so that later tests connect directly.
		ProxySelector.setDefault(new ProxySelector() { // the service's download host is this server
			public List<Proxy> select(URI uri) {
				return Collections.singletonList("cdn.example".equals(uri.getHost()) ? proxy : Proxy.NO_PROXY);
			}

			public void connectFailed(URI uri, SocketAddress address, IOException e) {
			}
		});
		try {
			Game game = new Game();
			game.setGid("107");
			game.setUrl("http://127.0.0.1:1/play/107");
			Robolectric.buildActivity(GameRunActivity.class,
					new Intent(app, GameRunActivity.class).putExtra("game", game).putExtra("launch_mode", 3)).create();
			// Creating the activity must queue the download service, which the test then creates
			// by hand.
			Intent started = shadowOf(app).getNextStartedService();
			assertEquals(CrosswalkDownloadService.class.getName(), started.getComponent().getClassName());
			Robolectric.buildService(CrosswalkDownloadService.class, started).create();

			CrosswalkModelDownloadUtil model = new CrosswalkModelDownloadUtil(app);
			// Up to 100 polls of 100 ms, 10 seconds in all.
			for (int i = 0; i < 100 && !model.haveFileInLocal(); i++) {
				Thread.sleep(100);
			}
			assertArrayEquals(body, Files.readAllBytes(new File(model.getFilePath()).toPath()));
		} finally {
			ProxySelector.setDefault(system);
			server.stop(0);
		}
	}

	@Test
	public void errorPageSavedAsTheArchiveIsNotTakenForTheCore() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		byte[] errorPage = "<html><body>404 Not Found</body></html>".getBytes("UTF-8");
		// An HTML page in place of the archive must make decompress return false and leave no core
		// file, so a saved error page is never taken for the core.
		assertFalse(new CrosswalkUtil(app).decompress(app, new ByteArrayInputStream(errorPage)));
		assertFalse(new File(app.getDir("xwalkcore", Context.MODE_PRIVATE), "libxwalkcore.so").exists());
	}
}
