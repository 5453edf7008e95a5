/*
 * Wraps Android SurfaceTexture and Surface pairs so native code can receive video frames, and
 * lists the device's MediaCodec capabilities for native code to query. createVideoSurfaceTexture
 * builds a SurfaceTexture, either attached to a given GL texture or detached, then puts a Surface
 * around it. It wraps both in a VideoSurfaceTexture and registers that wrapper as the frame
 * listener on the caller's handler. Each new frame then reaches native code through
 * notifySurfaceTextureFrameAvailable, keyed by the id given at creation. Most wrapper methods
 * catch exceptions, log them and return a default (false or 0), so failures reach native callers
 * as values rather than as Java exceptions.
 */
package com.soltevio.io;

import android.graphics.SurfaceTexture;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import java.util.ArrayList;

public class NvAndroidUnifiedVideoFileReader
{
    private static final String TAG = "NvAndroidUnifiedVideoFileReader";
    private static final boolean m_verbose = false;
    
    // VideoSurfaceTexture
    public static class VideoSurfaceTexture implements SurfaceTexture.OnFrameAvailableListener
    {
        /**
         * The Surface is the producer end built on st, while st is the consumer end that turns
         * frames into a GL texture; id is passed back unchanged on every frame callback.
         */
        public VideoSurfaceTexture(long id, SurfaceTexture st, Surface surface)
        {
            m_id = id;
            m_surfaceTexture = st;
            m_surface = surface;
        }
        
        /**
         * Returns false instead of throwing when the SurfaceTexture refuses the attach; the
         * exception message is only logged. As with any SurfaceTexture attach, the calling thread
         * must have a current GL context.
         */
        public boolean attachToGLContext(int texName) 
        {
            try
            {
                m_surfaceTexture.attachToGLContext(texName);
            }
            catch (Exception ex)
            {
                Log.e(TAG, "" + ex.getMessage());
                return false;
            }
            return true;
        }
        
        public void detachFromGLContext() 
        {
            try 
            {
                m_surfaceTexture.detachFromGLContext();
            }
            catch (Exception ex) 
            {
                Log.e(TAG, "" + ex.getMessage());                
            }
        }
        
        public Surface getSurface()
        {
            return m_surface;
        }

        public SurfaceTexture getSurfaceTexture()
        {
            return m_surfaceTexture;
        }
        
        /**
         * Returns 0 when the call throws, so callers cannot tell a failure from a genuine zero
         * timestamp.
         */
        public long getTimestamp() 
        {
            long ts = 0;
            try 
            {
                ts = m_surfaceTexture.getTimestamp();
            }
            catch (Exception ex) 
            {
                Log.e(TAG, "" + ex.getMessage());
            }
            
            return ts;
        }
        
        /**
         * mtx must hold at least 16 floats, the 4x4 matrix SurfaceTexture writes; if the call
         * throws, mtx is left as it was.
         */
        public void getTransformMatrix(float[] mtx)
        {
            try 
            {
                m_surfaceTexture.getTransformMatrix(mtx);
            }
            catch (Exception ex) 
            {
                Log.e(TAG, "" + ex.getMessage());
            }            
        }

        /**
         * Runs on the looper of the handler given to setOnFrameAvailableListener, not necessarily
         * the GL thread, so native code must latch the frame with updateTexImage on its own GL
         * thread.
         */
        @Override
        public void onFrameAvailable(SurfaceTexture surfaceTexture)
        { 
            // Notify native client a new video frame is available.
            NvAndroidUnifiedVideoFileReader.notifySurfaceTextureFrameAvailable(m_id); 
        }

        /**
         * Releases the Surface before the SurfaceTexture it was built on; the null checks let a
         * partly built wrapper be released.
         */
        public void release()
        {
            if (m_surface != null)
            { 
                m_surface.release();
            }
            
            if (m_surfaceTexture != null)
            {
                m_surfaceTexture.release();
            }
        }
        
        public void releaseTexImage() 
        {
            try  
            {
                m_surfaceTexture.releaseTexImage();
            }
            catch (Exception ex)
            {
                Log.e(TAG, "" + ex.getMessage());
            }
        }
        
        /**
         * Latches the newest frame into the attached texture; this must run on the thread whose GL
         * context owns the texture, and a failure is only logged.
         */
        public void updateTexImage() 
        {
            try
            {
                m_surfaceTexture.updateTexImage();
            }
            catch (Exception ex)
            {
                Log.e(TAG, "" + ex.getMessage());
            }
        }
        
        /**
         * Opaque key handed back to native code; it is never read on the Java side except in
         * onFrameAvailable.
         */
        private long m_id;
        private SurfaceTexture m_surfaceTexture;
        private Surface m_surface;
    };
    
    // SurfaceTexture
    public static class SurfaceTextureRemodel extends SurfaceTexture
    {
        /**
         * Adds no behaviour over SurfaceTexture; both constructors forward straight to the
         * superclass.
         */
        public SurfaceTextureRemodel(int texName, boolean singleBufferMode) 
        {
            super(texName, singleBufferMode);
        }
        
