/*
 * Handles the voice button in the comment dialog. While a live window is active, it lets that
 * check run and stops there. Otherwise it closes the dialog, logs the tap, and either starts
 * recording or, if a voice note is already showing, asks whether to record again.
 */
package com.eltaria.common.utils;

import android.util.Pair;
import android.view.View;

import com.cyteno.dialog.base.DismissController;
import com.cyteno.dialog.base.OnClickDismissListener;
import com.cyteno.dialog.base.OnClickListener;
import com.cyteno.dialog.common.ADialog;
import com.eltaria.R;
import com.eltaria.base.common.MobAgentUtils;
import com.eltaria.util.DialogLiveWindowIntercept;

public class DiscoveryCommentInputVoiceClick implements OnClickListener {
    public final DiscoveryCommentInputDialogState closure;

    public DiscoveryCommentInputVoiceClick(DiscoveryCommentInputDialogState closure) {
        this.closure = closure;
    }

    @Override
    public void onClick(View view, DismissController dismissController) {
        // This check comes before the dismiss, so a blocked tap leaves the dialog open.
        if (DialogLiveWindowIntercept.isDialogLiveWindow()) {
            DialogLiveWindowIntercept.checkDialogLiveWindow(this.closure.context, "发语音");
            return;
        }
        dismissController.dismissDialog();
        MobAgentUtils.addAgent(this.closure.context, "xqd_community_comments_voice", Pair.create("pagename", this.closure.fromPage));
        // A visible voice row means a recording is already attached, so the user must confirm
        // before it is thrown away.
        if (this.closure.manager.voiceInputLl.getVisibility() == View.VISIBLE) {
            ADialog.newBuilder().with(this.closure.context).width(0.8f).height(-2.0f).layoutId(R.layout.dialog_operation_confirm).viewText(R.id.tv_title, "重新录音？").viewText(R.id.tv_des, "刚才说的不好？没关系，重新点击\n录音按钮再录一遍吧！").viewText(R.id.tv_return, "重新录音").viewOnClickDismissListener(R.id.tv_cancel, new OnClickDismissListener() {

                @Override
                public void onClick(View view, View dialogView) {
                    // Cancel reopens the input dialog with the same audio, source page and
                    // callback, and takes the anchor, scrolled view, hint, dynamic id and reply
                    // flag from the manager singleton. The limit is set to 140 characters.
                    closure.manager.show(closure.context, DiscoveryCommentInputManager.getInstance().getAnchorView(), DiscoveryCommentInputManager.getInstance().getScrolledView(), DiscoveryCommentInputManager.getInstance().getHint(), 140, closure.audioPath, closure.audioDuration, DiscoveryCommentInputManager.getInstance().getDynamicId(), DiscoveryCommentInputManager.getInstance().isReplyComment(), true, closure.fromPage, closure.onTextFetcher);
                }
            }).viewOnClickDismissListener(R.id.tv_return, new OnClickDismissListener() {

                @Override
                public void onClick(View view, View dialogView) {
                    // Confirming first puts the dialog back into text state and turns record voice
                    // back on, and only then asks the callback to record again.
                    closure.manager.voiceInputLl.setVisibility(View.GONE);
                    closure.manager.et_input.setVisibility(View.VISIBLE);
                    closure.manager.recordVoiceLl.setEnabled(true);
                    closure.manager.recordVoiceLl.setClickable(true);
                    MobAgentUtils.addAgent(closure.context, 3, "upload_restart_voice");
                    closure.onTextFetcher.recordVoice();
                }
            }).show();
        } else {
            // With no recording present, recording starts at once without asking.
            this.closure.onTextFetcher.recordVoice();
        }
    }
}
