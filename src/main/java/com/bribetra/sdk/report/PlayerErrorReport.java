/*
 * Reports a video player error. buildJson copies player name, player state code, network code,
 * media URL and message from errorInfo into the base JSON. sendRequest posts the body to the
 * player-error URL, maps 400–499 and 500-and-above codes to exceptions, and disconnects
 * afterwards. errorInfo must be set before the body is built, because every field is read from it
 * without a null check; the resulting NullPointerException would be rethrown through sneakyThrow.
 */
package com.bribetra.sdk.report;

import android.net.Uri;

import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.util.ServerUrls;
import com.bribetra.sdk.video.player.error.PlayerErrorInfo;

import java.io.IOException;
import java.net.HttpURLConnection;

import org.json.JSONObject;

public final class PlayerErrorReport extends BaseReport {

	public PlayerErrorInfo errorInfo = null;
	public Uri mediaUrl = null;

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			JSONObject jsonMain = super.buildJson(sessionData);

			//--- PlayerName
			jsonMain.put("pn", this.errorInfo.playerName);

			//--- PlayerState
			jsonMain.put("ps", this.errorInfo.playerState.code);

			//--- Network code
			jsonMain.put("cp", this.errorInfo.networkCode);

			//--- MediaURL
			Uri mediaUrl = this.mediaUrl;
			// An explicitly set mediaUrl takes precedence, and the URL stored in errorInfo is used
			// only when it is null. If both are null, org.json leaves "mu" out.
			if (mediaUrl == null) {
				mediaUrl = this.errorInfo.mediaUrl;
			}
			jsonMain.put("mu", mediaUrl);

			//--- Message
			jsonMain.put("m", this.errorInfo.message);

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected void sendRequest() throws ClientErrorException, ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			connection = this.connect(ServerUrls.getPlayerErrorReportUrl(), this.buildBody());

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
		return "PlayerErrorReport";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		// Rethrows whatever buildJson caught without wrapping it, as T is inferred as an unchecked
		// type.
		throw (T) throwable;
	}
}
