/*
 * Static helpers for the liveness flow: finding the front camera, choosing a preview size, turning
 * a preview frame into a rotated, half-size JPEG file, uploading such files through UploadClient,
 * copying bundled assets to disk, and parsing action codes. saveFrameAsJpeg relies on
 * findFrontCameraId to get the rotation it applies. uploadActionImage picks the token and object
 * name for a capture index, hands off to uploadImage and stores the returned UploadResult in the
 * shared pendingUpload field. Of the static fields, only pendingUpload is written in this class.
 */
package com.bytedance.sdk.commonsdk.biz.proguard.liveness;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadClient;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadConfig;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadRequest;
import com.bytedance.sdk.commonsdk.biz.proguard.upload.UploadResult;
import com.netease.nis.alivedetected.ActionType;
import com.netease.nis.alivedetected.entity.GetConfigResponse;
import com.netease.nis.basesdk.HttpUtil;
import com.netease.nis.basesdk.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

public class CameraUtil {
    public static boolean cameraReady;
    public static long lastUploadTime;
    public static long lastCaptureTime;
    /**
     * Each uploadActionImage call with a non-null config overwrites this with the newest upload's
     * result.
     */
    public static UploadResult pendingUpload;
    public static UploadResult uploadResult;
    /**
     * Returns the index of the first front-facing camera in enumeration order, or -1 when there is
     * none. One CameraInfo is reused and refilled for each index.
     */
    public static int findFrontCameraId() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        int cameraCount = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraCount; i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Picks the largest supported size whose width/height ratio matches the target within 0.2. If
     * none qualifies, it falls back to the size whose height is closest to the target height.
     * Returns null only for a null list.
     */
    public static Camera.Size chooseBestPreviewSize(List<Camera.Size> sizes, boolean isPortrait, int width, int height) {

        if (sizes == null) {
            return null;
        }

        Camera.Size bestSize = null;

        // Sorts the caller's list in place by area, largest first, so both scans below meet larger
        // sizes before smaller ones.
        Collections.sort(sizes, (o1, o2) -> o2.width * o2.height - o1.width * o1.height);

        for (Camera.Size size : sizes) {
            Logger.d("CameraPreview", "camera support size width:" + size.width + " height:" + size.height);
        }

        //从大到小的扫描，找到最大的满足宽高比的值目标最大的值
        int targetWidth = isPortrait ? height : width;
        int targetHeight = isPortrait ? width : height;

        // Portrait swaps the view dimensions so the target is width over height like the camera
        // sizes; portrait 1080x1920 gives 1920/1080 ≈ 1.778.
        double targetRatio = targetWidth / (double) targetHeight;

        double delta = 0.2;
        for (Camera.Size size : sizes) {
            double curDelta = size.width / (double) size.height - targetRatio;
            // Because of the sort, the first exact ratio match is the largest one, so the scan can
            // stop.
            if (Math.abs(curDelta) == 0) {
                bestSize = size;
                break;
            }

            // Strict less-than keeps the earlier, larger size on ties. With target 1.778, 1280x960
            // (1.333, off by 0.444) is skipped, while 1280x720 matches exactly.
            if (Math.abs(curDelta) < delta) {
                delta = Math.abs(curDelta);
                bestSize = size;
            }
        }

        // Fallback example: with target height 1080 and sizes 1600x1200 and 640x480, the height
        // gaps are 120 and 600, so 1600x1200 is chosen. An empty list still returns null.
        if (bestSize == null) {
            //没有宽高比接近的尺寸时，取高度最接近的
            delta = Double.MAX_VALUE;
            for (Camera.Size size : sizes) {
                if (Math.abs(size.height -targetHeight) < delta) {
                    delta = Math.abs(size.height - targetHeight);
                    bestSize = size;
                }
            }
        }

        return bestSize;
    }
    //上传抓拍图片
    public static UploadResult uploadImage(Context context,
                                            UploadRequest request, String token,
                                            String filePath,
                                            HttpUtil.ResponseCallBack callback) {
        // The content type is always set to JPEG, whatever file the path names.
        request.setContentType("image/jpeg");
        request.setToken(token);

        File file = new File(filePath);

        UploadConfig config = new UploadConfig();
        config.setRetryCount(1);
        config.setConnectTimeout(5000);
        config.setReadTimeout(5000);
        config.setWriteTimeout(5000);
        config.setChunkSize(32768);
        // Configuration is set on UploadClient through a static call before every upload: one
        // retry, 5000 ms connect, read and write timeouts, and 32768-byte (32 KiB) chunks.
        UploadClient.setConfig(config);

        // The adapter forwards the upload's success message or failure to the given
        // ResponseCallBack.
        return UploadClient.upload(context, file, file.getAbsoluteFile(), null, request, new UploadProgressAdapter(callback));
    }
    //int类型的IP地址转成点分格式
    public static String formatIpAddress(int ipAddress) {
        String ipString = "";
        ipString += (ipAddress & 0xFF);
        ipString += ".";
        ipString += ((ipAddress >> 8) & 0xFF);
        ipString += ".";
        ipString += ((ipAddress >> 16) & 0xFF);
        ipString += ".";
        // Shift binds tighter than &, so this is the same shift-then-mask as the lines above.
        ipString += (ipAddress >> 24 & 0xFF);
        return ipString;
    }
    //读取文件以base64编码返回
    public static String readFileAsBase64(String filePath){
        // Returns null for a null or empty path, and also when opening or reading throws, since
        // encodedImage stays null.
        if(TextUtils.isEmpty(filePath))
            return null;

        FileInputStream fin = null;
        String encodedImage = null;
        try{
            fin = new FileInputStream(filePath);
            byte[] bytes;
            bytes = new byte[fin.available()];
            fin.read(bytes);
            // NO_CLOSE only affects Base64 stream classes, so this encodes as with default flags:
            // padded and split into lines.
            encodedImage = Base64.encodeToString(bytes, Base64.NO_CLOSE);
        }catch(Exception e){
            Logger.e(Log.getStackTraceString(e));
        }finally {
            // The stream is closed in finally so it is released on both the success and the
            // exception paths.
            if(fin != null){
                try{
                    fin.close();
                }catch(IOException e){
                    Logger.e(Log.getStackTraceString(e));
                }
            }
        }

        return encodedImage;
    }
    //上传活体检测中的图片
    public static void uploadActionImage(Context context, String imageFilePath, GetConfigResponse.NosConfig nosConfig, int actionIndex, HttpUtil.ResponseCallBack callback){
        // The request is created even when nosConfig is null, but it is only used inside the
        // branch below.
        UploadRequest request = new UploadRequest();
        // With a null config nothing is uploaded, pendingUpload keeps its old value and the
        // callback is never called.
        if (nosConfig != null) {
            request.setBucketName(nosConfig.bucketName);
            String token = null;
            Logger.d("AliveDetector", "actionIndex:" + actionIndex);
            // Index 0 uploads the avatar image. Index n ≥ 1 uses checkImageDatas[n - 1], so
            // actionIndex 2 reads checkImageDatas[1].
            if (actionIndex == 0) {
                GetConfigResponse.AvatarImageData data = nosConfig.avatarData;
                token = data.xNosToken;
                request.setObjectName(data.objectName);
            } else {
                GetConfigResponse.ActionImageData data = nosConfig.checkImageDatas[actionIndex -1];
                token = data.xNosToken;
                request.setObjectName(data.objectName);
            }

            // The application context is passed, so the upload does not hold onto the calling
            // component's context.
            pendingUpload = uploadImage(context.getApplicationContext(), request, token, imageFilePath, callback);
        }
    }
    /**
     * Walks an asset path recursively. A path that lists children is treated as a directory: the
     * target directory is created and each child is copied. A path that lists nothing is opened
     * and copied as a single file.
     */
    public static void copyAssetDir(Context context, String assetDir, String dir) {
        try {
            String separator = File.separator;
            String[] files = context.getAssets().list(assetDir);
            if (files.length > 0) {
                File file = new File(dir);
                if (!file.exists()) {
                    // mkdirs also creates any missing parent directories of the target.
                    file.mkdirs();
                }
                for (String fileName : files) {
                    // Each recursive call has its own try/catch, so one failing entry is logged
                    // and its siblings are still copied.
                    copyAssetDir(context, assetDir + separator + fileName, dir + separator + fileName);
                }
            } else {
                // An empty asset directory also lists nothing and lands here; opening it then
                // throws and the exception is caught below.
                InputStream is = context.getAssets().open(assetDir);
                FileOutputStream fos = new FileOutputStream(dir);
                // Copies in 1024-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (Exception e) {
            Logger.e("AliveDetector", "复制文件失败:" + Log.getStackTraceString(e));
        }
    }
    /**
     * Encodes the raw preview frame as JPEG at quality 70, decodes it to a Bitmap, rotates it by
     * the front camera's orientation, halves it and writes it as JPEG quality 70. A 640x480 frame
     * with orientation 270 is saved as 240x320. Every exception is caught and logged.
     */
    public static void saveFrameAsJpeg(Camera.Parameters params, byte[] data, int width, int height, String saveFilePath){
        try{
            //先压缩成jpeg格式
            YuvImage image = new YuvImage(data, params.getPreviewFormat(), width, height, null);
            ByteArrayOutputStream baosCompressFace = new ByteArrayOutputStream();
            // The rectangle covers the whole frame, so nothing is cropped before compression.
            image.compressToJpeg(new Rect(0, 0, width, height), 70, baosCompressFace);
            byte[] jpegRawBytes = baosCompressFace.toByteArray();

            //转换成bitmap, 旋转, 压缩
            Bitmap source = BitmapFactory.decodeByteArray(jpegRawBytes, 0, jpegRawBytes.length);
            baosCompressFace.close();

            Matrix matrix = new Matrix();

            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            // The rotation comes from the front camera's info, whichever camera produced the
            // frame.
            Camera.getCameraInfo(findFrontCameraId(), cameraInfo);

            matrix.preRotate(cameraInfo.orientation);
            // postScale runs after the rotation, so halving applies to the rotated dimensions.
            matrix.postScale(0.5f, 0.5f);
            Bitmap bitmapRot = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);

            //转成jpeg存本地
            File saveFile = new File(saveFilePath);
            FileOutputStream out = null;
            try {
                out = new FileOutputStream(saveFile);
                bitmapRot.compress(Bitmap.CompressFormat.JPEG, 70, out);
                out.flush();
                out.close();
            } catch (FileNotFoundException e) {
                Logger.e(Log.getStackTraceString(e));
            } catch (IOException e) {
                Logger.e(Log.getStackTraceString(e));
            }
            // Recycled after writing, whether or not the file write succeeded.
            bitmapRot.recycle();
        }catch(Exception e){
            Logger.e(Log.getStackTraceString(e));
        }
    }
    //解析ActionType类型
    public static ActionType parseActionType(String actionTypeStr){
        // Returns null for null or unknown codes; "0".equals(null) is false, so a null argument
        // does not throw.
        ActionType type = null;
        // Codes 5 and 6 map to error and passed here; parseActionTypes has no mapping for them.
        if("0".equals(actionTypeStr))
            type = ActionType.ACTION_STRAIGHT_AHEAD;
        else if("1".equals(actionTypeStr))
            type = ActionType.ACTION_TURN_HEAD_TO_RIGHT;
        else if("2".equals(actionTypeStr))
            type = ActionType.ACTION_TURN_HEAD_TO_LEFT;
        else if("3".equals(actionTypeStr))
            type = ActionType.ACTION_OPEN_MOUTH;
        else if("4".equals(actionTypeStr))
            type = ActionType.ACTION_BLINK_EYES;
        else if("5".equals(actionTypeStr))
            type = ActionType.ACTION_ERROR;
        else if("6".equals(actionTypeStr))
            type = ActionType.ACTION_PASSED;

        return type;
    }
    //解析ActionType类型数组
    public static ActionType[] parseActionTypes(String actionTypesStr){
        //actionTypesStr由多个代表动作的单个字符组成
        if(TextUtils.isEmpty(actionTypesStr))
            return null;

        //0：正前方
        //1：向右转头
        //2：向左转头
        //3：张张嘴巴
        //4：眨眨眼睛
        ActionType[] types = new ActionType[actionTypesStr.length()];
        // Builds one array slot per character, and any character outside 0–4 leaves its slot null.
        // "031" gives [STRAIGHT_AHEAD, OPEN_MOUTH, TURN_HEAD_TO_RIGHT], and "05" leaves the second
        // slot null.
        for(int i = 0; i < actionTypesStr.length(); ++i){
            if(actionTypesStr.charAt(i) == '0')
                types[i] = ActionType.ACTION_STRAIGHT_AHEAD;
            else if(actionTypesStr.charAt(i) == '1')
                types[i] = ActionType.ACTION_TURN_HEAD_TO_RIGHT;
            else if(actionTypesStr.charAt(i) == '2')
                types[i] = ActionType.ACTION_TURN_HEAD_TO_LEFT;
            else if(actionTypesStr.charAt(i) == '3')
                types[i] = ActionType.ACTION_OPEN_MOUTH;
            else if(actionTypesStr.charAt(i) == '4')
                types[i] = ActionType.ACTION_BLINK_EYES;
        }
        // The array length always equals the string length, including null slots.
        return types;
    }
}
