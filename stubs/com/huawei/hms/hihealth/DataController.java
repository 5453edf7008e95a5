// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): reading sampled data.
package com.huawei.hms.hihealth;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.hihealth.data.DataType;
import com.huawei.hms.hihealth.data.SampleSet;

public class DataController {
    public Task<SampleSet> readTodaySummation(DataType dataType) {
        return Task.forException(HuaweiHiHealth.unavailable());
    }
}
