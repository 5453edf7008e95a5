// Stand-in for the Agora RTC SDK (io.agora.rtc:full-sdk 3.4.0; the served AAR carries an empty classes.jar): plain local stand-in, no RTC service behind it.
package io.agora.rtc.video;

import java.util.HashMap;
import java.util.Map;

/** Source channel and destination channels of a cross-channel media relay. */
public class ChannelMediaRelayConfiguration {
    private ChannelMediaInfo srcInfo;
    private final Map<String, ChannelMediaInfo> destInfos = new HashMap<>();

    public void setSrcChannelInfo(ChannelMediaInfo srcInfo) {
        this.srcInfo = srcInfo;
    }

    public void setDestChannelInfo(String channelName, ChannelMediaInfo destInfo) {
        destInfos.put(channelName, destInfo);
    }

    public ChannelMediaInfo getSrcChannelMediaInfo() {
        return srcInfo;
    }

    public Map<String, ChannelMediaInfo> getDestChannelMediaInfos() {
        return destInfos;
    }
}
