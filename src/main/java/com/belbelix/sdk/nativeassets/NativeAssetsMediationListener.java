package com.belbelix.sdk.nativeassets;

import com.belbelix.sdk.mediation.MediationListener;

interface NativeAssetsMediationListener extends MediationListener {
}
