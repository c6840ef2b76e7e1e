/*
 * Static entry points for consent and region checks. The consent choice and the time it last
 * changed are kept in the GDPR preferences. The current status can be asked from the consent API,
 * or a change can be requested; both async forms run on an AsyncTask and hand the server's answer
 * to a ConsentCallback on the main thread. Changes go through GDPRHelper, which writes the local
 * consent after a successful opt in or opt out, and the status is then read back from the API. A
 * set of country codes, fetched from the API or taken from a built-in list, is kept in the default
 * preferences and decides whether a location counts as inside the EU.
 */
package io.vallelin.gdprutils;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.AsyncTask;

import com.google.gson.internal.LinkedTreeMap;

import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.common.XT;
import io.vallelin.common.timberclient.MyTimber;
import io.vallelin.shared.AdvertiserUtils;
import io.vallelin.shared.CountryHelper;
import io.vallelin.shared.GsonHelperUtil;

import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

public class GDPRUtil {


    /**
     * Stores the enum as GsonHelperUtil JSON under the consent key and the current time in
     * milliseconds as the last-opt time; apply writes asynchronously, and any failure is only
     * logged.
     */
    public static void saveConsentType(Context context, ConsentType consentType) {
        try {
            SharedPreferences cstPref = CustomPreferenceManager.
                    getGdprSharedPreferences(context);
            SharedPreferences.Editor editor = cstPref.edit();
            String consentStatusJsonString =
                    new GsonHelperUtil().toJson(consentType, ConsentType.class);
            editor.putString("xm.CNST_KEY.new", consentStatusJsonString);
            editor.putLong("xm.LAST_OPT_KEY",new Date().getTime());
            editor.apply();
        } catch (Throwable throwable) {
            XT.w(throwable);
        }
    }

    /**
     * Reverses saveConsentType; it returns null both when nothing was stored and when reading or
     * parsing fails, so callers cannot tell those cases apart.
     */
    public static ConsentType getConsentTypeLocal(Context context) {
        try {
            SharedPreferences cstPref = CustomPreferenceManager.
                    getGdprSharedPreferences(context);
            GsonHelperUtil gsonHelperUtil = new GsonHelperUtil();

            String consentStatusJsonString = cstPref.getString("xm.CNST_KEY.new",null);

            if (consentStatusJsonString != null) {
                return gsonHelperUtil.fromJson(consentStatusJsonString, ConsentType.class);
            }
        } catch (Throwable throwable) {
            XT.w(throwable);
            return null;
        }

        return null;
    }

    /**
     *
     * @param context
     * @return date it was last opted
     */
    public static Date dateLastOpted(Context context) {
        SharedPreferences cstPref = CustomPreferenceManager.
                getGdprSharedPreferences(context);
        // A value of 0 is the default when no time was saved, so it is read as never opted and
        // gives null.
        Long longDate =
                cstPref.getLong("xm.LAST_OPT_KEY",0);
        if (longDate == 0) return null;
        else return new Date(longDate);
    }

    /**
     * Sends the requested change, then reads the status from the API and returns that, so the
     * result reflects the server rather than whether the request succeeded. The helper's gaid,
     * which goes into the POST body, comes from AdvertiserUtils, while the status read uses the
     * googleAdvertisingId argument.
     */
    public static ConsentType changeStatusForStatus(Context context, ConsentType consentType, String googleAdvertisingId) {

        MyTimber.i("changeStatusForStatus, requested status change = "
                + consentType);
        try {
            GDPRHelper gdprHelper=
                    new GDPRHelper(AdvertiserUtils.getGoogleAdvertisingId(context.getApplicationContext()));
            Context contextApp = context.getApplicationContext();

            switch (consentType) {

                // no_record cannot be requested; only the status read below runs.
                case no_record:
                    MyTimber.i("can't request for no_record, will need to reset advertiserId");
                    break;
                case non_consent:
                    gdprHelper.
                            reqOptOut(contextApp);
                    break;
                case consented:
                    gdprHelper.
                            reqOptIn(contextApp);
                    break;
                // error also sends nothing and falls through to the status read.
                default:
                    break;
            }
            return gdprHelper.getConsentTypeApi(context.getApplicationContext(), googleAdvertisingId);

        } catch (Throwable throwable) {
            XT.w(throwable);
            // Any exception, including a failure to get the advertising id, gives error instead of
            // a status.
            return ConsentType.error;
        }

    }






