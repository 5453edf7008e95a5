// Stand-in for the XiaoE shop web SDK (renamed namespace lib.webview.internal.core.jssdk) class PictureSelectorOptions: base options of the picture selector.
package lib.webview.internal.core.jssdk.image.selector;

public class PictureSelectorOptions {
}
