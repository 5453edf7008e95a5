// Stand-in for the Meishe (NvStreaming) SDK class com.meicam.sdk.NvsArbitraryData: the base of data objects handed to effects.
package com.meicam.sdk;

public class NvsArbitraryData {
}
