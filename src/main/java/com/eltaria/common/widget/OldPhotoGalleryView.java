/*
 * Shows a post's pictures in a one-column list and opens a full-screen preview when one is tapped.
 * setData looks up rv_gallery among this view's children, so the layout holding that list must
 * already be attached when it runs. Each call builds a new adapter and refills annexEntities from
 * the post's pictures. It then attaches a click listener that turns the same list into PreviewBean
 * objects and routes to the preview screen with the tapped position. Because the adapter and the
 * listener share annexEntities, adapter positions and preview positions line up.
 */
package com.eltaria.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.eltaria.R;
import com.eltaria.common.entity.AnnexEntity;
import com.eltaria.discovery.adapter.OldPhotoGalleryAdapter;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.widget.listener.OnItemClickListener;
import com.eltaria.widget.recyclerview.ListBaseAdapter;

import java.util.ArrayList;

public class OldPhotoGalleryView extends FrameLayout {
	private RecyclerView rvGallery;

	/**
	 * Rebuilt on every setData call and read again at click time, so the preview always reflects
	 * the latest data.
	 */
	ArrayList<AnnexEntity> annexEntities = new ArrayList<>();

	public OldPhotoGalleryView(@NonNull Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public void setData(final DiscoveryDynamicEntity discoveryEntity) {
		rvGallery = findViewById(R.id.rv_gallery);

		rvGallery.setHasFixedSize(true);
		rvGallery.setVisibility(View.VISIBLE);
		// A span count of 1 makes the grid behave as a single vertical column.
		GridLayoutManager layoutManager = new GridLayoutManager(this.getContext(), 1);
		rvGallery.setLayoutManager(layoutManager);
		final ListBaseAdapter<AnnexEntity> photoGalleryAdapter = new OldPhotoGalleryAdapter(this.getContext());
		rvGallery.setAdapter(photoGalleryAdapter);
		// Cleared first so repeated setData calls replace the old pictures instead of appending to
		// them.
		annexEntities.clear();
		// every picture is added twice: once with its oImg url, once with its rImg url
		for (AnnexEntity annexEntity : discoveryEntity.getPics()) {
			// Both copies carry the same proUrls, annex id, id and uid, and differ only in
			// baseUrl; for example, 3 pictures give 6 entries, indexed 0 to 5.
			AnnexEntity galleryEntity = new AnnexEntity();
			galleryEntity.setBaseUrl(annexEntity.proUrls.oImg);
			galleryEntity.setProUrls(annexEntity.proUrls);
			galleryEntity.setAnnexId(annexEntity.getAnnexId());
			galleryEntity.setId(annexEntity.getId());
			galleryEntity.setUid(annexEntity.getUid());
			annexEntities.add(galleryEntity);

			AnnexEntity galleryEntity2 = new AnnexEntity();
			galleryEntity2.setBaseUrl(annexEntity.proUrls.rImg);
			galleryEntity2.setProUrls(annexEntity.proUrls);
			galleryEntity2.setAnnexId(annexEntity.getAnnexId());
			galleryEntity2.setId(annexEntity.getId());
			galleryEntity2.setUid(annexEntity.getUid());
			annexEntities.add(galleryEntity2);
		}
		photoGalleryAdapter.setDataList(annexEntities);

		photoGalleryAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View v, int position) {
				// The preview list is built when the tap happens and keeps the order of
				// annexEntities, so the adapter position can be passed straight through as POS.
				ArrayList<com.eltaria.gallery.api.photopreview.preview1.PreviewBean> dataList = new ArrayList<>();
				for (AnnexEntity entity : annexEntities) {
					// Only the base URL is handed to the preview; the second argument is null and
					// the third is an empty string.
					dataList.add(new PreviewBean(entity.getBaseUrl(), null, ""));
				}
				// The route is built with its extras and navigated at the end of this
				// chain.
				ARouter.getInstance()
						.build("/gallery/PreviewActivity")
						.withSerializable("photo_datas", dataList)
						.withInt("POS", position)
						.navigation(getContext());
			}
		});

	}
}
