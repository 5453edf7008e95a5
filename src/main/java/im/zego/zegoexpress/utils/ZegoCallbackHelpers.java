/*
 * Forwards SDK events and video data to user handler objects through reflection, looking up each
 * interface method by name and exact parameter types and caching the resulting Method in a static
 * field. Methods on the data paths (raw and encoded render frames, media player frames,
 * unprocessed textures, the process input surface texture and snapshots) are resolved once in the
 * static initializer, and their call helpers skip the call when that resolution failed. Lifecycle
 * and event callbacks are resolved lazily on their first call and looked up again on each later
 * call until the lookup succeeds. Each helper discards the exceptions it catches, so a missing
 * interface, a missing method or a handler that throws gives the caller no signal. The cached
 * Method fields and the single traffic-control object are static and shared by every caller.
 */
package im.zego.zegoexpress.utils;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoTrafficControlInfo;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * All members are static, so each cached Method handle lives as long as the class and serves every
 * receiver passed in, whichever object that is.
 */
public class ZegoCallbackHelpers {

    private static final String TAG = "ZegoCallbackHelpers";

    /**
     * Single reusable payload for the traffic-control callback: each call overwrites its four
     * fields and passes this same instance, so a handler that keeps the reference sees its values
     * change on the next call.
     */
    static ZegoTrafficControlInfo trafficControlInfo = new ZegoTrafficControlInfo();


    /**
     * Reflected handler methods. Fields filled by the static block stay null for good if lookup
     * fails there; the other fields start null and are filled by their own call helper on first
     * use.
     */
    static Method zegoMediaPlayerVideoHandlerOnVideoFrameMethod = null;
    static Method zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod = null;
    static Method CustomVideoCaptureOnStartMethod = null;
    static Method CustomVideoCaptureOnStopMethod = null;
    static Method CustomVideoProcessOnStartMethod = null;
    static Method CustomVideoProcessOnStopMethod = null;
    static Method CustomVideoRenderOnCapturedVideoFrameRawDataMethod = null;
    static Method CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod = null;
    static Method CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod = null;
    static Method OnPlayerVideoSizeChangedMethod = null;
    static Method OnPublishVideoSizeChangedMethod = null;
    static Method OnPublishVideoEncoderChangedMethod = null;
    static Method OnPlayerRenderVideoFirstFrameMethod = null;
    static Method OnPlayerRenderCameraVideoFirstFrameMethod = null;
    static Method OnPlayerRecvVideoFirstFrameMethod = null;
    static Method OnPlayerLowFpsWarningMethod = null;
    static Method OnRemoteCameraStateUpdateMethod = null;
    static Method CustomVideoCapturOnEncodedDataTrafficControl = null;
    static Method OnPublisherCapturedVideoFirstFrameMethod = null;
    static Method OnPublisherRenderVideoFirstFrameMethod = null;
    static Method OnCapturedUnprocessedTextureDataMethod = null;
    static Method GetCustomVideoProcessInputSurfaceTexture = null;
    static Method CallMediaPlayerSnapshotMethod = null;

    static {
        // Runs after the "= null" field initializers above because static initializers execute in
        // textual order; if this block came before those declarations, the later null assignments
        // would erase the methods resolved here.
        initVideoFrameMethod();
        initCaptureVideoFrameRawDataMethod();
        initCustomVideoRenderRemoteFrameDataMethod();
        initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod();
        initOnCapturedUnprocessedTextureDataMethod();
        initOnGetSurfaceTextureMethod();
        initMediaPlayerSnapshotMethod();
    }



