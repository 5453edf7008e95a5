/*
 * Runs HTTP requests for native code on a pool of worker threads that grows on demand, and reports
 * headers and final results back through native callbacks posted on the main looper. startRequest
 * records a request in the id map, appends it to a FIFO queue guarded by the manager's monitor,
 * and wakes waiting workers. It may also spawn a worker and arm an expiry timer. A worker takes
 * the queue head, runs it in ProcessRequest, and posts the outcome unless it was aborted. The map
 * is touched outside the monitor by the calling thread and by main-looper runnables. Aborts work
 * by setting a flag that workers poll between steps and during body reads.
 */
package com.soltevio.io;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class NvWebProtocalRequestManager 
{
    private static final String TAG = "Http Request Manager";
    
    /**
     * Result codes handed to nativeRequestFinished; a worker that ends with ERROR_ABORTED posts no
     * result at all.
     */
    private static final int ERROR_OK = 0;
    private static final int ERROR_UNKNOWN = 1;
    private static final int ERROR_NETWORK = 2;
    private static final int ERROR_TIMEOUT = 3;
    private static final int ERROR_ABORTED = 4;
    
    private static final int m_connectionTimeoutMs = 30000;
    /**
     * Socket read timeout used only while reading the body, so the read loop wakes often to check
     * the abort flag.
     */
    private static final int m_bodyReadTimeoutMs = 30;
    /**
     * Real body stall limit: 10000 / 30 = 333, so a read fails with ERROR_NETWORK after 334
     * timeouts in a row, about 10 seconds without data.
     */
    private static final int m_bodyReadRealTimeoutMs = 10000;
    private static final int m_connectionReadTimeoutMs = 10000;
    
    /**
     * Passed back in every native callback so native code can find the manager instance.
     */
    private long m_managerId;
    
    private int m_maxWorkerNum;
    
    private Handler m_handler;
    
    /**
     * Created lazily by the first request that has a non-zero expiry.
     */
    private Timer m_timer;
    
    /**
     * Read by workers under the monitor; once set, every worker returns at its next trip through
     * the queue check.
     */
    private AtomicBoolean m_exiting;
    
    private ArrayList<Worker> m_workers;
    
    /**
     * FIFO of requests no worker has taken yet; guarded by the manager's monitor and shared by all
     * workers.
     */
    private ArrayList<Request> m_requestQueue;
    
    /**
     * Holds every request that has been started and not yet finished or aborted; this map decides
     * whether an abort finds anything.
     */
    private Map<Long /* request id */, Request> m_requestMap;
    
    public NvWebProtocalRequestManager(long managerId, int workerNum)
    {
        m_timer = null;
        m_handler = new Handler(Looper.getMainLooper());
        m_exiting = new AtomicBoolean(false);
        m_requestQueue = new ArrayList<Request>();
        m_requestMap = new HashMap<Long, Request>();
        m_workers = new ArrayList<Worker>();
        
        m_managerId = managerId;
        // A workerNum of zero or less is clamped to 1, so at least one worker can always be
        // created.
        m_maxWorkerNum = Math.max(workerNum, 1);
    }
    
    /**
     * A manual abort: an unknown id is logged as an error, and no result is reported to native
     * code.
     */
    public void abortRequest(long requestId) 
    {
        doAbortRequest(requestId, true);
    }
    
    /**
     * Aborts mapped requests one at a time; each doAbortRequest removes its id, so the loop ends
     * when the map is empty. It then sets the exit flag and wakes all waiting workers so they
     * return. A worker busy in ProcessRequest stops at its next abort check. Clearing the list
     * only drops references; the threads are not joined.
     */
    public void release()
    {
        // abort all pending requests
        while (!m_requestMap.isEmpty())
        {
            abortRequest(m_requestMap.entrySet().iterator().next().getKey());
        }
        // notify work thread and clear queue
        synchronized (this) 
        {
            m_exiting.set(true);
            m_requestQueue.clear();
            notifyAll();
        }
        m_workers.clear();
    }
    
    /**
     * Returns false without queuing when the id is already in the map. expireTime is a delay in
     * milliseconds passed to Timer.schedule, and 0 means no expiry.
     */
    public boolean startRequest(long id, String urlStr, String requestMethod, Map<String, String> reqHeaderMap, byte[] reqBody, long expireTime)
    {
        // create the request
        final Request req = new Request();
        req.m_id = id;
        req.m_urlStr = urlStr;
        req.m_requestMethod = requestMethod;
        req.m_requestHeaderMap = reqHeaderMap;
        req.m_requestBody = reqBody;
        
        if (m_requestMap.put(id, req) != null)
        {
            Log.e(TAG, "Request already exists! id=" + id);
            return false;
        }
        
        synchronized (this)
        {
            // insert the request to tail
            m_requestQueue.add(req);
            // notify possible idling worker
            notifyAll();
        }
        
        // check the worker number
        boolean needNewWorker = m_workers.isEmpty();
        // A worker is added only when none exist, or when all existing workers are busy and the
        // pool is below its maximum. For example, with a maximum of 4 and two busy workers, a
        // third is created.
        if (!needNewWorker && m_workers.size() < m_maxWorkerNum)
        {
            boolean idling = false; 
            for (Worker w : m_workers)
            {
                if (!w.m_working.get())
                {
                    idling = true;
                    break;
                }
            }
            
            // if no idling worker
            if (!idling)
            {
                needNewWorker = true;
            }
        }
        
        // create a new worker if needed
        if (needNewWorker)
        {
            Worker newWorker = new Worker();
            newWorker.start();
            m_workers.add(newWorker);
            Log.d(TAG, "Worker number grows to " + m_workers.size());
        }
        
        if (expireTime != 0)
        {   
            if (m_timer == null)
            {
                m_timer = new Timer();
            }
            
            // Runs on the Timer thread. m_expired is set before the abort is posted, so a worker
            // that then sees m_aborted reports ERROR_TIMEOUT rather than ERROR_ABORTED. The abort
            // itself runs on the main looper with the map.
            req.m_timerTask = new TimerTask() {
                public void run() {
                    req.m_expired.set(true);
                    m_handler.post(new Runnable() {
                        public void run() {
                            doAbortRequest(req.m_id, false);
                        }
                    });
                }
            };
            
            m_timer.schedule(req.m_timerTask, expireTime);   
        }
        
        return true;
    }
    
    /**
     * Response fields are written by the worker thread and later read by the main-looper runnable
     * that reports the result.
     */
    public class Request
    {
        public long m_id;
        public String m_urlStr;
        public String m_requestMethod;
        public Map<String, String> m_requestHeaderMap;
        public byte[] m_requestBody;
        public int m_responseCode = 0;
        public byte[] m_responseData = null;
        public int m_responseDataSizeInBytes = 0;
        public TimerTask m_timerTask = null;
        public AtomicBoolean m_aborted = new AtomicBoolean(false);
        public AtomicBoolean m_expired = new AtomicBoolean(false);
    }
    
    public class Worker extends Thread
    {   
        /**
         * Set only while ProcessRequest runs; startRequest reads it to decide whether the pool
         * must grow.
         */
        public AtomicBoolean m_working = new AtomicBoolean(false);
        
        /**
         * Checks the abort flag before connecting, after connecting, after writing the body and
         * before every body read, returning ERROR_TIMEOUT if the request expired and ERROR_ABORTED
         * otherwise. IOException maps to ERROR_NETWORK and any other exception to ERROR_UNKNOWN.
         */
        private int ProcessRequest(Request request)
        {
            if (request.m_aborted.get())
                return (request.m_expired.get()) ? ERROR_TIMEOUT : ERROR_ABORTED;
            
            boolean connected = false;            
            HttpURLConnection conn = null;
            
            try
            {
                final Request req = request;
                URL url = new URL(request.m_urlStr);
                conn = (HttpURLConnection) url.openConnection();
                conn.setRequestMethod(request.m_requestMethod);
                // A body is sent only for POST or PUT with a non-null body; for other methods
                // reqBody is ignored.
                if (req.m_requestBody != null && 
                    (req.m_requestMethod.equals("POST") || req.m_requestMethod.equals("PUT")))
                    conn.setDoOutput(true);

                if (req.m_requestHeaderMap != null)
                {
                    for (Map.Entry<String, String> m : req.m_requestHeaderMap.entrySet())
                    {
                        conn.setRequestProperty(m.getKey(), m.getValue());
                    }
                }

                // connection timeout, read timeout
                conn.setConnectTimeout(m_connectionTimeoutMs);
                // This 10 second read timeout covers the wait for the response code and headers;
                // it is lowered before the body is read.
                conn.setReadTimeout(m_connectionReadTimeoutMs);
                conn.connect();
                connected = true;

                if (req.m_aborted.get())
                {
                    return (req.m_expired.get()) ? ERROR_TIMEOUT : ERROR_ABORTED;
                }
                
                // write the body if needed
                if (conn.getDoOutput()) 
                {
                    conn.getOutputStream().write(req.m_requestBody);
                    if (req.m_aborted.get())
                    {
                        return (req.m_expired.get()) ? ERROR_TIMEOUT : ERROR_ABORTED;
                    }
                }

                // read the response code
                req.m_responseCode = conn.getResponseCode();

                // notify the response header
                String allHeaders = "";
                // Only the first value of each header is kept, and the null key that
                // HttpURLConnection uses for the status line is skipped, giving "name:value\r\n"
                // lines joined together.
                for (Map.Entry<String, List<String>> entry : conn.getHeaderFields().entrySet())
                {
                    String headerField = entry.getKey();
                    if (headerField == null || headerField.isEmpty())
                        continue;
                    List<String> headerValues = entry.getValue();
                    String headerValue = headerValues.get(0);
                    allHeaders += headerField + ":" + headerValue + "\r\n";
                }
                final String allHeaders_ = allHeaders;
                // Posted before the body is read, so on the main looper the header callback always
                // runs before this request's finish callback.
                m_handler.post(new Runnable() {
                    public void run() {
                        nativeHeaderReady(m_managerId, req.m_id, req.m_responseCode, allHeaders_);
                    }
                });

                // reduce body read timeout
                conn.setReadTimeout(m_bodyReadTimeoutMs);

                // prepare for body read
                InputStream is = conn.getInputStream();
                // The body is collected in 128 KiB chunks and handed to the request only when a
                // chunk fills or the stream ends.
                final int maxReadBufferSizeInBytes = 128 * 1024;
                int readBufferLengthInBytes = 0;
                byte[] readBuffer = new byte[maxReadBufferSizeInBytes];
                int readLength = 0;
                int readTimeoutCount = 0;

                while (true)
                {
                    if (req.m_aborted.get())
                    {
                        return (req.m_expired.get()) ? ERROR_TIMEOUT : ERROR_ABORTED; 
                    }

                    // start read
                    try
                    {
                        readLength = is.read(readBuffer, readBufferLengthInBytes, maxReadBufferSizeInBytes - readBufferLengthInBytes);
                    }
                    catch (SocketTimeoutException ex)
                    {
                        // A timeout just retries the read; the counter is reset by any successful
                        // read, so only consecutive timeouts count toward the limit.
                        if (++readTimeoutCount > (m_bodyReadRealTimeoutMs / m_bodyReadTimeoutMs))
                        {
                            Log.e(TAG, "Read timeout!");
                            return ERROR_NETWORK;
                        }
                        continue;
                    }

                    // end of stream
                    if (readLength < 0)
                    {
                        // forward data before we exit
                        if (readBufferLengthInBytes > 0)
                        {
                            // A partly filled last chunk is handed over with its real length, so
                            // the array may be larger than the data it holds.
                            appendResponseData(req, readBuffer, readBufferLengthInBytes);
                        }   
                        break;
                    }

                    // a successful read resets the timeout count
                    readTimeoutCount = 0;

                    // update buffer size
                    readBufferLengthInBytes += readLength;

                    // check if buffer is full
                    if (readBufferLengthInBytes < maxReadBufferSizeInBytes)
                    {
                        continue;
                    }

                    // forward the received data to the request
                    appendResponseData(req, readBuffer, readBufferLengthInBytes);

                    // reallocate the read buffer
                    readBuffer = new byte[maxReadBufferSizeInBytes];

                    // reset buffer size
                    readBufferLengthInBytes = 0;
                }

                return ERROR_OK;
            }
            catch (IOException ex)
            {
                Log.e(TAG, "" + ex.getMessage());
                return ERROR_NETWORK;
            }
            catch (Exception ex)
            {
                Log.e(TAG, "" + ex.getMessage());
                return ERROR_UNKNOWN;
            }
            finally
            {
                // Disconnects only after a successful connect; an exception from disconnect is
                // ignored so the return code stands.
                if (connected)
                {
                    try
                    {
                        conn.disconnect();
                    }
                    catch (Exception ex) {}
                }
            }
        }
        
        @Override
        public void run()
        {
            // Each loop takes one request under the monitor, processes it outside the monitor, and
            // posts the result, until exiting is set or a wait is interrupted.
            Request req = null;
            int retCode = ERROR_OK;
            while (true)
            {
                req = null;
                
                // get one request
                synchronized (NvWebProtocalRequestManager.this)
                {
                    // app put exiting
                    if (m_exiting.get())
                    {
                        // just give up and exit
                        return;
                    }
                    else if (!m_requestQueue.isEmpty())
                    {
                        // Removing from index 0 keeps requests in the order startRequest queued
                        // them.
                        req = m_requestQueue.remove(0);
                    }
                    // wait for new request
                    else
                    {
                        try
                        {
                            // wait releases the monitor while idle; on wake the loop re-checks the
                            // exit flag first, then the queue.
                            NvWebProtocalRequestManager.this.wait();
                            continue;
                        }
                        catch (InterruptedException ex)
                        {
                            Log.w(TAG, "" + ex.getMessage());
                            // something bad happened
                            return;
                        }
                    }
                }
                
                if (req == null)
                {
                    continue;
                }
                
                // process the request
                m_working.set(true);
                // Processing runs outside the monitor so other workers and startRequest can use
                // the queue meanwhile.
                retCode = ProcessRequest(req);
                m_working.set(false);
                
                // don't process the callback, 
                // since the request was aborted
                if (retCode == ERROR_ABORTED)
                    continue;
                
                final Request request = req;
                final int retCode_ = retCode;
                // Runs on the main looper, the same thread as doAbortRequest when it is called
                // from the expiry timer. It drops the map entry, cancels any expiry task and
                // reports the code together with the collected body.
                m_handler.post(new Runnable() {
                    public void run() {
                        // remove the request from request map
                        if (m_requestMap.remove(request.m_id) == null)
                        {
                            Log.e(TAG, "Remove a non-exist request! id=" + request.m_id);
                        }
                        
                        // remove the potential timeout handler
                        if (request.m_timerTask != null)
                        {
                            request.m_timerTask.cancel();
                            request.m_timerTask = null;
                        }
                        
                        // notify native code about the result
                        nativeRequestFinished(m_managerId, request.m_id, retCode_, 
                                              request.m_responseData, request.m_responseDataSizeInBytes);
                    }
                });
            }
        }
    }
    
    /**
     * manual is true for abortRequest and false for timer expiry. The abort flag is set first so a
     * worker holding the request stops at its next check. The request is removed from the queue
     * under the monitor so no worker can take it afterwards. An expired request still in the queue
     * is reported as ERROR_TIMEOUT here, because no worker will ever report it.
     */
    private void doAbortRequest(long requestId, boolean manual)
    {
        Request request = m_requestMap.get(requestId);
        if (request == null)
        {
            if (manual)
            {
                Log.e(TAG, "Failed to find request! id=" + requestId);
            }
            return;
        }
        
        request.m_aborted.set(true);
        
        if (request.m_timerTask != null)
        {
            request.m_timerTask.cancel();
            request.m_timerTask = null;
        }
        
        boolean wasQueued;
        synchronized (this)
        {
            wasQueued = m_requestQueue.remove(request);
        }
        
        m_requestMap.remove(requestId);
        
        // an expired request that never reached a worker still reports its timeout
        if (wasQueued && !manual)
        {
            nativeRequestFinished(m_managerId, requestId, ERROR_TIMEOUT, null, 0);
        }
    }
    
    /**
     * The first chunk's array is adopted by reference, which is why the worker allocates a fresh
     * read buffer after each full flush. Later chunks are copied into a new array of the summed
     * size, e.g. 128 KiB then 50 KiB gives a 178 KiB array.
     */
    private void appendResponseData(Request req, byte[] data, int dataSizeInBytes)
    {
        if (req.m_responseData == null)
        {
            req.m_responseData = data;
            req.m_responseDataSizeInBytes = dataSizeInBytes;
        }
        else
        {
            byte[] region = new byte[req.m_responseDataSizeInBytes + dataSizeInBytes];
            System.arraycopy(req.m_responseData, 0, region, 0, req.m_responseDataSizeInBytes);
            System.arraycopy(data, 0, region, req.m_responseDataSizeInBytes, dataSizeInBytes);
            req.m_responseData = region;
            req.m_responseDataSizeInBytes += dataSizeInBytes;
        }
    }
    
    /**
     * Implemented in native code; headers is the "name:value\r\n" string built by ProcessRequest.
     */
    private native void nativeHeaderReady(long managerId, long requestId, int responseCode, String headers);
    private native void nativeRequestFinished(long managerId, long requestId, int errorCode, byte[] body, int bodySizeInBytes);
}
