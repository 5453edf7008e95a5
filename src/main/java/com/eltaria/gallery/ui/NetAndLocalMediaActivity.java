/*
 * Picker that collects up to MAX_COUNT media items across two pages, network pictures at position
 * 0 and the local gallery at position 1, and returns them to the caller. The incoming selection
 * from the intent is handed to both page fragments. Selection updates arrive through onChanged,
 * which drives the counter text and the confirm button. Tab clicks and swipes both go through
 * changeTo, which restyles the two labels and refreshes the attached fragment. After the pager is
 * laid out, loadData inserts a folder header into the local fragment, which onFolderChanged keeps
 * in step; confirm or a camera auto jump finishes with the list under "RESULT", while back
 * finishes with RESULT_OK and no data.
 */
package com.eltaria.gallery.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.Shape;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.cyteno.media.base.BaseActivity;
import com.cyteno.media.scan.ui.GalleryFragment;
import com.cyteno.media.scan.ui.OnCameraAutoJumpListener;
import com.cyteno.media.scan.ui.OnChangedListener;
import com.cyteno.media.scan.ui.OnSelectedChangedListener;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;
import com.eltaria.gallery.R;
import com.eltaria.gallery.bean.NetPicEntity;
import com.eltaria.widget.viewpager.VpFactory;
import com.eltaria.widget.viewpager.VpFragmentAdapter;
import com.eltaria.widget.viewpager.VpViewPager;

import java.util.ArrayList;

public class NetAndLocalMediaActivity extends BaseActivity implements View.OnClickListener, OnSelectedChangedListener, OnChangedListener {
    private TextView tvNet, tvLocal;
    private VpViewPager vvp;
    private VpFragmentAdapter vpAdapter;

    /**
     * Selection cap passed to both fragments and shown as the counter's denominator.
     */
    private static final int MAX_COUNT = 20;
    /**
     * Current page index; starts on the network page.
     */
    private int currentPosition = 0;
    private boolean supportGif, supportVideo;

    private View tvConfirm;
    private ArrayList<AlbumFile> selectedMediaFile = new ArrayList<>();
    private TextView tvFolder;

    //本地相册 添加 文件夹切换
    private AlbumFolder currentFolder;
    /**
     * Shows the selected count against MAX_COUNT.
     */
    private TextView tvIndex;
    /**
     * Size seen at the last update; onChanged compares against it to tell whether the selection
     * grew.
     */
    private int currentCount = 0;

    @Override
    public boolean initParams() {
        supportGif = getIntent().getBooleanExtra("SUPPORT_GIF", false);
        // Defaults when the caller passes nothing: videos allowed, GIFs not.
        supportVideo = getIntent().getBooleanExtra("SUPPORT_VIDEO", true);
        selectedMediaFile.clear();
        // This extra may be absent, since startSelfForResult leaves it out for a null or empty
        // list.
        ArrayList<AlbumFile> datas = getIntent().getParcelableArrayListExtra("SELECTED_FILE");
        if(datas != null && !datas.isEmpty()){
            selectedMediaFile.addAll(datas);
        }
        return super.initParams();
    }

