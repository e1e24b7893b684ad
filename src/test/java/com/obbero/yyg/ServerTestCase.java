package com.obbero.yyg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.request.GetActiveCodeRequest;
import com.obbero.yyg.api.request.LoginRequest;
import com.obbero.yyg.data.User;
import com.obbero.yyg.datacontrol.UserDataControl;
import com.obbero.yyg.stub.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import zrc.widget.ZrcListView;

/**
 * Starts the stand-in API server on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected ApiServer server;
	protected Application app;
	private HttpServer fixed;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("yyg.api.host", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
		stopFixed();
	}

	private void stopFixed() {
		if (fixed != null) {
			fixed.stop(0);
		}
	}

	/** Points the app at a port where nothing answers, so every request throws. */
	protected void goOffline() throws IOException {
		ApiServer down = ApiServer.start(0);
		System.setProperty("yyg.api.host", down.getBaseUrl());
		down.stop();
	}

	protected void goOnline() {
		System.setProperty("yyg.api.host", server.getBaseUrl());
	}

	/** Points the app at a server that answers every request with this body ("" answers nothing). */
	protected void answerEverything(String body) throws IOException {
		stopFixed();
		fixed = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		fixed.createContext("/", exchange -> {
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		fixed.start();
		System.setProperty("yyg.api.host", "http://127.0.0.1:" + fixed.getAddress().getPort() + "/");
	}

	/** Idles the main looper, in a bounded loop, until the workers' messages have made the condition true. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("timed out", condition.getAsBoolean());
	}

	/** Scrolls down to the tenth row, asks for more and, once the rows have come, checks that the list kept its place. */
	protected void loadMoreInPlace(ZrcListView list, BooleanSupplier arrived) throws InterruptedException {
		list.setSelection(9);
		waitFor(() -> list.getFirstVisiblePosition() > 0);
		int top = list.getFirstVisiblePosition();
		list.startLoadMore();
		waitFor(arrived);
		assertEquals(top, list.getFirstVisiblePosition());
	}

	/** Signs in on the server with the code it sent and stores the user the way LoginActivity does. */
	protected User signIn(String phone) throws Exception {
		GetActiveCodeRequest code = new GetActiveCodeRequest();
		code.setPhone(phone);
		DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(code);
		LoginRequest login = new LoginRequest();
		login.setPhone(phone);
		login.setPin(server.lastCode(phone));
		User user = DefaultHttpApiClient.getDefaulHttpApiClient().executeNew(login).getUserInfo();
		user.setId(1);
		user.setLoginFlag(1);
		new UserDataControl(app).updateUser(user);
		return user;
	}

	/** The next activity that a screen started, or null. */
	protected Intent nextStarted() {
		return shadowOf(app).getNextStartedActivity();
	}
}
