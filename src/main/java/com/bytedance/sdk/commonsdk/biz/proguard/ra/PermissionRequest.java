/*
 * Carries one runtime permission check from a host screen to a headless fragment and back to a
 * CompletionListener. requestPermissions partitions the permissions and reports success at once if
 * none are denied; otherwise it puts itself into the fragment's arguments and attaches that
 * fragment to the host. startRequest asks the system only for the denied permissions.
 * handleRequestResult takes the grant results and either removes the fragment and reports the
 * outcome, or shows a dialog through PermissionUtils2. The two static flags are shared by every
 * request in the process.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.ra;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cyteno.perm.PermFragment;
import com.cyteno.perm.PermFragmentV4;
import com.cyteno.perm.PermissionUtils2;

import java.util.ArrayList;
import java.util.List;

/**
 * 权限请求
 */
public class PermissionRequest implements Parcelable {

    /**
     * 是否提示用户权限说明
     */
    public static boolean sRationaleEnabled = true;

    /**
     * 是否等待权限状态改变后的回调
     */
    public static boolean sAwaitingStateChange = false;

    /**
     * 待授权的权限
     */
    public String[] permissions;

    /**
     * 已经授权的权限
     */
    public List<String> grantedPermissions;

    /**
     * 已经拒绝的权限
     */
    public List<String> deniedPermissions;

    /**
     * 权限请求状态回调
     */
    public CompletionListener callback;

    /**
     * The granted and denied lists start empty, so a request reads as fully granted until
     * checkPermissions has run.
     */
    public PermissionRequest(CompletionListener callback, String... permissions) {
        this.callback = callback;
        this.permissions = permissions;
        grantedPermissions = new ArrayList<>();
        deniedPermissions = new ArrayList<>();
    }

    /**
     * The host o decides which fragment type is used. A null or empty permission list counts as
     * success without touching the host.
     */
    public static <T> void requestPermissions(CompletionListener callback, T o, String... permissions) {
        if (null == permissions || permissions.length == 0) {
            //没有可判定的权限
            if (null != callback) {
                callback.onComplete(true, null);
            }
            return;
        }
        PermissionRequest request = new PermissionRequest(callback, permissions);
        request.checkPermissions(o);
        // An empty denied list after the check means nothing is left to ask for, so no fragment is
        // created and the callback fires synchronously.
        if (request.getDeniedPermissions().isEmpty()) {
            //没有获得被拒绝的权限，表明所有权限都已经允许
            if (null != callback) {
                callback.onComplete(true, null);
            }
        } else {
            final Bundle bundle = new Bundle();
            // Only the permission arrays go through writeToParcel; the callback is not written, so
            // a request rebuilt from this parcel has a null callback.
            bundle.putParcelable("ALL", request);

            // FragmentActivity is tested before Activity because it is a subclass of Activity.
            // Reversing the order would send androidx hosts down the framework fragment path.
            if (o instanceof FragmentActivity) {
                final PermFragmentV4 fragment = new PermFragmentV4();
                fragment.setArguments(bundle);
                FragmentUtils.addSupportFragment(((FragmentActivity) o), fragment, "PERMISSION_FTV4");
            } else if(o instanceof Fragment){
                final PermFragmentV4 fragment = new PermFragmentV4();
                fragment.setArguments(bundle);
                FragmentUtils.addSupportChildFragment((Fragment)o, fragment, "PERMISSION_FTV4");
            } else if (o instanceof Activity) {
                final PermFragment fragment = new PermFragment();
                fragment.setArguments(bundle);
                FragmentUtils.addFragment(((Activity) o), fragment, "PERMISSION_FT");
            } else if (o instanceof android.app.Fragment) {
                final PermFragment fragment = new PermFragment();
                fragment.setArguments(bundle);
                FragmentUtils.addChildFragment(((android.app.Fragment) o), fragment, "PERMISSION_FT");
            } else {
                // Any other host type, including null, fails here, after checkPermissions has
                // already been given o.
                throw new IllegalArgumentException("container must be android.app.Fragment、androidx.fragment.app.Fragment or FragmentActivity or Activity");
            }
        }
    }

    /**
     * Get denied permissions
     *
     * @return denied permissions
     */
    public List<String> getDeniedPermissions() {
        return deniedPermissions;
    }

    /**
     * 校验权限状态
     */
    public final <T> void checkPermissions(T o) {
        PermissionUtils2.partitionPermissions(o, grantedPermissions, deniedPermissions, permissions);
    }

