/*
 * Runs a report screen where the user picks a reason, adds optional text, screenshots and, for
 * some reasons, an ID-card photo, then submits. Reasons come from the DiscoveryViewModel list
 * LiveData, and the selection lives in ReportAdapter. That selection decides whether the ID-card
 * panel shows and which checks the submit button runs. On submit, any chosen files go through
 * UploadFileManager with a ReportUploadCallback; with no files, the view model's report or
 * reportGroup is called directly. The result LiveData then either finishes the screen with
 * RESULT_OK or opens the already-reported dialog chain.
 */
package com.eltaria.common.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.alibaba.android.arouter.launcher.ARouter
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.cyteno.dialog.common.ADialog
import com.cyteno.media.GalleryUtil
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.component.BaseActivity
import com.eltaria.bean.AlbumFile
import com.eltaria.broadcast.XReceiver
import com.eltaria.common.adapter.ReportPhotoAdapter
import com.eltaria.common.entity.ReportBean
import com.eltaria.discovery.adapter.ReportAdapter
import com.eltaria.discovery.viewmodel.DiscoveryViewModel
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean
import com.eltaria.net.glide.GlideUtil
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.net.upload.UploadFileManager
import com.eltaria.util.AppToast
import com.eltaria.widget.recyclerview.LinearDivider
import java.util.ArrayList
import java.util.HashMap

/**
 * 类描述：举报
 *
 */
@Route(path = "/app/ReportActivity")
class ReportActivity : BaseActivity() {
    private lateinit var editText: EditText
    private lateinit var titleCount: TextView
    private lateinit var reportRv: LRecyclerView
    private lateinit var idCardLl: LinearLayout
    private lateinit var idcardIv: ImageView
    private lateinit var idcardTitleTv: TextView
    private lateinit var idcardCloseIv: ImageView
    private lateinit var clChat: ConstraintLayout
    private lateinit var tvChatCount: TextView
    private lateinit var photoRv:RecyclerView
    /**
     * Holds the picked screenshots in order, not counting the ID-card photo; getAdapterList reads
     * it to build the grid, and submit copies it into the upload list.
     */
    var selectedList:ArrayList<AlbumFile>? = arrayListOf()
    private lateinit var selectNumTv:TextView
    /**
     * Caps the screenshot count; the add tile disappears and the gallery request shrinks as the
     * list nears this value, but the "/10" in the counter text is written separately.
     */
    val MAX_PIC_COUNT = 10
    val MAX_CHAT_COUNT = 50
    private var chooseIdcard = false
    var photoAdapter: ReportPhotoAdapter? = null
    /**
     * Time of the last accepted submit, used for the one-second debounce; failed validations never
     * update it.
     */
    var clickTime: Long = 0
    /**
     * Report type from the launch intent, defaulting to 1; type 7 shows the chat-evidence section,
     * requires a non-zero chatCount and submits through reportGroup.
     */
    @JvmField
    var type: Int = 0
    /**
     * The broadcast receiver fills these in; they are only passed on for type 7 reports.
     */
    var startTime:Long = 0
    var endTime:Long = 0

    var adapter: ReportAdapter? = null
    var viewModel: DiscoveryViewModel? = null
    /**
     * The single ID-card photo, kept only while reason "31" or "32" is selected; switching reason
     * or tapping the close icon clears it.
     */
    private var idCardPhotoFile: AlbumFile? = null

    /**
     * Chat-evidence count from the broadcast; submit for type 7 is refused while it is 0.
     */
    private var chatCount:Int = 0

    companion object {
        /**
         * Puts the extras that initParams and the submit handler read back: "contentId", "type"
         * and "fromType".
         */
        fun startSelf(context: Context, content_id: String, type: Int, fromType: Int) {
            val startIntent = Intent(context, ReportActivity::class.java)
            startIntent.putExtra("contentId", content_id)
            startIntent.putExtra("type", type)
            startIntent.putExtra("fromType", fromType)
            context.startActivity(startIntent)
        }
    }

