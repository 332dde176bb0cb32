// Stand-in for the Megvii ID-card quality SDK's licence holder (closed vendor library, not
// served): only the members the app calls. This stand-in never holds a licence: a licence server
// stand-in that always refuses, so checkCachedLicense() is 0 whatever key, setting or date is used.
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