    /**
     * 发起权限请求
     */
    public <T> void startRequest(T t, int requestCode) {
        // Only permissions left in deniedPermissions after checkPermissions are requested.
        PermissionUtils2.requestPermissions2(t, requestCode, deniedPermissions.toArray(new String[0]));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Routes a finished request. The fragment is removed when everything is granted, when the
     * callback is null, when the request was cancelled, or when at least one denial can still be
     * explained. It stays attached only when no denied permission allows a rationale.
     */
    public <T> void handleRequestResult(T fragment, String[] permissions, int[] grantResults, boolean isCanceled) {
        // Denials come from grantResults, not from the earlier partition, so permissions granted
        // in the system dialog drop out here.
        String[] deniedPermissions = PermissionUtils2.getPermissionsWithResult(PackageManager.PERMISSION_DENIED, permissions, grantResults);
        if (deniedPermissions != null && deniedPermissions.length != 0) {
            if (null == callback) {
                //回调为空，无需进一步处理，销毁
                if (fragment instanceof androidx.fragment.app.Fragment) {
                    FragmentUtils.removeSupportFragment(((androidx.fragment.app.Fragment) fragment));
                } else if (fragment instanceof android.app.Fragment) {
                    FragmentUtils.removeFragment(((android.app.Fragment) fragment));
                }
                return;
            }
            if (isCanceled) {
                if (fragment instanceof androidx.fragment.app.Fragment) {
                    FragmentUtils.removeSupportFragment(((androidx.fragment.app.Fragment) fragment));
                } else if (fragment instanceof android.app.Fragment) {
                    FragmentUtils.removeFragment(((android.app.Fragment) fragment));
                }
                String deniedMessage = PermissionDescriptions.describePermissions(deniedPermissions);
                // With CAMERA and RECORD_AUDIO denied, the message is 您拒绝了以下权限： followed by a new
                // line with 相机,录音.
                callback.onComplete(false, String.format("您拒绝了以下权限：\n%s", deniedMessage));
                return;
            }
            boolean shouldShowRationale = false;
            // One permission that can still be explained is enough, so the loop stops at the first
            // match.
            for (String deniedPermission : deniedPermissions) {
                if (PermissionUtils2.shouldShowRationale(fragment, deniedPermission)) {
                    //有被拒绝的权限，并且可重新发起请求
                    shouldShowRationale = true;
                    break;
                }
            }
            String deniedMessage = PermissionDescriptions.describePermissions(deniedPermissions);
            //不提示权限解释信息
            if (shouldShowRationale) {
                if (fragment instanceof androidx.fragment.app.Fragment) {
                    FragmentUtils.removeSupportFragment(((androidx.fragment.app.Fragment) fragment));
                } else if (fragment instanceof android.app.Fragment) {
                    FragmentUtils.removeFragment(((android.app.Fragment) fragment));
                }
                callback.onComplete(false, String.format("您拒绝了以下权限：\n%s", deniedMessage));
                return;
            }
            // sRationaleEnabled is static, so changing it affects this branch for every request.
            if (sRationaleEnabled) {
                PermissionUtils2.showPermissionDialog(fragment, callback, deniedMessage);
            } else {
                // The listener is notified at most once each time the flag is armed, because the
                // flag is cleared right after. A fragment that is not a StateChangeListener leaves
                // the flag set.
                if (fragment instanceof StateChangeListener && sAwaitingStateChange) {
                    //此次回调发起处在授权状态改变后
                    ((StateChangeListener) fragment).onStateChanged(true);
                    sAwaitingStateChange = false;
                }
                // The empty message separates this path from the cancel and rationale paths, which
                // both carry the list of denied permissions.
                callback.onComplete(false, "");
            }
        } else {
            //销毁fragment
            if (fragment instanceof androidx.fragment.app.Fragment) {
                FragmentUtils.removeSupportFragment((androidx.fragment.app.Fragment) fragment);
            } else if (fragment instanceof android.app.Fragment) {
                FragmentUtils.removeFragment((android.app.Fragment) fragment);
            }
            if (null != callback) {
                //权限允许性校验完毕，回调
                callback.onComplete(true, null);
            }
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: the array, then the
        // granted list, then the denied list.
        dest.writeStringArray(permissions);
        dest.writeStringList(grantedPermissions);
        dest.writeStringList(deniedPermissions);
    }

    /**
     * Reads fields in the order writeToParcel wrote them; callback stays null here.
     */
    public PermissionRequest(Parcel in) {
        permissions = in.createStringArray();
        grantedPermissions = in.createStringArrayList();
        deniedPermissions = in.createStringArrayList();
    }

    public static final Creator<PermissionRequest> CREATOR = new Creator<PermissionRequest>() {
        @Override
        public PermissionRequest createFromParcel(Parcel in) {
            return new PermissionRequest(in);
        }

        @Override
        public PermissionRequest[] newArray(int size) {
            return new PermissionRequest[size];
        }
    };

}
