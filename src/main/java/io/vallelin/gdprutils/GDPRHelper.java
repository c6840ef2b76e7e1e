/*
 * Builds OkHttp requests for the consent API and turns its replies into ConsentType values. Every
 * request starts from getReqBuilder, which adds the API key and an x-data-enc header. The opt-in
 * and opt-out requests POST a GdprBody, made of gaid plus a Policy code and wrapped in an
 * EncEventBody, to the optant URL. The status request GETs the optant URL with the advertising id
 * appended, and the country request GETs a sub-path of that URL. All URLs are rebuilt on each call
 * from base_api_url and the configured stage. The gaid field is shared state: the POST bodies read
 * it, and a status request fills it when it is empty.
 */
package io.vallelin.gdprutils;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.google.gson.internal.LinkedTreeMap;

import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.shared.EncEventBody;
import io.vallelin.shared.GsonHelperUtil;
import io.vallelin.shared.MainConfig;
import io.vallelin.shared.MyConfigFetch;
import io.vallelin.shared.MyManifestUtils;
import io.vallelin.shared.OkHttpHelper;

import okhttp3.Request;
import okhttp3.RequestBody;

public class GDPRHelper {


    /**
     * Advertising id placed in every opt-in and opt-out body; set by the String constructor or by
     * the first optStatusRequest that finds it null or empty.
     */
    public String gaid;


    /**
     * Leaves gaid null, so an opt body carries no id unless getConsentTypeApi has run on this
     * instance first and filled it in.
     */
    public GDPRHelper(boolean isLoc) {}

    public GDPRHelper(String _gaid){
        this.gaid = _gaid;
    }

    /**
     * Common start of every request, holding the API key read from the app manifest and the
     * x-data-enc header; each caller then adds the URL and the method.
     */
    private Request.Builder getReqBuilder(Context context) {
        String apiKey = MyManifestUtils.getValueWithKey(context, "io.xmode.ApiKey");
        MyTimber.i("getReqBuilder");
        return new Request.Builder()
                .addHeader("x-api-key", apiKey)
                .addHeader("x-data-enc", "true");
    }


    /**
     * Fetches the config again on each call and formats base/stage/adid-optant; for example, base
     * B with stage dev gives B/dev/adid-optant.
     */
    private String buildURLForOptant(Context context){
        MyConfigFetch myConfigFetch = new MyConfigFetch();
        MainConfig mainConfig = myConfigFetch.getConfig(context);
        return String.format("%s/%s/adid-optant", context.getString(io.vallelin.common.R.string.base_api_url), mainConfig.getAndroid().getStage());
    }

    /**
     * Appends to the optant URL, so B/dev/adid-optant becomes B/dev/adid-optant/country-codes.
     */
    private String buildURLForCountryCodes(Context context){
        return String.format("%s/country-codes", buildURLForOptant(context));
    }


    /**
     * <ul>
     *     <li><b> no_record => 0</b></li>
     *     <li><b> non_consent => 1</b></li>
     *     <li><b> consented => 2</b></li>
     * </ul>
     */
    private Request optStatusRequest(Context context, String advertisingId) {

        //if we have no gaid in the constructor, like when we init the class, then use it later for optin and optout request
        if (gaid == null || gaid.isEmpty()) {
            gaid = advertisingId;
        }


        // The id enters the path as the data field of an EncEventBody, not as raw text, which
        // gives B/dev/adid-optant/id/<data>.
        EncEventBody encEventBody = new EncEventBody(advertisingId);
        String fullUrl = buildURLForOptant(context).concat("/id/").concat(encEventBody.data);
        MyTimber.i("optStatusRequest() fullUrl = " + fullUrl);
        return getReqBuilder(context)
                .url(fullUrl)
                .get()
                .build();
    }

    /**
     * Serializes the GdprBody to JSON and wraps that string in an EncEventBody; both POST requests
     * send this wrapper.
     */
    private EncEventBody getEncEventBodyWithGdprBody(ConsentType consentType) {
        GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();
        GdprBody gdprBody = getGdprBody(consentType);
        return new EncEventBody(gsonHelperUtil.toJson(gdprBody, GdprBody.class));
    }

    /**
     * Pairs the current gaid with a Policy whose gdpr code is the ordinal of consentType, so
     * consented gives 2 and non_consent gives 1.
     */
    private GdprBody getGdprBody(ConsentType consentType) {
        Policy policy = new Policy(consentType);
        return new GdprBody(gaid,policy);
    }



    /**
     * Sends a consented policy (gdpr 2) to the optant URL; the JSON form of the EncEventBody is
     * the request body.
     */
    private Request postForOptInRequest(Context context) {
        EncEventBody encodedBody = getEncEventBodyWithGdprBody(ConsentType.consented);
        String stringbody = encodedBody.getAsJsonString();
        MyTimber.i("postForOptInRequest(), stringbody = " + stringbody);

        RequestBody body = RequestBody.create(
                OkHttpHelper.JSON, stringbody);

        return getReqBuilder(context)
                .url(buildURLForOptant(context))
                .post(body).build();
    }

    /**
     * Same as the opt-in request except that the policy is non_consent, so gdpr is 1.
     */
    private Request postForOptOutRequest(Context context) {
        EncEventBody encodedBody = getEncEventBodyWithGdprBody(ConsentType.non_consent);
        String stringbody = encodedBody.getAsJsonString();
        MyTimber.i("postForOptOutRequest(), stringbody = " + stringbody);

        RequestBody body = RequestBody.create(
                OkHttpHelper.JSON, stringbody);

        return getReqBuilder(context)
                .url(buildURLForOptant(context))
                .post(body)
                .build();
    }

