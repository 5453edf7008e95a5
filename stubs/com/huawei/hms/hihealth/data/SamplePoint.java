// Stand-in for Huawei HMS Health Kit (com.huawei.hms:health, not served): one sample with field values.
package com.huawei.hms.hihealth.data;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class SamplePoint {
    private final DataType dataType;
    private final Map<String, Value> values = new HashMap<>();
    private final long startTimeNanos;
    private final long endTimeNanos;

    public SamplePoint(DataType dataType, long startTimeNanos, long endTimeNanos) {
        this.dataType = dataType;
        this.startTimeNanos = startTimeNanos;
        this.endTimeNanos = endTimeNanos;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startTimeNanos, TimeUnit.NANOSECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endTimeNanos, TimeUnit.NANOSECONDS);
    }

    public DataType getDataType() {
        return dataType;
    }

    public Value getFieldValue(Field field) {
        Value value = values.get(field.getName());
        return value != null ? value : new Value(0);
    }
}