    /**
     * Returns at once; the callback fires later on the main thread with the status from the API.
     */
    public static void europeanUserConsentStatus(Context context, ConsentCallback consentCallback) {

        getConsentStatusFromApiAsync(context, consentCallback);
    }

    private static String getGaid(Context context) {
        return null;
    }

    /**
     * This method makes a call to the internet
     * Can be used for polling in background
     */
    public static ConsentType getConsentStatusFromApi(Context context) {
        // Blocks on a network call, so it must run off the main thread; when getGaid gives null,
        // the id comes from AdvertiserUtils.
        String gaid = getGaid(context);
        String advertisingId;
        ConsentType consentType;
        try {
            if (gaid != null) {
                advertisingId = getGaid(context);
            } else {
                advertisingId = AdvertiserUtils.getGoogleAdvertisingId(context);
            }

            GDPRHelper gdprHelper = new GDPRHelper(advertisingId);
            consentType = gdprHelper.getConsentTypeApi(context, advertisingId);
            XT.i("getConsentStatusFromApiAsync, doInBackground, consentType = " + consentType);
            return consentType;
        } catch (Throwable t) {
            XT.w(t);
            return ConsentType.error;
        }
    }

    /**
     * Runs the same lookup as getConsentStatusFromApi on an AsyncTask, fetching the id in
     * doInBackground and delivering the result through onPostExecute.
     */
    public static void getConsentStatusFromApiAsync(final Context context, final ConsentCallback consentCallback) {
        final String gaid = getGaid(context);

        try {
            new AsyncTask<Context, Void, ConsentType>() {

                @Override
                protected void onPostExecute(ConsentType consentType) {
                    super.onPostExecute(consentType);
                    // Runs on the main thread; error arrives here when doInBackground failed, so
                    // the callback is still called once the task has run.
                    consentCallback.onResult(consentType);
                }

                @Override
                protected ConsentType doInBackground(Context... params) {

                    try {
                        String advertisingId;
                        if (gaid != null) {
                            advertisingId = gaid;
                        } else {
                            advertisingId = AdvertiserUtils.getGoogleAdvertisingId(context);
                        }
                        MyTimber.i("getConsentStatusFromApiAsync, doInBackground, gaid = " + advertisingId);
                        GDPRHelper gdprHelper = new GDPRHelper(advertisingId);
                        ConsentType consentType = gdprHelper.getConsentTypeApi(context, advertisingId);
                        MyTimber.i("getConsentStatusFromApiAsync, doInBackground, consentType = " + consentType);
                        return consentType;
                    } catch (Throwable t) {
                        MyTimber.e("getConsentStatusFromApiAsync, doInBackground, There was an error: "
                                + t.getMessage());
                        MyTimber.w(t);
                        return ConsentType.error;
                    }
                }
            }.execute(context);
        } catch (Throwable t) {
            // Only failures while creating or starting the task land here, and in that case the
            // callback is never called.
            XT.w(t);
        }
    }

    /**
     * Runs changeStatusForStatus on an AsyncTask and passes the status the API reports afterwards
     * to the callback on the main thread.
     */
    public static void changeStatusForApiStatusAsync(final Context context, final ConsentType consentType, final ConsentCallback consentCallback) {
        MyTimber.i("changeStatusForApiStatusAsync, will request change to "
                + consentType);

        try {
            new AsyncTask<Void, Void, ConsentType>() {
                @Override
                protected void onPostExecute(ConsentType consentType) {
                    // This parameter shadows the requested consentType, so the log and the
                    // callback report the status returned after the change.
                    super.onPostExecute(consentType);
                    MyTimber.i("changeStatusForApiStatusAsync, after change, status is "
                            + consentType);

                    consentCallback.onResult(consentType);
                }

                @Override
                protected ConsentType doInBackground(Void... params) {
                    try {
                        String googleAdvertisingId = AdvertiserUtils.getGoogleAdvertisingId(context);
                        return changeStatusForStatus(context, consentType, googleAdvertisingId);
                    } catch (Throwable throwable) {
                        MyTimber.w(throwable);
                        // Failures in the background step become error, so the callback still
                        // fires.
                        return ConsentType.error;
                    }
                }
            }.execute();
        } catch (Throwable t) {
            XT.w(t);
        }

    }


