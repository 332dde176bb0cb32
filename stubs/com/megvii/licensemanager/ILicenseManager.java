// Stand-in for the Megvii (Face++) licence manager SDK (closed vendor library, not served): only
// the members the app calls. This stand-in is a licence server that always refuses: no licence is
// ever cached or obtained, whatever key, setting, uuid or date is used, so checkCachedLicense()
// is always 0 and the app's "初始化失败，请检查网络" path is taken.
package com.megvii.licensemanager;

/** What Manager.registerLicenseManager accepts: a licence holder of one Megvii SDK. */
public interface ILicenseManager {

    /** The cached licence's expiry time, or 0 when there is none. */
    long checkCachedLicense();
}
