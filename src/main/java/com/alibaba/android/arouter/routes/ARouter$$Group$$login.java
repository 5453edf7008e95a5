/*
 * Fills a caller-supplied map with the 31 activity routes of the "login" group. Each put pairs a
 * mixed-case key with metadata holding the activity class, a lowercased copy of the key and the
 * group name, plus the same null, -1 and Integer.MIN_VALUE tail. The method only writes to the map
 * and never reads it, so the caller decides when the group is loaded and which map receives it.
 * Every key is distinct, so the order of the puts does not change the final map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltaria.login.ui.FetchPhoneActivity;
import com.eltaria.login.ui.LoginAddressActivity;
import com.eltaria.login.ui.LoginAddressChooseActivity;
import com.eltaria.login.ui.LoginAgeActivity;
import com.eltaria.login.ui.LoginAimV6900Activity;
import com.eltaria.login.ui.LoginAvatarActivity;
import com.eltaria.login.ui.LoginCityChooseActivity;
import com.eltaria.login.ui.LoginCurrentAddressActivity;
import com.eltaria.login.ui.LoginGenderActivity;
import com.eltaria.login.ui.LoginGroupActivity;
import com.eltaria.login.ui.LoginGuideRouteActivity;
import com.eltaria.login.ui.LoginHobbiesActivity;
import com.eltaria.login.ui.LoginHomeAddressActivity;
import com.eltaria.login.ui.LoginInterestActivity;
import com.eltaria.login.ui.LoginInvitedActivity;
import com.eltaria.login.ui.LoginMainActivity;
import com.eltaria.login.ui.LoginPhoneActivity;
import com.eltaria.login.ui.LoginUploadAvatarActivity;
import com.eltaria.login.ui.NewFetchPhoneActivity;
import com.eltaria.login.ui.NewLoginPhoneActivity;
import com.eltaria.login.ui.PhoneVerifyCodeActivity;
import com.eltaria.login.ui.UpdateFriendPurposeActivity;
import com.eltaria.login.ui.v5900.LoginAgeV5900Activity;
import com.eltaria.login.ui.v5900.LoginGenderV5900Activity;
import com.eltaria.login.ui.v5900.LoginUploadAvatarV5900Activity;
import com.eltaria.login.ui.v8800.LoginAgeV8800Activity;
import com.eltaria.login.ui.v8800.LoginAvatarUploadV8800Activity;
import com.eltaria.login.ui.v8800.LoginBaseInfoV8800Activity;
import com.eltaria.login.ui.v8800.LoginInterestV8800Activity;
import com.eltaria.login.ui.v8800.LoginPerfectInfoV8800Activity;
import com.eltaria.login.ui.v8800.LoginPurposeV8800Activity;

import java.util.Map;

/**
 * The class has no fields, so each instance holds no state of its own, and all of its work happens
 * inside the one loadInto call.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  /**
   * loadInto adds entries and removes none. Keys that other groups already put into atlas remain,
   * unless one equals one of these 31 paths, in which case Map.put overwrites it with this group's
   * metadata. A null atlas fails with a NullPointerException at the first put.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Example: the key "/login/FetchPhoneActivity" is stored with the path
    // "/login/fetchphoneactivity" and the group "login". The group string equals the first path
    // segment, and every entry here follows that same pattern.
    atlas.put("/login/FetchPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, FetchPhoneActivity.class, "/login/fetchphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAddressActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAddressActivity.class, "/login/loginaddressactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAddressChooseActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAddressChooseActivity.class, "/login/loginaddresschooseactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAgeActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAgeActivity.class, "/login/loginageactivity", "login", null, -1, Integer.MIN_VALUE));
    // LoginAgeV5900Activity and LoginAgeV8800Activity have their own keys next to
    // LoginAgeActivity, so each class is reached only by its exact path. The lowercased paths keep
    // the digits, as in "/login/loginagev5900activity".
    atlas.put("/login/LoginAgeV5900Activity", RouteMeta.build(RouteType.ACTIVITY, LoginAgeV5900Activity.class, "/login/loginagev5900activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAgeV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginAgeV8800Activity.class, "/login/loginagev8800activity", "login", null, -1, Integer.MIN_VALUE));
    // The entries are sorted alphabetically by key rather than grouped by package, so classes from
    // the v5900 and v8800 packages sit among the plain ones, and LoginAimV6900Activity comes from
    // the plain ui package. Keeping that order when adding a route makes a duplicate key easy to
    // spot, which matters because a repeated key would silently replace the earlier entry.
    atlas.put("/login/LoginAimV6900Activity", RouteMeta.build(RouteType.ACTIVITY, LoginAimV6900Activity.class, "/login/loginaimv6900activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAvatarActivity", RouteMeta.build(RouteType.ACTIVITY, LoginAvatarActivity.class, "/login/loginavataractivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginAvatarUploadV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginAvatarUploadV8800Activity.class, "/login/loginavataruploadv8800activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginBaseInfoV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginBaseInfoV8800Activity.class, "/login/loginbaseinfov8800activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginCityChooseActivity", RouteMeta.build(RouteType.ACTIVITY, LoginCityChooseActivity.class, "/login/logincitychooseactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginCurrentAddressActivity", RouteMeta.build(RouteType.ACTIVITY, LoginCurrentAddressActivity.class, "/login/logincurrentaddressactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginGenderActivity", RouteMeta.build(RouteType.ACTIVITY, LoginGenderActivity.class, "/login/logingenderactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginGenderV5900Activity", RouteMeta.build(RouteType.ACTIVITY, LoginGenderV5900Activity.class, "/login/logingenderv5900activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginGroupActivity", RouteMeta.build(RouteType.ACTIVITY, LoginGroupActivity.class, "/login/logingroupactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginGuideRouteActivity", RouteMeta.build(RouteType.ACTIVITY, LoginGuideRouteActivity.class, "/login/loginguiderouteactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginHobbiesActivity", RouteMeta.build(RouteType.ACTIVITY, LoginHobbiesActivity.class, "/login/loginhobbiesactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginHomeAddressActivity", RouteMeta.build(RouteType.ACTIVITY, LoginHomeAddressActivity.class, "/login/loginhomeaddressactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginInterestActivity", RouteMeta.build(RouteType.ACTIVITY, LoginInterestActivity.class, "/login/logininterestactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginInterestV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginInterestV8800Activity.class, "/login/logininterestv8800activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginInvitedActivity", RouteMeta.build(RouteType.ACTIVITY, LoginInvitedActivity.class, "/login/logininvitedactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginMainActivity", RouteMeta.build(RouteType.ACTIVITY, LoginMainActivity.class, "/login/loginmainactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginPerfectInfoV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginPerfectInfoV8800Activity.class, "/login/loginperfectinfov8800activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, LoginPhoneActivity.class, "/login/loginphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginPurposeV8800Activity", RouteMeta.build(RouteType.ACTIVITY, LoginPurposeV8800Activity.class, "/login/loginpurposev8800activity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginUploadAvatarActivity", RouteMeta.build(RouteType.ACTIVITY, LoginUploadAvatarActivity.class, "/login/loginuploadavataractivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/LoginUploadAvatarV5900Activity", RouteMeta.build(RouteType.ACTIVITY, LoginUploadAvatarV5900Activity.class, "/login/loginuploadavatarv5900activity", "login", null, -1, Integer.MIN_VALUE));
    // NewFetchPhoneActivity and FetchPhoneActivity are separate classes under separate keys, so
    // routing to one path never opens the other screen.
    atlas.put("/login/NewFetchPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, NewFetchPhoneActivity.class, "/login/newfetchphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/NewLoginPhoneActivity", RouteMeta.build(RouteType.ACTIVITY, NewLoginPhoneActivity.class, "/login/newloginphoneactivity", "login", null, -1, Integer.MIN_VALUE));
    atlas.put("/login/PhoneVerifyCodeActivity", RouteMeta.build(RouteType.ACTIVITY, PhoneVerifyCodeActivity.class, "/login/phoneverifycodeactivity", "login", null, -1, Integer.MIN_VALUE));
    // After this last put the map holds these 31 keys. Nothing here returns a value or signals
    // failure, so a caller only finds a missing route when a later lookup by path finds no entry.
    atlas.put("/login/UpdateFriendPurposeActivity", RouteMeta.build(RouteType.ACTIVITY, UpdateFriendPurposeActivity.class, "/login/updatefriendpurposeactivity", "login", null, -1, Integer.MIN_VALUE));
  }
}