    /**
     * Built-in list of 28 codes, used whenever the API list is missing or yields no codes, and as
     * the starting set in isUserInEuropeanUnion when nothing is stored.
     */
    public static String[] countries =  {
            "PL", // Poland
            "HR", // Croatia
            "LU", // Luxembourg
            "GR", // Greece
            "ES", // Spain
            "EE", // Estonia
            "RO", // Romania
            "DK", // Denmark
            "BE", // Belgium
            "SI", // Slovenia
            "MT", // Malta
            "SK", // Slovakia
            "GB", // Great Britain
            "FI", // Finland
            "LT", // Lithuania
            "SE", // Sweden
            "AT", // Austria
            "LV", // Latvia
            "IT", // Italy
            "IE", // Ireland
            "BG", // Bulgaria
            "FR", // France
            "NL", // Netherlands
            "CY", // Cyprus
            "CZ", // Czech Republic
            "DE", // Germany
            "PT", // Portugal
            "HU"  // Hungary

    };

    /**
     * Fetches the country map on a background task and stores its codes as a string set under the
     * EU countries key in the default preferences, falling back to the built-in list.
     */
    public static void updateEUCountriesListAsync(final Context context) {
        try {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    try {
                        // The country request needs no advertising id, so the helper is built
                        // without one.
                        GDPRHelper gdprHelper = new GDPRHelper(null);
                        LinkedTreeMap countryCodes = gdprHelper.getCountryCodes(context);
                        // A missing reply or a failed fetch stores the built-in list instead.
                        if (countryCodes == null) {
                            //update with default values;
                            HashSet<String> countriesHash =
                                    new HashSet<>(Arrays.asList(countries));
                            CustomPreferenceManager.getDefaultSharedPreferences(context).
                                    edit().putStringSet("xm.eucountries.key", countriesHash).apply();

                            return null;
                        }
                        Set<String> countryCodeList = new HashSet<>();
                        // Only the map's String values are kept, and keys and non-string values
                        // are dropped; for example, {a: FR, b: 5} gives {FR}.
                        for (Object cc :  countryCodes.values()) {
                            if (cc instanceof String) {
                                countryCodeList.add((String) cc);
                            }
                        }

                        // A reply with no string values still stores the built-in list, so this
                        // method does not write an empty set from a reply.
                        if (countryCodeList.isEmpty()) {
                            countryCodeList.addAll(Arrays.asList(countries));
                        }
                        CustomPreferenceManager.getDefaultSharedPreferences(context).
                                edit().putStringSet("xm.eucountries.key", countryCodeList).apply();
                        XT.i("countryCodes = " + countryCodes.values());
                    } catch (Throwable t) {
                        MyTimber.w(t);
                    }
                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid) {
                    super.onPostExecute(aVoid);
                }
            }.execute();
        } catch (Throwable t) {
            XT.w(t);
        }

        }


    public static boolean isUserInEuropeanUnion(Context context, boolean includeUsa, Location loc) {
        // Uppercases the geocoder's code to match the stored codes, so fr becomes FR.
        String countryCode = CountryHelper.getCountryCodeWithGeocoder(context, loc).toUpperCase();

        SharedPreferences sharedPreferences = CustomPreferenceManager.getDefaultSharedPreferences(context);
        // copy, since the set returned by the preferences must not be modified
        Set<String> eUcountries = new HashSet<>(sharedPreferences.getStringSet("xm.eucountries.key", new HashSet<String>()));

        // The set is empty when no update has stored one yet, so the built-in list is used
        // instead.
        if (eUcountries.isEmpty()) {
            eUcountries = new HashSet<>(Arrays.asList(countries));
        }
        // US is added only to this local copy and is never saved, so it applies to this call
        // alone.
        if (includeUsa) eUcountries.add("US");
        MyTimber.i("isUserInEuropeanUnion, countryCode = " + countryCode);
        MyTimber.i("isUserInEuropeanUnion, countriesList = "
                + eUcountries);
        return eUcountries.contains(countryCode);
    }


}
