package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.eltaria.tim.AtListActivity;
import com.eltaria.tim.BigGiftFetchActivity;
import com.eltaria.tim.BigGiftRecordActivity;
import com.eltaria.tim.BlackListActivity;
import com.eltaria.tim.BonusCreateActivity;
import com.eltaria.tim.BonusFetchActivity;
import com.eltaria.tim.BonusFetchOnlyActivity;
import com.eltaria.tim.BonusRecordActivity;
import com.eltaria.tim.ChatActivity;
import com.eltaria.tim.ConversationSelectActivity;
import com.eltaria.tim.CurrentIntimacyActivity;
import com.eltaria.tim.ExtensionBonusFetchActivity;
import com.eltaria.tim.FriendRewardResultActivity;
import com.eltaria.tim.GroupBigGiftActivity;
import com.eltaria.tim.GroupFlowerRecordActivity;
import com.eltaria.tim.GroupInviteErrorActivity;
import com.eltaria.tim.GroupRandomBonusCreateActivity;
import com.eltaria.tim.GuaGuaCardActivity;
import com.eltaria.tim.GuaGuaCardFetchActivity;
import com.eltaria.tim.HelloBonusCreateActivity;
import com.eltaria.tim.HelloMessageListActivity;
import com.eltaria.tim.MatchChatListActivity;
import com.eltaria.tim.MatchChatRoomActivity;
import com.eltaria.tim.MatchFriendActivity;
import com.eltaria.tim.MatchFriendHomeActivity;
import com.eltaria.tim.NewlyAddExtensionUserActivity;
import com.eltaria.tim.SelectChatBgActivity;
import com.eltaria.tim.SystemConversationActivity;
import com.eltaria.tim.SystemMessageSettingActivity;
import com.eltaria.tim.ambassador.AmbassadorChatActivity;
import com.eltaria.tim.ambassador.AmbassadorMainActivity;
import com.eltaria.tim.ambassador.AmbassadorWordActivity;
import com.eltaria.tim.onlinechat.OnlineChatActivity;
import com.eltaria.tim.treasure.TreasureHuntActivity;

import java.util.Map;

/**
 * Route group "tim", as the router's annotation processor writes it from the @Route annotations.
 */
public class ARouter$$Group$$tim implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/tim/AmbassadorChatActivity", RouteMeta.build(RouteType.ACTIVITY, AmbassadorChatActivity.class, "/tim/ambassadorchatactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/AmbassadorMainActivity", RouteMeta.build(RouteType.ACTIVITY, AmbassadorMainActivity.class, "/tim/ambassadormainactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/AmbassadorWordActivity", RouteMeta.build(RouteType.ACTIVITY, AmbassadorWordActivity.class, "/tim/ambassadorwordactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/AtListActivity", RouteMeta.build(RouteType.ACTIVITY, AtListActivity.class, "/tim/atlistactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BigGiftFetchActivity", RouteMeta.build(RouteType.ACTIVITY, BigGiftFetchActivity.class, "/tim/biggiftfetchactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BigGiftRecordActivity", RouteMeta.build(RouteType.ACTIVITY, BigGiftRecordActivity.class, "/tim/biggiftrecordactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BlackListActivity", RouteMeta.build(RouteType.ACTIVITY, BlackListActivity.class, "/tim/blacklistactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BonusCreateActivity", RouteMeta.build(RouteType.ACTIVITY, BonusCreateActivity.class, "/tim/bonuscreateactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BonusFetchActivity", RouteMeta.build(RouteType.ACTIVITY, BonusFetchActivity.class, "/tim/bonusfetchactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BonusFetchOnlyActivity", RouteMeta.build(RouteType.ACTIVITY, BonusFetchOnlyActivity.class, "/tim/bonusfetchonlyactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/BonusRecordActivity", RouteMeta.build(RouteType.ACTIVITY, BonusRecordActivity.class, "/tim/bonusrecordactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/ChatActivity", RouteMeta.build(RouteType.ACTIVITY, ChatActivity.class, "/tim/chatactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/ConversationSelectActivity", RouteMeta.build(RouteType.ACTIVITY, ConversationSelectActivity.class, "/tim/conversationselectactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/CurrentIntimacyActivity", RouteMeta.build(RouteType.ACTIVITY, CurrentIntimacyActivity.class, "/tim/currentintimacyactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/ExtensionBonusFetchActivity", RouteMeta.build(RouteType.ACTIVITY, ExtensionBonusFetchActivity.class, "/tim/extensionbonusfetchactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/FriendRewardResultActivity", RouteMeta.build(RouteType.ACTIVITY, FriendRewardResultActivity.class, "/tim/friendrewardresultactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GroupBigGiftActivity", RouteMeta.build(RouteType.ACTIVITY, GroupBigGiftActivity.class, "/tim/groupbiggiftactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GroupFlowerRecordActivity", RouteMeta.build(RouteType.ACTIVITY, GroupFlowerRecordActivity.class, "/tim/groupflowerrecordactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GroupInviteErrorActivity", RouteMeta.build(RouteType.ACTIVITY, GroupInviteErrorActivity.class, "/tim/groupinviteerroractivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GroupRandomBonusCreateActivity", RouteMeta.build(RouteType.ACTIVITY, GroupRandomBonusCreateActivity.class, "/tim/grouprandombonuscreateactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GuaGuaCardActivity", RouteMeta.build(RouteType.ACTIVITY, GuaGuaCardActivity.class, "/tim/guaguacardactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/GuaGuaCardFetchActivity", RouteMeta.build(RouteType.ACTIVITY, GuaGuaCardFetchActivity.class, "/tim/guaguacardfetchactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/HelloBonusCreateActivity", RouteMeta.build(RouteType.ACTIVITY, HelloBonusCreateActivity.class, "/tim/hellobonuscreateactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/HelloMessageListActivity", RouteMeta.build(RouteType.ACTIVITY, HelloMessageListActivity.class, "/tim/hellomessagelistactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/MatchChatListActivity", RouteMeta.build(RouteType.ACTIVITY, MatchChatListActivity.class, "/tim/matchchatlistactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/MatchChatRoomActivity", RouteMeta.build(RouteType.ACTIVITY, MatchChatRoomActivity.class, "/tim/matchchatroomactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/MatchFriendActivity", RouteMeta.build(RouteType.ACTIVITY, MatchFriendActivity.class, "/tim/matchfriendactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/MatchFriendHomeActivity", RouteMeta.build(RouteType.ACTIVITY, MatchFriendHomeActivity.class, "/tim/matchfriendhomeactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/NewlyAddExtensionUserActivity", RouteMeta.build(RouteType.ACTIVITY, NewlyAddExtensionUserActivity.class, "/tim/newlyaddextensionuseractivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/OnlineChatActivity", RouteMeta.build(RouteType.ACTIVITY, OnlineChatActivity.class, "/tim/onlinechatactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/SelectChatBgActivity", RouteMeta.build(RouteType.ACTIVITY, SelectChatBgActivity.class, "/tim/selectchatbgactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/SystemConversationActivity", RouteMeta.build(RouteType.ACTIVITY, SystemConversationActivity.class, "/tim/systemconversationactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/SystemMessageSettingActivity", RouteMeta.build(RouteType.ACTIVITY, SystemMessageSettingActivity.class, "/tim/systemmessagesettingactivity", "tim", null, -1, -2147483648));
        atlas.put("/tim/TreasureHuntActivity", RouteMeta.build(RouteType.ACTIVITY, TreasureHuntActivity.class, "/tim/treasurehuntactivity", "tim", null, -1, -2147483648));
    }
}
