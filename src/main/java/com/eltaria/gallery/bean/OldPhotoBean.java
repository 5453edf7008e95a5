/*
 * Plain holder of four strings, an id plus crop, repair and colourize URLs. Each is null until set
 * and is returned exactly as stored, with no validation.
 */
package com.eltaria.gallery.bean;

public class OldPhotoBean {
    private String colourizeUrl;
    private String cropUrl;
    private String id;
    private String repairUrl;

    public String getColourizeUrl() {
        return colourizeUrl;
    }

    public String getCropUrl() {
        return cropUrl;
    }

    public String getId() {
        return id;
    }

    public String getRepairUrl() {
        return repairUrl;
    }

    public void setColourizeUrl(String colourizeUrl) {
        this.colourizeUrl = colourizeUrl;
    }

    public void setCropUrl(String cropUrl) {
        this.cropUrl = cropUrl;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setRepairUrl(String repairUrl) {
        this.repairUrl = repairUrl;
    }
}
