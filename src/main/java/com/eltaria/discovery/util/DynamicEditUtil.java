/*
 * Shows the discovery module's small centred dialogs and routes an edit request for a published
 * post according to its edit status. Both dialog helpers build a dialog at 80% of the screen
 * width. toEdit either opens an edit screen or falls back to showKnowDialog with a notice. For
 * posts other than type 8, it first loads the editable detail over the network on an IO thread and
 * navigates only once the result is observed on the main thread.
 */
package com.eltaria.discovery.util;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnViewFetcher;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.discovery.entity.DiscoveryDynamicEntity;
import com.eltaria.discovery.net.IDiscoveryApi;
import com.eltaria.net.RetrofitManager;
import com.eltaria.net.consumer.JsonConsumer;
import com.eltaria.net.consumer.ThrowableConsumer;
import com.eltaria.util.AppToast;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class DynamicEditUtil {
    /**
     * 确认取消弹窗
     * @param cancelText  取消的文字
     * @param confirmText  确认的文字
     */
    public static void showConfirmCancelDialog(Context context,String content,String cancelText,String confirmText,OnClickDismissListener clickDismissListener) {
        // The cancel button gets a null listener, so the caller's listener is attached to the
        // confirm button alone.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_discovery_back)
                .width(0.8f)
                .viewText(R.id.contentTv, content)
                .viewText(R.id.tv_cancel,cancelText )
                .viewText(R.id.tv_confirm,confirmText )
                .viewOnClickDismissListener(R.id.tv_cancel, null)
                .viewOnClickDismissListener(R.id.tv_confirm, clickDismissListener)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .show();
    }

    /**
     * 说明弹窗
     */
    public static void showKnowDialog(Context context,String content) {
        // Title and button text are fixed here; only the body text comes from the caller.
        ADialog.newBuilder()
                .with(context)
                .layoutId(R.layout.dialog_know)
                .width(0.8f)
                .outsideTouchable(false)
                .gravity(Gravity.CENTER)
                .viewText(R.id.titleTv, "温馨提示")
                .viewText(R.id.tvConfirm, "我知道了")
                .viewFetcher(new OnViewFetcher() {
                    @Override
                    public void onFetcher(View root, DismissController controller) {
                        // The body is written through the view fetcher, after the layout has been
                        // inflated, into tvContent.
                        TextView tv = root.findViewById(R.id.tvContent);
                        tv.setText(content);
                    }
                })
                .viewOnClickDismissListener(R.id.tvConfirm, new OnClickDismissListener() {
                    // The listener body is empty, so a tap runs nothing beyond the dialog's own
                    // click handling.
                    @Override
                    public void onClick(View view, View dialog) {

                    }
                })
                .show();
    }

    /**
     * 审核状态的编辑按钮
     */
    public static void toEdit(Context context, DiscoveryDynamicEntity dynamicTopicEntity){
        // Status 0 and 1 both allow editing, 2 and 3 only show a notice, and any other value does
        // nothing.
        switch (dynamicTopicEntity.getEditStatus()){
            case 1:
            case 0:
                // Type 8 is opened directly in the article editor, with its id passed as a string
                // under "wid"; every other type is fetched from the server first.
                if (dynamicTopicEntity.getType() == 8){
                    // 文章
                    ARouter.getInstance().build("/app/DiscoveryArticleEditActivity")
                            .withString("wid", String.valueOf(dynamicTopicEntity.getId()))
                            .withBoolean("isEditArticle", true)
                            .navigation(context);
                }else {
                    // 动态
                    RetrofitManager.getRetrofit().create(IDiscoveryApi.class)
                            .fetchEditDynamicDetail(dynamicTopicEntity.getId(),0,1)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new JsonConsumer<DiscoveryDynamicEntity>(context) {
                                @Override
                                public void onSuccess(DiscoveryDynamicEntity dynamicTopicEntity) throws Exception {
                                    // The entity passed to onSuccess is the freshly fetched detail
                                    // and shadows the method's argument, so the publish screen
                                    // receives the server copy under "editDynamic", not the list
                                    // item.
                                    ARouter.getInstance().build("/app/V6800DiscoveryPublishActivity")
                                            .withSerializable("editDynamic", dynamicTopicEntity)
                                            .navigation(context);
                                }
                            },new ThrowableConsumer(context){
                                @Override
                                public boolean onErrorAll(int errorCode, String errorMessage) throws Exception {
                                    // A positive error code carries a server message, which is
                                    // shown as a short toast, and true marks the error as handled;
                                    // zero or negative codes return false and are not handled
                                    // here.
                                    if (errorCode > 0) {
                                        AppToast.showShortText(context, errorMessage);
                                        return true;
                                    }
                                    return false;
                                }
                            });
                }
                break;
            case 2:// 不可编辑
                // Each refusal records its own analytics event before the notice, so the two cases
                // are logged separately.
                MobAgentUtils.addAgent(context, "xqd_community_content_edit_nonsupport_notice");
                showKnowDialog(context,"此类型作品不支持再编辑功能");
                break;
            case 3:// 已编辑，不可编辑
                MobAgentUtils.addAgent(context, "xqd_community_content_edit_already_notice");
                showKnowDialog(context,"已经编辑过了，每篇文章只能编辑1次哦");
                break;
        }
    }
}
