/*
 * Carries a camera scan result: the camera files found to be new, and the first newly gathered
 * folder. The folder is null when no folder was new or there were no new files.
 */
package com.cyteno.media.scan.task;

import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;

import java.util.List;

public class ScanNewBean {

    private AlbumFolder albumFolder;
    private List<AlbumFile> list;

    public ScanNewBean() {
    }


    public AlbumFolder getAlbumFolder() {
        return albumFolder;
    }

    public List<AlbumFile> getList() {
        return list;
    }

    public void setAlbumFolder(
            AlbumFolder albumFolder) {
        this.albumFolder = albumFolder;
    }

    public void setList(
            List<AlbumFile> list) {
        this.list = list;
    }

    public ScanNewBean(
            List<AlbumFile> list,
            AlbumFolder albumFolder) {
        this.list = list;
        this.albumFolder = albumFolder;
    }
}
