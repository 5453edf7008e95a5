// Stand-in for the native library loading interface of the ByteDance onekit service SDK (sdk.core.service.api), which no registry here serves.
package sdk.core.service.api;

/** Loads a native library by its short name. */
public interface NativeLoader {
    void loadLibrary(String lib);
}
