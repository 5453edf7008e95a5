package com.eltaria.net.monitor;

/**
 * 网络请求各阶段耗时信息
 */
public class NetworkStageInfo {
    public long requestId;
    public String url;
    public String method;
    
    // 请求总开始和结束时间
    public long callStartTime;
    public long callEndTime;
    
    // DNS 解析阶段
    public long dnsStartTime;
    public long dnsEndTime;
    
    // 连接阶段（TCP 三次握手）
    public long connectStartTime;
    public long connectEndTime;
    
    // SSL/TLS 握手阶段
    public long secureConnectStart;
    public long secureConnectEnd;
    
    // 发送请求头
    public long requestHeadersStart;
    public long requestHeadersEnd;
    
    // 发送请求体
    public long requestBodyStart;
    public long requestBodyEnd;
    
    // 等待响应（TTFB - Time To First Byte）
    public long responseHeadersStart;
    
    // 接收响应头
    public long responseHeadersEnd;
    
    // 接收响应体
    public long responseBodyStart;
    public long responseBodyEnd;
    
    // 响应信息
    public int responseCode;
    public long responseBodySize;
    
    // 协议（HTTP/1.1, HTTP/2 等）
    public String protocol;
    
    // 错误信息
    public String errorType;
    public String errorMessage;
    public boolean isFailed;

    /**
     * callStartTime is stamped at construction, so the total duration also counts any delay
     * between creating this object and the call starting.
     */
    public NetworkStageInfo(long requestId, String url, String method) {
        this.requestId = requestId;
        this.url = url;
        this.method = method;
        this.callStartTime = System.currentTimeMillis();
    }

    /**
     * 获取总耗时
     */
    public long getTotalDuration() {
        // A value of 0 in either field means that stage was never recorded, so a missing stage
        // returns 0 instead of a large negative or epoch-sized value.
        if (callStartTime == 0 || callEndTime == 0) return 0;
        return callEndTime - callStartTime;
    }

    /**
     * 获取 DNS 解析耗时
     */
    public long getDnsDuration() {
        if (dnsStartTime == 0 || dnsEndTime == 0) return 0;
        return dnsEndTime - dnsStartTime;
    }

    /**
     * 获取连接耗时（包括 TCP 握手）
     */
    public long getConnectDuration() {
        if (connectStartTime == 0 || connectEndTime == 0) return 0;
        return connectEndTime - connectStartTime;
    }

    /**
     * 获取 SSL/TLS 握手耗时
     */
    public long getSslDuration() {
        if (secureConnectStart == 0 || secureConnectEnd == 0) return 0;
        return secureConnectEnd - secureConnectStart;
    }

    /**
     * 获取发送请求耗时
     */
    public long getRequestDuration() {
        // This span runs from the start of the request headers to the end of the body. A request
        // with no body never sets requestBodyEnd, so this returns 0; getWaitingDuration then
        // measures from the end of the request headers instead.
        if (requestHeadersStart == 0 || requestBodyEnd == 0) return 0;
        return requestBodyEnd - requestHeadersStart;
    }

    /**
     * 获取等待响应耗时（TTFB）
     */
    public long getWaitingDuration() {
        // Time to first byte is measured from the end of the request body (or of the request
        // headers when there is no body) to the end of the response headers, since OkHttp marks
        // the headers' start before it waits for them; for example 1200 - 950 = 250ms.
        long requestEnd = requestBodyEnd != 0 ? requestBodyEnd : requestHeadersEnd;
        if (requestEnd == 0 || responseHeadersEnd == 0) return 0;
        return responseHeadersEnd - requestEnd;
    }

    /**
     * 获取接收响应耗时
     */
    public long getResponseDuration() {
        // This span starts at the end of the response headers, so the header wait is not included
        // in the receive time or in the KB/s figures derived from it.
        if (responseHeadersEnd == 0 || responseBodyEnd == 0) return 0;
        return responseBodyEnd - responseHeadersEnd;
    }

    /**
     * 判断是否是网络问题（用户侧）
     */
    public boolean isNetworkIssue() {
        // Matching is by substring on errorType, so any type name containing "Connect", "Socket",
        // "Timeout" and so on counts as a user-side network issue. A null errorType always yields
        // false.
        if (!isFailed) return false;
        
        // DNS 解析失败
        if (errorType != null && errorType.contains("DNS")) {
            return true;
        }
        
        // 连接失败
        if (errorType != null && errorType.contains("Connect")) {
            return true;
        }
        
        // 超时
        if (errorType != null && errorType.contains("Timeout")) {
            return true;
        }
        
        // SocketException
        if (errorType != null && errorType.contains("Socket")) {
            return true;
        }
        
        // UnknownHostException
        if (errorType != null && errorType.contains("UnknownHost")) {
            return true;
        }
        
        return false;
    }

    /**
     * 判断是否是服务端问题
     */
    public boolean isServerIssue() {
        // HTTP 5xx 错误
        return responseCode >= 500 && responseCode < 600;
    }

