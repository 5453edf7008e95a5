/*
 * Runs a discovery screen that combines a collapsing app bar, a swipe-refresh layout, a weather
 * card and an embedded live fragment. After the view is created, it wires the click handlers and
 * asks LocalManager for a location, then loads weather once per view for either the located city
 * or cityCode. A city picked in LoginCityChooseActivity comes back through onActivityResult and
 * reloads the weather. Service data is fetched on every onResume and on each pull-to-refresh, and
 * the app bar offset decides whether pull-to-refresh is allowed. Weather subscriptions live in
 * weatherDisposables, which onDestroyView clears together with isWheatherInit.
 */
package com.eltaria.found

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.util.Pair
import android.util.TypedValue
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.coordinatorlayout.widget.CoordinatorLayout

import com.google.android.material.appbar.AppBarLayout
import com.cyteno.media.widget.MarqueeTextView
import com.eltaria.ActivityConTroller
import com.eltaria.R
import com.eltaria.base.common.MobAgentUtils
import com.eltaria.base.common.sp.UserConfig
import com.eltaria.base.component.BaseFragment
import com.eltaria.broadcast.XReceiver
import com.eltaria.common.widget.FoundTopView
import com.eltaria.common.widget.FoundWeatherView
import com.eltaria.common.widget.swiperefresh.CustomSwipeRefreshLayout
import com.eltaria.discovery.net.IDiscoveryApi
import com.eltaria.home.datasource.IMainApi
import com.eltaria.live.XiaoELiveFragment
import com.eltaria.login.ui.LoginCityChooseActivity
import com.eltaria.net.RetrofitManager
import com.eltaria.net.consumer.JsonConsumer
import com.eltaria.net.consumer.ThrowableConsumer
import com.eltaria.net.glide.GlideUtil
import com.eltaria.util.AppToast
import com.eltaria.util.DensityUtil
import com.eltaria.util.FastlyDotsClickUtils
import com.eltaria.util.LocalManager
import com.eltaria.util.TaskGuideManager
import com.eltaria.widget.round.RoundRectImageView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlin.jvm.JvmStatic
import io.reactivex.schedulers.Schedulers
import com.alibaba.android.arouter.launcher.ARouter

/**
 * The fragment is its own AppBarLayout offset listener, so onOffsetChanged can enable or disable
 * the swipe-refresh layout directly.
 */
class FoundFragment : BaseFragment(), AppBarLayout.OnOffsetChangedListener {
    override fun layout(): Any =  R.layout.fragment_found

    /**
     * Left empty; all view wiring happens in onViewCreated.
     */
    override fun initViews(view: View) {
    }

    override fun loadData() {
    }

