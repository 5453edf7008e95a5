// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): the samples of one read.
package com.huawei.hms.hihealth.data;

import java.util.ArrayList;
import java.util.List;

public final class SampleSet {
    private final List<SamplePoint> samplePoints = new ArrayList<>();

    public List<SamplePoint> getSamplePoints() {
        return samplePoints;
    }
}