    @Override
    public boolean initViews() {
        setStatusBar(true, -1);
        tvNet = findViewById(R.id.tv_net);
        tvLocal = findViewById(R.id.tv_local);
        tvNet.setOnClickListener(this);
        tvLocal.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        tvConfirm = findViewById(R.id.tv_confirm);
        tvConfirm.setOnClickListener(this);
        tvIndex = findViewById(R.id.tv_index);

        vvp = findViewById(R.id.vvp);
        vpAdapter = new VpFragmentAdapter(getSupportFragmentManager(), new VpFactory<Fragment>() {
            @Override
            public int totalCount() {
                return 2;
            }

            @Override
            public Fragment createView(int position) {
                // Every position other than 1 gets the network fragment; the factory reports
                // exactly two pages.
                if(position != 1){
                    return GalleryNetFragment.newInstance(MAX_COUNT, supportVideo, selectedMediaFile);
                }else{
                    GalleryFragment gf = GalleryFragment.newInstance(MAX_COUNT, 0, supportVideo, supportGif, selectedMediaFile, true, false);
                    // isCameraAutoJump always returns true, so a camera capture in the local page
                    // finishes the picker at once through confirmSelect.
                    gf.addOnCameraAutoJumpListener(new OnCameraAutoJumpListener() {
                        @Override
                        public boolean isCameraAutoJump() {
                            return true;
                        }

                        @Override
                        public void cameraAutoJump(ArrayList<AlbumFile> allPathResult) {
                            confirmSelect();
                        }
                    });
                    return gf;
                }
            }
        });
        vvp.setAdapter(vpAdapter);
        // With only two pages, a limit of one keeps both fragments alive, so either can be looked
        // up by changeTo and loadData.
        vvp.setOffscreenPageLimit(1);
        vvp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                changeTo(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // changeTo is called with init true so the tabs get styled even though currentPosition
        // already equals this page and the early return would skip it.
        vvp.setCurrentItem(currentPosition, false);
        changeTo(currentPosition, true);
        return super.initViews();
    }

    @Override
    public boolean loadData() {
        // Posted so it runs after the pager has attached its fragments; if the local fragment or
        // its view is not there yet, no header is added.
        vvp.post(new Runnable() {
            @Override
            public void run() {
                GalleryFragment fragment = (GalleryFragment) vpAdapter.getAttachedFragment(1);
                if(fragment != null && fragment.getView() != null){
                    View inflate = LayoutInflater.from(mContext).inflate(R.layout.layout_media_local_header, null);
                    tvFolder = inflate.findViewById(R.id.tv);
                    tvFolder.setOnClickListener(v -> {
                            // The header's selected state mirrors whether the folder list is open;
                            // onFolderChanged clears it again.
                            tvFolder.setSelected(!tvFolder.isSelected());
                            fragment.toggleFolderShow();
                    });
                    View root = fragment.getView();
                    View rvFiles = root.findViewById(R.id.rv_files);
                    // The list's top padding is zeroed because the header is inserted above it at
                    // index 0 of the fragment's root.
                    rvFiles.setPadding(rvFiles.getPaddingLeft(), 0, rvFiles.getPaddingRight(), rvFiles.getPaddingBottom());
                    LinearLayout ll_root = root.findViewById(R.id.ll_root);
                    ll_root.addView(inflate, 0);
                }
            }
        });
        // Counter and confirm start from the incoming selection, e.g. 3 passed in shows 3 of 20
        // with confirm enabled.
        tvIndex.setText(String.format("已选择%d/%d", selectedMediaFile.size(), MAX_COUNT));
        currentCount = selectedMediaFile.size();
        tvConfirm.setEnabled(!selectedMediaFile.isEmpty());
        return super.loadData();
    }

    @Override
    public void onBackPressed() {
        // Back still reports RESULT_OK but with no intent, so the caller gets no "RESULT" extra.
        setResult(Activity.RESULT_OK);
        finish();
    }

    private void changeTo(int position, boolean init) {
        // Repeated selection of the same page is ignored unless this is the initial styling call.
        if (!init && currentPosition == position) {
            return;
        }
        currentPosition = position;

        switch (position) {
            // Local page: highlight its tab and refresh the local fragment if it is attached.
            case 1:
                setSelected(tvNet, false);
                setSelected(tvLocal, true);
                if (vpAdapter != null && vpAdapter.getAttachedFragment(1) != null) {
                    ((GalleryFragment) vpAdapter.getAttachedFragment(1)).refreshAll();
                }
                break;

            case 0:
                setSelected(tvNet, true);
                setSelected(tvLocal, false);
                if (vpAdapter != null && vpAdapter.getAttachedFragment(0) != null) {
                    ((GalleryNetFragment) vpAdapter.getAttachedFragment(0)).refreshAll();
                }
                break;

        }
    }

    /**
     * A selected tab gets dark text and a drawn underline; an unselected one gets grey text and no
     * background.
     */
    private void setSelected(TextView tv, boolean setSelected) {
        if (setSelected) {
            tv.setTextColor(getResources().getColor(R.color.gray_1e1e1e));
            ShapeDrawable drawable = new ShapeDrawable(new Shape() {
                @Override
                public void draw(Canvas canvas, Paint paint) {
                    // Pixels per dp, used to scale the underline.
                    float density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setColor(getResources().getColor(R.color.color_FE3E3E));
                    paint.setStrokeWidth(4 * density);
                    // Draws a 20dp line, 4dp thick with round caps, centered horizontally and 2dp
                    // above the bottom; e.g. a 300px-wide view at density 3 spans x 120 to 180.
                    canvas.drawLine((tv.getWidth() - 20 * density) / 2, tv.getHeight() - 2 * density, (tv.getWidth() - 20 * density) / 2 + 20 * density, tv.getHeight() - 2 * density, paint);
                }
            });
            tv.setBackground(drawable);
        } else {
            tv.setTextColor(getResources().getColor(R.color.gray_b5b5b5));
            tv.setBackground(null);
        }
    }

    @Override
    public int layoutId() {
        return R.layout.acitivity_net_and_local_media;
    }

    /**
     * Defaults to videos allowed, GIFs not, and no preselection.
     */
    public static void startSelfForResult(Activity activity, int requestCode){
        startSelfForResult(activity, requestCode, true, false);
    }

    public static void startSelfForResult(Activity activity, int requestCode, boolean supportVideo, boolean supportGif){
        startSelfForResult(activity, requestCode, supportVideo, supportGif, null);
    }

    public static void startSelfForResult(Activity activity, int requestCode, boolean supportVideo, boolean supportGif, ArrayList<AlbumFile> selectedFiles){
        Intent intent = new Intent(activity, NetAndLocalMediaActivity.class);
        intent.putExtra("SUPPORT_GIF", supportGif);
        intent.putExtra("SUPPORT_VIDEO", supportVideo);
        // An empty or null preselection is left out rather than passed as an empty list.
        if(selectedFiles != null && !selectedFiles.isEmpty()){
            intent.putExtra("SELECTED_FILE", selectedFiles);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.tv_net) {
            vvp.setCurrentItem(0, false);
        } else if (id == R.id.tv_local) {
            vvp.setCurrentItem(1, false);
        } else if (id == R.id.tv_confirm) {
            confirmSelect();
        }
    }

    @Override
    public void onChanged(ArrayList<AlbumFile> allPathResult, int currentIndex) {
        // An analytics event fires only when the selection grew; which one depends on whether the
        // newest (last) item is a NetPicEntity.
        if(currentCount < allPathResult.size()){
            if(allPathResult.get(allPathResult.size() - 1) instanceof NetPicEntity){
                MobAgentUtils.addAgent(mContext, 3, "uploadphoto_familyalbum");
            }else {
                MobAgentUtils.addAgent(mContext, 3, "uploadphoto_phone");
            }
        }
        currentCount = allPathResult.size();
        // Counter and confirm state follow the list passed in here, not selectedMediaFile.
        tvIndex.setText(String.format("已选择%d/%d", allPathResult.size(), MAX_COUNT));
        tvConfirm.setEnabled(!allPathResult.isEmpty());
    }

    public void confirmSelect(){
        MobAgentUtils.addAgent(mContext, 3, "uploadphoto_done");
        Intent intent = new Intent();
        // Returns selectedMediaFile as this activity holds it; onChanged never writes to this
        // field itself.
        intent.putParcelableArrayListExtra("RESULT", selectedMediaFile);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onSelectFinishd() {

    }

    @Override
    public void onFolderChanged(AlbumFolder currentFolder) {
        // Any folder report closes the header's toggle state; the label text changes only when the
        // folder differs by equals.
        tvFolder.setSelected(false);
        if(!currentFolder.equals(this.currentFolder)){
            this.currentFolder = currentFolder;
            tvFolder.setText(currentFolder.getName());
        }
    }
}
