/*
 * Reports the loading state of every placement in an ad response. For each placement, in response
 * order, it appends the alias to the ranking array "o" and a state object to "ls", so both arrays
 * stay index-aligned. Each state object carries a status code and, where one can be derived, a
 * duration "t". request, loaderStates and sdkInfo must all be set before building. sendRequest
 * then posts the body to the loading-status URL and maps error codes to exceptions.
 */
package com.bribetra.sdk.report;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.manager.loader.state.LoaderState;
import com.bribetra.sdk.manager.loader.state.LoaderStatus;
import com.bribetra.sdk.model.config.SessionConfig;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.model.response.Placement;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.ServerUrls;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class LoadingStatusReport extends BaseReport {

	public SessionConfig sdkInfo;
	public AdResponse request;
	public Map<String, LoaderState> loaderStates;

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			JSONObject jsonMain = super.buildJson(sessionData);

			Long lastTime;
			LoaderState lastLoaderState;
			JSONObject jsonData;
			// Read once, so every in-progress duration in this report is measured against the same
			// moment.
			long currentTime = System.currentTimeMillis();
			JSONArray jsonRanking = new JSONArray();
			JSONArray jsonLoadersState = new JSONArray();

			//--- Loaders state.
			for (Placement nextPlacement : this.request.placements) {
				String placementAlias = nextPlacement.alias;

				jsonRanking.put(placementAlias);
				jsonData = new JSONObject();
				lastLoaderState = this.loaderStates.get(placementAlias);

				// A placement with no recorded loader state is reported as WAITING. WAITING has no
				// case in the switch below, so lastLoaderState is non-null in every case that
				// reads it.
				LoaderStatus loaderStatus = LoaderStatus.WAITING;
				if (lastLoaderState != null) {
					loaderStatus = lastLoaderState.getStatus();
				}
				jsonData.put("s", loaderStatus.code);

				lastTime = null;
				// Example: LOADED with start 1000 and end 1600 gives t=600. LOADING started at
				// 1000 with currentTime 5000 gives t=4000. EXPIRED with no start time falls back
				// to the placement's configured expiration duration. Any other status, such as
				// WAITING, leaves "t" out.
				switch (loaderStatus) {
					case LOADED:
						lastTime = lastLoaderState.endTime - lastLoaderState.startTime;
						break;
					case LOADING:
					case NO_MORE_INVENTORY:
					case ERROR:
					case TIMEOUT:
						lastTime = currentTime - lastLoaderState.startTime;
						break;
					case EXPIRED:
						if (lastLoaderState.startTime != null) {
							lastTime = currentTime - lastLoaderState.startTime;
						} else {
							lastTime = nextPlacement.loadingConfig.getExpiration().getDuration();
						}
						break;
				}
				if (lastTime != null) {
					jsonData.put("t", lastTime);
				}

				jsonLoadersState.put(jsonData);
			}

			jsonMain.put("o", jsonRanking);
			jsonMain.put("ls", jsonLoadersState);

			//--- Forced.
			if (this.request.forced) {
				jsonMain.put("f", this.request.forced);
			}

			//--- Report config.
			jsonMain.put("rc", this.sdkInfo.reportConfig);

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void sendRequest() throws ClientErrorException, ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			connection = this.connect(ServerUrls.getLoadingStatusReportUrl(), this.buildBody());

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
		return "LoadingStatusReport";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}
}
