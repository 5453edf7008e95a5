/*
 * Base activity that lets subclasses build a screen in Compose under a shared title bar. onCreate
 * first checks the app status; if it is not -1, it sets up the context and broadcast manager,
 * calls initParams, installs the Compose content inside ComposeBaseTheme, registers with
 * ActivityManager and then calls loadData. The title bar's text, visibility and button lists are
 * Compose state, so the update and add/clear methods redraw TitleBar without further calls. The
 * lifecycle overrides log each step, report page traces to LaunchManager and send analytics
 * through MobclickAgent and MobAgentUtils.
 */
package com.eltaria.base.component

import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.annotation.ColorInt
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.efs.sdk.launch.LaunchManager
import com.umeng.analytics.MobclickAgent
import com.eltaria.base.common.APPConfigs
import com.eltaria.base.common.LogoutManager
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.broadcast.BroadcastManager
import com.eltaria.util.CommonUtils
import com.eltaria.util.ResourceUtil
import com.eltaria.util.TaskExpDialogUtil
import com.eltaria.util.log.LogUtil
import java.util.UUID

abstract class ComposeBaseActivity : ComponentActivity(), LifeInterface {

    lateinit var mContext: Context
    lateinit var broadcastManager: BroadcastManager

    /**
     * These title bar settings are Compose state, so assigning one from any update method
     * recomposes TitleBar; the back text defaults to two spaces, not an empty string.
     */
    private var title by mutableStateOf("")
    private var showBackButton by mutableStateOf(true)
    private var backButtonText by mutableStateOf("  ")
    private var titleBarVisible by mutableStateOf(true)
    private var titleVisible by mutableStateOf(true)

    /**
     * These two are plain fields, not Compose state, so setStatusBar alone does not trigger
     * recomposition; the LaunchedEffect in BaseScreen sees new values only when BaseScreen next
     * recomposes.
     */
    private var fontDark = true
    @ColorInt private var statusBarColor: Int = -1

    /**
     * Each change assigns a new list instead of mutating one, because only assignment is observed
     * by Compose state.
     */
    private var leftButtons by mutableStateOf(emptyList<TitleBarButton>())
    private var rightButtons by mutableStateOf(emptyList<TitleBarButton>())

    /**
     * 添加左侧按钮
     */
    fun addLeftButton(button: TitleBarButton) {
        // Buttons appear left to right in call order, and adding the same button twice shows it
        // twice. Left buttons are drawn only while the back button is hidden.
        leftButtons = leftButtons + button
    }

    /**
     * 添加右侧按钮
     */
    fun addRightButton(button: TitleBarButton) {
        rightButtons = rightButtons + button
    }

    /**
     * 清除左侧按钮
     */
    fun clearLeftButtons() {
        leftButtons = emptyList()
    }

    /**
     * 清除右侧按钮
     */
    fun clearRightButtons() {
        rightButtons = emptyList()
    }

    /**
     * True between onResume and onPause, false otherwise.
     */
    var mResumed: Boolean = false

    /**
     * Replaced by a fresh random UUID on every onStart, so each start of the page gets a new id.
     */
    var pageId = ""

    /**
     * Subclass screen body, placed below the title bar in the remaining height.
     */
    @Composable
    abstract fun Content()

    @Composable
    fun BaseScreen() {

        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            if (titleBarVisible) {
                TitleBar()
            }

            // weight(1f) gives the content all height left after the 56dp title bar, or the full
            // height when the bar is hidden.
            Box(
                modifier = Modifier
                    .weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                Content()
            }

        }

