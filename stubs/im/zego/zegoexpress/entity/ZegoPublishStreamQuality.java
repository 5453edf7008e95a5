// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.entity;

public class ZegoPublishStreamQuality {
    public double videoCaptureFPS;
    public double videoSendFPS;
    public double videoKBPS;
    public double audioCaptureFPS;
    public double audioSendFPS;
    public double audioKBPS;
    public int rtt;
    public double packetLostRate;
    public double totalSendBytes;
}
