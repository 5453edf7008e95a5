// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: multiple-load callback; never called.
package com.anythink.core.api;

public interface ATAdMultipleLoadedListener {
}
