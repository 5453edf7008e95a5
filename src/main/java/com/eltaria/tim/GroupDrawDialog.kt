/*
 * Shows a centered dialog that loads draw options into a three-column grid and sends one draw
 * request for the tapped option, paid for with a secret from the dialog arguments. onCreateDialog
 * builds the window and hands the inflated view to initViews, which reads the arguments, decides
 * VIP mode, wires the views and calls loadData. A tap on an active option calls doGroupDraw with
 * the head of luckSecretList, or with luckSecret when the list is empty. In VIP mode a successful
 * draw drops the used secret and shows "draw again" while secrets remain; that button reloads the
 * grid. In the other success paths isHaveDraw is set, and it blocks further taps.
 */
package com.eltaria.tim

import android.app.Dialog
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cyteno.dialog.common.ADialog
import com.tencent.api.IChatApi
import com.tencent.bean.GroupDrawItemBean
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.tim.adapter.GroupDrawDialogAdapter
import com.eltaria.util.AppToast
import com.eltaria.util.FastlyDotsClickUtils
import com.eltaria.util.VipPayManager
import com.eltaria.widget.BDialogFragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 群抽奖
 */
class GroupDrawDialog : BDialogFragment() {

    /**
     * Secret used for a draw only when luckSecretList is empty; filled from the "luckSecret"
     * argument in initViews.
     */
    var luckSecret = ""
    /**
     * Queue of draw secrets: a draw always uses index 0, and each successful VIP draw removes that
     * entry.
     */
    var luckSecretList: java.util.ArrayList<String>? = null
    /**
     * Set once in initViews from the list size, e.g. 2 secrets gives true, while 0 or 1 gives
     * false.
     */
    var isVip = false

    /**
     * Once true, the item click handler returns early, so no further draw request is sent from
     * this dialog.
     */
    var isHaveDraw = false


    companion object {
        /**
         * Packs both values into the fragment arguments under the keys initViews reads back.
         * luckSecret must not be null, or initViews throws.
         */
        fun newInstance(luckSecret: String?, luckSecretList: ArrayList<String>?): GroupDrawDialog {
            val dialog = GroupDrawDialog()
            val bundle = Bundle()
            bundle.putString("luckSecret", luckSecret)
            bundle.putStringArrayList("luckSecretList", luckSecretList)
            dialog.arguments = bundle
            return dialog
        }

    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var drawAgainTv: TextView
    private lateinit var openVipIv: ImageView

    /**
     * The isAdded check comes first because requireContext below throws when the fragment is
     * detached.
     */
    private fun doGroupDraw(groupDrawSecret: String, typeId: String) {
        if (!isAdded) {
            dismiss()
            return
        }
        // The request runs on the IO scheduler and both callbacks run on the main thread, so they
        // can touch views directly.
        RetrofitManager.getRetrofit().create(IChatApi::class.java)
            .doGroupDraw(groupDrawSecret, typeId).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(object : JsonConsumer<String>(requireContext()) {
                override fun onSuccess(t: String?) {
                    super.onSuccess(t)
                    if (isVip) {
                        // With 3 secrets, success removes one and leaves 2, so "draw again" shows.
                        // When the last secret is removed, the list becomes empty and the button
                        // stays hidden.
                        if (luckSecretList?.size!! > 0) {
                            luckSecretList?.removeAt(0)
                            if (luckSecretList?.size!! > 0) {
                                drawAgainTv.visibility = View.VISIBLE
                            }
                        } else {
                            //无更多次数
                            isHaveDraw = true
                        }
                    } else {
                        //无更多次数
                        isHaveDraw = true
                    }
                }

            }, object : ThrowableConsumer(requireContext()) {
                // Shows the server message only for positive codes while attached, and returns
                // true in exactly those cases.
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    if (code > 0 && isAdded) {
                        AppToast.showCustomText1(requireActivity(), message)
                    }
                    return code > 0
                }
            })
    }

