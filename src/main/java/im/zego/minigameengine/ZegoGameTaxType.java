/*
 * Two ways of taking tax, each tied to an integer code.
 */
package im.zego.minigameengine;

public enum ZegoGameTaxType {
    /**
     * 按投注币抽水
     */
    ZegoGameTaxTypeBetCoin(1),

    /**
     * 赢家按赢币按案抽水
     */
    ZegoGameTaxTypeForWinner(2);

    /**
     * Code 1 or 2, read through value(); this enum has no reverse lookup like the one in
     * ZegoGameMode.
     */
    private int value;
    ZegoGameTaxType(int _value) {
        this.value = _value;
    }

    public int value() {
        return this.value;
    }
}
