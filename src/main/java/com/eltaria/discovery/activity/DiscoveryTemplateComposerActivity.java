package com.eltaria.discovery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.eltaria.BaseMediaType;
import com.eltaria.R;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.AlbumFile;
import com.eltaria.discovery.TemplateComposerView;
import com.eltaria.discovery.adapter.DiscoveryTemplateAdapter;
import com.eltaria.discovery.entity.DiscoveryTemplateEntity;
import com.eltaria.discovery.util.DiscoveryUtils;
import com.eltaria.util.BitmapUtil;
import com.eltaria.util.DensityUtil;
import com.eltaria.util.FileUtil;
import com.eltaria.util.ToolsUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 模板成图: shows the text of the "content" extra on the text templates 16 to 25, the first one
 * selected. Confirm draws the large preview into a JPEG and returns it as an image AlbumFile under
 * "data", with the text as its content.
 */
@Route(path = "/app/DiscoveryTemplateComposerActivity")
public class DiscoveryTemplateComposerActivity extends BaseActivity {

    private String content;
    private TemplateComposerView composerView;
    private final List<DiscoveryTemplateEntity> templates = new ArrayList<>();
    private int previewW;
    private int previewH;

    @Override
    public void initParams() {
        super.initParams();
        content = getIntent().getStringExtra("content");
        if (content == null) {
            content = "";
        }
    }

    @Override
    public Object layout() {
        return R.layout.activity_discovery_template_composer;
    }

    @Override
    public void initViews(View rootView) {
        getTitleBarHelper().setTitle("选择模板");
        composerView = rootView.findViewById(R.id.composerView);
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        TextView confirmTv = rootView.findViewById(R.id.confirmTv);

        // The preview is drawn at the template's standard width, 4:3 portrait like the list items.
        previewW = (int) (DensityUtil.getScreenWidth(mContext) * 0.91466665f);
        previewH = (int) (previewW * 1.3333334f);
        ViewGroup.LayoutParams layoutParams = composerView.getLayoutParams();
        layoutParams.width = previewW;
        layoutParams.height = previewH;
        composerView.setLayoutParams(layoutParams);

        for (int id = 16; id <= 25; id++) {
            templates.add(DiscoveryUtils.createTemplateEntity16To25(id, content));
        }
        DiscoveryTemplateAdapter adapter = new DiscoveryTemplateAdapter(mContext,
                position -> composerView.setData(templates.get(position), previewW, previewH));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setDataList(templates);
        composerView.setData(templates.get(0), previewW, previewH);

        confirmTv.setOnClickListener(v -> compose());
    }

    private void compose() {
        Bitmap bitmap = ToolsUtils.convertViewToBitmap(composerView);
        File file = FileUtil.getNewFile(FileUtil.getExternalMediaDirs(mContext, "image"), "Image", ".jpg");
        BitmapUtil.saveBitmap(bitmap, file);

        AlbumFile albumFile = new AlbumFile(BaseMediaType.IMAGE);
        albumFile.setPath(file.getAbsolutePath());
        albumFile.setMimeType("image/jpeg");
        albumFile.setWidth(bitmap.getWidth());
        albumFile.setHeight(bitmap.getHeight());
        albumFile.setSize(file.length());
        albumFile.setContent(content);

        Intent data = new Intent();
        data.putExtra("data", albumFile);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void loadData() {
    }
}
