/*
 * Checks the lower-level rules the screens rely on, under Robolectric. These cover the hashed file
 * store and its encrypted values, the gesture record codec, and how HttpRequester turns HTTP
 * statuses or a missing server into messages. They also cover how ClientEngine.saveParams writes
 * server parameters to the store, and how page properties, scenes, alerts and exit act on the
 * screen stack. The store, codec, requester and keychain tests call these classes directly on the
 * application Context in app. The remaining tests call start() first and then drive the screens
 * through the AppTestBase helpers and Host.
 */
package com.evvinia.EvviniaClient;

import static com.evvinia.EvviniaClient.AppTestBase.*;
import static org.junit.Assert.*;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.evvinia.EvviniaClient.Common.ClientEngine;
import com.evvinia.EvviniaClient.Controller.AboutUsController;
import com.evvinia.EvviniaClient.Controller.BaseDescriptionController;
import com.evvinia.EvviniaClient.Controller.HomeController;
import com.evvinia.EvviniaClient.Controller.Member.LoginController;
import com.evvinia.EvviniaClient.Controller.Setup.SetupHomeController;
import com.evvinia.EvviniaClient.codec.Decoder;
import com.evvinia.EvviniaClient.codec.Encoder;
import com.evvinia.EvviniaClient.crypto.CipherKeyManager;
import com.evvinia.EvviniaClient.net.HttpRequester;
import com.evvinia.EvviniaClient.util.HashUtils;
import com.evvinia.edu.R;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

