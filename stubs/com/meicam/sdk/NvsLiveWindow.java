// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsLiveWindow: lets the code run, no real rendering (a plain view).
package com.meicam.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class NvsLiveWindow extends View {
    public NvsLiveWindow(Context context) {
        super(context);
    }

    public NvsLiveWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
