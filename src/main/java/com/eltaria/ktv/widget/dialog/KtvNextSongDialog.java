/*
 * Shows the room's current song in a bottom sheet: cover, name, the avatar of the user who ordered
 * it, and that user's name. The data is read from KTVRoomManager once, when the view is built.
 * Cancel and the full view both just close the sheet. The invite view reports (1, 0, null) through
 * the listener set with setOnclickCallBack and then dismisses the sheet.
 */
package com.eltaria.ktv.widget.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltaria.R;
import com.eltaria.ktv.bean.OrderedSongInfo;
import com.eltaria.ktv.bean.UserInfo;
import com.eltaria.ktv.manager.KTVRoomManager;
import com.eltaria.net.glide.GlideMediaUtil;
import com.eltaria.widget.UserHeaderView;

public class KtvNextSongDialog extends BaseBottomSheetDialogFragment implements View.OnClickListener {
    private TextView ktvCancelTV, micManagerInvisit, micManagerFull;
    private ImageView mSongCover;
    private UserHeaderView avatarIv;
    private TextView mSongName;
    private TextView mCreateName;
    private KtvManagerClickListener mKtvManagerClickListener;

    /**
     * 回调
     */
    public interface KtvManagerClickListener {
        void onClick(int isModify, int index, UserInfo userModel);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ktv_dialog_next_song;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ktvCancelTV = (TextView) rootView.findViewById(R.id.ktvCancelTV);
        micManagerInvisit = (TextView) rootView.findViewById(R.id.micManagerInvisit);
        micManagerFull = (TextView) rootView.findViewById(R.id.micManagerFull);
        mSongCover = rootView.findViewById(R.id.song_cover);
        mSongName = rootView.findViewById(R.id.song_name);
        avatarIv = rootView.findViewById(R.id.avatarIv);
        mCreateName = rootView.findViewById(R.id.create_name);

        ktvCancelTV.setOnClickListener(this);
        micManagerFull.setOnClickListener(this);
        micManagerInvisit.setOnClickListener(this);
        // Fills the views once; the sheet does not refresh if the song changes while it is open.
        updata();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ktvCancelTV:
            // Cancel and the full view fall through to the same dismiss.
            case R.id.micManagerFull:
                dismiss();
                break;
            case R.id.micManagerInvisit:
                // Without a listener the click does nothing and the sheet stays open.
                if (mKtvManagerClickListener == null) return;
                mKtvManagerClickListener.onClick(1, 0, null);
                dismissAllowingStateLoss();
                break;
        }

    }

    /**
     * 设置点击回调
     */
    public void setOnclickCallBack(KtvManagerClickListener callBack) {
        mKtvManagerClickListener = callBack;
    }

    private void updata() {
        OrderedSongInfo.OrderedSongItemInfo songInfo = null;
        // Any exception from the chained lookup is caught and printed, which leaves songInfo null.
        try {
            songInfo = KTVRoomManager.getInstance().getRoomInfo().getSongInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // With no song, every view keeps its layout default.
        if (songInfo == null) return;
        if (mSongCover != null) {
            GlideMediaUtil.loadIcon(mContext, songInfo.getSongImg(), R.mipmap.default_icon, mSongCover);
        }

        if (mSongName != null) {
            mSongName.setText(songInfo.getSongName());
        }

        // The avatar is set only when the URL is not empty; otherwise the header view stays as the
        // layout left it.
        if (!TextUtils.isEmpty(songInfo.getAvatar()) && avatarIv != null) {
            avatarIv.with().setAvatar(songInfo.getAvatar()).build();
        }
        if (mCreateName != null) {
            mCreateName.setText("点唱者：" + songInfo.getUname());
        }

    }

}