    /**
     * Packs the encoder limits into the shared trafficControlInfo and hands it to
     * onEncodedDataTrafficControl together with the channel; for example width 1280, height 720,
     * fps 15 and bitrate 1200 reach the handler as one object with those four fields set.
     */
    public static void callCustomVideoCaptureOnEncodedDataTrafficControlMethod(Object receiver, int width,
                                                                               int height, int fps, int bitrate, ZegoPublishChannel publishChannel) {
        try {
            // Lazy lookup: resolved on the first call and reused afterwards. If the class or
            // method is missing, the exception skips the assignment, the field stays null and the
            // whole lookup is repeated on the next call.
            if (null == CustomVideoCapturOnEncodedDataTrafficControl) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler");

                CustomVideoCapturOnEncodedDataTrafficControl = clazz.getDeclaredMethod("onEncodedDataTrafficControl", ZegoTrafficControlInfo.class, ZegoPublishChannel.class);

                // setAccessible lets invoke proceed even when the declaring interface or the
                // method is not accessible from this package.
                CustomVideoCapturOnEncodedDataTrafficControl.setAccessible(true);
            }
            // Fields are written before invoke so the handler sees the values of this call; the
            // object is passed itself, not a copy.
            trafficControlInfo.bitrate = bitrate;
            trafficControlInfo.fps = fps;
            trafficControlInfo.height = height;
            trafficControlInfo.width = width;
            // An exception thrown inside the handler arrives wrapped in InvocationTargetException
            // and is dropped by the catch below.
            CustomVideoCapturOnEncodedDataTrafficControl.invoke(receiver, trafficControlInfo, publishChannel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }


    /**
     * Same lazy pattern as the traffic-control helper; onStart takes only the publish channel.
     */
    public static void callCustomVideoCaptureOnStartMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == CustomVideoCaptureOnStartMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler");

                CustomVideoCaptureOnStartMethod = clazz.getDeclaredMethod("onStart", ZegoPublishChannel.class);

                CustomVideoCaptureOnStartMethod.setAccessible(true);
            }
            // The receiver must implement the capture handler interface: for a receiver of another
            // type Method.invoke throws IllegalArgumentException, which is outside this catch list
            // and reaches the caller.
            CustomVideoCaptureOnStartMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Counterpart of the start helper for onStop, with its own cache field, so resolving one does
     * not resolve the other.
     */
    public static void callCustomVideoCaptureOnStopMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == CustomVideoCaptureOnStopMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler");

                CustomVideoCaptureOnStopMethod = clazz.getDeclaredMethod("onStop", ZegoPublishChannel.class);

