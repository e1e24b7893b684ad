package com.obbero.yyg;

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

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the stand-in API server on a free port for each test and points the app at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestCase {

	protected ApiServer server;
	protected Application app;

	@Before
	public void startServer() throws Exception {
		server = ApiServer.start(0);
		System.setProperty("yyg.api.host", server.getBaseUrl());
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Idles the main looper, in a bounded loop, until the workers' messages have made the condition true. */
	protected void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		}
		assertTrue("timed out", condition.getAsBoolean());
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