    override fun initParams() {
        super.initParams()
        // Listens for old-photo count changes for as long as broadcastManager keeps this receiver,
        // and pushes the value into FoundTopView.
        broadcastManager.register(object : XReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                // TOTAL_COUNT wins when present and non-negative; otherwise the negated COUNT is
                // sent. For example, TOTAL_COUNT 5 gives 5, COUNT 3 alone gives -3, and neither
                // extra gives 0.
                var totalCount = intent.getIntExtra("TOTAL_COUNT", -1)
                if (totalCount < 0) {
                    totalCount = 0 - intent.getIntExtra("COUNT", 0)
                }
                requireView().findViewById<FoundTopView>(R.id.foundTopView).updateOldPhoto(totalCount)
            }
        }, "oldphoto.count.change")

    }

    var liveFragment: XiaoELiveFragment? = null
    /**
     * This is the value sent to getWeatherInfo. It is replaced by index 5 of the location result,
     * or by the adcode returned from the city picker.
     */
    var cityCode: String = "110100"//默认为北京城市编码
    /**
     * Holds only weather subscriptions, so clearing it in onDestroyView drops weather responses
     * that arrive after the view is gone.
     */
    private val weatherDisposables = CompositeDisposable()

    companion object {
        // Request code for the city picker, checked again in onActivityResult.
        const val REQUEST_CITY = 1000

        // Creates the fragment with an empty arguments bundle; no values are read from it here.
        @JvmStatic
        fun newInstance(): FoundFragment {
            val bundle: Bundle = Bundle()
            val fragment = FoundFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only an OK result from the city picker counts. The returned adcode replaces cityCode and
        // weather is fetched at once, whatever isWheatherInit says.
        if (requestCode == REQUEST_CITY && resultCode == Activity.RESULT_OK) {
            cityCode = data?.getStringExtra("adcode")!!
            getWeatherInfo()
        }
    }

    private fun getData() {
        // Requests on the io scheduler and delivers on the main thread. A successful result goes
        // to FoundFragmentServiceListConsumer along with this fragment.
        RetrofitManager.getRetrofit().create(IDiscoveryApi::class.java).fetchServiceData()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(FoundFragmentServiceListConsumer(this, context),
                object : ThrowableConsumer(context) {

                    // A positive code shows the server message as a toast and marks the error
                    // handled. Zero or negative codes return false, leaving the error to
                    // ThrowableConsumer's own handling.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        return if (code > 0) {
                            AppToast.showShortText(context, message)
                            true
                        } else {
                            false
                        }
                    }

                })

    }

    private fun getWeatherInfo() {
        // An empty code skips the request entirely.
        if (cityCode.isNotEmpty()) {
            weatherDisposables.add(RetrofitManager.getRetrofit().create(IMainApi::class.java).getWeatherInfo(cityCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : JsonConsumer<WeatherBean>(context) {
                    // A null body is ignored, so the previous weather stays on screen.
                    override fun onSuccess(bean: WeatherBean?) {
                        bean?.let { updateWeatherView(it) }
                    }

                }, object : ThrowableConsumer(context) {
                    // Returns true for every weather error, so failures are silent and the views
                    // keep their last values.
                    override fun onErrorAll(code: Int, message: String): Boolean {
                        return true
                    }
                }))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateWeatherView(bean: WeatherBean) {
        // The same icon URL fills both the large card and the small collapsed badge, each with its
        // own placeholder.
        GlideUtil.loadIcon(mContext, bean.img, requireView().findViewById<ImageView>(R.id.ivWeatherIcon), R.mipmap.icon_weather_default)
        GlideUtil.loadIcon(mContext, bean.img, requireView().findViewById<ImageView>(R.id.ivWeatherLittleIcon), R.mipmap.icon_weather_default_little)
        requireView().findViewById<TextView>(R.id.tvWeather).text = bean.weather
        requireView().findViewById<TextView>(R.id.weatherTV).text = bean.temperature + "°"
        requireView().findViewById<TextView>(R.id.tvWeatherCentigradeNow).text = bean.temperature + "°"
        requireView().findViewById<TextView>(R.id.tvWeatherCentigradeAbout).text = bean.daytemp + "°" + "~" + bean.nighttemp + "°"
        // The date comes from the device clock, not from the bean, and is formatted with the
        // Chinese locale.
        requireView().findViewById<TextView>(R.id.tvWeatherDate).text = SimpleDateFormat("yyyy-MM-dd EEE", Locale.CHINA).format(Date())
        requireView().findViewById<TextView>(R.id.cictyTitleTv).text = bean.city
        requireView().findViewById<TextView>(R.id.tvWeatherDesc).text = "风向：" + bean.winddirection + bean.windpower + "  湿度：" + bean.humidity + "%"
        val drawable = GradientDrawable()
        val resources = mContext.resources
        drawable.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.displayMetrics)
        // gradient holds two hex colours without '#', joined by '-'. For "AABBCC-112233", #112233
        // sits at the bottom-right and fades to #AABBCC at the top-left.
        val split = bean.gradient.split("-")
        drawable.colors = intArrayOf(Color.parseColor("#" + split[1]), Color.parseColor("#" + split[0]))
        drawable.orientation = GradientDrawable.Orientation.BR_TL
        requireView().findViewById<FoundWeatherView>(R.id.rcllWeather).background = drawable
        // Builds the same gradient again for the small badge, with 6dp corners instead of 8dp.
        val drawable2 = GradientDrawable()
        val resources2 = mContext.resources
        drawable2.cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6f, resources2.displayMetrics)
        val split2 = bean.gradient.split("-")
        drawable2.colors = intArrayOf(Color.parseColor("#" + split2[1]), Color.parseColor("#" + split2[0]))
        drawable2.orientation = GradientDrawable.Orientation.BR_TL
        requireView().findViewById<LinearLayout>(R.id.weatherLittleLL).background = drawable2

    }

    var isWheatherInit: Boolean = false//是否初始化了天气
    /**
     * Set while startNewTask runs a task step, so repeated calls return early until a branch
     * clears it.
     */
    var isStartNewTask: Boolean = false//是否开始新手任务
    /**
     * Starts at a value other than 0, so the first offset callback, even at offset 0, passes the
     * change check.
     */
    var scrollOffset: Int = 4444

    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        // Repeated callbacks with an unchanged offset return early and do no view lookups.
        if (scrollOffset != verticalOffset) {
            scrollOffset = verticalOffset
        } else {
            return
        }
        // Refresh is enabled only when the bar is fully expanded (offset 0). Any collapse, such as
        // -12, disables it.
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout).isEnabled = verticalOffset == 0
    }

    override fun onResume() {
        super.onResume()
        // Service data is reloaded on every resume as well as on pull-to-refresh.
        getData()
    }

    override fun onStart() {
        super.onStart()
        // onStart and onStop log page-enter and page-leave events under the same pageId.
        MobAgentUtils.addPageAgent(mContext, "xqd_page_square",pageId)
    }

    override fun onStop() {
        super.onStop()
        MobAgentUtils.addPageAgent(mContext, "xqd_leftpage_square",pageId)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        titleBarHelper.hideTitleBar()
        requireView().findViewById<TextView>(R.id.cictyTitleTv).setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_square_city_change")
            // The choice comes back through onActivityResult with REQUEST_CITY.
            startActivityForResult(Intent(mContext, LoginCityChooseActivity::class.java), REQUEST_CITY)
        }
        requireView().findViewById<TextView>(R.id.retractTv).setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_square_weather_packup")
            // The collapse and expand handlers switch between the full card (rcllWeather) and the
            // small badge (weatherLittleFL), so only one is shown at a time.
            requireView().findViewById<FrameLayout>(R.id.weatherLittleFL).visibility = View.VISIBLE
            requireView().findViewById<FoundWeatherView>(R.id.rcllWeather).visibility = View.GONE
        }
        requireView().findViewById<FrameLayout>(R.id.weatherLittleFL).setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_square_weather")
            requireView().findViewById<FrameLayout>(R.id.weatherLittleFL).visibility = View.GONE
            requireView().findViewById<FoundWeatherView>(R.id.rcllWeather).visibility = View.VISIBLE
        }
        requireView().findViewById<TextView>(R.id.kefuTv).setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_square_help",)
            ActivityConTroller.toKefu(mContext)
        }
        requireView().findViewById<RoundRectImageView>(R.id.helpTopicIv).setOnClickListener {
            MobAgentUtils.addAgent(mContext, "xqd_square_seek_help")
            ARouter.getInstance().build("/app/TopicDetailActivity").withInt("THEME_ID",4).navigation(mContext)
        }
        val imgView2 = requireView().findViewById<RoundRectImageView>(R.id.helpTopicIv)
        val layoutParams = imgView2!!.layoutParams
        // Height = (screen width − 30 × scaled density) × 0.173. For a 1080px width and a density
        // of 3, (1080 − 90) × 0.173 = 171.27, which truncates to 171px.
        layoutParams.height = ((DensityUtil.getScreenWidth(mContext) - 30 * DensityUtil.getScaledDensity(mContext)) * 0.173).toInt()
        requireView().findViewById<RoundRectImageView>(R.id.helpTopicIv).layoutParams = layoutParams
        // A new live fragment is created each time the view is built and replaces whatever the
        // container held. commitAllowingStateLoss lets the commit go through even after state has
        // been saved.
        liveFragment = XiaoELiveFragment.newInstance() as XiaoELiveFragment
        childFragmentManager.beginTransaction().replace(R.id.fragmentContainerFl, liveFragment!!).commitAllowingStateLoss()
        // wantLiveLl is shown only when USER_TYPE is 3, but its click handler is attached either
        // way.
        if (3 == UserConfig.getInstance().getInt("USER_TYPE")) {
            requireView().findViewById<LinearLayout>(R.id.wantLiveLl).visibility = View.VISIBLE
        } else {
            requireView().findViewById<LinearLayout>(R.id.wantLiveLl).visibility = View.GONE
        }
        requireView().findViewById<LinearLayout>(R.id.wantLiveLl).setOnClickListener(FoundFragmentWantLiveClick(this))
        requireView().findViewById<RelativeLayout>(R.id.liveRefreshRl).setOnClickListener {
            // Rapid repeated taps are ignored.
            if (!FastlyDotsClickUtils.isFastDoubleClick()){
                MobAgentUtils.addAgent(mContext, "xqd_square_refresh")
                // Keyframes 0 → 360 → 540 degrees over 1000ms. The icon ends half a turn from
                // where it started, and the next tap starts again from 0.
                val rotate = ObjectAnimator.ofFloat(requireView().findViewById<ImageView>(R.id.liveRefreshIv), "rotation", 0f, 360f, 540f)
                rotate.duration = 1000
                rotate.setInterpolator(AccelerateDecelerateInterpolator())
                rotate.start()
                // The spinner is turned on by hand, and the layout is passed to the live
                // fragment's refresh.
                requireView().findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout).isRefreshing = true
                liveFragment!!.refresh(requireView().findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout))
                // Setting the offset to −topLl.y scrolls the app bar so topLl reaches the top; a
                // topLl at y = 600 gives an offset of −600. This is done only when the behaviour
                // is an AppBarLayout.Behavior.
                val params = requireView().findViewById<AppBarLayout>(R.id.scrollAppbar).layoutParams
                val behavior = (params as CoordinatorLayout.LayoutParams).behavior
                if (behavior is AppBarLayout.Behavior) {
                    val topY = requireView().findViewById<LinearLayout>(R.id.topLl).y
                    behavior.setTopAndBottomOffset((-topY).toInt())
                }
            }

        }

        LocalManager.getInstance().getCurrentLocation(object : LocalManager.LocationListener {
            override fun onResult(latitude: Double, longitude: Double, cityInfo: Array<String>?) {
                try {
                    // cityCode changes only for a non-empty array with both coordinates positive.
                    // An array shorter than six throws before the assignment; the catch absorbs
                    // this and cityCode stays as it was.
                    if (cityInfo != null && cityInfo.isNotEmpty() && latitude > 0 && longitude > 0) {
                        cityCode = cityInfo[5]
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                } finally {
                    // The finally block runs even when reading the location fails, so weather is
                    // loaded once per view, either with the located city or with the default code.
                    // Later location callbacks do not reload it.
                    if (!isWheatherInit) {
                        getWeatherInfo()
                        isWheatherInit = true
                    }
                }
            }
        })
        // Registers this fragment so that app bar scrolling reaches onOffsetChanged.
        requireView().findViewById<AppBarLayout>(R.id.scrollAppbar).addOnOffsetChangedListener(this)
        requireView().findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout).setOnRefreshListener(object : CustomSwipeRefreshLayout.OnRefreshListener {
            override fun onPullDown(yOffset: Float) {}

            override fun onPullUp() {}

            // A pull reloads both the service data and the live fragment, while the pull-down and
            // pull-up callbacks do nothing.
            override fun onRefresh() {
                getData()
                liveFragment!!.refresh(requireView().findViewById<CustomSwipeRefreshLayout>(R.id.swipeRefreshLayout))
            }
        })

    }

    /**
     * A non-empty title shows the banner with a scrolling marquee, while a null or empty title
     * hides it.
     */
    fun showFoundTopBroadcast(title: String?) {
        if (this@FoundFragment.requireView().findViewById<RelativeLayout>(R.id.activityBroadcastRl) != null && this@FoundFragment.requireView().findViewById<RelativeLayout>(R.id.activityBroadcastRl) != null) {
            if (!TextUtils.isEmpty(title)) {
                requireView().findViewById<RelativeLayout>(R.id.activityBroadcastRl).visibility = View.VISIBLE
                requireView().findViewById<MarqueeTextView>(R.id.activityBroadcastTv).text = title
                // Tapping the banner only logs an analytics event.
                requireView().findViewById<MarqueeTextView>(R.id.activityBroadcastTv).setOnClickListener {
                    MobAgentUtils.addAgent(mContext, "xqd_spread _details", Pair("pagename", "广场-点击广播"))
                }

                requireView().findViewById<MarqueeTextView>(R.id.activityBroadcastTv).setMarquee(true)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.activityBroadcastRl).visibility = View.GONE
            }
        }

    }


    /**
     * Runs only when TaskGuideManager reports a started task and no earlier call is still in
     * progress. It scrolls the app bar to topLl and then branches on taskId.
     */
    fun startNewTask(delay: Long) {
        if (isStartNewTask) {
            return
        }
        if (TaskGuideManager.getInstance().isStart) {
            if (this@FoundFragment.requireView().findViewById<AppBarLayout>(R.id.scrollAppbar) != null) {

                // The flag is set before the branches. Each listed taskId clears it, immediately
                // or after its delayed step, while any other taskId leaves it set.
                isStartNewTask = true
                val layoutParams = this@FoundFragment.requireView().findViewById<AppBarLayout>(R.id.scrollAppbar).layoutParams
                if (layoutParams != null) {
                    val behavior = (layoutParams as CoordinatorLayout.LayoutParams).behavior
                    if (behavior is AppBarLayout.Behavior) {
                        val topY = requireView().findViewById<LinearLayout>(R.id.topLl).y
                        behavior.setTopAndBottomOffset((-topY).toInt())
                    }
                }
                // Task 119 waits the caller's delay before anchoring the album guide on foundFl03.
                // Task 118 waits a fixed 100ms and uses foundFl02. Task 117 hands off to the live
                // fragment, and task 129 only clears the flag.
                if (TaskGuideManager.getInstance().taskId == 119) {
                    // Handler() binds to the calling thread's looper, so the delayed step runs on
                    // that thread.
                    Handler().postDelayed({

                        this@FoundFragment.isStartNewTask = false
                        TaskGuideManager.getInstance().startNewAlbumMainTask(this@FoundFragment.activity, this@FoundFragment.requireView().findViewById(R.id.foundFl03))
                    }, delay)
                } else if (TaskGuideManager.getInstance().taskId == 117) {
                    isStartNewTask = false
                    if (liveFragment != null) {
                        liveFragment!!.startNewTask(100)
                    }
                } else if (TaskGuideManager.getInstance().taskId == 129) {
                    isStartNewTask = false
                } else if (TaskGuideManager.getInstance().taskId == 118) {
                    Handler().postDelayed({

                        this@FoundFragment.isStartNewTask = false
                        TaskGuideManager.getInstance().startNewUseOldPhotoTask(this@FoundFragment.activity, this@FoundFragment.requireView().findViewById(R.id.foundFl02))
                    }, 100)
                }
            }
        }
    }

    override fun onDestroyView() {
        // A weather request cut off here is made again when the view is next created.
        weatherDisposables.clear()
        // Resetting the flag lets the location callback from the next onViewCreated fetch the
        // weather again.
        isWheatherInit = false
        super.onDestroyView()
    }
}