                CustomVideoCaptureOnStopMethod.setAccessible(true);
            }
            CustomVideoCaptureOnStopMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Resolves onStart on the process handler interface; it is a different Method from the capture
     * onStart even though name and parameters match, which is why it has its own cache field.
     */
    public static void callCustomVideoProcessOnStartMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == CustomVideoProcessOnStartMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler");

                CustomVideoProcessOnStartMethod = clazz.getDeclaredMethod("onStart", ZegoPublishChannel.class);

                CustomVideoProcessOnStartMethod.setAccessible(true);
            }
            CustomVideoProcessOnStartMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Same pattern for the process handler's onStop; once start and stop have each been called
     * once, both are served from the cache.
     */
    public static void callCustomVideoProcessOnStopMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == CustomVideoProcessOnStopMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler");

                CustomVideoProcessOnStopMethod = clazz.getDeclaredMethod("onStop", ZegoPublishChannel.class);

                CustomVideoProcessOnStopMethod.setAccessible(true);
            }
            CustomVideoProcessOnStopMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Relies only on the Method resolved at class load; there is no lazy retry here, so if that
     * lookup failed every call returns without reaching the handler.
     */
    public static void callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(Object receiver, ByteBuffer[] data,
                                                                              int[] dataLengthArray,
                                                                              ZegoVideoFrameParam param,
                                                                              ZegoVideoFlipMode videoFlipMode,
                                                                              ZegoPublishChannel channel) {
        try {
            // The early return keeps the per-frame path free of Class.forName and
            // getDeclaredMethod; only this null check runs per frame.
            if (null == CustomVideoRenderOnCapturedVideoFrameRawDataMethod) {
                return;
            }
            // Both arrays go to the handler as the same objects, with no check that
            // dataLengthArray matches data in size.
            CustomVideoRenderOnCapturedVideoFrameRawDataMethod.invoke(receiver, data,
                    dataLengthArray, param, videoFlipMode, channel);
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
    }


    /**
     * Remote counterpart of the captured-frame helper: a stream ID takes the place of flip mode
     * and channel. The final modifiers only mark the parameters as unchanged here.
     */
    public static void callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(final Object receiver, final ByteBuffer[] data,
                                                                                     final int[] dataLengthArray,
                                                                                     final ZegoVideoFrameParam param,
                                                                                     final String streamID) {
        try {
            if (null == CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod) {
                return;
            }
            CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod.invoke(receiver, data,
                    dataLengthArray, param, streamID);
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
    }

    /**
     * Forwards one encoded frame; invoke boxes dataLength and referenceTimeMillisecond to Integer
     * and Long, and reflection unboxes them for the declared int and long parameters.
     */
    public static void callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(Object receiver,
                                                                                ByteBuffer data,
                                                                                int dataLength,
                                                                                ZegoVideoEncodedFrameParam videoParam,
                                                                                long referenceTimeMillisecond, String streamID) {
        try {
            if (null == CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod) {
                return;
            }
            // Argument order follows the declared signature: buffer, length, frame parameters,
            // timestamp, stream ID.
            CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod.invoke(receiver, data, dataLength, videoParam, referenceTimeMillisecond, streamID);
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }

    }

    /**
     * Lazy lookup on IZegoEventHandler; width and height are boxed for invoke, so 640 and 360
     * travel as Integer values and are unboxed for the int, int parameters.
     */
    public static void callOnPlayerVideoSizeChangedMethod(Object receiver, String streamID, int width, int height) {
        try {
            if (null == OnPlayerVideoSizeChangedMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPlayerVideoSizeChangedMethod = clazz.getDeclaredMethod("onPlayerVideoSizeChanged", String.class, int.class, int.class);

                OnPlayerVideoSizeChangedMethod.setAccessible(true);
            }
            OnPlayerVideoSizeChangedMethod.invoke(receiver, streamID, width, height);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Publisher-side size change, keyed by publish channel instead of stream ID; the lookup and
     * the dropped exceptions follow the same pattern.
     */
    public static void callOnPublisherVideoSizeChangedMethod(Object receiver, int width, int height, ZegoPublishChannel channel) {
        try {
            if (null == OnPublishVideoSizeChangedMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPublishVideoSizeChangedMethod = clazz.getDeclaredMethod("onPublisherVideoSizeChanged", int.class, int.class, ZegoPublishChannel.class);

                OnPublishVideoSizeChangedMethod.setAccessible(true);
            }
            OnPublishVideoSizeChangedMethod.invoke(receiver, width, height, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * preCodec and currentCodec are passed in that order, matching the declared parameter order,
     * so swapping the arguments here would report the change reversed.
     */
    public static void callOnPublisherVideoEncoderChangedMethod(Object receiver, ZegoVideoCodecID preCodec, ZegoVideoCodecID currentCodec, ZegoPublishChannel channel) {
        try {
            if (null == OnPublishVideoEncoderChangedMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPublishVideoEncoderChangedMethod = clazz.getDeclaredMethod("onPublisherVideoEncoderChanged", ZegoVideoCodecID.class, ZegoVideoCodecID.class, ZegoPublishChannel.class);

                OnPublishVideoEncoderChangedMethod.setAccessible(true);
            }
            OnPublishVideoEncoderChangedMethod.invoke(receiver, preCodec, currentCodec, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }


    /**
     * First-frame event for a played stream; the stream ID is the only argument and the cache
     * field is separate from the camera variant below.
     */
    public static void callOnPlayerRenderVideoFirstFrameMethod(Object receiver, String streamID) {
        try {
            if (null == OnPlayerRenderVideoFirstFrameMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPlayerRenderVideoFirstFrameMethod = clazz.getDeclaredMethod("onPlayerRenderVideoFirstFrame", String.class);

                OnPlayerRenderVideoFirstFrameMethod.setAccessible(true);
            }
            OnPlayerRenderVideoFirstFrameMethod.invoke(receiver, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Same lookup pattern for the camera first-frame event; only the method name differs from the
     * render helper above.
     */
    public static void callOnPlayerRenderCameraVideoFirstFrameMethod(Object receiver, String streamID) {
        try {
            if (null == OnPlayerRenderCameraVideoFirstFrameMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPlayerRenderCameraVideoFirstFrameMethod = clazz.getDeclaredMethod("onPlayerRenderCameraVideoFirstFrame", String.class);

                OnPlayerRenderCameraVideoFirstFrameMethod.setAccessible(true);
            }
            OnPlayerRenderCameraVideoFirstFrameMethod.invoke(receiver, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Receive-side first-frame event, resolved and cached independently of the two render
     * variants.
     */
    public static void callOnPlayerRecvVideoFirstFrameMethod(Object receiver, String streamID) {
        try {
            if (null == OnPlayerRecvVideoFirstFrameMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPlayerRecvVideoFirstFrameMethod = clazz.getDeclaredMethod("onPlayerRecvVideoFirstFrame", String.class);

                OnPlayerRecvVideoFirstFrameMethod.setAccessible(true);
            }
            OnPlayerRecvVideoFirstFrameMethod.invoke(receiver, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Publisher first-frame events are keyed by channel; this render variant and the captured
     * variant below each cache their own Method.
     */
    public static void callOnPublisherRenderVideoFirstFrameMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == OnPublisherRenderVideoFirstFrameMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPublisherRenderVideoFirstFrameMethod = clazz.getDeclaredMethod("onPublisherRenderVideoFirstFrame", ZegoPublishChannel.class);

                OnPublisherRenderVideoFirstFrameMethod.setAccessible(true);
            }
            OnPublisherRenderVideoFirstFrameMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Lazy lookup for the captured first-frame event; a failed lookup is retried on the next call.
     */
    public static void callOnPublisherCapturedVideoFirstFrameMethod(Object receiver, ZegoPublishChannel channel) {
        try {
            if (null == OnPublisherCapturedVideoFirstFrameMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPublisherCapturedVideoFirstFrameMethod = clazz.getDeclaredMethod("onPublisherCapturedVideoFirstFrame", ZegoPublishChannel.class);

                OnPublisherCapturedVideoFirstFrameMethod.setAccessible(true);
            }
            OnPublisherCapturedVideoFirstFrameMethod.invoke(receiver, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Codec ID comes before the stream ID, matching the declared parameter order of
     * onPlayerLowFpsWarning.
     */
    public static void callOnPlayerLowFpsWarningMethod(Object receiver, ZegoVideoCodecID codecID, String streamID) {
        try {
            if (null == OnPlayerLowFpsWarningMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnPlayerLowFpsWarningMethod = clazz.getDeclaredMethod("onPlayerLowFpsWarning", ZegoVideoCodecID.class, String.class);

                OnPlayerLowFpsWarningMethod.setAccessible(true);
            }
            OnPlayerLowFpsWarningMethod.invoke(receiver, codecID, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }
    }

    /**
     * Passes the remote device state unchanged; a null state is forwarded as null to the handler.
     */
    public static void callOnRemoteCameraStateUpdateMethod(Object receiver, String streamID, ZegoRemoteDeviceState state) {
        try {
            if (null == OnRemoteCameraStateUpdateMethod) {
                Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoEventHandler");

                OnRemoteCameraStateUpdateMethod = clazz.getDeclaredMethod("onRemoteCameraStateUpdate", String.class, ZegoRemoteDeviceState.class);

                OnRemoteCameraStateUpdateMethod.setAccessible(true);
            }
            OnRemoteCameraStateUpdateMethod.invoke(receiver, streamID, state);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException ignored) {
        }

    }

    /**
     * Calls every onVideoFrame overload that was found, so when the handler interface declares
     * both, each frame reaches the receiver twice: first without, then with extraInfo. If the
     * first call throws, the catch exits before the second runs.
     */
    public static void callMediaVideoFrameMethod(final Object receiver, final ZegoMediaPlayer player, final ByteBuffer[] data,
                                                 final int[] dataLengthArray, final ZegoVideoFrameParam param, final JSONObject extraInfo) {
        try {
            if (null != zegoMediaPlayerVideoHandlerOnVideoFrameMethod) {
                zegoMediaPlayerVideoHandlerOnVideoFrameMethod.invoke(receiver, player, data,
                        dataLengthArray, param);
            }
            if (null != zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod) {
                zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod.invoke(receiver, player, data,
                        dataLengthArray, param, extraInfo);
            }
        } catch (IllegalAccessException | InvocationTargetException ignored) {
        }
    }

    /**
     * Resolves both overloads from one class lookup. If the four-argument overload is missing, the
     * catch is reached before the five-argument lookup, leaving both fields null.
     */
    private static void initVideoFrameMethod() {
        try {
            Class<?> zegoMediaPlayerVideoHandlerClazz = Class.forName("im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler");

            {
                zegoMediaPlayerVideoHandlerOnVideoFrameMethod = zegoMediaPlayerVideoHandlerClazz.getDeclaredMethod("onVideoFrame",
                        ZegoMediaPlayer.class, ByteBuffer[].class, int[].class,
                        ZegoVideoFrameParam.class);
            }
            // Set only after a successful lookup, since a failure above jumps straight to the
            // catch.
            zegoMediaPlayerVideoHandlerOnVideoFrameMethod.setAccessible(true);

            {
                // Same method name; the overload is picked solely by the trailing JSONObject
                // parameter.
                zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod = zegoMediaPlayerVideoHandlerClazz.getDeclaredMethod("onVideoFrame",
                        ZegoMediaPlayer.class, ByteBuffer[].class, int[].class,
                        ZegoVideoFrameParam.class, JSONObject.class);
            }
            zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    private static void initCaptureVideoFrameRawDataMethod() { // 反射获取自定义视频渲染 ZegoVideoFrameRaw 数据 callback 方法
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler");

            // The parameter list must match the interface declaration exactly; any difference
            // makes getDeclaredMethod throw and leaves the field null, which turns the call helper
            // into a no-op.
            CustomVideoRenderOnCapturedVideoFrameRawDataMethod = clazz.getDeclaredMethod("onCapturedVideoFrameRawData", ByteBuffer[].class,
                    int[].class, ZegoVideoFrameParam.class, ZegoVideoFlipMode.class, ZegoPublishChannel.class);

            CustomVideoRenderOnCapturedVideoFrameRawDataMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    private static void initCustomVideoRenderRemoteFrameDataMethod() { // 反射获取自定义渲染远端数据的 callback
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler");

            // Looks up onRemoteVideoFrameRawData on the same render handler interface; the array
            // parameter types must match exactly for the lookup to succeed.
            CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod = clazz.getDeclaredMethod("onRemoteVideoFrameRawData", ByteBuffer[].class,
                    int[].class, ZegoVideoFrameParam.class, String.class);

            CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    private static void initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod() { // 反射获取自定义视频渲染 ZegoVideoEncodedFrame 数据 callback 方法
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler");

            // Single ByteBuffer and primitive int and long here, unlike the array-based raw-data
            // methods; passing ByteBuffer[].class would not find this method.
            CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod = clazz.getDeclaredMethod("onRemoteVideoFrameEncodedData", ByteBuffer.class,
                    int.class, ZegoVideoEncodedFrameParam.class, long.class, String.class);

            CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    /**
     * Resolved once at class load, like the render methods; the callback receives an int result
     * code and the Bitmap.
     */
    private static void initMediaPlayerSnapshotMethod() {
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoMediaPlayerTakeSnapshotCallback");

            CallMediaPlayerSnapshotMethod = clazz.getDeclaredMethod("onPlayerTakeSnapshotResult", int.class, Bitmap.class);

            CallMediaPlayerSnapshotMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }

    }

    /**
     * When the snapshot method was not resolved the call is skipped, so the receiver then gets no
     * result at all.
     */
    public static void callMediaPlayerSnapshotMethod(Object receiver, int result, Bitmap snapshot) {
        try {
            if (null != CallMediaPlayerSnapshotMethod) {
                CallMediaPlayerSnapshotMethod.invoke(receiver, result, snapshot);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    private static void initOnCapturedUnprocessedTextureDataMethod() {
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler");

            // Signature is three ints, a long and the channel; at the call site these are the
            // texture ID, width, height and timestamp.
            OnCapturedUnprocessedTextureDataMethod = clazz.getDeclaredMethod("onCapturedUnprocessedTextureData",
                    int.class, int.class, int.class, long.class, ZegoPublishChannel.class);

            OnCapturedUnprocessedTextureDataMethod.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    /**
     * Forwards a texture ID with its size and timestamp; the four primitives are boxed by invoke
     * and unboxed for the declared int and long parameters.
     */
    public static void onCapturedUnprocessedTextureData(Object receiver, int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        try {
            if (null != OnCapturedUnprocessedTextureDataMethod) {
                OnCapturedUnprocessedTextureDataMethod.invoke(receiver, textureID, width, height, referenceTimeMillisecond, channel);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    private static void initOnGetSurfaceTextureMethod() {
        try {
            Class<?> clazz = Class.forName("im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler");

            // Resolved on the process handler interface alongside the texture callback; width,
            // height and channel are the only inputs.
            GetCustomVideoProcessInputSurfaceTexture = clazz.getDeclaredMethod("getCustomVideoProcessInputSurfaceTexture",
                    int.class, int.class, ZegoPublishChannel.class);

            GetCustomVideoProcessInputSurfaceTexture.setAccessible(true);
        } catch (ClassNotFoundException | NoSuchMethodException ignored) {
        }
    }

    /**
     * Returns null in three cases: the method was not resolved, the handler threw, or the handler
     * itself returned null. Catching Throwable also absorbs a ClassCastException from the cast and
     * an IllegalArgumentException from a receiver of the wrong type.
     */
    public static SurfaceTexture getCustomVideoProcessInputSurfaceTexture(Object receiver, int width, int height, ZegoPublishChannel channel) {
        SurfaceTexture surfaceTexture = null;
        try {
            if (null != GetCustomVideoProcessInputSurfaceTexture) {
                surfaceTexture = (SurfaceTexture) GetCustomVideoProcessInputSurfaceTexture.invoke(receiver, width, height, channel);
            }
        } catch (Throwable ignored) {
        }

        // Callers must handle null, since every failure path above ends here with the initial null
        // value.
        return surfaceTexture;
    }

}
