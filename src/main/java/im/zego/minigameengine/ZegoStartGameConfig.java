/*
 * Start settings with defaults: tax on the winner, rate 0, minimum coin 0, timeout 60.
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

import java.util.HashMap;
import java.util.Map;

@Keep
public class ZegoStartGameConfig {
    public ZegoGameTaxType taxType;
    public int taxRate;
    public long minGameCoin;
    public int timeOut;
    public Map<String, Object> customConfig;

    public ZegoStartGameConfig() {
        taxType = ZegoGameTaxType.ZegoGameTaxTypeForWinner;
        taxRate = 0;
        minGameCoin = 0;
        timeOut = 60;
        // Starts as an empty, mutable HashMap, so callers can add entries without creating a map.
        customConfig = new HashMap<>();
    }
}