    override fun initParams() {
        super.initParams()
        type = intent.getIntExtra("type", 1)
        // Registers a receiver under ".report.group" that copies the chat time range and count
        // from the broadcast and shows the count on the chat row.
        broadcastManager.register(object :
            XReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                    startTime = intent!!.getLongExtra("startTime",0)
                    endTime = intent.getLongExtra("endTime",0)
                    chatCount = intent.getIntExtra("count",0)!!
                    tvChatCount.text = intent.getIntExtra("count",0)!!.toString()+"条聊天数据"
            }
        }, ".report.group")
    }

    /**
     * Builds the grid items from selectedList paths and puts a "-1" add tile at index 0 while
     * there is room. For example, 3 photos give [add, p0, p1, p2], 10 photos give 10 items with no
     * tile, and an empty or null list gives only the tile.
     */
    private fun getAdapterList(): List<PreviewBean> {
        val list: MutableList<PreviewBean> = java.util.ArrayList<PreviewBean>()
        selectedList?.let {
            if (selectedList!!.size > 0) {
                for (file in selectedList!!) {
                    val bean  = PreviewBean(null, file.path, "")
                    list.add(bean)
                }
                if(selectedList!!.size<MAX_PIC_COUNT){
                    list.add(0, PreviewBean("-1"))
                }
                return list
            }
        }
        list.add(0, PreviewBean("-1"))
        return list
    }

    fun initReportPhotoView() {
        photoAdapter = ReportPhotoAdapter(mContext)
        val mLayoutManager = GridLayoutManager(this, 3)
        photoRv.layoutManager = mLayoutManager
        photoRv.adapter = photoAdapter
        photoAdapter?.setDelete(true)
        // Adapter positions are shifted by one when the add tile sits at index 0. With [add, p0,
        // p1, p2], deleting position 2 removes selectedList[1].
        photoAdapter?.setOnDeleteListener { position ->
            val previewBean = photoAdapter!!.dataList[0] as PreviewBean
            if ("-1" == previewBean.getId()) {
                selectedList?.removeAt(position - 1)
            } else {
                selectedList?.removeAt(position)
            }
            photoAdapter!!.setDataList(getAdapterList())
            selectNumTv.text = String.format("您可以上传截图作为证据 (%d/10)", selectedList?.size)
        }
        photoAdapter?.setOnItemClickListener { view, position ->
            val previewBean = photoAdapter!!.dataList[position] as PreviewBean
            // The add tile opens the gallery for only the remaining slots, so 7 selected photos
            // allow 3 more. Results are appended, and then the grid and counter are rebuilt.
            if (!TextUtils.isEmpty(previewBean.getId()) && previewBean.getId() == "-1") {
                val count = MAX_PIC_COUNT - selectedList!!.size
                val title: String = "社区发布"
                GalleryUtil.startGalleryForMedia(this,title,count, 0) { result ->
                    if (!result.isNullOrEmpty()) {
                        selectedList?.addAll(result)
                        photoAdapter!!.setDataList(getAdapterList())
                        selectNumTv.text = String.format("您可以上传截图作为证据 (%d/10)", selectedList?.size)
                    }
                }
                return@setOnItemClickListener
            }
            // Any other tile opens the preview with every non-null grid item, add tile included,
            // at the tapped adapter position.
            val list: java.util.ArrayList<PreviewBean> = java.util.ArrayList()
            for (bean in photoAdapter!!.dataList as List<PreviewBean?>) {
                if (bean != null) {
                    list.add(bean)
                }
            }
            ARouter.getInstance().build("/gallery/PreviewActivity")
                .withSerializable("photo_datas", list)
                .withBoolean("showMoreMenu", false)
                .withInt("POS", position)
                .navigation(mContext)
        }
        photoAdapter!!.setDataList(getAdapterList())

    }

    override fun layout(): Any {
        return R.layout.activity_report
    }

    /**
     * Padding scales with scaledDensity, so at 3.0 it is 66 px horizontally and 12 px vertically.
     */
    private fun getRightTextView(): TextView {
        val tv = TextView(mContext)
        tv.text = "提交"
        val density = mContext.getResources().getDisplayMetrics().scaledDensity
        val horizontalPadding = (22 * density).toInt()
        val verticalPadding = (4 * density).toInt()
        tv.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
        tv.setBackgroundResource(R.drawable.shape_7c63fb_r)
        tv.setTextSize(15f)
        tv.setTextColor(resources.getColor(R.color.colorWhite))
        tv.gravity = Gravity.CENTER
        return tv
    }

    override fun initViews(view: View) {
        titleBarHelper.setTitle("举报")
        editText = findViewById(R.id.editText)
        titleCount = findViewById(R.id.titleCount)
        reportRv = findViewById(R.id.reportRv)
        idCardLl = findViewById(R.id.idCardLl)
        idcardIv = findViewById(R.id.idcardIv)
        idcardTitleTv = findViewById(R.id.idcardTitleTv)
        idcardCloseIv = findViewById(R.id.idcardCloseIv)
        clChat = findViewById(R.id.clChat)
        tvChatCount = findViewById(R.id.tvChatCount)
        photoRv = findViewById(R.id.photoRv)
        selectNumTv = findViewById(R.id.selectNumTv)
        // The checks run in a fixed order, and each one returns early with a toast or dialog.
        // First a reason must be chosen, then text is required for an "other" reason, then chat
        // evidence for type 7, then an ID photo for reasons "31" and "32". Only after that does
        // the debounce apply.
        titleBarHelper.addView(getRightTextView(),true,object: View.OnClickListener{
            override fun onClick(view: View?) {
                if (adapter == null||TextUtils.isEmpty(adapter?.selectId)) {
                    AppToast.showCustomText1(mContext, "请选择原因")
                    return
                }
                // Trims the text and removes every CR and LF, so text with only line breaks counts
                // as empty for the "other" check.
                val content = editText.getText().toString().trim { it <= ' ' }.replace("\n|\r".toRegex(), "")
                val title= adapter?.selectTitle
                val isOther =(title != null&&title.contains("其它"))
                if ( isOther&&TextUtils.isEmpty(content)) {
                    AppToast.showCustomText1(mContext, "请输入具体原因")
                    return
                }

                if(type == 7 && chatCount == 0){
                    AppToast.showCustomText1(mContext, "举报需要聊天证据，请勾选")
                    return
                }

                if(adapter?.selectId == "31"||adapter?.selectId == "32") {
                    if (idCardPhotoFile == null) {
                        showIdcardDialog()
                        return
                    }
                }

                // A click within 1000 ms of the last accepted submit is ignored; clickTime is
                // updated only when a submit goes ahead.
                val curTime = System.currentTimeMillis()
                if (curTime - clickTime > 1000) {
                    clickTime = curTime
                    val adapterId = adapter?.selectId
                    if (!TextUtils.isEmpty(adapterId)) {
                        val content_id = intent.getStringExtra("contentId")
                        val fromType = intent.getIntExtra("fromType", 0)
                        val imgs = java.lang.StringBuilder()
                        ProgressDialog.showNoCount(mContext, false, "请等待...")
                        // Copies the list so the ID photo can be appended for upload without ever
                        // entering selectedList or the grid.
                        val uploadList = ArrayList<AlbumFile>(selectedList ?: arrayListOf())
                        if(adapter?.selectId == "31"||adapter?.selectId == "32") {
                            idCardPhotoFile?.let { uploadList.add(it) }
                        }
                        // With files, the upload callback receives the imgs builder and the report
                        // fields. Without files, the report goes out directly with an empty image
                        // string.
                        if (uploadList.isNotEmpty()){
                            UploadFileManager.Builder().setUploadImgPos(9).build().uploadMultiFiles(
                                uploadList,
                                ReportUploadCallback(
                                    imgs = imgs,
                                    activity = this@ReportActivity,
                                    content_id = content_id,
                                    selectId = adapterId,
                                    content = content,
                                    fromType = fromType
                                ))
                        }else{
                            // content_id is passed twice in both calls; the group call also
                            // carries the broadcast time range.
                            if(type == 7){
                                viewModel?.reportGroup(this@ReportActivity, content_id,
                                    adapterId, content, imgs.toString(), type, fromType,
                                    content_id, startTime, endTime)
                            }else{
                                viewModel?.report(this@ReportActivity, content_id,
                                    adapterId, content, imgs.toString(), type, fromType,
                                    content_id)
                            }

                        }
                    } else {
                        AppToast.showShortText(this@ReportActivity, "请选择举报内容")
                    }
                }
            }
        })
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            }

            // Caps input at 300 characters. The truncating setText fires this method again, but
            // the length is then exactly 300, so it stops there; the counter then shows "300/300".
            override fun afterTextChanged(s: Editable) {
                val maxCount = 300
                if (!TextUtils.isEmpty(s)) {
                    if (s.length > maxCount) {
                        editText.setText(s.subSequence(0, maxCount))
                        editText.setSelection(maxCount)
                        AppToast.showShortText(mContext, String.format("最多输入%d个字，请修改后提交", maxCount))
                    }
                }
                titleCount.text = String.format("%d/%d", editText.getText().toString().length, maxCount)
            }
        })
        adapter = ReportAdapter(this)
        reportRv.layoutManager = LinearLayoutManager(this)
        reportRv.addItemDecoration(LinearDivider(this, 1, (1
                * resources.displayMetrics.scaledDensity).toInt(), Color.parseColor("#F5F6FA")))
        // The reason list is wrapped for LRecyclerView, with pull-refresh and load-more turned off
        // below, so it shows only what the list observer adds.
        reportRv.adapter = LRecyclerViewAdapter(adapter)
        // Stores the tapped reason's id and title, which the submit checks read. It also shows the
        // text box and toggles the ID-card panel. Leaving reasons "31"/"32" resets the ID photo
        // and its panel, so a stale photo is not uploaded.
        adapter?.setOnItemClickListener { view, position ->
            val reportBean = adapter?.getDataList()?.get(position) as ReportBean?
            if (reportBean != null) {
                reportBean.id?.let {
                    adapter!!.setSelect(it, selectTitle = reportBean.title)//存储这次点击的ID,更新item状态
                }
            }
            if (!adapter?.selectId.isNullOrEmpty()){
                editText.visibility = View.VISIBLE
            }
            chooseIdcard = adapter?.selectId == "31"||adapter?.selectId == "32"
            photoAdapter!!.setDataList(getAdapterList())
            if(chooseIdcard) {
                idCardLl.visibility = View.VISIBLE
            }else{
                idCardPhotoFile = null
                idcardIv.setImageResource(R.mipmap.icon_id_card_purple_110)
                idcardTitleTv.text = "请上传您的身份证正面照片，证明\n肖像（0/1）"
                idcardCloseIv.visibility = View.GONE
                idCardLl.visibility = View.GONE
            }
        }
        reportRv.setPullRefreshEnabled(false)
        reportRv.setLoadMoreEnabled(false)
        initReportPhotoView()
        // The chat row opens the chat detail with the content id as "GID"; the row is visible only
        // for type 7.
        clChat.setOnClickListener {
            ARouter.getInstance().build("/app/IslandChatDetailActivity")
                .withString("GID", intent.getStringExtra("contentId"))
                .navigation(mContext)
        }
        clChat.visibility = if(type!=7) View.GONE else View.VISIBLE
        idcardIv.setOnClickListener {
            // Picks exactly one image, and only when none is set, so replacing the photo needs the
            // close icon first.
            if(idCardPhotoFile == null) {
                GalleryUtil.startGalleryForMedia(this,"举报",1, 0) { result ->
                    if (!result.isNullOrEmpty()) {
                        idCardPhotoFile = result[0] as AlbumFile
                        GlideUtil.loadImage(mContext, idCardPhotoFile?.path, idcardIv, R.mipmap.icon_id_card_purple_110)
                        idcardTitleTv.text = "请上传您的身份证正面照片，证明\n肖像（1/1）"
                        idcardCloseIv.visibility = View.VISIBLE
                    }
                }
            }
        }
        // Returns the ID-card panel to its empty "0/1" state.
        idcardCloseIv.setOnClickListener {
            idCardPhotoFile = null
            idcardIv.setImageResource(R.mipmap.icon_id_card_purple_110)
            idcardTitleTv.text = "请上传您的身份证正面照片，证明\n肖像（0/1）"
            idcardCloseIv.visibility = View.GONE
        }
    }

    override fun loadData() {
        // The view model is created here. The reason list then arrives through the list observer
        // after fetchReportTypeList below, and each emission is appended with addAll.
        viewModel = ViewModelProvider(
            this,
            DiscoveryViewModel.Factory(application)
        ).get(DiscoveryViewModel::class.java)
        viewModel?.getReportListObservable()?.observe(this, object : Observer<List<ReportBean?>?> {
            override fun onChanged(reportBeans: List<ReportBean?>?) {
                val adapter = adapter
                adapter?.addAll(reportBeans)
            }
        })
        // Reads "isReport" and "reportResult" from the result map. On success with isReport
        // exactly false, it shows a toast and finishes with RESULT_OK carrying isReport. Any other
        // value on success, null included, opens the already-reported dialog, and a false result
        // shows the failure toast.
        viewModel?.getResultObservable()?.observe(this, object : Observer<HashMap<String, Boolean>?> {
            override fun onChanged(reportBeans: HashMap<String, Boolean>?) {
                val isReport = reportBeans?.get("isReport")
                val success = reportBeans?.get("reportResult")
               if(success!!){
                   if(isReport==false) {
                       AppToast.showCustomText(
                           this@ReportActivity,
                           R.mipmap.success,
                           "举报成功"
                       )
                       val intent = Intent()
                       intent.putExtra("isReport", isReport)
                       setResult(Activity.RESULT_OK, intent)
                       finish()
                   }else{
                       showReportDialog()
                   }
               }else{
                   AppToast.showCustomText(
                       this@ReportActivity,
                       R.mipmap.failed,
                       "举报失败"
                   )
               }
            }
        })
        viewModel?.fetchReportTypeList(this)
    }

    /**
     * A notice-only dialog; its confirm button just dismisses, and the user then taps the ID-card
     * image to add the photo.
     */
    private fun showIdcardDialog(){
        ADialog.newBuilder().with(mContext).layoutId(R.layout.dialog_know)
            .width(0.8f)
            .viewText(R.id.titleTv,"请上传您的身份证")
            .viewText(R.id.tvContent,
                "因您举报肖像侵权，需要提供您的身份证正面照片，客服人员会根据身份证信息处理举报内容。")
            .viewText(R.id.tvConfirm,"我知道了")
            .viewOnClickDismissListener(R.id.tvConfirm){ dialog, view ->

            }
            .show()
    }

    /**
     * The dialog cannot be dismissed by back or an outside tap, so the user must choose. The
     * cancel button logs an event and calls ActivityConTroller.toKefu. The confirm button logs an
     * event and opens a second non-cancelable dialog, whose button finishes the activity.
     */
    private fun showReportDialog(){
        MobAgentUtils.addAgent(mContext, "xqd_mine_report_already_notice_exposure")
        ADialog.newBuilder().with(mContext)
            .layoutId(R.layout.dialog_report_cancel_confirm)
            .width(0.8f)
            .cancelable(false)
            .outsideTouchable(false)
            .viewText(R.id.titleTv,"您已经举报过该用户")
            .viewText(R.id.contentTv,
                "星河谷小助手正在抓紧处理中，请不要着急。")
            .viewOnClickDismissListener(R.id.tvCancel){ dialog, view ->
                MobAgentUtils.addAgent(mContext, "xqd_mine_report_already_notice_service")
                ActivityConTroller.toKefu(mContext)
            }
            .viewOnClickDismissListener(R.id.tvConfirm){ dialog, view ->
                MobAgentUtils.addAgent(mContext, "xqd_mine_report_already_notice_wait")
              ADialog.newBuilder()
                  .with(mContext).layoutId(R.layout.dialog_report_know)
                  .width(0.8f)
                  .cancelable(false)
                  .outsideTouchable(false)
                  .viewText(R.id.titleTv,"感谢您的耐心等候")
                  .viewText(R.id.contentTv,
                      "天网恢恢疏而不漏，我们一定仔细审查。")
                  .viewText(R.id.confirmTv,"我知道了")
                  .viewOnClickDismissListener(R.id.confirmTv){ dialog, view ->
                      MobAgentUtils.addAgent(mContext, "xqd_mine_report_wait_notice_done")
                      finish()
                  }.show()
            }
            .show()
    }

}