    private fun initViews(rootView: View?) {
        luckSecret = arguments?.getString("luckSecret")!!
        // Most senders (a big gift bag, a group dress) pass the one secret and no list.
        luckSecretList = arguments?.getStringArrayList("luckSecretList") ?: ArrayList()
        // A single secret counts as non-VIP and shows the VIP upsell instead of "draw again".
        isVip = luckSecretList?.size!! > 1
        // All three views must exist in dialog_group_draw, or the !! throws during setup.
        recyclerView = rootView?.findViewById(R.id.recyclerView)!!
        drawAgainTv = rootView?.findViewById(R.id.drawAgainTv)!!
        openVipIv = rootView?.findViewById(R.id.openVipIv)!!
        if (!isVip) {
            openVipIv.visibility = View.VISIBLE
            openVipIv.setOnClickListener {
                MobAgentUtils.addAgent(context, "new_qunqiandao_jiasuka_huiyuan")
                // Opens the VIP purchase dialog. The cast requires the dialog's context to be an
                // AppCompatActivity.
                VipPayManager.Builder().setDefaultPrivilegeIndex(17).setPageFromName("群抽奖")
                    .setFragmentManager((context as AppCompatActivity).supportFragmentManager)
                    .showVipDialog()
            }
        } else {
            openVipIv.visibility = View.GONE
            // Reloads the grid so earlier selection and animation state are cleared, and hides the
            // button until the next success.
            drawAgainTv.setOnClickListener {
                loadData()
                drawAgainTv.visibility = View.GONE
            }
        }
        recyclerView.let {
            it.layoutManager =
                GridLayoutManager(it.context, 3)
            val adapter = GroupDrawDialogAdapter(it.context)
            // Taps within 1000 ms of the previous tap are dropped, which keeps one draw from being
            // sent twice. Only items with active > 0 start a draw.
            adapter.setOnItemClickListener { view, position ->
                if (FastlyDotsClickUtils.isFastDoubleClick(1000)) {
                    return@setOnItemClickListener
                }
                if (isAdded) {
                    if (isHaveDraw) {
                        return@setOnItemClickListener
                    }
                    MobAgentUtils.addAgent(requireContext(), "xqd_groupchat_vipchouka")
                    val t: GroupDrawItemBean = adapter.dataList[position] as GroupDrawItemBean
                    if (t.active > 0) {
                        // A non-VIP list of one secret still takes this branch, so luckSecret is
                        // used only when the list is empty.
                        if (luckSecretList!!.size > 0) {
                            doGroupDraw(luckSecretList?.get(0).toString(), t.id)
                        } else {
                            doGroupDraw(luckSecret, t.id)
                        }
                    }
                }
            }
            it.adapter = adapter
        }
        loadData()
    }


    /**
     * Fetches the draw options. An empty or null result shows a toast and leaves the grid as it
     * was.
     */
    private fun loadData() {
        if (!isAdded) {
            dismiss()
            return
        }
        RetrofitManager.getRetrofit().create(IChatApi::class.java).groupDrawList
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : JsonConsumer<GroupDrawItemBean>(requireContext()) {
                override fun onSuccess(list: MutableList<GroupDrawItemBean>?) {
                    super.onSuccess(list)
                    if (list.isNullOrEmpty()) {
                        if (isAdded) AppToast.showCustomText1(requireActivity(), "未配置抽奖选项")
                        return
                    }
                    // Clears per-item selection and animation flags so a reloaded list starts with
                    // nothing highlighted.
                    list?.forEach {
                        it.isSelect = false
                        it.isShowAnim = false
                    }
                    val adapter = recyclerView.adapter as GroupDrawDialogAdapter
                    // reset runs before setDataList so the adapter's previous state is cleared
                    // before the new list goes in.
                    adapter.reset()
                    val adapter1 = recyclerView.adapter as GroupDrawDialogAdapter
                    adapter1.setDataList(list)
                }

            }, object : ThrowableConsumer(requireContext()) {
                override fun onErrorAll(code: Int, message: String?): Boolean {
                    if (code > 0 && isAdded) {
                        AppToast.showCustomText1(requireActivity(), message)
                    }
                    return code > 0
                }
            })
    }


    /**
     * Builds a dialog 95% of screen width. Outside touches and back do not close it, so ivClose is
     * the only way out.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return ADialog.newBuilder()
            .with(requireContext())
            .width(0.95f)
            .gravity(Gravity.CENTER)
            .layoutId(R.layout.dialog_group_draw)
            .viewFetcher { view, controller -> initViews(view) }
            .viewOnClickListener(R.id.ivClose) { view, controller -> controller.dismissDialog() }
            .viewOnClickDismissListener(
                R.id.ivClose
            ) { view, view1 -> }
            .outsideTouchable(false)
            .backCancelable(false)
            .create()
    }

}