    /**
     * 判断网络是否缓慢
     */
    public boolean isSlowNetwork() {
        // DNS > 3秒 或 连接 > 5秒 或 下载速度 < 10KB/s
        if (getDnsDuration() > 3000 || getConnectDuration() > 5000) {
            return true;
        }
        
        // Speed is size in KB divided by seconds. For example, 20480 bytes over 4000ms is 20 / 4 =
        // 5 KB/s, which counts as slow. This only runs when both values are positive, so division
        // by zero cannot happen.
        long downloadDuration = getResponseDuration();
        if (downloadDuration > 0 && responseBodySize > 0) {
            double speedKBps = (responseBodySize / 1024.0) / (downloadDuration / 1000.0);
            return speedKBps < 10; // < 10KB/s 认为网络很慢
        }
        
        return false;
    }

    /**
     * 生成详细的诊断信息
     */
    public String getDiagnosticInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("【网络请求诊断】\n");
        sb.append("URL: ").append(url).append("\n");
        sb.append("Method: ").append(method).append("\n");
        sb.append("总耗时: ").append(getTotalDuration()).append("ms\n");
        sb.append("\n【各阶段耗时】\n");
        
        // DNS 解析
        long dnsDuration = getDnsDuration();
        // Stages with zero duration are left out of the report. This covers stages that were never
        // recorded, and also stages that took under 1ms.
        if (dnsDuration > 0) {
            sb.append("DNS解析: ").append(dnsDuration).append("ms");
            if (dnsDuration > 1000) {
                sb.append(" ⚠️ 过慢");
            }
            sb.append("\n");
        }
        
        // 连接
        long connectDuration = getConnectDuration();
        if (connectDuration > 0) {
            sb.append("TCP连接: ").append(connectDuration).append("ms");
            // The warning thresholds in this report (1s DNS, 2s connect) are stricter than those
            // in isSlowNetwork (3s, 5s). A stage can therefore be flagged here while the final
            // diagnosis still says the network is normal.
            if (connectDuration > 2000) {
                sb.append(" ⚠️ 过慢");
            }
            sb.append("\n");
        }
        
        // SSL 握手
        long sslDuration = getSslDuration();
        if (sslDuration > 0) {
            sb.append("SSL握手: ").append(sslDuration).append("ms");
            if (sslDuration > 2000) {
                sb.append(" ⚠️ 过慢");
            }
            sb.append("\n");
        }
        
        // 发送请求
        long requestDuration = getRequestDuration();
        if (requestDuration > 0) {
            sb.append("发送请求: ").append(requestDuration).append("ms\n");
        }
        
        // 等待响应（后端处理时间）
        long waitingDuration = getWaitingDuration();
        if (waitingDuration > 0) {
            sb.append("等待响应(后端处理): ").append(waitingDuration).append("ms");
            if (waitingDuration > 5000) {
                sb.append(" ⚠️ 后端响应慢");
            }
            sb.append("\n");
        }
        
        // 接收响应
        long responseDuration = getResponseDuration();
        if (responseDuration > 0) {
            sb.append("接收响应: ").append(responseDuration).append("ms");
            if (responseBodySize > 0) {
                double speed = (responseBodySize / 1024.0) / (responseDuration / 1000.0);
                sb.append(" (").append(String.format("%.2f", speed)).append(" KB/s)");
                if (speed < 10) {
                    sb.append(" ⚠️ 下载速度慢");
                }
            }
            sb.append("\n");
        }
        
        // 问题分析
        sb.append("\n【问题诊断】\n");
        // These branches are checked in priority order and only the first match is reported. A
        // failure hides a 5xx code, and a 5xx hides slowness.
        if (isFailed) {
            sb.append("❌ 请求失败\n");
            // errorType and errorMessage may be null, in which case StringBuilder appends the text
            // "null".
            sb.append("错误类型: ").append(errorType).append("\n");
            sb.append("错误信息: ").append(errorMessage).append("\n");
            
            if (isNetworkIssue()) {
                sb.append("\n🔍 诊断结果: 用户网络问题\n");
                sb.append("建议: 检查网络连接、切换网络或等待网络恢复\n");
            } else {
                sb.append("\n🔍 诊断结果: 服务端或其他问题\n");
            }
        } else if (isServerIssue()) {
            sb.append("❌ 服务器错误(").append(responseCode).append(")\n");
            sb.append("🔍 诊断结果: 后端服务问题\n");
        } else if (isSlowNetwork()) {
            sb.append("⚠️ 网络缓慢\n");
            sb.append("🔍 诊断结果: 用户网速较慢\n");
            sb.append("建议: 提示用户检查网络或切换到更好的网络环境\n");
        } else if (waitingDuration > 5000) {
            sb.append("⚠️ 后端响应缓慢\n");
            sb.append("🔍 诊断结果: 后端API处理耗时过长(").append(waitingDuration).append("ms)\n");
            sb.append("建议: 联系后端优化接口性能\n");
        } else {
            sb.append("✅ 请求正常\n");
        }
        
        return sb.toString();
    }
}
