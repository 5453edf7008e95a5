/*
 * Holds one game function as a name and a label, filled by Gson from the JSON keys shown.
 */
package im.zego.minigameengine;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

@Keep
public class ZegoGameFunction {
    @SerializedName("name")
    public String name;
    @SerializedName("label")
    public String label;
}