        /**
         * Creates a SurfaceTexture detached from any GL context; this superclass constructor
         * exists only from API 26, which is why createVideoSurfaceTexture checks the SDK level
         * first.
         */
        public SurfaceTextureRemodel(boolean singleBufferMode) 
        {
            super(singleBufferMode);
        }
    }
    
    // MediaCodecCapabilityEntry
    public static class MediaCodecCapabilityEntry
    {
        /**
         * One entry is produced per codec and MIME type pair; profiles stays null when the codec
         * reports no profile levels, and colorFormats is taken from the capabilities object as
         * returned.
         */
        public String codecName;
        public String mimeType;
        public int[] profiles;
        public int[] colorFormats;
        public boolean supportLowLatency = false;
    };
    
    // public APIs    
    public static MediaCodecCapabilityEntry[] collectMediaCodecCapabilities(boolean encoder) 
    {
        // Walks every codec in MediaCodecList and keeps those whose encoder flag matches the
        // argument. It emits one entry for each supported MIME type; any exception discards the
        // partial list and returns null.
        try
        {
            ArrayList<MediaCodecCapabilityEntry> entries = new ArrayList<MediaCodecCapabilityEntry>();
            int nCodecs = MediaCodecList.getCodecCount();
            for (int n = 0; n < nCodecs; n++) 
            {
                MediaCodecInfo mci = MediaCodecList.getCodecInfoAt(n);
                if (mci.isEncoder() != encoder) continue;
                String codecName = mci.getName();
                String[] typeStrs = mci.getSupportedTypes();
                for (int m = 0; m < typeStrs.length; m++) 
                {
                    String mimeType = typeStrs[m];
                    
                    // Audio types are dropped unless the codec name starts with "OMX.", so an
                    // audio type on a codec named "c2.foo" is skipped while video types are always
                    // kept.
                    if (mimeType.startsWith("audio/") && !codecName.startsWith("OMX."))
                    {
                        continue;
                    }
                    
                    MediaCodecCapabilityEntry entry = new MediaCodecCapabilityEntry();
                    entry.codecName = codecName;
                    entry.mimeType = mimeType;
                    MediaCodecInfo.CodecCapabilities caps = mci.getCapabilitiesForType(mimeType);
                    MediaCodecInfo.CodecProfileLevel[] pls = caps.profileLevels;
                    if (pls != null)
                    {
                        // Only the profile of each profile/level pair is kept, so a profile listed
                        // at several levels appears several times.
                        entry.profiles = new int[pls.length];
                        for (int l = 0; l < pls.length; l++)
                            entry.profiles[l] = pls[l].profile;
                    } // pls != null
                    entry.colorFormats = caps.colorFormats;
                    
                    // The "low-latency" feature can only be queried from API 30 (R); older devices
                    // always report false.
                    entry.supportLowLatency = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ? 
                            caps.isFeatureSupported("low-latency") :  
                            false;
                    
                    entries.add(entry);
                }
            }

            MediaCodecCapabilityEntry[] entryArray = entries.toArray(new MediaCodecCapabilityEntry[entries.size()]);
            return entryArray;            
        }
        catch (Exception ex)
        {
            Log.e(TAG, "" + ex.getMessage());
        }
        
        return null;
    }
    
    /**
     * A positive texName attaches the new SurfaceTexture to that GL texture. Zero or negative
     * creates it detached on API 26 and later; below API 26 there is no detached constructor, so
     * texName is passed anyway. The returned wrapper already listens for frames on handler, and
     * null is returned after cleanup if any step throws.
     */
    public static VideoSurfaceTexture createVideoSurfaceTexture(long id, int texName, boolean singleBufferMode, Handler handler)
    {
        SurfaceTexture surfaceTexture = null;
        Surface surface = null;
        VideoSurfaceTexture videoSurfaceTexture = null;
        try
        {
            if (texName > 0)
                surfaceTexture = new SurfaceTextureRemodel(texName, singleBufferMode);
            else
            {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    // SurfaceTexture(boolean singleBuffer);
                    surfaceTexture = new SurfaceTextureRemodel(singleBufferMode);
                else
                    surfaceTexture = new SurfaceTextureRemodel(texName, singleBufferMode);
            }
            
            surface = new Surface(surfaceTexture);

            videoSurfaceTexture = new VideoSurfaceTexture(id, surfaceTexture, surface);
            // Registering last means no frame callback can fire before the wrapper holding the id
            // exists.
            surfaceTexture.setOnFrameAvailableListener(videoSurfaceTexture, handler);

            return videoSurfaceTexture;
        }        
        catch (Exception ex)
        {
            Log.e(TAG, "" + ex.getMessage());
        }
              
        // If the wrapper was never built, the Surface and SurfaceTexture are released one by one;
        // otherwise the wrapper releases both.
        if (videoSurfaceTexture == null) 
        {
            if (surface != null) surface.release();
            if (surfaceTexture != null) surfaceTexture.release();            
        }
        else 
        {
            videoSurfaceTexture.release();
        }
        
        return null;
    }
    
    /**
     * Implemented in native code; receives the id of the VideoSurfaceTexture whose frame is ready.
     */
    private native static void notifySurfaceTextureFrameAvailable(long id);    
};
