/*
 * Turns a RecyclerView view type code into a chat message row holder, and supplies the base class
 * those holders share. The adapter calls Factory.getInstance with the parent, itself, the view
 * type and the current selection mode. The factory inflates a layout, builds the matching
 * MessageBaseHolder subclass and wires the adapter and selection flag into it. Later, subclasses
 * draw a message through layoutViews using the adapter, the click listener, the selection flag and
 * the properties stored on this base. The selection flag is set only after the subclass
 * constructor returns, so it still reads false inside any constructor.
 */
package com.tencent.qcloud.tim.uikit.modules.chat.layout.message.holder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.tencent.qcloud.tim.uikit.R;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayoutUI;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageListAdapter;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

/**
 * Base for every message row that goes through the switch in Factory. Subclasses provide
 * layoutViews, and the setters here are how the factory and outside code inject the adapter, the
 * click listener and the selection mode after construction.
 */
public abstract class MessageBaseHolder extends RecyclerView.ViewHolder {

    /**
     * Holds the adapter as a MessageListAdapter. Only setAdapter assigns it, so it stays null
     * until the factory or another caller sets it.
     */
    public MessageListAdapter mAdapter;
    /**
     * Each holder looks up this object through getInstance when the holder is constructed. The
     * field is public, so outside code can reassign it per holder.
     */
    public MessageLayoutUI.Properties properties = MessageLayoutUI.Properties.getInstance();
    /**
     * Always the same view passed to the constructor, which is also the itemView RecyclerView
     * manages. It is kept under a protected name so subclasses can use it directly.
     */
    protected View rootView;
    /**
     * Stays null until setOnItemClickListener is called. Nothing in this file sets it, so
     * subclasses that use it must allow for null.
     */
    protected MessageLayout.OnItemClickListener onItemClickListener;
    /**
     * Starts false and is changed only through setShowSelect. The factory sets it after the
     * subclass constructor has run, so reading it during construction always gives false.
     */
    private boolean showSelect = false;
    /**
     * A new Gson instance is created for every holder object, not shared between them, and
     * subclasses can reach it because it is protected.
     */
    protected Gson gson = new Gson();

    public MessageBaseHolder(View itemView) {
        super(itemView);
        // Stores the inflated row view so subclasses can reach it without going through the
        // inherited itemView field.
        rootView = itemView;
    }

    /**
     * Subclasses bind one message to their views here. The position is passed along with the
     * message so a subclass can look at neighbouring rows through mAdapter if it needs to.
     */
    public abstract void layoutViews(final MessageInfo msg, final int position);

    public boolean isShowSelect() {
        return showSelect;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // The cast assumes the adapter is a MessageListAdapter. Passing any other adapter type
        // throws ClassCastException. A null adapter casts without error and leaves mAdapter null.
        mAdapter = (MessageListAdapter) adapter;
    }

