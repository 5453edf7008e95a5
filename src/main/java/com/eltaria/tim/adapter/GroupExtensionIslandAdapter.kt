/*
 * Binds island entries into rows with a cover avatar, name, tag, member count, description and one
 * action button. The isMine flag, fixed at construction, switches the join button's label and
 * turns off its navigation. bonusStatus decides whether the bonus button or the join button is
 * shown, and the bonus button opens a bonus dialog for that entry.
 */
package com.eltaria.tim.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import com.eltaria.ActivityConTroller
import com.eltaria.bean.ExtensionIslandBean
import com.eltaria.tim.R
import com.eltaria.tim.utils.GroupExtensionDialogUtil
import com.eltaria.widget.GroupAvatarView
import com.eltaria.widget.recyclerview.ListBaseAdapter
import com.eltaria.widget.recyclerview.SuperViewHolder

class GroupExtensionIslandAdapter(context: Context, val isMine: Boolean) : ListBaseAdapter<ExtensionIslandBean>(context) {
    override fun getLayoutId(): Int = R.layout.item_extension_island

    override fun onBindItemHolder(holder: SuperViewHolder?, position: Int) {
        var data = mDataList[position];
        var ivCover = holder?.getView(R.id.ivCover) as GroupAvatarView?;
        var tvName = holder?.getView(R.id.tvName) as TextView?;
        var tvTag = holder?.getView(R.id.tvTag) as TextView?;
        var tvMemberCount = holder?.getView(R.id.tvMemberCount) as TextView?;
        var tvDes = holder?.getView(R.id.tvDes) as TextView?;
        var tvBonus = holder?.getView(R.id.tvBonus) as TextView?;
        var tvJoin = holder?.getView(R.id.tvJoin) as TextView?;

        // The cover falls back to the default island icon, and gets an empty decoration URL when
        // rankDecoration is null.
        ivCover?.setAvatarUrl(data.avatar)?.setDefaultAvatarRes(R.mipmap.icon_default_island)
                ?.setAvatarRadius(8)
                ?.setDecorationUrl(if (data.rankDecoration!=null) data.rankDecoration.icon else "")
                ?.build()
        tvName?.text = data.name;
        tvDes?.text = data.introduction;
        tvTag?.text = data.interestType;
        tvMemberCount?.text = "${data.peopleNumber}人"
        // Exactly one of tvBonus and tvJoin is visible: bonusStatus 1 shows the bonus button, and
        // any other value, such as 0, shows the join button.
        tvBonus?.visibility = if (data.bonusStatus == 1) View.VISIBLE else View.GONE
        tvJoin?.visibility = if (data.bonusStatus != 1) View.VISIBLE else View.GONE
        tvJoin?.text = if (isMine) "招募中" else "加群聊天"
        tvJoin?.setOnClickListener {
            // For the caller's own islands the button is only a label, and a tap does nothing.
            if (!isMine)
            ActivityConTroller.toChatGroupJoin(mContext, data.gid);
        }
        tvBonus?.setOnClickListener {
            GroupExtensionDialogUtil.initBonusInfo(mContext, data)
        }
    }
}
