// Stand-in for the TopOn/AnyThink (Taku) ad SDK, which no registry here serves: the material of a native ad.
package com.anythink.core.api;

import android.view.View;
import android.view.ViewGroup;

public interface IATThirdPartyMaterial {
    View getAdMediaView(ViewGroup container);

    String getMainImageUrl();
}
