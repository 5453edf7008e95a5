/*
 * Fetches the user's points, caches them in UserConfig under "POINTS" and can hand them to a
 * callback. The shorter overloads default to no loading dialog and no callback, and an optional
 * progress dialog wraps the request.
 */
package com.eltaria.util;

import android.content.Context;
import android.text.TextUtils;

import com.eltaria.base.common.IBaseApi;
import com.eltaria.base.common.sp.UserConfig;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.net.http.base.ProgressDialog;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class UserPointsUtil {

    public static void fetchUserPoints(Context context) {
        fetchUserPoints(context, false);
    }

    public static void fetchUserPoints(Context context, boolean needLoading) {
        fetchUserPoints(context, needLoading, null);
    }

    public static void fetchUserPoints(Context context, boolean needLoading, JsonConsumer<Long> pointsCallback) {
        // When needLoading is true, a progress dialog is shown here and cancelled in both the
        // success and the error consumer.
        if (needLoading)
            ProgressDialog.show(context, false, "");
        RetrofitManager.getRetrofit().create(IBaseApi.class).getGoldPoints()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new JsonConsumer<String>(context) {
                    @Override
                    public void onSuccess(String stringResultBody) throws Exception {
                        super.onSuccess(stringResultBody);
                        if (needLoading)
                            ProgressDialog.cancel();
                        // The body is a JSON string. A missing "points" key gives 0 through
                        // optInt, and the value is then widened to long before it is stored.
                        JSONObject json = new JSONObject(stringResultBody);
                        long points = json.optInt("points");
                        UserConfig.getInstance().setLong("POINTS", points);
                        // The callback runs only on success, after the value is cached; the error
                        // path never calls it.
                        if (pointsCallback != null)
                            pointsCallback.onSuccess(points);
                    }
                }, new ThrowableConsumer(context) {
                    @Override
                    public boolean onErrorAll(int code, String msg) throws Exception {
                        if (needLoading)
                            ProgressDialog.cancel();
                        // A non-empty message is toasted for any code, but true is returned only
                        // for a positive code.
                        if (!TextUtils.isEmpty(msg))
                            AppToast.showCustomText1(context, msg);

                        return code > 0;
                    }
                });
    }
}
