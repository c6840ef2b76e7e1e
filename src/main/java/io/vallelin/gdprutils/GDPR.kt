/*
 * Runs GDPR consent requests through a process-wide singleton. Each call runs off the main thread
 * with anko's doAsync, fetches the Google advertising ID through AdvertiserUtils, builds a
 * GDPRHelper from it, and hands the outcome to a callback on the UI thread via uiThread. Opt-in
 * and opt-out share requestGDPR and differ only in the optIn flag; requestGDPRStatus queries the
 * stored consent type and maps it to one callback method.
 */
package io.vallelin.gdprutils

import android.content.Context
import io.vallelin.shared.AdvertiserUtils
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.uiThread

open class GDPR {

    companion object {

        @Volatile private var INSTANCE: GDPR? = null

        val instance: GDPR
            get() = INSTANCE ?: synchronized(this) {
                INSTANCE ?: GDPR().also { INSTANCE = it }
            }
    }

    private fun requestGDPR(context: Context, consentRequestCallback: ConsentRequestCallback, optIn: Boolean) {
        doAsync {
            val googleAdId = AdvertiserUtils.getGoogleAdvertisingId(context)
            val gdprHelper = GDPRHelper(googleAdId)

            var result = false

            if (optIn) {
                result = gdprHelper.reqOptIn(context)
            } else {
                result = gdprHelper.reqOptOut(context)
            }

            uiThread {
                consentRequestCallback.onResult(result)
            }
        }
    }

    fun requestGDPROptIn(context: Context, consentRequestCallback: ConsentRequestCallback) {
        requestGDPR(context, consentRequestCallback, true)
    }

    fun requestGDPROptOut(context: Context, consentRequestCallback: ConsentRequestCallback) {
        requestGDPR(context, consentRequestCallback, false)
    }

    fun requestGDPRStatus(context: Context, consentStatusCallback: ConsentStatusCallback) {
        doAsync {
            val googleAdId = AdvertiserUtils.getGoogleAdvertisingId(context)
            val gdprHelper = GDPRHelper(googleAdId)

            val consentTypeApi = gdprHelper.getConsentTypeApi(context, googleAdId)

            if (consentTypeApi == null) {
                consentStatusCallback.error()
                return@doAsync
            }
            uiThread {
                // Each of the four checked ConsentType values maps to a single callback; any other
                // value fires none.
                if (consentTypeApi == ConsentType.no_record) {
                    consentStatusCallback.noRecordOfConsent()
                } else if (consentTypeApi == ConsentType.non_consent) {
                    consentStatusCallback.optedOut()
                } else if (consentTypeApi == ConsentType.consented) {
                    consentStatusCallback.optedIn()
                } else if (consentTypeApi == ConsentType.error) {
                    consentStatusCallback.error()
                }
            }
        }
    }

}
