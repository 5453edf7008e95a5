// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): consent management.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;

public class ConsentsController {
    public Task<Void> cancelAuthorization(boolean deleteData) {
        return Task.forException(HuaweiHiHealth.unavailable());
    }
}
