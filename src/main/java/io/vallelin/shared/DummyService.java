/*
 * An IntentService that, for each intent it handles, constructs one instance of each class in a
 * fixed list of shared and common classes and then discards them all. The intent's contents are
 * never read and nothing is stored, so the only effects are those of the constructors themselves,
 * run on the service's worker thread.
 */
package io.vallelin.shared;

import android.app.IntentService;
import android.content.Intent;

import io.vallelin.common.AndroidApiUtils;
import io.vallelin.common.Constants;
import io.vallelin.common.CustomPreferenceManager;
import io.vallelin.common.MyDebugUtils;
import io.vallelin.common.XT;
import io.vallelin.common.XTH;
import io.vallelin.common.XTT;

public class DummyService extends IntentService {

    /**
     * Passed to the IntentService constructor, which uses it to name the worker thread.
     */
    private static final String serviceName = DummyService.class.getSimpleName();

    public DummyService() {
        super(serviceName);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new AndroidApiUtils();
        new MyInetAddressValidator();
        new SimpleLoc(0.0, 0.0);
        // Creates a plain object, not a started service, so the platform never calls
        // onHandleIntent on it.
        new DummyService();
        new RecentUpdateHelper();
        new BcnConfig();
        new PlatformKey();
        new MyDebugUtils();
        new GoogleApiClientUtils();
        new SdkConfig();
        new MainConfig();
        new JobSchedulerHelper();
        new CustomPreferenceManager();
        new CustomListUtils();
        new NearbyBc();
        new MyRegexValidator("");
        new XT.DebugTree();
        new Ipv46Utils(null,false,false);
        new DataEnc("");
        new AdvertiserUtils();
        new XTT();
        new MyManifestUtils();
        new VndConfig();
        new XTH();
        new OkHttpHelper();
        new MyConfigFetch();
        new LocXHelper(true);
        new CustomArrayList<>();
        new GsonHelperUtil();
        new DroidConfig();
        new EncEventBody("ads");
        new SupplDataUtils();
        new Constants();
        new AndroidApiUtils();
    }
}
