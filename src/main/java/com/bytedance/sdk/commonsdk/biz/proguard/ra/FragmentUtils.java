/*
 * Adds and removes view-less fragments, in matching pairs for platform android.app fragments and
 * AndroidX fragments. The add methods attach a fragment by tag to an activity's manager or a
 * parent fragment's child manager. The remove methods choose the manager from the fragment's own
 * state: its parent's child manager if it has a parent, otherwise its activity's manager.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

public class FragmentUtils {
    /**
     * add(fragment, tag) with no container id gives the fragment no view, so the tag is the way to
     * find it again. commit() schedules the transaction rather than running it at once.
     */
    public static void addFragment(Activity activity, android.app.Fragment fragment, String fragmentTag) {
        activity.getFragmentManager().beginTransaction().add(fragment, fragmentTag).commit();
    }

    public static void addChildFragment(android.app.Fragment fragment, android.app.Fragment childFragment, String fragmentTag) {
        fragment.getChildFragmentManager().beginTransaction().add(childFragment, fragmentTag).commit();
    }

    public static void addSupportChildFragment(androidx.fragment.app.Fragment fragment, androidx.fragment.app.Fragment childFragment, String fragmentTag) {
        fragment.getChildFragmentManager().beginTransaction().add(childFragment, fragmentTag).commit();
    }

    public static void addSupportFragment(FragmentActivity activity, androidx.fragment.app.Fragment fragment, String fragmentTag) {
        activity.getSupportFragmentManager().beginTransaction().add(fragment, fragmentTag).commit();
    }

    public static void removeFragment(android.app.Fragment fragment) {
        Activity activity = fragment.getActivity();
        // A parent fragment takes precedence; without one, no activity means the fragment is detached.
        if (activity == null || fragment.getParentFragment() != null) {
            android.app.Fragment parentFragment = fragment.getParentFragment();
            // With neither an activity nor a parent, no manager holds the fragment, so there is
            // nothing to remove.
            if (parentFragment == null) return;
            parentFragment.getChildFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            activity.getFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }

    /**
     * Same manager choice as removeFragment, using the AndroidX managers.
     */
    public static void removeSupportFragment(androidx.fragment.app.Fragment fragment) {
        FragmentActivity activity = fragment.getActivity();
        if (activity == null || fragment.getParentFragment() != null) {
            androidx.fragment.app.Fragment parentFragment = fragment.getParentFragment();
            if (parentFragment == null) return;
            parentFragment.getChildFragmentManager().beginTransaction().remove(fragment).commit();
        } else {
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();
        }
    }
}
