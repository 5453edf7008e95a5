// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: revenue callback; never called.
package com.anythink.core.api;

public interface ATAdRevenueListener {
    void onAdRevenuePaid(ATAdInfo adInfo);
}
