/*
 * Builds and sends the ad request for an ad unit and routes the server's answer to listeners.
 * buildJson adds ad unit id, custom values, encoded installed packages, fill history, screen size
 * and publisher info to the base JSON, plus encoded user and geo info when the session has user
 * data. sendRequest notifies the RequestTracker, runs beforeSend and posts the body to the next
 * URL. A received Config then goes to configListener and the parsed AdResponse to successListener,
 * while error statuses go to errorListener or become exceptions.
 */
package com.bribetra.sdk.report;

import android.content.Context;
import android.graphics.Point;
import android.location.Location;

import com.bribetra.sdk.exception.data.InvalidDataException;
import com.bribetra.sdk.exception.request.ClientErrorException;
import com.bribetra.sdk.exception.request.EmptyResponseException;
import com.bribetra.sdk.exception.request.InvalidResponseException;
import com.bribetra.sdk.exception.request.ServerErrorException;
import com.bribetra.sdk.manager.ConfigManager;
import com.bribetra.sdk.manager.loader.history.FillHistoryEntry;
import com.bribetra.sdk.manager.tracker.RequestTracker;
import com.bribetra.sdk.model.config.Config;
import com.bribetra.sdk.model.config.ConfigFeature;
import com.bribetra.sdk.model.response.AdResponse;
import com.bribetra.sdk.model.session.SessionData;
import com.bribetra.sdk.report.data.GeoInfo;
import com.bribetra.sdk.report.data.UserInfo;
import com.bribetra.sdk.util.ConnectionUtil;
import com.bribetra.sdk.util.ContextHolder;
import com.bribetra.sdk.util.PayloadEncoder;
import com.bribetra.sdk.util.ScreenUtil;
import com.bribetra.sdk.util.ServerUrls;
import com.bribetra.sdk.util.StreamUtil;
import com.bribetra.sdk.util.device.LocationUtil;
import com.bribetra.sdk.util.device.PackageUtil;
import com.bribetra.sdk.util.publisher.PublisherInfoProvider;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NextRequest extends BaseReport {

	private RequestTracker manager = null;
	public String adUnitId = null;
	/**
	 * Must be non-null when the body is built, because buildJson iterates it without a check.
	 */
	public Map<String, String> customValues = null;
	public List<FillHistoryEntry> fillHistory = null;

	public ResponseListener successListener = null;
	public ConfigListener configListener = null;
	public ErrorListener errorListener = null;

	public NextRequest() {
		this.manager = RequestTracker.getInstance();
	}

	/**
	 * Returns true when the error counts as handled. A JSON body with a "c" string passes that
	 * code to onMessage. A body that is not such JSON is handled only for a 403, via onForbidden.
	 * Example: a 400 with body {"c":"E1"} is handled, but a 400 with plain text is not, so
	 * sendRequest throws ClientErrorException. The result is true even when errorListener is null.
	 */
	private boolean handleErrorResponse(int responseCode, String message) {
		boolean handled = false;

		try {
			JSONObject jsonError = new JSONObject(message);
			String errorCode = jsonError.getString("c");
			if (jsonError.has("d")) {
				jsonError.getString("d");
			}

			if (this.errorListener != null) {
				this.errorListener.onMessage(errorCode);
			}

			handled = true;
		} catch (JSONException e) {
			if (responseCode == 403) {
				if (this.errorListener != null) {
					this.errorListener.onForbidden();
				}

				handled = true;
			}
		}

		return handled;
	}

	@Override
	protected JSONObject buildJson(SessionData sessionData) {
		try {
			JSONObject jsonMain = super.buildJson(sessionData);
			Context context = ContextHolder.getContext();

			Config config = this.getConfig();

			//--- Ad unit identifier.
			if (this.adUnitId != null) {
				jsonMain.put("arn", this.adUnitId);
			}

			//--- Custom values.
			JSONObject jsonCV = new JSONObject();
			for (Map.Entry<String, String> me : this.customValues.entrySet()) {
				String value = me.getValue();
				// Null values are sent as empty strings, so every key in customValues appears
				// under "anv".
				if (value == null) {
					value = "";
				}
				jsonCV.put(me.getKey(), value);
			}
			jsonMain.put("anv", jsonCV);

			//--- Installed packages.
			List<String> packagesName = PackageUtil.getInstalledPackages(context);
			// With no installed packages "p" is omitted; otherwise the JSON array text is encoded
			// with the config as one string.
			if (!packagesName.isEmpty()) {
				JSONArray jsonPackages = new JSONArray();

				for (String p : packagesName) {
					jsonPackages.put(p);
				}

				jsonMain.put("p", PayloadEncoder.encode(config, jsonPackages.toString()));
			}

			//--- Fill history.
			if (this.fillHistory != null) {
				// Each entry becomes an object with n, f, nf and t. A null fillHistory omits "fh",
				// while an empty list sends an empty array.
				JSONArray jsonFH = new JSONArray();
				for (FillHistoryEntry entry : this.fillHistory) {
					JSONObject jsonEntry = new JSONObject();

					jsonEntry.put("n", entry.name);
					jsonEntry.put("f", entry.fillCount);
					jsonEntry.put("nf", entry.noFillCount);
					jsonEntry.put("t", entry.time);

					jsonFH.put(jsonEntry);
				}
				jsonMain.put("fh", jsonFH);
			}

			//--- Screen size.
			Point screenSize = ScreenUtil.getScreenSize(context);
			jsonMain.put("mw", screenSize.x);
			jsonMain.put("mh", screenSize.y);

			//--- Publisher Info.
			jsonMain.put("pi", PublisherInfoProvider.getInstance().getPublisherInfo(this.publisherKey));

			// User and geo info are added only for a session that has user data; a null
			// sessionData skips both.
			if(sessionData != null && sessionData.hasUserData()) {
				//--- User info
				UserInfo.Builder userInfoBuilder = new UserInfo.Builder();
				UserInfo userInfo;
				if (userInfoBuilder.userProfile == null) {
					userInfo = null;
				} else {
					userInfo = new UserInfo();
					userInfo.gender = userInfoBuilder.userProfile.gender;
					userInfo.maritalStatus = userInfoBuilder.userProfile.maritalStatus;
					userInfo.birthYear = userInfoBuilder.userProfile.getBirthYear();
					Location userLocation = userInfoBuilder.userProfile.location;
					if (userLocation != null) {
						userInfo.latitude = userLocation.getLatitude();
						userInfo.longitude = userLocation.getLongitude();
					}
				}
				// User info is sent only if a profile was found and the config enables
				// UserInformation. Each attribute inside it is optional, and latitude and
				// longitude are written only as a pair.
				if (userInfo != null && Config.isEnabled(config, ConfigFeature.UserInformation)) {
					JSONObject jsonUserInfo = new JSONObject();
					if (userInfo.gender != null) {
						jsonUserInfo.put("g", userInfo.gender.code);
					}
					if (userInfo.maritalStatus != null) {
						jsonUserInfo.put("ms", userInfo.maritalStatus.code);
					}
					if (userInfo.birthYear != null) {
						jsonUserInfo.put("by", userInfo.birthYear.intValue());
					}
					if (userInfo.latitude != null && userInfo.longitude != null) {
						jsonUserInfo.put("uplat", userInfo.latitude);
						jsonUserInfo.put("uplon", userInfo.longitude);
					}
					jsonMain.put("u", PayloadEncoder.encode(config, jsonUserInfo.toString()));
				}

				//--- Geo info
				new GeoInfo.Builder();
				GeoInfo geoInfo = null;
				Location location = LocationUtil.getLastLocation(context);
				// When LocationUtil.getLastLocation returns null, no GeoInfo is built and "g" is
				// omitted.
				if (location != null) {
					geoInfo = new GeoInfo();
					geoInfo.latitude = location.getLatitude();
					geoInfo.longitude = location.getLongitude();
					geoInfo.time = location.getTime();
					geoInfo.accuracy = location.getAccuracy();
					geoInfo.provider = location.getProvider();
				}
				if (geoInfo != null) {
					JSONObject jsonGI = new JSONObject();
					jsonGI.put("a", geoInfo.latitude);
					jsonGI.put("o", geoInfo.longitude);
					jsonGI.put("t", geoInfo.time);
					jsonGI.put("c", geoInfo.accuracy);
					jsonGI.put("p", geoInfo.provider);

					jsonMain.put("g", PayloadEncoder.encode(config, jsonGI.toString()));
				}
			}

			return jsonMain;
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	@Override
	protected Config getConfig() {
		return ConfigManager.getInstance().getConfig(false, false);
	}

	@Override
	protected Long getCacheTime() {
		return ConfigManager.getInstance().getCacheTime(false);
	}

	@Override
	protected void sendRequest() throws ClientErrorException, EmptyResponseException, InvalidResponseException,
			ServerErrorException, IOException {
		HttpURLConnection connection = null;

		try {
			//--- Notify the tracker that a request starts.
			this.manager.onRequestStart();

			// The tracker is notified before beforeSend and the connection, so a request counts as
			// started even if connecting then throws.
			this.beforeSend();

			//--- Connect.
			connection = this.connect(ServerUrls.getNextUrl(), this.buildBody());

			//--- Check response code.
			int responseCode = connection.getResponseCode();

			// Server errors are reported to errorListener before the exception is thrown and
			// before the cancel check, so even a cancelled request reports a status of 500 or
			// above.
			if (responseCode >= 500) {
				if (this.errorListener != null) {
					this.errorListener.onServerError(this);
				}
				throw new ServerErrorException("Server Error : " + responseCode);
			}

			//--- Stop if the request has been cancelled.
			if (this.isCancelled()) {
				// A cancelled request returns before its body is read, so neither its response nor
				// a 4xx error reaches any listener.
				return;
			}

			//--- Read response message.
			String responseMessage = StreamUtil.readString(ConnectionUtil.getInputStream(connection));

			//--- Response code handling.
			if (responseCode == 200) {
				// A 200 with a null or empty body raises EmptyResponseException; JSON or data
				// errors while parsing become InvalidResponseException.
				if (responseMessage == null || responseMessage.isEmpty()) {
					throw new EmptyResponseException();
				}

				try {
					JSONObject jsonMessage = new JSONObject(responseMessage);

					if (jsonMessage.has("c")) {
						// A "c" object in the response is parsed and delivered to configListener
						// before the AdResponse reaches successListener.
						Config config = Config.fromJson(jsonMessage.getJSONObject("c"));
						if (this.configListener != null) {
							this.configListener.onConfigReceived(config);
						}
					}

					AdResponse responseObject = AdResponse.fromJson(jsonMessage);
					responseObject.requestTime = this.requestTime;
					if (this.successListener != null) {
						this.successListener.onResponse(responseObject);
					}
				} catch (JSONException e) {
					throw new InvalidResponseException(e);
				} catch (InvalidDataException e) {
					throw new InvalidResponseException(e);
				}
			}

			// Codes 400–499 reach this point after the body is read. Other codes below 400 besides
			// 200, for example 204 or 302, end the method without a listener call or exception.
			if (responseCode >= 400) {
				if (!this.handleErrorResponse(responseCode, responseMessage)) {
					throw new ClientErrorException(responseCode);
				}
			}
		} finally {

			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	@Override
	protected BaseRequest.RequestPriority getPriority() {
		// Next requests run at HIGH priority, while the report classes keep the base priority.
		return BaseRequest.RequestPriority.HIGH;
	}

	@Override
	protected String getName() {
		return "Next";
	}

	//--- Rethrows checked exceptions without declaring them.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable throwable) throws T {
		throw (T) throwable;
	}

	public interface ResponseListener {

		void onResponse(AdResponse response);
	}

	public interface ConfigListener {

		void onConfigReceived(Config config);
	}

	public interface ErrorListener {

		/**
		 * Receives the "c" code from a JSON error body.
		 */
		void onMessage(String errorCode);

		/**
		 * Called for a 403 whose body is not a JSON error with a "c" code.
		 */
		void onForbidden();

		/**
		 * Called with the request itself for any status of 500 or above, before
		 * ServerErrorException is thrown.
		 */
		void onServerError(NextRequest request);
	}
}
