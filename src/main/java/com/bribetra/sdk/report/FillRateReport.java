/*
 * Builds and posts a fill-rate report. buildJson adds the session's report config to the base
 * JSON, and sendRequest posts the built body to the fill-rate URL and turns error status codes
 * into exceptions. The connection is closed in finally whenever one was opened. sessionConfig must
 * be set before the body is built, because buildJson reads it without a null check.
 */
package com.bribetra.sdk.report;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.model.config.SessionConfig;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.ServerUrls;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class FillRateReport extends BaseReport {

	public SessionConfig sessionConfig;
	private boolean flag = false;

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			JSONObject jsonMain = super.buildJson(sessionData);

			//--- Report config.
			jsonMain.put("rc", this.sessionConfig.reportConfig);

			// The "f" key is written only when flag is true, so a false flag leaves the key out
			// rather than sending false.
			if (this.flag) {
				jsonMain.put("f", this.flag);
			}

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void sendRequest() throws ClientErrorException, ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			connection = this.connect(ServerUrls.getFillRateReportUrl(), this.buildBody());

			//--- Check response code.
			int responseCode = connection.getResponseCode();

			//--- Error code handling.
			if (responseCode < 500 && responseCode >= 400) {
				// Example: a 404 throws ClientErrorException, a 503 throws ServerErrorException,
				// and a 200 or 302 returns normally.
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
		return "FillRateReport";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// T is inferred as an unchecked type at the call site, so a checked exception from
		// buildJson escapes unwrapped; the caller's throw keyword tells the compiler the catch
		// block ends there.
		throw (T) throwable;
	}
}
