// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsFxDescription: lets the code run, no real rendering.
package com.meicam.sdk;

public class NvsFxDescription {
    private final String name;

    public NvsFxDescription(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
