// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): outcome of the consent screen.
package com.huawei.hms.hihealth.result;

import com.huawei.hms.support.account.result.AuthAccount;

public class HealthKitAuthResult {
    private final int errorCode;
    private final AuthAccount authAccount;

    public HealthKitAuthResult(int errorCode, AuthAccount authAccount) {
        this.errorCode = errorCode;
        this.authAccount = authAccount;
    }

    public boolean isSuccess() {
        return errorCode == 0;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public AuthAccount getAuthAccount() {
        return authAccount;
    }
}