    public void setOnItemClickListener(MessageLayout.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * The factory calls this once, right after building a holder from the switch. The value is not
     * updated again here if the selection mode changes later, so a change of mode needs new
     * holders or a direct call to this setter.
     */
    public void setShowSelect(boolean showSelect) {
        this.showSelect = showSelect;
    }

    public static class Factory {
        /**
         * Checks happen in a fixed order. First -99 is handled, then the range 256 to 499, and
         * everything else goes through the switch. Only holders built by the switch get both
         * setShowSelect and setAdapter at the end. The two early returns skip that step entirely.
         */
        public static RecyclerView.ViewHolder getInstance(ViewGroup parent, RecyclerView.Adapter adapter, int viewType, boolean showSelect) {
            // 加载布局
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            // Stays null when the switch has no case for viewType. That null is what the method
            // returns in that situation.
            MessageBaseHolder holder = null;
            // The header row returns at once. It gets neither the adapter nor the selection flag,
            // so MessageHeaderHolder has to work without either of them.
            if (viewType == -99) {
                View constantView = inflater.inflate(R.layout.message_adapter_content_header, parent, false);
                return new MessageHeaderHolder(constantView);
            } else if (viewType >= 256 && viewType < 500) {
                // tip messages; hidden while selecting
                if (showSelect) {
                    // In selection mode every code from 256 to 499 gets the same placeholder
                    // layout and holder. For example, viewType 300 with showSelect true returns a
                    // MessageNothiongHolder, and with showSelect false it returns a
                    // MessageTipsHolder.
                    View constantView = inflater.inflate(R.layout.message_adapter_nothing, parent, false);
                    return new MessageNothiongHolder(constantView);
                }
                // Tip rows use the empty item layout, not the standard content layout that the
                // switch cases start from.
                View constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                MessageTipsHolder tipsHolder = new MessageTipsHolder(constantView);
                // Only the adapter is wired here. The holder returns before the shared
                // setShowSelect call, so its flag stays false, which matches the fact that this
                // branch is only reached when showSelect is false.
                tipsHolder.setAdapter(adapter);
                return tipsHolder;
            }

            // Default row layout for every switch case. Cases that call inflate again replace
            // constantView before building their holder, so the view inflated here is left unused
            // in those cases.
            View constantView = inflater.inflate(R.layout.message_adapter_item_content, parent, false);

            // Apart from 500 and 501, every case is below 256, because codes from 256 to 499 were
            // already handled above. A code with no case, for example 206 or 230, leaves holder
            // null.
            switch (viewType) {
                //文本消息
                case 0:
                    holder = new MessageTextHolder(constantView);
                    break;
                //图片消息
                case 32:
                // Codes 32, 64 and 112 all share one image holder and the default content layout.
                case 64:
                case 112:
                    holder = new MessageImageHolder(constantView);
                    break;
                //语音消息
                case 48:
                    holder = new MessageAudioHolder(constantView);
                    break;
                //文件消息
                case 80:
                    holder = new MessageFileHolder(constantView);
                    break;
                case 131:
                    holder = new MessageCustomReplyHolder(constantView);
                    break;
                case 133:
                    // The system message uses its own layout instead of the default content layout
                    // inflated above.
                    constantView = inflater.inflate(R.layout.message_adapter_item_system, parent, false);
                    holder = new MessageCustomSystemHolder(constantView);
                    break;
                case 134:
                case 175:
                    // Codes 134 and 175 follow the same rule as the tip range. With selection off
                    // they get a real holder and the adapter, and with selection on they are
                    // replaced by an empty placeholder row.
                    if (!showSelect) {
                        holder = new MessageCustomGroupWelcomeTipsHolder(constantView);
                        holder.setAdapter(adapter);
                    } else {
                        // The placeholder layout and MessageNothiongHolder are the same pair used
                        // for tip rows while selecting.
                        constantView = inflater.inflate(R.layout.message_adapter_nothing, parent, false);
                        holder = new MessageNothiongHolder(constantView);
                    }
                    break;
                case 135:
                    holder = new MessageCustomGroupWelcomeHolder(constantView);
                    break;
                case 136:
                    constantView = inflater.inflate(R.layout.message_adapter_item_community_forbidden, parent, false);
                    holder = new MessageCustomDynamicForbiddenHolder(constantView);
                    break;
                case 137:
                    // This code and many of the codes below switch to the bare empty item layout.
                    // That holder is then responsible for building its own row content.
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageFlowerHolder(constantView);
                    break;
                case 144:
                    holder = new MessageCustomWelcomeHolder(constantView);
                    break;
                case 145:
                    holder = new MessageCustomIslandCardHolder(constantView);
                    break;
                case 146:
                    holder = new MessageCustomTopicHolder(constantView);
                    break;
                case 147:
                    holder = new MessageCustomHelloHolder(constantView);
                    break;
                case 148:
                    holder = new MessageCustomDynamicHolder(constantView);
                    break;
                case 149:
                    constantView = inflater.inflate(R.layout.message_adapter_item_community_perfect, parent, false);
                    holder = new MessageCustomDynamicPerfectHolder(constantView);
                    break;
                case 150:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomLocalUserCardHolder(constantView);
                    break;
                case 151:
                    holder = new MessageCustomAlbumHolder(constantView);
                    break;
                case 152:
                    holder = new MessageCustomAudioStationHolder(constantView);
                    break;
                case 153:
                    holder = new MessageCustomMusicHolder(constantView);
                    break;
                case 154:
                // Codes 154 and 243 both produce a MessageGiftHolder on the empty layout.
                case 243:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageGiftHolder(constantView);
                    break;
                case 155:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomBlindDateCardHolder(constantView);
                    break;
                case 156:
                    holder = new MessageCustomAtHolder(constantView);
                    break;
                case 157:
                // Codes 157 and 160 share one holder and the default content layout.
                case 160:
                    holder = new MessageCustomWorkHolder(constantView);
                    break;
                case 158:
                    holder = new MessageCustomLinkHolder(constantView);
                    break;
                case 159:
                    holder = new MessageCustomRecordMusicHolder(constantView);
                    break;
                case 161:
                    holder = new MessageCustomBonusHolder(constantView);
                    break;
                case 162:
                // Codes 162 and 164 share one holder and the default content layout.
                case 164:
                    holder = new MessageCustomLiveHolder(constantView);
                    break;
                case 163:
                    holder = new MessageCustomActivityHolder(constantView);
                    break;
                case 165:
                    constantView = inflater.inflate(R.layout.message_adapter_item_system_live, parent, false);
                    holder = new MessageCustomSystemLiveHolder(constantView);
                    break;
                case 166:
                    holder = new MessageCustomActivityNoticeHolder(constantView);
                    break;
                case 167:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomBlindCardHolder(constantView);
                    break;
                case 168:
                    holder = new MessageCustomGroupBirthdayHolder(constantView);
                    break;
                case 169:
                    constantView = inflater.inflate(R.layout.message_adapter_item_rank, parent, false);
                    holder = new MessageCustomRankHolder(constantView);
                    break;
                case 170:
                    holder = new MessageCustomGroupBlessHolder(constantView);
                    break;
                case 171:
                    constantView = inflater.inflate(R.layout.message_adapter_item_discuss_invite, parent, false);
                    holder = new MessageDiscussInviteHolder(constantView);
                    break;
                case 172:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomUserCardJobHolder(constantView);
                    break;
                case 173:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomUserCardMessageHolder(constantView);
                    break;
                case 174:
                    holder = new MessageCustomShowMedalHolder(constantView);
                    break;
                case 176:
                    holder = new MessageUserCardOtherHolder(constantView);
                    break;
                case 177:
                    holder = new MessageUnkownHolder(constantView);
                    break;
                case 178:
                    constantView = inflater.inflate(R.layout.message_adapter_item_guard, parent, false);
                    holder = new MessageCustomGuardHolder(constantView);
                    break;
                // 圈子签到
                case 179:
                    holder = new MessageGroupSignHolder(constantView);
                    break;
                case 180:
                    constantView = inflater.inflate(R.layout.message_adapter_item_friend_reward, parent, false);
                    holder = new MessageCustomFriendRewardHolder(constantView);
                    break;
                case 181:
                    constantView = inflater.inflate(R.layout.message_adapter_item_thans_card, parent, false);
                    holder = new MessageCustomThanksCardHolder(constantView);
                    break;
                case 182:
                // Codes 182, 192 and 201 always become placeholder rows, whatever the value of
                // showSelect.
                case 192:
                case 201:
                    constantView = inflater.inflate(R.layout.message_adapter_nothing, parent, false);
                    holder = new MessageNothiongHolder(constantView);
                    break;
                case 183:
                    holder = new MessageCustomGroupBatchHolder(constantView);
                    break;
                case 184:
                    holder = new MessageCustomGroupMemberBirthdayHolder(constantView);
                    break;
                case 185:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageReportTipsHolder(constantView);
                    // The adapter is set here, and the shared step after the switch sets it again.
                    // Both calls pass the same adapter, so the result is the same.
                    holder.setAdapter(adapter);
                    break;
                case 186:
                    holder = new MessageCustomGroupBigGiftHolder(constantView);
                    break;
                case 187:
                    constantView = inflater.inflate(R.layout.message_adapter_item_thanks_reward, parent, false);
                    holder = new MessageCustomThanksRewardHolder(constantView);
                    break;
                case 188:
                    constantView = inflater.inflate(R.layout.message_adapter_item_sercet_gift, parent, false);
                    holder = new MessageCustomSercetGiftHolder(constantView);
                    break;
                case 189:
                    holder = new MessageCustomHotChatRewardHolder(constantView);
                    break;
                case 190:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomOfflineSuccessMarkHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 191:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomOfflineMarkHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 193:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomOfflineShareHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 194:
                    constantView = inflater.inflate(R.layout.message_adapter_item_discuss_invite, parent, false);
                    holder = new MessageDiscussInviteNewHolder(constantView);
                    break;
                case 195:
                    holder = new MessageCustomGroupIdiomHolder(constantView);
                    break;
                //视频消息
                case 196:
                    holder = new MessageCustomVideoHolder(constantView);
                    break;
                case 197:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomC2CGiftNotifyHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 198:
                    holder = new MessageCustomPhotoWallApplyHolder(constantView);
                    break;
                case 199:
                    holder = new MessageCustomImageHolder(constantView);
                    break;
                case 200:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomDayDynamicHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 202:
                    holder = new MessageCustomLinkGameHolder(constantView);
                    break;
                case 203:
                    holder = new MessageCustomGuaGuaCardHolder(constantView);
                    break;
                case 204:
                    constantView = inflater.inflate(R.layout.message_adapter_item_content_no_buble, parent, false);
                    holder = new MessageCustomRecommendUserC2cHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 205:
                // Codes 205 and 246 share one holder and the default content layout.
                case 246:
                    holder = new MessageCustomDressTransferHolder(constantView);
                    break;
                case 207:
                    holder = new MessageCustomSincereWordsHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 208:
                    holder = new MessageCustomSincereAnswerHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 209:
                    holder = new MessageCustomDynamicQuestionHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 210:
                    holder = new MessageCustomGroupActivateHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 211:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomChatRoomShareHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 212:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomFriendBirthdayRemindHolder(constantView);
                    holder.setAdapter(adapter);
                    break;
                case 213:
                    holder = new MessageCustomStepHolder(constantView);
                    break;
                case 214:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomChatTrunkCardHolder(constantView);
                    break;
                case 215:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomChatTrunkRewardHolder(constantView);
                    break;
                case 216:
                    holder = new MessageCustomHealthSignHolder(constantView);
                    break;
                case 217:
                    holder = new MessageCustomHealthMorningSignCardHolder(constantView);
                    break;
                case 218:
                    constantView = inflater.inflate(R.layout.message_adapter_item_discovery_notice, parent, false);
                    holder = new MessageCustomDiscoveryNoticeHolder(constantView);
                    break;
                case 219:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomGroupRankHolder(constantView);
                    break;
                case 220:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomWelcomeNewPeopleCardHolder(constantView);
                    break;
                case 221:
                    holder = new MessageInviteFollowHolder(constantView);
                    break;
                case 222:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomChatFreelyHolder(constantView);
                    break;
                case 223:
                    holder = new MessageCustomZGGameHolder(constantView);
                    break;
                case 224:
                    holder = new MessageCustomHelloDynamicHolder(constantView);
                    break;
                case 225:
                    holder = new MessageCustomUploadAvatarInfoHolder(constantView);
                    break;
                case 226://匹配卡拍到的人
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomMatchUserCardHolder(constantView);
                    break;
                case 227://匹配卡报告
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomMatchNoticeHolder(constantView);
                    break;
                case 228://匹配卡拍卖
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomMatchPubHolder(constantView);
                    break;
                case 229:
                    holder = new MessageCustomGiftWallHolder(constantView);
                    break;
                case 231:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomIntimacyCardHolder(constantView);
                    break;
                case 232:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomFollowerSuccessHolder(constantView);
                    break;
                case 233:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomGroupSponsorPacketHolder(constantView);
                    break;
                case 234:
                    holder = new MessageCustomKuaKuaHolder(constantView);
                    break;
                case 235:
                    holder = new MessageCustomTruthQuestionHolder(constantView);
                    break;
                case 236:
                    holder = new MessageCustomTruthAnswerHolder(constantView);
                    break;
                case 237:
                    holder = new MessageCustomGuaGuaResultHolder(constantView);
                    break;
                case 238:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomGroupLevelCardHolder(constantView);
                    break;
                case 239:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomGroupDayRankCardHolder(constantView);
                    break;
                case 240://圈子海报消息
                    holder = new MessageCustomGroupPosterHolder(constantView);
                    break;
                case 241:
                    holder = new MessageCustomGroupAnnouncementHolder(constantView);
                    break;
                case 242:
                    holder = new MessageCustomFunQuizHolder(constantView);
                    break;
                case 244:
                    holder = new MessageCustomBirthdayNoticeHolder(constantView);
                    break;
                case 245:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomDynamicInteractionTipHolder(constantView);
                    break;
                case 247:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomGroupProfileCompleteTipHolder(constantView);
                    break;
                case 248:
                    holder = new MessageCustomDayPraiseDynamicHolder(constantView);
                    break;
                case 249:
                    constantView = inflater.inflate(R.layout.message_adapter_item_rank_new, parent, false);
                    holder = new MessageCustomNewGroupRankHolder(constantView);
                    break;
                case 250:
                    holder = new MessageCustomChumDelHolder(constantView);
                    break;
                case 251:
                    holder = new MessageCustomGroupTransferHolder(constantView);
                    break;
                case 252:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageAntiFraudTipHolder(constantView);
                    break;
                case 253:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomAiTopicHolder(constantView);
                    break;
                case 254:
                    holder = new MessageCustomAiRecommendUserCardHolder(constantView);
                    break;
                case 255:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageCustomAiUserFitHolder(constantView);
                    break;
                // Code 500 reaches the switch because the range check above stops before 500. That
                // is why 500 and 501 can have cases even though the codes from 256 to 499 cannot.
                case 500:
                    holder = new MessageRpsGameHolder(constantView);
                    break;
                // Code 501 builds the same holder type as the tip range. Unlike that branch, it
                // goes through the shared step below, so it also gets the current selection flag.
                case 501:
                    constantView = inflater.inflate(R.layout.message_adapter_item_empty, parent, false);
                    holder = new MessageTipsHolder(constantView);
                    break;
            }

            // Every non-null holder from the switch gets the current selection flag and the
            // adapter. This includes the placeholder holders and holders that already had the
            // adapter set inside their case.
            if (holder != null) {
                holder.setShowSelect(showSelect);
                holder.setAdapter(adapter);
            }

            // The result is null for any code without a case, such as 230. A caller has to handle
            // that, because the header and tip branches never return null but the switch path can.
            return holder;

        }
    }
}