    /**
     * Plain GET with no body; the reply is parsed in getCountryCodes.
     */
    private Request countryCodesRequest(Context context){
        return getReqBuilder(context).
                url(buildURLForCountryCodes(context)).
                get().build();
    }


    /**
     * Requests an opt in and saves the consent locally when the call succeeds.
     *
     * @param context
     * @return whether the request succeeded
     */
    public boolean reqOptIn(Context context) {
        // The local consent and its timestamp are written only after the server reports success,
        // so a failed call leaves the stored values unchanged.
        if (OkHttpHelper.makeCallIsSuccessGDPR(context, postForOptInRequest(context), null)) {
            GDPRUtil.saveConsentType(context, ConsentType.consented);
            MyTimber.i("reqOptIn = true");
            return true;
        }
        MyTimber.i("reqOptIn = false");
        return false;
    }


    /**
     * Requests an opt out and saves the non consent locally when the call succeeds.
     *
     * @param context
     * @return whether the request succeeded
     */
    public boolean reqOptOut(Context context) {
        if (OkHttpHelper.makeCallIsSuccessGDPR(context,
                postForOptOutRequest(context),
                null)) {
            MyTimber.i("reqOptOut = true");
            GDPRUtil.saveConsentType(context, ConsentType.non_consent);
            return true;
        }
        MyTimber.i("reqOptOut = false");
        return false;
    }





    /**
     * Returns the reply as a map, or null when no response string comes back or any step throws;
     * updateEUCountriesListAsync treats null as a cue to store its built-in list.
     */
    public LinkedTreeMap getCountryCodes(Context context) {
        LinkedTreeMap ret = null;
        try {
            Request request = countryCodesRequest(context);
            String responseString = OkHttpHelper.makeCallForStringResponseGDPR(context, request, null);
            MyTimber.i("getCountryCodes(), responseString, = " + responseString);
            if (responseString != null) {
                GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();
                ret = gsonHelperUtil.fromJson(responseString, LinkedTreeMap.class);
            }
        } catch (Throwable t) {
            MyTimber.w(t);
        }
        return ret;
    }



    /**
     * 0 => NO_RECORD
     *
     * 1=> GDPR USER did not consent => NON_CONSENT
     *
     * 2=> GDPR USER consented => CONSENTED
     */
    public ConsentType getConsentTypeApi(Context context, String advertiserId ) {
        GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();
        // Building this request also fills gaid when it is empty, which later opt requests on this
        // instance depend on.
        Request request = optStatusRequest(context, advertiserId);
        MyTimber.i("getConsentTypeApi(), request = " +  request.headers().toString());
        String responseString = OkHttpHelper.makeCallForStringResponseGDPR(context, request, null);
        MyTimber.i("getConsentTypeApi(), responseString, = " + responseString);
        GdprBody gdprBody;
        try {
            gdprBody = gsonHelperUtil.fromJson(responseString, GdprBody.class);
            MyTimber.i("getConsentTypeApi, gdprBody = " + gdprBody);

            // A missing body, policy or gdpr code counts as error rather than as no_record;
            // exceptions thrown while parsing are logged and also give error.
            if (gdprBody == null) {
                return ConsentType.error;
            }

            if (gdprBody.policy == null) {
                return ConsentType.error;
            }

            if (gdprBody.policy.gdpr == null) {
                return ConsentType.error;
            }

            // Codes 0, 1 and 2 map to no_record, non_consent and consented, and any other number
            // gives error.
            return gdprBody.policy.getConsentTypeGdpr();

        } catch (Throwable throwable) {
            MyTimber.w(throwable);
        }
        return ConsentType.error;
    }

    /**
     * JSON shape shared by the POST body and the status reply: the advertising id plus a nested
     * policy.
     */
    public class GdprBody {
        public String gaid;
        public Policy policy;

        public GdprBody(String gaid, Policy policy){
            this.gaid = gaid;
            this.policy = policy;
        }

        @Override
        public String toString() {
            return "GdprBody{" +
                    "gaid='" + gaid + '\'' +
                    ", policy=" + policy +
                    '}';
        }
    }

    /**
     * Holds the numeric consent code under gdpr; the constructor leaves test at 0, so only a
     * parsed reply can change it.
     */
    public class Policy {
        @SerializedName("gdpr")
        public Integer gdpr = 0;

        @SerializedName("test")
        public Integer test = 0;

        public Policy(ConsentType consentType) {

            // The ordinal order of ConsentType defines the code: no_record 0, non_consent 1,
            // consented 2, error 3.
            gdpr = consentType.ordinal();
        }


        /**
         * Compares the boxed code through unboxing, so gdpr must not be null; getConsentTypeApi
         * checks this before calling.
         */
        public ConsentType getConsentTypeGdpr() {
            if (gdpr == 0) {
                return ConsentType.no_record;
            }
            if (gdpr == 1) {
                return ConsentType.non_consent;
            }
            if (gdpr == 2) {
                return ConsentType.consented;
            }
            return ConsentType.error;
        }

        /**
         * Uses test as an index into the ConsentType values, so a test of 2 gives consented.
         */
        public ConsentType getConsentTypeTest() {
            return ConsentType.values()[test];
        }

        @Override
        public String toString() {
            return "Policy{" +
                    "gdpr=" + gdpr +
                    ", test=" + test +
                    '}';
        }
    }
}
