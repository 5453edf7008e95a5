/*
 * Implements a bottom effects panel. A ViewPager with custom tabs hosts a make-up page, a skin
 * page and a skin-care page, and one shared SeekBar sets the strength of whichever asset is
 * selected. Each page's selection listener stores the picked NvAsset in its own field, sets the
 * slider range and forwards a mode code, the asset and the progress to
 * VeltaTixListener.changeMode. seekBarType records which stored asset the slider currently drives.
 * Skin items of category 1 or 2 open a sub-page in containerFl over the tab row until its onBack.
 * The listener is resolved in onActivityCreated, and until then every forwarding call is skipped.
 */
package com.eltaria.gallery.veltatix;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.util.Pair;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.meicam.effect.sdk.NvsEffect;
import com.meicam.sdk.NvsCaptureVideoFx;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.base.common.sp.APPSharedUtils;
import com.eltaria.base.component.BaseFragment;
import com.eltaria.gallery.R;
import com.eltaria.gallery.veltatix.render.RenderCacheHelper;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.log.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MakeUpParentFragment extends BaseFragment implements View.OnClickListener {

    private String TAG = MakeUpParentFragment.class.getSimpleName();

    /**
     * Page indexes as listed by switchToTab's doc; actual positions depend on the host, as noted
     * in initViews.
     */
    public static final int TAB_MAKEUP = 0;
    public static final int TAB_BEAUTY = 1;
    public static final int TAB_BEAUTIFY = 2;

    /**
     * pageFrom values; onTabSelected uses them to choose which analytics event name to send.
     */
    public static final int PAGE_CAMERA_FROM = 1;
    public static final int PAGE_LIVE_FROM = 2;

    ViewPager viewpager;
    TabLayout filterTab;
    SeekBar filterSeekBar;
    View filterSeekLl;
    TextView seekProTv;
    TextView startProTv;
    TextView endProTv;
    ViewGroup tabRl;
    ViewGroup containerFl;

    VeltaTixListener veltaTixListener;

    FilterPageAdapter mPageAdapter;
    MakeUpFragment makeUpFragment;
    SkinCareFragment skinCareFragment;
    SkinFragment skinFragment;
    /**
     * 0 means the skin asset, 1 the make-up asset, 2 the buffing sub-asset and 3 the colour
     * sub-asset; onProgressChanged writes the new strength only to the asset this selects.
     */
    private int seekBarType;
    private int pageFrom;

    List<Fragment> mFragments = new ArrayList<>();
    /**
     * Current selection of each page, set by that page's listener and null once cleared; each one
     * stays stored when the user switches to another page.
     */
    private NvAsset mSkinCareAsset;
    private NvAsset mNvAsset;
    private NvAsset mSkinBuffingAsset;
    private NvAsset mSkinColorAsset;
    private NvAsset mSkinNvAsset;//美颜NVAsset
    SkinBuffingFragment skinBuffingFragment = null;
    SkinColorFragment skinColorFragment = null;
    /**
     * Set by both tab and page selection; setAssetDataChangeListener uses it to find the visible
     * page.
     */
    private int currentPosition;

    /**
     * -1 means no initial page; otherwise initViews moves the pager to this position after all
     * listeners are attached.
     */
    private int defaultTabPosition = -1;

    /**
     * Delegates with -1 so no initial page is forced.
     */
    public static MakeUpParentFragment newInstance(int pageFrom) {
        return newInstance(pageFrom, -1);
    }

    public static MakeUpParentFragment newInstance(int pageFrom, int defaultTab) {
        Bundle bundle = new Bundle();
        MakeUpParentFragment makeUpParentFragment = new MakeUpParentFragment();
        bundle.putInt("pageFrom", pageFrom);
        bundle.putInt("defaultTab", defaultTab);
        makeUpParentFragment.setArguments(bundle);
        return makeUpParentFragment;

    }

    @Override
    public void initParams() {
        super.initParams();
        // Relies on the arguments bundle that newInstance sets; initViews reads the value again
        // with a default.
        pageFrom = getArguments().getInt("pageFrom");
    }

    @Override
    public Object layout() {
        return R.layout.fragment_makeup_parent;
    }

    @Override
    public void initViews(View view) {
        Log.d(TAG, " initViews");

        // Read again here so defaultTab is also picked up, with PAGE_CAMERA_FROM as the fallback
        // origin.
        if (getArguments() != null) {
            pageFrom = getArguments().getInt("pageFrom", PAGE_CAMERA_FROM);
            defaultTabPosition = getArguments().getInt("defaultTab", -1);
        }

        getTitleBarHelper().hideTitleBar();
        viewpager = view.findViewById(R.id.viewpager);
        filterTab = view.findViewById(R.id.filterTab);
        filterSeekBar = view.findViewById(R.id.filterSeekBar);
        filterSeekLl = view.findViewById(R.id.filterSeekLl);
        seekProTv = view.findViewById(R.id.seekProTv);
        startProTv = view.findViewById(R.id.startProTv);
        endProTv = view.findViewById(R.id.endProTv);
        tabRl = view.findViewById(R.id.tabRl);
        containerFl = view.findViewById(R.id.containerFl);
        view.findViewById(R.id.iv_close).setOnClickListener(this);

        // A new page fragment is created on every initViews call, and each one's selection
        // listener is wired below.
        makeUpFragment = MakeUpFragment.newInstance();
        skinCareFragment = SkinCareFragment.newInstance();
        skinFragment = SkinFragment.newInstance();
        makeUpFragment.addListener(new AbsMakeUpSkinFragment.OnSelectListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                // A cleared selection hides the slider, but changeMode is still called with a null
                // asset so the receiver can drop the effect.
                if (nvAsset == null) {
                    filterSeekLl.setVisibility(View.INVISIBLE);
                    mNvAsset = null;
                } else {
                    // Make-up strengths always use a fixed 0 to 100 scale, e.g. strength 0.6 gives
                    // progress 60.
                    mNvAsset = nvAsset;
                    seekBarType = 1;
                    startProTv.setText("0");
                    endProTv.setText("100");
                    filterSeekBar.setMax(100);
                    filterSeekBar.setProgress((int) (nvAsset.strength * 100));
                    filterSeekLl.setVisibility(View.VISIBLE);
                    seekProTv.setText(String.valueOf(filterSeekBar.getProgress()));
                    final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekProTv.getLayoutParams();
                    // Centres the value label over the thumb: bar width times progress over max,
                    // minus half the text width. For example, width 600, progress 60, max 100
                    // gives 360 minus half the label.
                    layoutParams.leftMargin = (int) (filterSeekBar.getWidth() * (filterSeekBar.getProgress() * 1.0f / filterSeekBar.getMax()) - seekProTv.getPaint().measureText(seekProTv.getText().toString()) / 2);
                    seekProTv.setLayoutParams(layoutParams);
                }
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(1, mNvAsset, filterSeekBar.getProgress());
                }
            }
        });
        skinFragment.addListener(new AbsMakeUpSkinFragment.OnSelectListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                if (nvAsset == null) {
                    filterSeekLl.setVisibility(View.INVISIBLE);
                    mSkinNvAsset = null;
                } else {
                    // Categories 1 and 2 are groups whose children live in a sub-page. They get no
                    // slider and no changeMode call here, and control returns before the dispatch
                    // below.
                    int type = nvAsset.beautyCategoryType;
                    if (type >= 1 && type <= 2) {
                        filterSeekLl.setVisibility(View.INVISIBLE);
                        mSkinNvAsset = nvAsset;
                        showCategoryFragment(nvAsset);
                        return;
                    }
                    seekBarType = 0;
                    mSkinNvAsset = nvAsset;
                    startProTv.setText(String.valueOf(nvAsset.startValue * 100));
                    endProTv.setText(String.valueOf(nvAsset.endValue * 100));
                    // The span is |startValue| plus endValue in hundredths, so start -1 and end 1
                    // give max 200, while start 0 and end 1 give max 100.
                    filterSeekBar.setMax((int) ((Math.abs(nvAsset.startValue) + nvAsset.endValue) * 100));
                    LogUtil.d("nvAsset uuid: " + nvAsset.uuid + " strength: " + nvAsset.strength);
                    // A max above 100 is read as a signed range with a fixed offset of 100.
                    // Strength 0.3 maps to progress 130, and (130-100)/100 gives 0.3 back.
                    if (filterSeekBar.getMax() > 100) {
                        int progress = (int) (nvAsset.strength * 100 + 100);
                        filterSeekBar.setProgress(progress);
                        // Writing the strength back from the int progress snaps it to whole
                        // hundredths, e.g. 0.255 becomes progress 25 and strength 0.25.
                        mSkinNvAsset.strength = (progress - 100) / 100.0;
                    } else {
                        int progress = (int) (nvAsset.strength * 100);
                        filterSeekBar.setProgress(progress);
                        mSkinNvAsset.strength = progress / 100.0;
                    }
                    // Pushes the snapped strength back so the page shows the same value as the
                    // slider.
                    skinFragment.updateSkinItem(mSkinNvAsset);
                    filterSeekLl.setVisibility(View.VISIBLE);
                    seekProTv.setText(String.valueOf((int) (mSkinNvAsset.strength * 100)));
                    final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekProTv.getLayoutParams();
                    layoutParams.leftMargin = (int) (filterSeekBar.getWidth() * (filterSeekBar.getProgress() * 1.0f / filterSeekBar.getMax()) - seekProTv.getPaint().measureText(seekProTv.getText().toString()) / 2);
                    seekProTv.setLayoutParams(layoutParams);
                }
                // Assets of type 1 send mode 8 for category 3 and mode 9 for category 4, and any
                // other category of that type sends nothing. Every other asset, including a null
                // one, sends mode 3.
                if (mSkinNvAsset != null && mSkinNvAsset.type == 1) {
                    if (mSkinNvAsset.beautyCategoryType == 3) {
                        if (veltaTixListener != null) {
                            veltaTixListener.changeMode(8, mSkinNvAsset, filterSeekBar.getProgress());
                        }
                    } else if (mSkinNvAsset.beautyCategoryType == 4) {
                        if (veltaTixListener != null) {
                            veltaTixListener.changeMode(9, mSkinNvAsset, filterSeekBar.getProgress());
                        }
                    }
                } else {
                    if (veltaTixListener != null) {
                        veltaTixListener.changeMode(3, mSkinNvAsset, filterSeekBar.getProgress());
                    }
                }
            }
        });
        skinCareFragment.addListener(new AbsMakeUpSkinFragment.OnSelectListener() {
            @Override
            public void selectItem(NvAsset nvAsset) {
                // Skin-care items have no adjustable strength, so the slider is always hidden and
                // changeMode always gets a fixed 100.
                filterSeekLl.setVisibility(View.INVISIBLE);
                if (nvAsset == null) {
                    mSkinCareAsset = null;
                } else {
                    mSkinCareAsset = nvAsset;
                    // Records the chosen item's name as an analytics event.
                    MobAgentUtils.addAgent(mContext, "xqd_mclive_filter_chosetype", new Pair<String, String>("typename", nvAsset.name));
                }
                if (veltaTixListener != null) {
                    veltaTixListener.changeMode(0, mSkinCareAsset, 100);
                }
            }
        });
        filterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user are handled, so the setProgress calls made while a
                // selection is applied do not re-enter this code.
                if (veltaTixListener != null && fromUser) {
                    if (seekBarType == 0 && mSkinNvAsset != null) {
                        // Group categories have no strength of their own, so drags are ignored
                        // while one is selected.
                        if (mSkinNvAsset.beautyCategoryType == 1 || mSkinNvAsset.beautyCategoryType == 2) {
                            return;
                        }
                        // Applies the same offset-100 rule as selection, so progress 150 on a 0 to
                        // 200 bar becomes strength 0.5.
                        if (seekBar.getMax() > 100) {
                            mSkinNvAsset.strength = (progress - 100) / 100.0;
                        } else {
                            mSkinNvAsset.strength = progress / 100.0;
                        }
                        skinFragment.updateSkinItem(mSkinNvAsset);
                        seekProTv.setText(String.valueOf((int) (mSkinNvAsset.strength * 100)));
                        if (mSkinNvAsset != null && mSkinNvAsset.type == 1) {
                            if (mSkinNvAsset.beautyCategoryType == 3) {
                                if (veltaTixListener != null) {
                                    veltaTixListener.changeMode(8, mSkinNvAsset, filterSeekBar.getProgress());
                                }
                            } else if (mSkinNvAsset.beautyCategoryType == 4) {
                                if (veltaTixListener != null) {
                                    veltaTixListener.changeMode(9, mSkinNvAsset, filterSeekBar.getProgress());
                                }
                            }
                        } else {
                            veltaTixListener.changeMode(3, mSkinNvAsset, filterSeekBar.getProgress());
                        }
                    } else if (seekBarType == 1 && mNvAsset != null) {
                        // The make-up bar is always 0 to 100, so no offset applies.
                        mNvAsset.strength = (progress) / 100.0;
                        veltaTixListener.changeMode(1, mNvAsset, filterSeekBar.getProgress());
                        seekProTv.setText(String.valueOf(filterSeekBar.getProgress()));
                    } else if (seekBarType == 2 && mSkinBuffingAsset != null) {
                        // Buffing and colour sub-assets follow the same offset rule as skin items
                        // and use modes 7 and 6.
                        mSkinBuffingAsset.strength = (seekBar.getMax() > 100 ? progress - 100 : progress) / 100.0;
                        veltaTixListener.changeMode(7, mSkinBuffingAsset, filterSeekBar.getProgress());
                        seekProTv.setText(String.valueOf((int) (mSkinBuffingAsset.strength * 100)));
                    } else if (seekBarType == 3 && mSkinColorAsset != null) {
                        mSkinColorAsset.strength = (seekBar.getMax() > 100 ? progress - 100 : progress) / 100.0;
                        veltaTixListener.changeMode(6, mSkinColorAsset, filterSeekBar.getProgress());
                        seekProTv.setText(String.valueOf((int) (mSkinColorAsset.strength * 100)));
                    }
                    // The label is moved again after every user drag, even when none of the
                    // branches above applied.
                    final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekProTv.getLayoutParams();
                    layoutParams.leftMargin = (int) (filterSeekBar.getWidth() * (filterSeekBar.getProgress() * 1.0f / filterSeekBar.getMax()) - seekProTv.getPaint().measureText(seekProTv.getText().toString()) / 2);
                    seekProTv.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // The make-up page exists only outside VeltaTixFragment. When it is dropped, every later
        // page shifts down one index. Positions and tab indexes therefore differ between the two
        // hosts.
        if (!(getParentFragment() instanceof VeltaTixFragment)) {
            mFragments.add(makeUpFragment);
        }
        // The skin and skin-care pages are always present, in this order.
        mFragments.add(skinFragment);
        mFragments.add(skinCareFragment);
        mPageAdapter = new FilterPageAdapter(getChildFragmentManager(), mFragments);
        // A limit equal to the page count keeps every page alive, so each child's list and
        // selection survive swipes.
        viewpager.setOffscreenPageLimit(mFragments.size());
        viewpager.setAdapter(mPageAdapter);
        // setupWithViewPager builds default tabs. They are removed below and replaced by custom
        // views, which must be added in the same order as mFragments.
        filterTab.setupWithViewPager(viewpager);
        final ViewGroup.LayoutParams layoutParams = filterTab.getLayoutParams();
        if (!(getParentFragment() instanceof VeltaTixFragment)) {
            // Three pages get 216 and two pages get 144, which is 72 scaled units per tab either
            // way.
            layoutParams.width = (int) (216 * DensityUtil.getScaledDensity(mContext));
        } else {
            layoutParams.width = (int) (144 * DensityUtil.getScaledDensity(mContext));
        }
        filterTab.setLayoutParams(layoutParams);
        filterTab.removeAllTabs();
        // Each tab is the same inflated layout with its own label and a hidden marker dot.
        RelativeLayout makeUpTag = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_tab_text, null);
        ((TextView) makeUpTag.findViewById(R.id.tabTv)).setText("美化");
        ((ImageView) makeUpTag.findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
        RelativeLayout beautyTag = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_tab_text, null);
        ((TextView) beautyTag.findViewById(R.id.tabTv)).setText("美颜");
        ((ImageView) beautyTag.findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
        RelativeLayout beautifyTag = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.view_filter_tab_text, null);
        ((TextView) beautifyTag.findViewById(R.id.tabTv)).setText("美妆");
        ((ImageView) beautifyTag.findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
        // Adding the first tab with selected true happens before the selection listener is
        // registered. The bold 16sp style and the page's data listener therefore have to be
        // applied here by hand.
        if (!(getParentFragment() instanceof VeltaTixFragment)) {
            ((TextView) beautifyTag.findViewById(R.id.tabTv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ((TextView) beautifyTag.findViewById(R.id.tabTv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            filterTab.addTab(filterTab.newTab().setCustomView(beautifyTag), true);
            makeUpFragment.addDataChangeListener();
        }
        // In the VeltaTixFragment host the skin page is at position 0, so its tab is the one
        // initially selected.
        if (getParentFragment() instanceof VeltaTixFragment) {
            ((TextView) beautyTag.findViewById(R.id.tabTv)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            ((TextView) beautyTag.findViewById(R.id.tabTv)).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            // Inside VeltaTixFragment, the skin page is first and starts selected, so its data
            // listener is attached up front.
            filterTab.addTab(filterTab.newTab().setCustomView(beautyTag), true);
            skinFragment.addDataChangeListener();
        } else {
            filterTab.addTab(filterTab.newTab().setCustomView(beautyTag), false);
        }
        // The skin-care tab is always last and unselected.
        filterTab.addTab(filterTab.newTab().setCustomView(makeUpTag), false);
        filterTab.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selected tabs show 16sp bold text, and onTabUnselected returns them to 13sp
                // normal.
                TextView tabTv = (TextView) tab.getCustomView().findViewById(R.id.tabTv);
                tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                // Tab positions index mFragments directly, so the same position names a different
                // page in each host.
                final Fragment fragment = mFragments.get(tab.getPosition());
                if (fragment instanceof SkinCareFragment) {
                    filterSeekLl.setVisibility(View.INVISIBLE);
                } else if (fragment instanceof MakeUpFragment) {
                    // The event name depends on where the panel was opened from. Any other
                    // pageFrom value sends nothing.
                    if (pageFrom == PAGE_CAMERA_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    } else if (pageFrom == PAGE_LIVE_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_filtertab");
                    }
                    ((MakeUpFragment) fragment).addDataChangeListener();
                    // Restores the make-up range and progress, because skin or sub-page selections
                    // may have changed the shared bar since.
                    if (mNvAsset != null) {
                        seekBarType = 1;
                        startProTv.setText("0");
                        endProTv.setText("100");
                        filterSeekBar.setMax(100);
                        filterSeekBar.setProgress((int) (mNvAsset.strength * 100));
                        seekProTv.setText(String.valueOf(filterSeekBar.getProgress()));
                    }
                    filterSeekLl.setVisibility(mNvAsset != null ? View.VISIBLE : View.INVISIBLE);
                } else if (fragment instanceof SkinCareFragment) {
                    if (pageFrom == PAGE_CAMERA_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    } else if (pageFrom == PAGE_LIVE_FROM) {
                        MobAgentUtils.addAgent(mContext, 3, "xqd_mclive_filter_effecttab");
                    }
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) tab.getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                    ((SkinFragment) fragment).addDataChangeListener();
                    if (mSkinNvAsset != null && mSkinNvAsset.beautyCategoryType != 1 && mSkinNvAsset.beautyCategoryType != 2) {
                        filterSeekLl.setVisibility(View.VISIBLE);
                    }
                }
                currentPosition = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTv = (TextView) tab.getCustomView().findViewById(R.id.tabTv);
                tabTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                tabTv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                final Fragment fragment = mFragments.get(position);
                if (fragment instanceof SkinCareFragment) {
                    filterSeekLl.setVisibility(View.INVISIBLE);
                } else if (fragment instanceof MakeUpFragment) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_filter");
                    ((MakeUpFragment) fragment).addDataChangeListener();
                    filterSeekLl.setVisibility(mNvAsset != null ? View.VISIBLE : View.INVISIBLE);
                } else if (fragment instanceof SkinFragment) {
                    MobAgentUtils.addAgent(mContext, 3, "camera_filter_effect");
                    // Clears the stored tab-marker flag and hides the marker dot on the tab at
                    // index 1.
                    APPSharedUtils.setFilterEffectTabPoint(mContext, false);
                    ((ImageView) filterTab.getTabAt(1).getCustomView().findViewById(R.id.effectPoint)).setVisibility(View.INVISIBLE);
                    ((SkinFragment) fragment).addDataChangeListener();
                    // The slider is shown for a non-group skin selection; in every other case its
                    // visibility stays as it was.
                    if (mSkinNvAsset != null && mSkinNvAsset.beautyCategoryType != 1 && mSkinNvAsset.beautyCategoryType != 2) {
                        filterSeekLl.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The bound is the real page count, and since the page listener is already registered,
        // this move runs onPageSelected.
        if (defaultTabPosition >= 0 && defaultTabPosition < mFragments.size()){
            viewpager.setCurrentItem(defaultTabPosition);
        }
    }

    @Override
    public void loadData() {

    }

    /**
     * The callback target is the parent fragment when there is one, otherwise the activity. If
     * neither implements VeltaTixListener, the field stays null and every changeMode and closeView
     * call is skipped.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.d(TAG, " onActivityCreated");
        Object parentFragment;
        if (getParentFragment() != null) {
            parentFragment = getParentFragment();
        } else {
            parentFragment = getActivity();
        }
        if (parentFragment instanceof VeltaTixListener) {
            veltaTixListener = (VeltaTixListener) parentFragment;
        }
    }

    /**
     * Passes the capture effect to the skin page so it can restore its skin settings.
     */
    public void resetSkinParams(NvsCaptureVideoFx fx) {
        if (skinFragment != null) {
            skinFragment.resetSkinParams(fx);
        }
    }

    /**
     * The NvsEffect variant also resets the selection of any buffing or colour sub-page created so
     * far. It clears the cached render parameters only when the shared render helper holds such an
     * asset.
     */
    public void resetSkinParams(NvsEffect fx) {
        if (skinFragment != null) {
            skinFragment.resetSkinParams(fx);
        }
        if (skinColorFragment != null) {
            skinColorFragment.resetSelectStatus();
            if (RenderCacheHelper.renderHelper != null && RenderCacheHelper.renderHelper.skinColorNvAsset != null) {
                RenderCacheHelper.renderHelper.setSkinColorParams(null);
            }
        }
        if (skinBuffingFragment != null) {
            skinBuffingFragment.resetSelectStatus();
            if (RenderCacheHelper.renderHelper != null && RenderCacheHelper.renderHelper.skinBuffingNvAsset != null) {
                RenderCacheHelper.renderHelper.setSkinBuffing(null);
            }
        }

    }

    public void resetFilterParams() {

    }


    @Override
    public void onClick(View v) {
        // Only the close button is handled, and closing is left to the listener.
        if (v.getId() == R.id.iv_close) {
            if (veltaTixListener != null) {
                veltaTixListener.closeView();
            }
        }
    }

    /**
     * Re-attaches the data listener of the visible page. The skin-care page gets nothing, and an
     * empty page list is skipped.
     */
    public void setAssetDataChangeListener() {
        if (mFragments != null && mFragments.size() > 0) {
            final Fragment fragment = mFragments.get(currentPosition);
            if (fragment != null) {
                if (fragment instanceof MakeUpFragment) {
                    ((MakeUpFragment) fragment).addDataChangeListener();
                } else if (fragment instanceof SkinFragment) {
                    ((SkinFragment) fragment).addDataChangeListener();
                }
            }
        }
    }

    /**
     * 切换到指定tab页
     * @param tabIndex tab索引，0为美妆，1为美颜，2为美化
     */
    public void switchToTab(int tabIndex) {
        // The index is a position in mFragments, so with the VeltaTixFragment parent only 0 and 1
        // are accepted.
        if (viewpager != null && tabIndex >= 0 && tabIndex < mFragments.size()) {
            viewpager.setCurrentItem(tabIndex);
        }
    }

    /**
     * Each call builds a new sub-page from the group's name and children, places it in containerFl
     * and hides the tab row in its place. The previous sub-page field is overwritten.
     */
    private void showCategoryFragment(NvAsset nvAsset) {
        if (nvAsset.beautyCategoryType == 1) {
            skinBuffingFragment = SkinBuffingFragment.newInstance(nvAsset.name, nvAsset.children);
            skinBuffingFragment.addListener(new AbsMakeUpSkinFragment.OnSkinBuffingListener() {
                @Override
                public void onSelectItem(NvAsset nvAsset) {
                    // The buffing selection is stored before the null check, so a cleared pick
                    // still reaches changeMode with mode 7 and a null asset.
                    mSkinBuffingAsset = nvAsset;
                    if (nvAsset == null) {
                        filterSeekLl.setVisibility(View.INVISIBLE);
                    } else {
                        seekBarType = 2;
                        filterSeekLl.setVisibility(View.VISIBLE);
                        startProTv.setText(String.valueOf(nvAsset.startValue * 100));
                        endProTv.setText(String.valueOf(nvAsset.endValue * 100));
                        // Uses the same span and offset-100 mapping as skin items, with
                        // seekBarType 2 routing later drags here.
                        filterSeekBar.setMax((int) ((Math.abs(nvAsset.startValue) + nvAsset.endValue) * 100));
                        LogUtil.d("nvAsset uuid: " + nvAsset.uuid + " strength: " + nvAsset.strength);
                        if (filterSeekBar.getMax() > 100) {
                            int progress = (int) (nvAsset.strength * 100 + 100);
                            filterSeekBar.setProgress(progress);
                            mSkinBuffingAsset.strength = (progress - 100) / 100.0;
                        } else {
                            int progress = (int) (nvAsset.strength * 100);
                            filterSeekBar.setProgress(progress);
                            mSkinBuffingAsset.strength = progress / 100.0;
                        }

                        skinBuffingFragment.updateSkinBuffingItem(mSkinBuffingAsset);
                        filterSeekLl.setVisibility(View.VISIBLE);
                        seekProTv.setText(String.valueOf((int) (mSkinBuffingAsset.strength * 100)));
                        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekProTv.getLayoutParams();
                        layoutParams.leftMargin = (int) (filterSeekBar.getWidth() * (filterSeekBar.getProgress() * 1.0f / filterSeekBar.getMax()) - seekProTv.getPaint().measureText(seekProTv.getText().toString()) / 2);
                        seekProTv.setLayoutParams(layoutParams);
                    }
                    if (veltaTixListener != null) {
                        veltaTixListener.changeMode(7, mSkinBuffingAsset, filterSeekBar.getProgress());
                    }
                }

                @Override
                public void onBack() {
                    // Going back removes the sub-page, hides the slider and shows the tab row
                    // again.
                    hideCategoryFragment();
                }
            });
            if (skinBuffingFragment != null) {
                // commitAllowingStateLoss lets the swap go through even after state is saved, at
                // the cost of the transaction not surviving a restore.
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, skinBuffingFragment).commitAllowingStateLoss();
                containerFl.setVisibility(View.VISIBLE);
                tabRl.setVisibility(View.GONE);
            }
        } else if (nvAsset.beautyCategoryType == 2) {
            skinColorFragment = SkinColorFragment.newInstance(nvAsset.name, nvAsset.children);
            // The colour sub-page gets its data listener as soon as it is built, which the buffing
            // sub-page does not.
            skinColorFragment.addDataChangeListener();
            skinColorFragment.addListener(new AbsMakeUpSkinFragment.OnSkinBuffingListener() {
                @Override
                public void onSelectItem(NvAsset nvAsset) {
                    mSkinColorAsset = nvAsset;
                    if (nvAsset == null) {
                        filterSeekLl.setVisibility(View.INVISIBLE);
                    } else {
                        seekBarType = 3;
                        filterSeekLl.setVisibility(View.VISIBLE);
                        startProTv.setText(String.valueOf(nvAsset.startValue * 100));
                        endProTv.setText(String.valueOf(nvAsset.endValue * 100));
                        // Colour items share the same range and offset rules, with seekBarType 3
                        // and mode 6.
                        filterSeekBar.setMax((int) ((Math.abs(nvAsset.startValue) + nvAsset.endValue) * 100));
                        LogUtil.d("nvAsset uuid: " + nvAsset.uuid + " strength: " + nvAsset.strength);
                        if (filterSeekBar.getMax() > 100) {
                            int progress = (int) (nvAsset.strength * 100 + 100);
                            filterSeekBar.setProgress(progress);
                            mSkinColorAsset.strength = (progress - 100) / 100.0;
                        } else {
                            int progress = (int) (nvAsset.strength * 100);
                            filterSeekBar.setProgress(progress);
                            mSkinColorAsset.strength = progress / 100.0;
                        }
                        skinColorFragment.updateSkinColorItem(mSkinColorAsset);
                        filterSeekLl.setVisibility(View.VISIBLE);
                        seekProTv.setText(String.valueOf((int) (mSkinColorAsset.strength * 100)));
                        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) seekProTv.getLayoutParams();
                        layoutParams.leftMargin = (int) (filterSeekBar.getWidth() * (filterSeekBar.getProgress() * 1.0f / filterSeekBar.getMax()) - seekProTv.getPaint().measureText(seekProTv.getText().toString()) / 2);
                        seekProTv.setLayoutParams(layoutParams);
                    }
                    if (veltaTixListener != null) {
                        veltaTixListener.changeMode(6, mSkinColorAsset, filterSeekBar.getProgress());
                    }
                }

                @Override
                public void onBack() {
                    // Re-attaches the skin page's data listener before the tab row returns.
                    skinFragment.addDataChangeListener();
                    hideCategoryFragment();
                }
            });
            if (skinColorFragment != null) {
                getChildFragmentManager().beginTransaction().replace(R.id.containerFl, skinColorFragment).commitAllowingStateLoss();
                containerFl.setVisibility(View.VISIBLE);
                tabRl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Removes whatever fragment currently sits in containerFl. The sub-page fields still hold
     * their fragments, so resetSkinParams(NvsEffect) can still reach them.
     */
    private void hideCategoryFragment() {
        filterSeekLl.setVisibility(View.INVISIBLE);
        Fragment skinColorFragment = getChildFragmentManager().findFragmentById(R.id.containerFl);
        if (skinColorFragment != null) {
            getChildFragmentManager().beginTransaction().remove(skinColorFragment).commitAllowingStateLoss();
        }
        containerFl.setVisibility(View.GONE);
        tabRl.setVisibility(View.VISIBLE);
    }
}