/** The rules under the jobs: store, gesture codec, server messages, keychain, properties, scenes, exit. */
@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {
	/**
	 * The Robolectric application Context, so getFileStreamPath finds the files that HashUtils
	 * writes there.
	 */
	final Context app = RuntimeEnvironment.getApplication();

	@Test
	public void storeKeepsValuesInHashedFilesNullRemovesAndEncryptedNeedsItsKey() {
		// A value is kept in a file named by HashUtils.hash of its key rather than by the key
		// itself, so the test looks the file up through the same hash.
		HashUtils.saveValue(app, "k", "v");
		assertTrue(app.getFileStreamPath(HashUtils.hash("k")).exists());
		assertEquals("v", HashUtils.getStoredValue(app, "k"));
		// Saving null deletes the file, and a read of the now missing key yields null.
		HashUtils.saveValue(app, "k", null);
		assertFalse(app.getFileStreamPath(HashUtils.hash("k")).exists());
		assertNull(HashUtils.getStoredValue(app, "k"));
		// A map round-trips under its own key, and a key that was never written reads back as an
		// empty map rather than null.
		HashUtils.putMap(app, "m", Collections.singletonMap("a", "1"));
		assertEquals(Collections.singletonMap("a", "1"), HashUtils.getMap(app, "m"));
		assertTrue(HashUtils.getMap(app, "none").isEmpty());
		// The key is a gesture record decoded back to bytes, which is the SHA-256 digest of the
		// gesture (see the next test). MemberJobsTest reads the login password with a key built
		// the same way.
		byte[] key = Decoder.decode(Encoder.getInstance().encode("0125".getBytes()));
		HashUtils.saveValue(app, "p", "APMPsecretAPMP", key);
		// Under a key the file holds encrypted text, so a plain read must not expose the secret.
		assertFalse(HashUtils.getStoredValue(app, "p").contains("secret"));
		assertEquals("APMPsecretAPMP", HashUtils.readEncryptedValue(app, "p", key));
		// A key derived from a different gesture, 0124 instead of 0125, makes the encrypted read
		// return null instead of a wrong string.
		assertNull(HashUtils.readEncryptedValue(app, "p", Decoder.decode(Encoder.getInstance().encode("0124".getBytes()))));
	}

	@Test
	public void gestureRecordDecodesToItsDigestAndVerifiesOnlyItsGesture() throws Exception {
		String record = Encoder.getInstance().encode("0125".getBytes());
		// Encoding and then decoding gives back the SHA-256 digest of the gesture bytes, so a
		// record carries the digest and not the gesture itself.
		assertArrayEquals(MessageDigest.getInstance("SHA-256").digest("0125".getBytes()), Decoder.decode(record));
		CipherKeyManager keys = CipherKeyManager.getInstance();
		assertTrue(keys.verify(record, "0125".getBytes()));
		assertFalse(keys.verify(record, "0124".getBytes()));
		// A null record is rejected with false rather than an exception.
		assertFalse(keys.verify(null, "0125".getBytes()));
	}

	@Test
	public void requesterReportsFailedStatusOrNoConnection() throws Exception {
		Map<String, String> headers = Collections.singletonMap("session", "s1");
		// No server is listening yet at this point, so the request reports the no-connection
		// message.
		assertEquals(app.getString(R.string.netconnect_result_no_connection), HttpRequester.request(app, "[]", headers));
		final Map<String, String> seen = new HashMap<String, String>();
		// The handler takes the status it answers with from the session header: after its first
		// letter is dropped, s200 gives 200, s404 gives 404 and s418 gives 418. The body length of
		// 2 matches the two bytes of ok.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 18080), 0);
		http.createContext("/apmp", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				seen.put("session", exchange.getRequestHeaders().getFirst("session"));
				exchange.sendResponseHeaders(Integer.parseInt(seen.get("session").substring(1)), 2);
				exchange.getResponseBody().write("ok".getBytes());
				exchange.close();
			}
		});
		http.start();
		try {
			// A 200 returns the body text, 404 maps to its own message, and a status with no
			// mapping such as 418 falls back to the default message.
			assertEquals("ok", HttpRequester.request(app, "[]", Collections.singletonMap("session", "s200")));
			assertEquals(app.getString(R.string.netconnect_result_SC_NOT_FOUND),
					HttpRequester.request(app, "[]", Collections.singletonMap("session", "s404")));
			assertEquals(app.getString(R.string.netconnect_result_default),
					HttpRequester.request(app, "[]", Collections.singletonMap("session", "s418")));
		} finally {
			// Stopping in finally frees port 18080 even when an assertion fails.
			http.stop(0);
		}
	}

	@Test
	public void keychainStoresUserNameAsUsernameAndEmptyValuesRemove() throws Exception {
		// Clearing the static instance makes getInstance build a fresh ClientEngine, so no state
		// carries over from earlier tests. Its context must be set before saveParams can write to
		// the store.
		ReflectionHelpers.setStaticField(ClientEngine.class, "instance", null);
		ClientEngine.getInstance().context = app;
		// A session is stored first so the test can show that an empty value in the params deletes
		// it.
		HashUtils.saveValue(app, "session", "s1");
		ClientEngine.getInstance().saveParams(new JSONArray(
				"[{\"userName-evvinia-x\":\"13800000009\"},{\"session\":\"\",\"email\":\"a@b.c\"}]"));
		// The key userName-evvinia-x comes back under username and not under its own name. The
		// empty session value removed the earlier s1, while email is kept as given.
		assertEquals("13800000009", stored("username"));
		assertNull(stored("userName-evvinia-x"));
		assertNull(stored("session"));
		assertEquals("a@b.c", stored("email"));
	}

	@Test
	public void propertiesReachThePageByKeyOrTheVisibleOne() {
		// The home screen is kept so its label can still be read after the login screen covers it.
		Activity home = start();
		tap("登录");
		top(LoginController.class);
		// A property addressed to Home reaches the covered home screen. An empty page key targets
		// the visible login screen, and an unknown key Nope changes nothing, so the user name
		// stays 乙.
		js("Page.set('Home',[Page.prop('mobileLabel','text','甲')])");
		assertEquals("甲", ((TextView) home.findViewById(R.id.home_lb_mobile)).getText().toString());
		js("Page.set('',[Page.prop('tf_userName','text','乙')])");
		assertEquals("乙", text(R.id.login_et_userName));
		js("Page.set('Nope',[Page.prop('tf_userName','text','丙')])");
		assertEquals("乙", text(R.id.login_et_userName));
	}

	@Test
	public void sceneOpensItsScreenWithFormDataAndNoSceneClosesTheVisibleOne() {
		start();
		// A scene opens by controller name, with the title in the title bar and the content field
		// of the form data in the description.
		js("Scene.show('BaseDescriptionController','说明',{content:'正文'})");
		top(BaseDescriptionController.class);
		assertEquals("说明", text(R.id.titlebar_title));
		assertEquals("正文", text(R.id.description_lb_desc));
		// An unknown controller name leaves the same screen on top. Scene.back then closes only
		// that one screen.
		js("Scene.show('NoSuchController','',{})");
		top(BaseDescriptionController.class);
		js("Scene.back()");
		top(HomeController.class);
		// Opened through Bridge with no content field, the description is left empty.
		js("Bridge.call('showScene',{scene:'BaseDescriptionController',title:'空'})");
		assertEquals("", text(R.id.description_lb_desc));
	}

	@Test
	public void alertShowsTheButtonTextItIsGiven() {
		start();
		js("Bridge.call('alert',{msg:'已保存',positiveButtonText:'知道了'})");
		// answer presses a button by its text, so finding 知道了 proves the given label was used.
		answer("知道了");
	}

	@Test
	public void exitUnwindsEveryScreenWhileBackClosesOne() {
		start();
		tap("设置");
		tap("关于我们");
		top(AboutUsController.class);
		// Back from About closes only that screen and leaves Setup on top.
		tap("返回");
		top(SetupHomeController.class);
		tap("关于我们");
		// After exit, Host.top is null, so every screen on the stack has been closed, including
		// Setup and Home.
		js("Bridge.call('exit')");
		assertNull(Host.top());
	}
}
