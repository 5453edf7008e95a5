/*
 * Hosts a Compose nearby-people screen inside a pull-to-refresh layout and decides when its data
 * may load. On each resume it checks that location services are on and fine location is granted,
 * then gets a position and passes the first address entry as the city before loading. Observers
 * link the two view models and the refresh layout: filter-condition responses are parsed into the
 * nearby view model, and its top-of-list and refreshing states switch pull-to-refresh on and off.
 * Refresh and city switching need SVIP; other users get a VIP payment dialog whose success calls
 * onVipPaySuccess. initViews must run before any other method here, because it assigns the
 * lateinit fields they read.
 */
package com.eltaria.home.v9400

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import android.util.Pair
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.ComposeView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.alibaba.android.arouter.facade.annotation.Route
import com.cyteno.dialog.base.OnShowListener
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.listener.ScrollBoundaryDecider
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseFragment
import com.eltaria.base.compose.AvatarAuthGuideDialog
import com.eltaria.bean.PredestinedMember
import com.eltaria.bean.UserInfoDetailValueBean
import com.eltaria.home.FilterDialog
import com.eltaria.home.datasource.MainViewModel
import com.eltaria.login.ui.LoginCityChooseActivity
import com.eltaria.net.http.base.ProgressDialog
import com.eltaria.util.AppToast
import com.eltaria.util.LocalManager
import com.eltaria.util.QuietlyFollowHelper
import com.eltaria.util.VipPayManager

/**
 * V9400 附近 Fragment
 *
 * 壳层 Fragment 职责：
 * 1. 持有真正的 ViewModel 并在 onResume 做 GPS 检测 + 加载
 * 2. 注册位置权限 / 切换城市 Launcher
 * 3. 提供 Compose 页面回调的点击处理
 * 4. 处理极少量 Dialog 命令式逻辑（筛选、城市选择、VIP）
 *
 * 继承 BaseFragment ：
 * - initViews → SmartRefreshLayout 与 Compose 初始化
 * - loadData → 拉取筛选条件
 * - layout() → 返回 fragment 布局 XML 资源
 */
@Route(path = "/app/V9400NearbyFragment")
class V9400NearbyFragment : BaseFragment() {

    companion object {
        /**
         * Passed as the page-from name to both VIP payment dialogs below.
         */
        private const val PAGE_FROM = "V9400附近页"

        @JvmStatic
        fun newInstance(): V9400NearbyFragment {
            return V9400NearbyFragment()
        }
    }

    /**
     * Assigned in initViews; onResume, the launchers and every click handler read it, so they rely
     * on initViews having run first.
     */
    internal lateinit var viewModel: V9400NearbyViewModel

    private lateinit var mainViewModel: MainViewModel
    private lateinit var refreshLayout: SmartRefreshLayout
    private lateinit var composeView: ComposeView
    /**
     * One-shot flags that the shown code never resets, so each fragment instance opens location
     * settings at most once and shows the permission prompt at most once from
     * checkLocationAndLoad; later resumes only toast or return.
     */
    private var hasOpenedLocationSettings = false
    private var hasRequestedLocationPermission = false
    /**
     * Compose-backed state read inside setContent, so assigning either field recomposes the
     * screen; the guide dialog renders only while the flag is true.
     */
    internal var avatarAuthGuideAvatarUrl: String by mutableStateOf("")
    internal var showAvatarAuthGuideDialog: Boolean by mutableStateOf(false)

    // ==================== Launchers ====================

