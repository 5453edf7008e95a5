// Stand-in for UpdateAppUtils 2.x (com.teprinciple:updateapputils, not served): look of the update dialog.
package model;

public class UiConfig {
    private String uiType = "SIMPLE";
    private Integer customLayoutId;
    private CharSequence updateBtnText = "立即更新";

    public String getUiType() {
        return uiType;
    }

    public void setUiType(String uiType) {
        this.uiType = uiType;
    }

    public Integer getCustomLayoutId() {
        return customLayoutId;
    }

    public void setCustomLayoutId(Integer customLayoutId) {
        this.customLayoutId = customLayoutId;
    }

    public CharSequence getUpdateBtnText() {
        return updateBtnText;
    }

    public void setUpdateBtnText(CharSequence updateBtnText) {
        this.updateBtnText = updateBtnText;
    }
}
