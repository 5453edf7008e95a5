// Stand-in for the ZEGO Express SDK (im.zego:express-audio), which no registry here serves: plain local stand-in, no RTC service behind it.
package im.zego.zegoexpress.entity;

public class ZegoPlayStreamQuality {
    public double videoRecvFPS;
    public double videoKBPS;
    public double audioRecvFPS;
    public double audioKBPS;
    public int rtt;
    public double packetLostRate;
    public int peerToPeerDelay;
    public int delay;
    public double totalRecvBytes;
}
