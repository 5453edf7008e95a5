/*
 * Wires up the role-selection dialog, which has a horizontal list of recommended roles, a text
 * field for a custom role and a confirm button. Typing text clears any list selection, and a list
 * pick is refused while text is present, so only one source supplies the role at confirm time.
 * Confirm takes the typed text, or else the selected recommended name, and opens the buy
 * confirmation dialog. The recommended list is requested when the dialog opens and again on each
 * change click.
 */
package com.tencent.qcloud.tim.uikit.utils

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.cyteno.dialog.base.DismissController
import com.cyteno.dialog.base.OnViewFetcher
import com.tencent.qcloud.tim.uikit.R
import com.eltaria.adpater.GroupRecommendRoleAdapter
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.util.AppToast

/**
 *
 * 群身份选择对话框
 *
 * */
class BuyCosplayRoleFetcher(private val mContext: Context): OnViewFetcher{

    @SuppressLint("NotifyDataSetChanged")
    override fun onFetcher(rootView: View?, dismissController: DismissController?) {
        var etRole: EditText? = null
        etRole = rootView?.findViewById(R.id.etRole)
        val tvSure = rootView?.findViewById<TextView>(R.id.tvSure)
        var recyclerViewRecommend: RecyclerView? = null
        recyclerViewRecommend = rootView?.findViewById(R.id.recyclerViewRecommend)
        //换一换
        val tvRecommendChange = rootView?.findViewById<TextView>(R.id.tvRecommendChange)
        val groupRecommend = rootView?.findViewById<Group>(R.id.groupRecommend)
        if(recyclerViewRecommend != null){
            recyclerViewRecommend.layoutManager = LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false)
            val adapter = GroupRecommendRoleAdapter(mContext)

            // Picking an item is refused while the text field has content. Tapping an unselected
            // item makes it the only selected one. Tapping an already selected item leaves it
            // selected and only refreshes the list.
            adapter.setOnItemChildClickListener { _, position, _ ->
                adapter.getDataList()[position].apply {
                    if(etRole?.text.toString().isNotEmpty()){
                        AppToast.showCustomText1(mContext, "已经输入自定义输入")
                        return@setOnItemChildClickListener
                    }
                    if(!isSelect){
                        adapter.getDataList().forEachIndexed { index, s ->
                            s.isSelect = index == position
                        }
                    }
                    adapter.notifyDataSetChanged()
                }
            }
            recyclerViewRecommend.adapter = adapter
        }

        etRole?.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            @SuppressLint("NotifyDataSetChanged")
            override fun afterTextChanged(s: Editable?) {
                // Entering text clears every recommended selection. Clearing the text afterwards
                // does not restore the earlier pick.
                if(etRole?.text.toString().isNotEmpty()) {
                    val adapter = (recyclerViewRecommend?.adapter as GroupRecommendRoleAdapter)
                    adapter.getDataList()?.let {
                        it.forEach { item ->
                            item.isSelect = false
                        }
                        recyclerViewRecommend?.adapter?.notifyDataSetChanged()
                    }
                }
            }
        })

        tvSure?.apply {
            setOnClickListener {
                val role:String
                // With an empty text field, the role is the name of the last selected recommended
                // item. If nothing is selected, the empty name stops the flow with a prompt.
                if(etRole?.text.toString().isEmpty()){
                    role = (recyclerViewRecommend?.adapter as GroupRecommendRoleAdapter).getDataList().filter {
                        it.isSelect
                    }.let {
                        if(it.isNotEmpty()){
                            it.last().name
                        }else{
                            ""
                        }
                    }
                    if(TextUtils.isEmpty(role)){
                        AppToast.showCustomText1(mContext, "请输入或选择群身份")
                        return@setOnClickListener
                    }
                }else{
                    role = etRole?.text.toString()
                }
                GroupCosplayRoleDialogUtil.showBuyConfirmDialog(mContext, role, dismissController, false)
            }
        }
        tvRecommendChange?.setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_groupchat_qunid_change")
            // Requests the recommendation list again for the same adapter the list is already
            // using.
            GroupCosplayRoleDialogUtil.getGroupRecommendRoleList(mContext, (recyclerViewRecommend?.adapter as GroupRecommendRoleAdapter))
        }
        groupRecommend?.visibility = View.VISIBLE
        // Requires that recyclerViewRecommend was found and its adapter set above, because this
        // cast and the casts in the click handlers expect a GroupRecommendRoleAdapter.
        GroupCosplayRoleDialogUtil.getGroupRecommendRoleList(mContext, (recyclerViewRecommend?.adapter as GroupRecommendRoleAdapter))

    }
}
