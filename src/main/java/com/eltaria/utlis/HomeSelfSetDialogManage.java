/*
 * Builds and shows two single-choice dialogs: one for which messages the user receives, one for
 * who can see the user's friend-finding profile. Each show method inflates its layout through the
 * dialog builder, fills a RecyclerView adapter from the matching option list and preselects the
 * row whose type code equals the saved preference value. On confirm it hands the chosen bean to
 * the caller's callback, then dismisses. The dialogs only read the saved settings, and storing a
 * new choice is left to the callback.
 */
package com.eltaria.utlis;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.sp.SpManager;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.home.adapter.HomeFindFriendRangeAdapter;
import com.eltaria.home.adapter.HomeMessageSetAdapter;
import com.eltaria.home.bean.HomeFindFriendRangeBean;
import com.eltaria.home.bean.HomeMessageSetBean;

import java.util.ArrayList;
import java.util.List;

public class HomeSelfSetDialogManage {
    /**
     * Created eagerly when the class loads; the class keeps no other fields, so callers can share
     * it freely.
     */
    public static final HomeSelfSetDialogManage instance = new HomeSelfSetDialogManage();

    public static HomeSelfSetDialogManage getInstance() {
        return instance;
    }

    /**
     * Returns a fresh list on every call, in display order, with type codes 0, 2, 3, 4 and 5; the
     * row index and the type code differ from the second row on.
     */
    public List<HomeMessageSetBean> addMessageSetData() {

        List<HomeMessageSetBean> list = new ArrayList<>();
        list.add(new HomeMessageSetBean("接收所有消息", 0));
        list.add(new HomeMessageSetBean("不接收男性岛友消息", 2));
        list.add(new HomeMessageSetBean("不接收女性岛友消息", 3));
        list.add(new HomeMessageSetBean("不接收任何消息", 4));
        list.add(new HomeMessageSetBean("不接收新消息通知", 5));
        return list;
    }

    /**
     * Returns a fresh list on every call with type codes 1 to 4, so for this list each code equals
     * its row index plus one.
     */
    public List<HomeFindFriendRangeBean> addRangeDialogData() {

        List<HomeFindFriendRangeBean> list = new ArrayList<>();
        list.add(new HomeFindFriendRangeBean("全部人可见我的交友资料", "所有人都能看到您", 1));
        list.add(new HomeFindFriendRangeBean("男性用户可见", "只有男性用户能看到您", 2));
        list.add(new HomeFindFriendRangeBean("女性用户可见", "只有女性用户能看到您", 3));
        list.add(new HomeFindFriendRangeBean("不对任何人可见", "您不再出现在交友列表，所有人不可见", 4));
        return list;
    }

    /**
     * The context is used both for the dialog and for the adapter and layout manager. The callback
     * may be null, in which case confirming just closes the dialog.
     */
    public void showMessageSetDialog(final Context mContext, final homeMessageSetInterface callback) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_home_message_set)

                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        final HomeMessageSetAdapter homeMessageSetAdapter = new HomeMessageSetAdapter(mContext);
                        RecyclerView messageSetRv = view.findViewById(R.id.messageSetRv);
                        final TextView messageSetTv = view.findViewById(R.id.messageSetTv);
                        ImageView dissDialogIv = view.findViewById(R.id.dissDialogIv);
                        messageSetRv.setLayoutManager(new LinearLayoutManager(mContext));
                        messageSetRv.setAdapter(homeMessageSetAdapter);

                        // The adapter keeps this list, and the selection flag set below is applied
                        // to the adapter's rows rather than to the throwaway lists built in the
                        // loop.
                        homeMessageSetAdapter.setDataList(addMessageSetData());

                        // Preselect the entry matching the saved chat setting
                        for (int i = 0; i < addMessageSetData().size(); i++) {
                            // No default is passed here, so what an unset key yields is decided by
                            // UserConfig. If no row's type matches, nothing is preselected.
                            int type = UserConfig.getInstance().getInt("CHAT_SETTING");
                            if (addMessageSetData().get(i).getType() == type) {
                                // Example: a saved value of 3 matches row 2, so row 2 is marked
                                // and becomes the adapter's current index.
                                homeMessageSetAdapter.getDataList().get(i).setSelected(true);
                                homeMessageSetAdapter.setIndex(i);
                            }
                        }

                        messageSetTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm does nothing and leaves the dialog open while the
                                // adapter reports no current bean, for example when no row was
                                // preselected or chosen.
                                if (homeMessageSetAdapter.getCurrentIndexBean() != null) {
                                    HomeMessageSetBean bean = homeMessageSetAdapter.getCurrentIndexBean();
                                    if (callback != null) {
                                        // The callback runs before dismissal, so it sees the
                                        // dialog still showing.
                                        callback.homeMessageSetCallback(bean);
                                    }
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closes without calling the callback, so the saved setting is
                                // left unchanged.
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Receives the chosen message option once, when the user confirms.
     */
    public interface homeMessageSetInterface {
        void homeMessageSetCallback(HomeMessageSetBean bean);
    }

    /**
     * Same flow as the message dialog, but it reads a different preference store and uses the
     * range layout and adapter.
     */
    public void showFindFriendRangeDialog(final Context mContext, final homeInfoRangesInterface callback) {
        ADialog.newBuilder()
                .with(mContext)
                .width(0.8f)
                .cancelable(false)
                .outsideTouchable(true)
                .layoutId(R.layout.dialog_find_friend_range)

                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View view, final DismissController dismissController) {
                        final HomeFindFriendRangeAdapter homeFindFriendRangeAdapter = new HomeFindFriendRangeAdapter(mContext);
                        RecyclerView messageSetRv = view.findViewById(R.id.rangeSetRv);
                        final TextView messageSetTv = view.findViewById(R.id.rangeSetTv);
                        ImageView dissDialogIv = view.findViewById(R.id.dissDialogIv);
                        messageSetRv.setLayoutManager(new LinearLayoutManager(mContext));
                        messageSetRv.setAdapter(homeFindFriendRangeAdapter);

                        homeFindFriendRangeAdapter.setDataList(addRangeDialogData());

                        // Preselect the entry matching the saved visibility range
                        for (int i = 0; i < addRangeDialogData().size(); i++) {
                            // Defaults to 1, so a user with no saved value gets the first row
                            // preselected (1 minus 1 gives index 0).
                            int type = SpManager.getUserInstance().getInt("HOME_SET_INFO_RANGE", 1);
                            if (addRangeDialogData().get(i).getType() == type) {
                                homeFindFriendRangeAdapter.getDataList().get(i).setSelected(true);
                                homeFindFriendRangeAdapter.setIndex(i);
                            }
                        }

                        messageSetTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (homeFindFriendRangeAdapter.getCurrentIndexBean() != null) {
                                    HomeFindFriendRangeBean bean = homeFindFriendRangeAdapter.getCurrentIndexBean();
                                    if (callback != null) {
                                        // The bean's type code is what a caller would store back
                                        // under the key read above for the selection to show next
                                        // time.
                                        callback.homeInfoRangesCallBack(bean);
                                    }
                                    dismissController.dismissDialog();
                                }
                            }
                        });
                        dissDialogIv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dismissController.dismissDialog();
                            }
                        });
                    }
                })
                .show();
    }

    /**
     * Receives the chosen visibility range once, when the user confirms.
     */
    public interface homeInfoRangesInterface {
        void homeInfoRangesCallBack(HomeFindFriendRangeBean bean);
    }

}
