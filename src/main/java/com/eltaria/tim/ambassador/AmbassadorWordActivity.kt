/*
 * Edits an ambassador's greeting text. The text is prefilled from the "content" extra, or with a
 * random preset when that extra is empty. Save shows a toast for empty input and closes when the
 * text is unchanged. Otherwise it sends the text to AmbassadorViewModel, and the screen closes
 * when ambassadorSettingWordLiveData emits. Back with unsaved changes opens a confirmation dialog
 * instead of leaving.
 */
package com.eltaria.tim.ambassador

import android.text.TextUtils
import android.view.View
import android.widget.EditText

import androidx.lifecycle.ViewModelProvider

import com.alibaba.android.arouter.facade.annotation.Route
import kotlin.random.Random
import com.cyteno.dialog.common.ADialog
import com.tencent.api.AmbassadorViewModel
import com.eltaria.base.component.BaseActivity
import com.eltaria.tim.R
import com.eltaria.util.AppToast
import com.eltaria.widget.ViewFactory

@Route(path = "/tim/AmbassadorWordActivity")
class AmbassadorWordActivity : BaseActivity() {
    private lateinit var etContent: EditText
    /**
     * One of these is picked when no content extra is given.
     */
    private val randomHellos = arrayOf(
        "你好呀，岛友。可以认识下吗？",
        "你平时都有什么兴趣？可以聊聊",
        "打个招呼，认识一下。",
        "你好，很高兴有缘相识！"
    )

    /**
     * tvCancel and tvSure both leave the screen without saving, while tvSure2 only dismisses the
     * dialog. super.onBackPressed skips this class's override, so the dialog does not reopen.
     */
    private fun showQuitDialog() {
        ADialog.newBuilder()
            .with(this)
            .layoutId(R.layout.dialog_ambassador_save)
            .width(0.8f)
            .viewFetcher { _, _ ->

            }
            .viewOnClickDismissListener(R.id.tvCancel) { _, _ ->
                super.onBackPressed()
            }
            .viewOnClickDismissListener(R.id.tvSure) { _, _ ->
                super.onBackPressed()
            }
            .viewOnClickDismissListener(R.id.tvSure2) { _, _ ->

            }
            .cancelable(true)
            .outsideTouchable(true)
            .create()
            .show()
    }

    override fun initViews(view: View?) {
        etContent = view!!.findViewById(R.id.etContent)
        ambassadorViewModel = ViewModelProvider(this).get(AmbassadorViewModel::class.java)
        titleBarHelper.addView(ViewFactory.createTextView2(mContext,"保存","#7C63FB",11),true){
            v->
            if (etContent.text.toString().isEmpty()){
                AppToast.showCustomText1(mContext,"请输入打招呼内容")
            }else if (etContent.text.toString() == intent.getStringExtra("content")){
                super.onBackPressed()
            }else{
                ambassadorViewModel.changeAmbassadorWord(
                    mContext,
                    etContent.text.toString()
                )
            }
        }
        var content = intent.getStringExtra("content")
        if (TextUtils.isEmpty(content)) {
            // nextInt(size) yields 0 to 3 for the four presets.
            content = randomHellos[Random.Default.nextInt(randomHellos.size)]
        }
        etContent.setText(content)
        // Closes only after the view model reports the save, not when Save is tapped.
        ambassadorViewModel.ambassadorSettingWordLiveData.observe(this) {
            super.onBackPressed()
        }
    }

    override fun layout(): Any {
        return R.layout.activity_ambassdorword
    }

    private lateinit var ambassadorViewModel: AmbassadorViewModel
    override fun loadData() {

    }

    override fun onBackPressed() {
        // With no content extra the original is null, so even an untouched random greeting counts
        // as changed and shows the dialog.
        if (etContent.text.toString() == intent.getStringExtra("content")) {
            super.onBackPressed()
        } else {
            showQuitDialog()
        }
    }

}
