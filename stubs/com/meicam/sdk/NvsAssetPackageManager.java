// Stand-in for the Meishe (NvStreaming) video effects SDK class com.meicam.sdk.NvsAssetPackageManager: lets the code run; no package is really installed.
package com.meicam.sdk;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;

    /**
     * Puts the package's id (its file name before the first dot) into assetPackageId.
     */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String name = new java.io.File(assetPackageFilePath).getName();
        int dot = name.indexOf('.');
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
            assetPackageId.append(dot >= 0 ? name.substring(0, dot) : name);
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }
}
