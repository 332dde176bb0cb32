// Stand-in for the Megvii (Face++) licence manager SDK (closed vendor library, not served): only
// the members the app calls. This stand-in is a licence server that always refuses:
// takeLicenseFromNetwork obtains nothing, so every registered manager's checkCachedLicense() stays
// 0 whatever key, setting, uuid or date is used.
package com.megvii.licensemanager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Manager {

    private final List<ILicenseManager> managers = new ArrayList<>();

    public Manager(Context context) {
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        managers.add(licenseManager);
    }

    /** Asks for a licence for uuid on behalf of the registered managers: always refused. */
    public void takeLicenseFromNetwork(String uuid) {
        // No licence server is reachable or granted to this app: nothing is stored.
    }
}
