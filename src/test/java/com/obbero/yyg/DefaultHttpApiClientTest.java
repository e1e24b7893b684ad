/*
 * Checks that both POST paths of the shared DefaultHttpApiClient throw HttpApiException instead of
 * returning when the server cannot be reached.
 */
package com.obbero.yyg;

import static org.junit.Assert.fail;

import com.obbero.yyg.api.DefaultHttpApiClient;
import com.obbero.yyg.api.HttpApiClient;
import com.obbero.yyg.api.HttpApiException;
import com.obbero.yyg.api.request.MyShopRequest;

import org.junit.Test;

public class DefaultHttpApiClientTest extends ServerTestCase {

	@Test
	public void aPostThatCannotReachTheServerThrows() throws Exception {
		goOffline();
		HttpApiClient client = DefaultHttpApiClient.getDefaulHttpApiClient();
		try {
			// fail runs only if the call returns, so reaching it means no exception was thrown;
			// the second try does the same for executePostNew.
			client.executePost(new MyShopRequest());
			fail("executePost returned");
		} catch (HttpApiException expected) {
		}
		try {
			client.executePostNew(new MyShopRequest());
			fail("executePostNew returned");
		} catch (HttpApiException expected) {
		}
	}
}
