package app.bridge;

import android.content.Context;

import com.eltaria.widget.webview.BridgeWebView;
import com.xiaoe.shop.webcore.core.bridge.WebViewJavascriptBridge;

import app.bridge.base.BaseBridgeHandler;
import app.bridge.image.ChooseImageHandler;
import app.bridge.image.PreviewImageHandler;
import app.bridge.image.SaveImageHandler;
import app.bridge.voice.CleanAllVoiceHandler;
import app.bridge.voice.PauseRecordHandler;
import app.bridge.voice.PauseVoiceHandler;
import app.bridge.voice.PlayVoiceHandler;
import app.bridge.voice.StartRecordHandler;
import app.bridge.voice.StopRecordHandler;
import app.bridge.voice.StopVoiceHandler;
import app.bridge.voice.UploadVoiceHandler;
import app.bridge.voice.VoicePlayEndHandler;
import app.bridge.voice.VoiceRecordEndHandler;

/**
 * Registers the image and voice JS-SDK actions with a bridge web view, each under its getActionName().
 * The end-of-play / end-of-record events are sent back to the page through the same web view.
 */
public final class BridgeHandlers {

    private BridgeHandlers() {
    }

    /** Registers the actions; returns the chooseImage action, which the page's activity hands the picker's result to. */
    public static ChooseImageHandler register(Context context, final BridgeWebView webView) {
        WebViewJavascriptBridge bridge = (handlerName, data, callBack) ->
                webView.callHandler(handlerName, data, callBack == null ? null : callBack::onCallBack);
        ChooseImageHandler chooseImage = new ChooseImageHandler(context);
        BaseBridgeHandler[] handlers = {
                chooseImage, new PreviewImageHandler(context), new SaveImageHandler(context),
                new CleanAllVoiceHandler(context), new PauseRecordHandler(context), new PauseVoiceHandler(context),
                new PlayVoiceHandler(context), new StartRecordHandler(context), new StopRecordHandler(context),
                new StopVoiceHandler(context), new UploadVoiceHandler(context),
                new VoicePlayEndHandler(context, bridge), new VoiceRecordEndHandler(context, bridge)};
        for (BaseBridgeHandler handler : handlers) {
            webView.registerHandler(handler.getActionName(), handler);
        }
        return chooseImage;
    }
}
