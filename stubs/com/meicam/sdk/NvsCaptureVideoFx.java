// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsCaptureVideoFx: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsCaptureVideoFx extends NvsFx {
    private final String builtinName;
    private final String packageId;
    private final NvsARSceneManipulate arSceneManipulate = new NvsARSceneManipulate();

    public NvsCaptureVideoFx(String builtinName, String packageId) {
        this.builtinName = builtinName;
        this.packageId = packageId;
    }

    public String getBuiltinCaptureVideoFxName() {
        return builtinName;
    }

    public String getCaptureVideoFxPackageId() {
        return packageId == null ? "" : packageId;
    }

    public NvsFxDescription getDescription() {
        return new NvsFxDescription(builtinName == null ? "" : builtinName);
    }

    public NvsARSceneManipulate getArSceneManipulate() {
        return arSceneManipulate;
    }
}
