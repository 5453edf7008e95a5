/*
 * Fragment with no content of its own; newInstance simply constructs it.
 */
package com.eltaria.home;

import androidx.fragment.app.Fragment;

public class EmptyFragment extends Fragment {


    public static Fragment newInstance() {
        return new EmptyFragment();
    }
}