    private val locationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                // Granted, but with location services off the user is sent to system settings
                // instead of loading; this path neither checks nor sets hasOpenedLocationSettings.
                if (isLocationEnabled()) {
                    fetchLocationAndLoad()
                } else {
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                }
            } else {
                // hasRequestedLocationPermission stays true after a denial, so later resumes
                // return without asking again.
                AppToast.showShortText(mContext, "需要位置权限才能使用附近功能")
            }
        }

    private val cityChooseLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK && result.data != null) {
                // Both values are required: a missing or non-numeric adcode becomes 0 and is
                // rejected, e.g. "abc" gives null, then 0, so nothing loads; a blank city is
                // rejected too.
                val city = result.data!!.getStringExtra("city") ?: ""
                val adcode = result.data!!.getStringExtra("adcode")?.toIntOrNull() ?: 0
                if (city.isNotBlank() && adcode > 0) {
                    // While isRoaming is true, onResume skips the location check, so the chosen
                    // city is not replaced by the GPS city.
                    viewModel.enterRoamingAndLoad(city, adcode, mContext)
                }
            }
        }

    // ==================== GPS / 位置检测 ====================

    private fun checkLocationAndLoad() {
        // Order matters: service switch first, then permission, then the fetch; each failed step
        // returns without loading.
        if (!isLocationEnabled()) {
            AppToast.showCustomText1(mContext, "请先开启位置定位")
            if (!hasOpenedLocationSettings) {
                hasOpenedLocationSettings = true
                startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
            }
            return
        }
        // Only fine location is checked; coarse-only permission counts as not granted.
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION)
            != PackageManager.PERMISSION_GRANTED
        ) {
            if (!hasRequestedLocationPermission) {
                hasRequestedLocationPermission = true
                locationPermissionLauncher.launch(Manifest.permission.ACCESS_FINE_LOCATION)
            }
            return
        }
        fetchLocationAndLoad()
    }

    private fun fetchLocationAndLoad() {
        // Cancelled only inside onResult; the listener shown has no failure callback.
        ProgressDialog.show(mContext, true, "定位中...")
        LocalManager.getInstance().getCurrentLocation(object : LocalManager.LocationListener {
            override fun onResult(lat: Double, lon: Double, address: Array<String>) {
                ProgressDialog.cancel()
                // An empty address array yields an empty city, which is still passed on before
                // loading.
                val city = address.getOrNull(0) ?: ""
                viewModel.setCurrentCity(city)
                viewModel.loadData(mContext)
            }
        })
    }

    private fun isLocationEnabled(): Boolean {
        return try {
            // Any mode other than off counts as enabled; a missing setting is caught and treated
            // as disabled.
            Settings.Secure.getInt(requireContext().contentResolver, Settings.Secure.LOCATION_MODE) !=
                    Settings.Secure.LOCATION_MODE_OFF
        } catch (e: Settings.SettingNotFoundException) {
            false
        }
    }

    // ==================== 点击回调（@Composable 调用的实现） ====================

    /**
     * 用户卡片点击
     */
    internal fun onUserClick(user: PredestinedMember) {
        MobAgentUtils.addAgent(mContext, "xqd_newhome_nearbyjgrzy_click")
        viewModel.onUserCardClickTrack(user)
        val intent = UserInfoDetailValueBean().apply {
            uid = user.uid
            isShowTab = false
        }
        // The target gets the uid twice, inside the bean with the tab hidden and as a pair, plus
        // the page name.
        ActivityConTroller.toUserInfoDetailActivity(
            mContext,
            intent,
            Pair.create("uid", user.uid),
            Pair.create("pagename", "附近")
        )
    }

    /**
     * 打开城市选择（SVIP）
     */
    internal fun openCitySelector() {
        // Non-SVIP users get the SVIP dialog with privilege index 29 instead of the city picker.
        if (!viewModel.isSvip()) {
            showSvipCityDialog()
        } else {
            cityChooseLauncher.launch(Intent(mContext, LoginCityChooseActivity::class.java))
        }
    }

    /**
     * 显示筛选对话框
     */
    internal fun showFilterDialog() {
        // mainViewModel is assigned in initViews, so a tap before that does nothing.
        if (!::mainViewModel.isInitialized) return
        val isVip = viewModel.isVip()
        // The result reaches viewModel through the conditionObservable observer set up in
        // initViews, while the dialog below is built from the filter values viewModel holds right
        // now.
        mainViewModel.getCondition(mContext)
        val filterDialog = FilterDialog(
            mContext, 1,
            viewModel.filterGender,
            viewModel.filterInterest,
            viewModel.filterYear,
            viewModel.sameCity,
            viewModel.filterDistance,
            viewModel.genderIntention,
            viewModel.friendIntention,
            V9400NearbyFilterCallback(isVip, this)
        )
        filterDialog.showFilterDialog(
            "选择您想看到的附近的人",
            "V9400附近筛选",
            viewModel.isFilterSet,
            OnShowListener { rootView, dismissController ->
                rootView.post {
                    // Checked once the dialog's root view has been laid out: if the fragment is no
                    // longer resumed, the dialog closes itself instead of staying over another
                    // page.
                    if (!isResumed) {
                        dismissController.dismissDialog()
                    }
                }
            }
        )
    }

    // ==================== VIP 对话框 ====================

    private fun showSvipCityDialog() {
        MobAgentUtils.addAgent(context, "xqd_newhome_nearby_ktsvip_click")
        val manager = VipPayManager.Builder().apply {
            setContext(mContext)
            setFragmentManager(childFragmentManager)
            setMainOpenMember(true)
            // The index differs from the pull-to-refresh dialog, which uses 28.
            setDefaultPrivilegeIndex(29)
            setPageFromName(PAGE_FROM)
            addPaymentSuccessListener { viewModel.onVipPaySuccess(mContext) }
        }
        manager.showVipDialog()
    }

    /**
     * Also called from the refresh listener when a non-SVIP user pulls down.
     */
    internal fun showVipDialog() {
        MobAgentUtils.addAgent(requireContext(), "xqd_newhome_nearby_ktsvip_click")
        val manager = VipPayManager.Builder().apply {
            setContext(mContext)
            setFragmentManager(childFragmentManager)
            setMainOpenMember(true)
            setDefaultPrivilegeIndex(28)
            setPageFromName(PAGE_FROM)
            addPaymentSuccessListener { viewModel.onVipPaySuccess(mContext) }
        }
        manager.showVipDialog()
    }

    // ==================== BaseFragment 回调 ====================

    override fun layout(): Any = R.layout.fragment_v9400_nearby

    override fun initViews(view: View) {
        titleBarHelper.hideTitleBar()
        // The non-null assertions require the layout to contain both srl and compose_view.
        refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.srl)!!
        composeView = view.findViewById<ComposeView>(R.id.compose_view)!!

        val factory = V9400NearbyViewModel.Factory(requireActivity().application)
        // Scoped to this fragment, so the view models live as long as the fragment, not the
        // activity.
        viewModel = ViewModelProvider(this, factory)[V9400NearbyViewModel::class.java]

        val mainFactory = MainViewModel.Factory(requireActivity().application)
        mainViewModel = ViewModelProvider(this, mainFactory)[MainViewModel::class.java]

        mainViewModel.conditionObservable.observe(this) { response ->
            viewModel.parseCondition(response)
        }

        // 置顶状态 → SmartRefreshLayout.enableRefresh
        viewModel.isAtTop.observe(this) { atTop ->
            refreshLayout.setEnableRefresh(atTop)
        }

        // 刷新完成 → finishRefresh
        viewModel.isRefreshing.observe(this) { refreshing ->
            if (!refreshing) {
                // Only a false value ends the spinner; true values are ignored.
                refreshLayout.finishRefresh()
            }
        }

        refreshLayout.setEnableLoadMore(false)
        // Refresh starts disabled and is enabled only when isAtTop emits true.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setOnRefreshListener {
            // Non-SVIP users see the pull gesture end at once, and the VIP dialog opens instead of
            // a reload.
            if (!viewModel.isSvip()) {
                refreshLayout.finishRefresh()
                showVipDialog()
            } else {
                viewModel.refresh(mContext)
            }
        }
        refreshLayout.setScrollBoundaryDecider(object : ScrollBoundaryDecider {
            override fun canRefresh(content: View): Boolean {
                // Also checked at gesture time, so refresh works only at the top of the list; a
                // null value counts as not at top.
                return viewModel.isAtTop.value == true
            }

            override fun canLoadMore(content: View): Boolean = false
        })

        composeView.setContent {
            V9400NearbyScreen(
                viewModel = viewModel,
                onUserClick = V9400NearbyUserClick(this),
                onFilterClick = V9400NearbyFilterClick(this),
                onVipClick = V9400NearbyVipClick(this),
                onCitySelect = V9400NearbyCitySelect(this),
                onAvatarAuthGuide = V9400NearbyAvatarAuthGuide(this)
            )

            if (showAvatarAuthGuideDialog) {
                AvatarAuthGuideDialog(
                    avatarUrl = avatarAuthGuideAvatarUrl,
                    isAvatarAuthed = UserConfig.getInstance().avatarQuality == 2,
                    onDismiss = V9400NearbyAuthGuideDismiss(this)
                )
            }
        }
    }

    /**
     * Conditions are fetched here and again each time the filter dialog opens.
     */
    override fun loadData() {
        MobAgentUtils.addAgent(mContext, "xqd_newhome_nearby_exposure")
        mainViewModel.getCondition(mContext)
        QuietlyFollowHelper.checkAndShow(mContext, childFragmentManager)
    }

    override fun onResume() {
        super.onResume()
        // Assumes both LiveData already hold values, since a null would throw; while refreshing or
        // roaming, the location check is skipped so the current result stays.
        if (viewModel.isRefreshing.value!! || viewModel.isRoaming.value!!) {
            return
        }
        checkLocationAndLoad()
    }

    fun triggerRefresh() {
        // Goes through the same refresh listener, so the SVIP gate applies after the 100 ms delay.
        refreshLayout.autoRefresh(100)
    }
}
