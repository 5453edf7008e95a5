// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: app download callback; never called.
package com.anythink.china.api;

public interface ATAppDownloadListener {
}
