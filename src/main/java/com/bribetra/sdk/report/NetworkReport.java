/*
 * Posts a report naming one network. buildJson adds networkName under "n" to the base JSON.
 * sendRequest sends the body to the URL from getLiarNetworkReportUrl, throws ClientErrorException
 * for 400–499 and ServerErrorException for 500 and above, and disconnects in finally whenever a
 * connection was opened.
 */
package com.bribetra.sdk.report;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.ServerUrls;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class NetworkReport extends BaseReport {

	public String networkName = null;

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			// networkName defaults to null, and org.json drops a key whose value is null, so an
			// unset name sends no "n" at all.
			JSONObject jsonMain = super.buildJson(sessionData);

			//--- Network name.
			jsonMain.put("n", this.networkName);

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void sendRequest() throws ClientErrorException, ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			connection = this.connect(ServerUrls.getLiarNetworkReportUrl(), this.buildBody());

			//--- Check response code.
			int responseCode = connection.getResponseCode();

			//--- Error code handling.
			if (responseCode < 500 && responseCode >= 400) {
				throw new ClientErrorException(responseCode);
			} else if (responseCode >= 500) {
				throw new ServerErrorException("Server Error : " + responseCode);
			}
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected String getName() {
		return "LiarNetworkReport";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// The unchecked cast lets a checked exception from buildJson leave undeclared.
		throw (T) throwable;
	}
}
