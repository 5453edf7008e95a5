/*
 * Builds the preview pager's pages from a list of PreviewBean. Type 2 items become a VideoFragment
 * and every other item becomes an ImageFragment. Before building a page, createView rewrites the
 * bean in the list: it sets lock, and when fileUrl is non-empty and does not start with "http" it
 * looks the value up as a media id, stores the found path and clears fileUrl. Because the beans
 * are changed in place, a later call for the same position skips the lookup.
 */
package com.eltaria.gallery.api.photopreview.preview1;

import android.content.Context;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.cyteno.media.scan.parser.MediaParser;
import com.cyteno.media.scan.parser.VideoParser;
import com.eltaria.bean.AlbumFile;
import com.eltaria.gallery.api.photopreview.ImageFragment;
import com.eltaria.gallery.api.photopreview.VideoFragment;
import com.eltaria.widget.viewpager.VpFactory;

import java.util.List;

public class PreviewVpFactory extends VpFactory<Fragment> {
	private final Context context;
	private final int type;
	private List<PreviewBean> datas;
	/**
	 * Holds the index the last createView call actually read, which can be one past the requested
	 * position.
	 */
	private int mPosition = 0;
	/**
	 * When 1, pictures from the tenth page on are locked. The three-argument constructor leaves
	 * this at 0.
	 */
	private int lock;

	public PreviewVpFactory(Context context, List<PreviewBean> datas, int type) {
		this.context = context;
		this.datas = datas;
		this.type = type;
	}

	public PreviewVpFactory(Context context, List<PreviewBean> datas, int type, int lock) {
		this.context = context;
		this.datas = datas;
		this.type = type;
		this.lock = lock;
	}

	/**
	 * Positions at or past the end are ignored. The removal changes the list that was passed to
	 * the constructor.
	 */
	public void remove(int position) {
		if (datas != null && position < datas.size()) {
			datas.remove(position);
		}
	}

	@Override
	public int totalCount() {
		return datas == null ? 0 : datas.size();
	}

	@Override
	public Fragment createView(int position) {
		// A null entry makes the page show the next item instead. For example, a null at position
		// 3 shows item 4.
		if(datas.get(position)==null){
			mPosition = position + 1;
		}else{
			mPosition = position;
		}
		PreviewBean previewBean = datas.get(mPosition);
		if(!TextUtils.isEmpty(previewBean.getUid())){
			previewBean.setUid(datas.get(mPosition).getUid());
		}
		//视频网址换路径
		if (previewBean.getMediaType() == 2) {
			previewBean.setLock(0);
			if (!TextUtils.isEmpty(previewBean.getFileUrl()) && !previewBean.getFileUrl().startsWith("http")) {
				AlbumFile mediaFile = VideoParser.getMediaFileById(context, previewBean.getFileUrl());
				if (mediaFile != null) {
					previewBean.setFilePath(mediaFile.getPath());
					previewBean.setFileUrl("");
				}
			}
		} else if (previewBean.getMediaType() == 1) {
			//图片网址换路径
			previewBean.setLock(position > 8 && lock == 1 ? 1 : 0);
			if (!TextUtils.isEmpty(previewBean.getFileUrl()) && !previewBean.getFileUrl().startsWith("http")) {
				AlbumFile mediaFile = MediaParser.getMediaFileById(context, previewBean.getFileUrl());
				if (mediaFile != null) {
					// The found file's media type replaces 1 and decides which fragment is chosen
					// below.
					previewBean.setMediaType(mediaFile.getMediaType());
					previewBean.setFilePath(mediaFile.getPath());
					previewBean.setFileUrl("");
				}
			}
		}

		if (previewBean.getMediaType() == 2) {
			return VideoFragment.newInstance(previewBean);
		} else {
			return ImageFragment.newInstance(previewBean, type);
		}
	}
}
