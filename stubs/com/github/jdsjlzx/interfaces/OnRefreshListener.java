// Stand-in for LRecyclerView (jdsjlzx, not served by any registry here): only the members this app calls.
package com.github.jdsjlzx.interfaces;

public interface OnRefreshListener {
    void onRefresh();
}
