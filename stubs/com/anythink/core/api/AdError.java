// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: an ad error.
package com.anythink.core.api;

public class AdError {
    /** The code the stand-in SDK answers a request without a placement id with: no ad to show. */
    public static final String NO_FILL = "4001";

    private final String code;
    private final String desc;

    public AdError(String code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }

    public String getFullErrorInfo() {
        return "code:[ " + code + " ]desc:[ " + desc + " ]";
    }

    @Override
    public String toString() {
        return getFullErrorInfo();
    }
}
