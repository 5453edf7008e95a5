// Stand-in for the widget handle of the ByteDance content SDK (com.bytedance.sdk.djx.IDJXWidget), which no registry here serves.
package com.bytedance.sdk.djx;

import androidx.fragment.app.Fragment;

/** A content widget the host attaches by its fragment. */
public interface IDJXWidget {

    Fragment getFragment();
}
