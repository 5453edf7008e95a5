/*
 * Base activity for photo wall screens; subclasses implement handleData to receive the loaded
 * photos. fetchPhotoWallData requests a user's wall through IAppApi on the io scheduler, delivers
 * on the main thread and passes the list and photoExpansionNumber to handleData. The two
 * getAdapterList helpers turn PictureBean items into PreviewBean items (id as text, photo URL),
 * may append a null placeholder, and reverse the list so newest-last input comes out with the
 * placeholder first.
 */
package com.eltaria.mine.activity;

import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.base.component.BaseActivity;
import com.eltaria.bean.PictureBean;
import com.eltaria.bean.UserPhotoWallBean;
import com.eltaria.common.net.IAppApi;
import com.eltaria.gallery.api.photopreview.preview1.PreviewBean;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public abstract class UserPhotoWallAbsActivity extends BaseActivity {
    public void fetchPhotoWallData(String userId) {
        RetrofitManager.getRetrofit().create(IAppApi.class)
                .getUserPhotoWallData(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<UserPhotoWallBean>(mContext) {
                    @Override
                    public void onSuccess(UserPhotoWallBean bean) {
                        handleData(bean.getList(),bean.getPhotoExpansionNumber());
                    }

                }, new ThrowableConsumer(mContext) {
                    @Override
                    public boolean onErrorAll(int errorCode, String errorMsg) throws Exception {
                        // Failure hides the title bar loading view here; on success hiding it is
                        // left to handleData. Only positive error codes show a toast, and the
                        // return value is true in exactly that case.
                        getTitleBarHelper().hideLoadingView();
                        if (errorCode > 0) {
                            AppToast.showShortText(mContext, errorMsg);
                        }
                        return errorCode > 0;
                    }
                });
    }

    public List<PreviewBean> getAdapterList(List<PictureBean> mPictureList) {
        List<PreviewBean> list = new ArrayList<>();
        if (mPictureList != null) {
            for (PictureBean pictureBean : mPictureList) {
                // Each preview keeps the picture id as a string and the photo URL, with null and
                // "" for the other two arguments.
                list.add(new PreviewBean(String.valueOf(pictureBean.getId()), pictureBean.getPhotoUrl(), null, ""));
            }
            // A null placeholder is added only for 100 pictures or fewer. Example: a, b, c become
            // [a, b, c, null], reversed to [null, c, b, a]; with 101 pictures there is no
            // placeholder. A null input gives an empty list.
            if (mPictureList.size() <= 100) {
                list.add(null);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * 非本人查看时过滤掉链接含 forbidden 的图片
     * @param mPictureList
     * @param isEmpty 为 true 时追加一个空项
     * @param userId
     * @return
     */
    public List<PreviewBean> getAdapterList(List<PictureBean> mPictureList, boolean isEmpty,String userId) {
        List<PreviewBean> list = new ArrayList<>();
        if (mPictureList != null) {
            for (PictureBean pictureBean : mPictureList) {
                // Owner check: when the logged-in uid equals userId every picture is kept.
                if(UserConfig.getInstance().getUid().equals(String.valueOf(userId))){
                    list.add(new PreviewBean(String.valueOf(pictureBean.getId()), pictureBean.getPhotoUrl(), null, ""));
                }else {
                    // For anyone else, pictures whose URL contains "forbidden" are dropped.
                    if(!pictureBean.getPhotoUrl().contains("forbidden")){
                        list.add(new PreviewBean(String.valueOf(pictureBean.getId()), pictureBean.getPhotoUrl(), null, ""));
                    }
                }

            }
            // The placeholder is added before reversing, so it ends up at index 0; a null picture
            // list gets no placeholder even when isEmpty is true.
            if (isEmpty) {
                list.add(null);
            }
        }
        Collections.reverse(list);
        return list;
    }

    /**
     * Called on the main thread with the server's list and its photoExpansionNumber as
     * allowPhotoNum.
     */
    public abstract void handleData(List<PictureBean> list, int allowPhotoNum);
}