        // Reapplies the status bar only when the effect's keys differ at recomposition; for
        // example, setStatusBar(false, c) followed by a title change re-runs it with the new font
        // and colour.
        LaunchedEffect(fontDark, statusBarColor) {
            if (needSetStatusBar()) {
                StatusBarUtil.setUi(window, fontDark, statusBarColor)
            }
        }
    }

    @Composable
    private fun TitleBar() {
        // The bar uses the status bar colour as its background so both read as one strip.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(56.dp)
                .background(color = Color(statusBarColor)),
            contentAlignment = Alignment.Center
        ) {

            // 左侧返回按钮或左侧按钮组
            Row(
                modifier = Modifier
                    .fillMaxHeight() // 填满TitleBar高度
                    .align(Alignment.CenterStart),
                horizontalArrangement = Arrangement.Start,  // 返回按钮靠左排列
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The back button takes priority; left buttons show only when it is hidden, and
                // with neither a 56dp spacer keeps the side width.
                if (showBackButton) {
                    // Routes through this class's onBackPressed override, so subclasses that
                    // override it also handle this tap.
                    TextButton(onClick = { this@ComposeBaseActivity.onBackPressed() }) {
                        Row(
                            horizontalArrangement = Arrangement.Start,  // 返回按钮靠左排列
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // 返回箭头
                            Icon(
                                painter = painterResource(id = com.eltaria.base.R.mipmap.icon_back),
                                contentDescription = "Back",
                                modifier = Modifier
                                    .width(18.dp)
                                    .height(32.dp),
                                tint = Color.Black
                            )
                            // 返回按钮文字
                            Text(
                                text = backButtonText,
                                fontSize = 17.sp
                            )
                        }
                    }
                } else if (leftButtons.isNotEmpty()) {
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        leftButtons.forEach { button ->
                            when (button) {
                                is TitleBarButton.TextButton -> {
                                    TextButton(onClick = button.onClick) {
                                        // The returned content lambda is invoked with the
                                        // TextButton's RowScope as receiver.
                                        TitleBarTextButtonContent(button)(this)
                                    }
                                }
                                is TitleBarButton.IconButton -> {
                                    IconButton(onClick = button.onClick) {
                                        TitleBarIconButtonContent(button)()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Placeholder width matching a typical icon button when the left side is
                    // empty.
                    Spacer(modifier = Modifier.width(56.dp))
                }
            }

            // 中间标题
            if (titleVisible) {
                // The title is centred in the Box on its own, independent of the side rows, and
                // kept to a single line.
                Text(
                    text = title,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Medium,
                    textAlign = TextAlign.Center,
                    maxLines = 1
                )
            }

            // 右侧按钮组
            Row(
                modifier = Modifier
                    .fillMaxHeight() // 与左侧按钮高度保持一致
                    .align(Alignment.CenterEnd),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                if(rightButtons.isNotEmpty()){
                    Row(
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {

                        // 右侧按钮
                        rightButtons.forEach { button ->
                            when (button) {
                                is TitleBarButton.TextButton -> {
                                    TextButton(onClick = button.onClick) {
                                        // The right side uses the Large content variants, unlike
                                        // the left side.
                                        TitleBarLargeTextButtonContent(button)(this)
                                    }
                                }
                                is TitleBarButton.IconButton -> {
                                    IconButton(onClick = button.onClick) {
                                        TitleBarLargeIconButtonContent(button)()
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Keeps the right side the same width as the empty left side.
                    Spacer(modifier = Modifier.width(56.dp))
                }
            }
        }

    }

    // 是否需要设置状态栏
    fun needSetStatusBar(): Boolean {
        // Returns true unconditionally, so BaseScreen always applies the status bar settings.
        return true
    }

    override fun getTitleBarHelper(): TitleBarHelper {
        // Builds a new helper on each call; callers that need to keep state should hold the
        // returned instance.
        return ComposeTitleBarHelper(this)
    }

    // 更新标题（Compose版本）
    fun updateTitle(title: String) {
        this.title = title
    }

    // 更新返回按钮文本（Compose版本）
    fun updateBackButtonText(text: String) {
        this.backButtonText = text
    }

    // 更新返回按钮可见性（Compose版本）
    fun updateBackButtonVisible(visible: Boolean) {
        this.showBackButton = visible
    }

    // 更新标题栏可见性（Compose版本）
    fun updateTitleBarVisible(visible: Boolean) {
        this.titleBarVisible = visible
    }

    // 更新标题可见性（Compose版本）
    fun updateTitleVisible(visible: Boolean) {
        this.titleVisible = visible
    }

    /**
     * 更新状态栏
     * @param fontDark 是否是深色字体
     * @param statusBarColor 状态栏背景颜色
     * */
    fun setStatusBar(fontDark: Boolean, @ColorInt statusBarColor: Int){
        this.fontDark = fontDark
        this.statusBarColor = statusBarColor
    }

    override fun getResources(): Resources {
        // Every resource lookup in this activity goes through the wrapped Resources.
        val resources = ResourceUtil.wrapResources(super.getResources())
        return resources
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        // Resets the raw resources before super so the framework handles the change with default
        // values.
        ResourceUtil.setToDefault(super.getResources(), newConfig)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        LogUtil.d("${javaClass.simpleName}----------onCreate")
        super.onCreate(savedInstanceState)

        // An app status of -1 restarts the app and returns before setup, leaving mContext and
        // broadcastManager uninitialized.
        if(APPConfigs.getInstance().appStatus == -1){
            LogoutManager.restartApp(this)
            return;
        }

        LaunchManager.onTracePage(this, "page_onCreate", true);
        // Uses super.getResources() to act on the unwrapped resources rather than the wrapper.
        ResourceUtil.setDefaultDisplay(super.getResources())
        mContext = this
        broadcastManager = BroadcastManager(mContext)

        // 初始化参数
        initParams()

        // Captured so the composition below can reach the activity outside the receiver scope of
        // setContent.
        val activity = this@ComposeBaseActivity;
        setContent {

            // 主题包装器
            ComposeBaseTheme {
                OnCreateContent(activity)
            }
        }

        // Registered only after content is set; the matching removal is in onDestroy.
        ActivityManager.getInstance().add(this)

        // 加载数据
        loadData()
    }

    override fun layout(): Any? {
        return null
    }

    override fun initViews(view: View) {
        // Handled by Compose
    }

    override fun initParams() {
        // Initialize parameters
    }

    override fun loadData() {
        // Load data
    }

    override fun onBackPressed() {
        if (CommonUtils.isShowSoftInput(mContext)) {
            super.onBackPressed()
        } else {
            super.onBackPressed()
        }
    }

    override fun onRestart() {
        super.onRestart()
        LaunchManager.onTracePage(this, "page_onReStart", true);
    }

    override fun onDestroy() {
        LogUtil.d("${javaClass.simpleName}----------onDestroy")

        // Needed because the early return in onCreate can leave broadcastManager unset.
        if(::broadcastManager.isInitialized) {
            broadcastManager.unregister()
        }
        // Dismisses the shared task dialog whenever any activity of this type is destroyed.
        TaskExpDialogUtil.getInstance().dismissDialog()
        ActivityManager.getInstance().remove(this)
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        LogUtil.d("${javaClass.simpleName}----------onNewIntent")
        // setIntent makes later getIntent calls return this newest intent instead of the launching
        // one.
        setIntent(intent)
        super.onNewIntent(intent)
    }

    override fun onPause() {
        LogUtil.d("${javaClass.simpleName}----------onPause")
        super.onPause()
        // Analytics pause is recorded after super, and mResumed is cleared after that.
        MobclickAgent.onPause(mContext)
        mResumed = false
    }

    override fun onResume() {
        LogUtil.d("${javaClass.simpleName}----------onResume")
        super.onResume()
        MobclickAgent.onResume(mContext)
        mResumed = true
        // This trace passes false as its last argument, while the other lifecycle traces pass
        // true.
        LaunchManager.onTracePage(this, "page_onResume", false);

    }

    override fun onStart() {
        LogUtil.d("${javaClass.simpleName}----------onStart")
        super.onStart()
        LaunchManager.onTracePage(this, "page_onStart", true);
        // A new id is made on each start, including a return from onRestart.
        this.pageId = UUID.randomUUID().toString();
        // Records a page-start analytics event under the start label.
        MobAgentUtils.pageStart("启动页面");
    }

    override fun onStop() {
        LogUtil.d("${javaClass.simpleName}----------onStop")
        super.onStop()
        LaunchManager.onTracePage(this, "page_onStop", true);
        // Passes the close label to the same pageStart call used in onStart.
        MobAgentUtils.pageStart("关闭页面");
    }

}
