// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: download confirmation info.
package com.anythink.core.api;

public class ATNetworkConfirmInfo {
}
