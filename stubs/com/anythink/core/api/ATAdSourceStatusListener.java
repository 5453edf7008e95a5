// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: ad source status callback; never called.
package com.anythink.core.api;

public interface ATAdSourceStatusListener {
}
