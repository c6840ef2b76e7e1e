/*
 * Builds and posts an impression report for one shown ad. buildJson adds placement, ad id, network
 * data, bidding flag, forced flag, creation time and publisher info to the base JSON. sendRequest
 * posts the body to the impression URL, maps 400–499 to ClientErrorException and 500 and above to
 * ServerErrorException, and disconnects whenever a connection was opened. The public fields are
 * set by the caller before sending.
 */
package com.bribetra.sdk.report;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.model.ad.AdInfo;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.ServerUrls;
import com.bribetra.sdk.util.TimeUtil;
import com.bribetra.sdk.util.publisher.PublisherInfoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class ImpressionReport extends BaseReport {

	/**
	 * Captured when the report object is constructed, so "ct" records creation time rather than
	 * send time.
	 */
	private long creationTime = TimeUtil.now().getTime();
	public String placement;
	public JSONObject networkData;
	public AdInfo adInfo;
	public Boolean bidded;
	public boolean forced = false;

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			JSONObject jsonMain = super.buildJson(sessionData);

			//--- Report properties.
			jsonMain.put("n", this.placement);

			//--- AdInfo properties.
			if (this.adInfo != null) {
				jsonMain.put("i", this.adInfo.id);
			}

			//--- Network data.
			if (this.networkData != null) {
				jsonMain.put("ndc", this.networkData);
			}

			//--- Bidding
			jsonMain.put("b", this.bidded);

			// With org.json, putting a null value removes the key, so a null placement or bidded
			// leaves "n" or "b" out of the body; "f" is added only when forced is true.
			if (this.forced) {
				jsonMain.put("f", this.forced);
			}

			//--- Creation time.
			jsonMain.put("ct", this.creationTime);

			//--- Publisher Info.
			jsonMain.put("pi", PublisherInfoProvider.getInstance().getPublisherInfo(this.publisherKey));

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void sendRequest() throws ClientErrorException, ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			connection = this.connect(ServerUrls.getImpressionUrl(), this.buildBody());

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
		return "Impression";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// Lets checked exceptions pass through buildJson undeclared, since T is inferred as an
		// unchecked type.
		throw (T) throwable;
	}
}
