/*
 * Adds an int homeDraft to AlbumFile, with a factory that copies another AlbumFile's fields and an
 * equals that matches on id or path.
 */
package com.eltaria.bean;

/**
 * 草稿箱AlbumFile
 */
public class DraftAlbumFile extends AlbumFile {
    private int homeDraft;

    public DraftAlbumFile() {
    }

    /**
     * Needs a non-null albumFile whose getPxSize and getLocation arrays each have at least two
     * entries, read as width and height, then latitude and longitude.
     */
    public static DraftAlbumFile createFrom(int homeDraft, AlbumFile albumFile) {
        DraftAlbumFile file = new DraftAlbumFile();
        file.setHomeDraft(homeDraft);
        file.setMediaType(albumFile.getMediaType());
        file.setPath(albumFile.getPath());
        file.setId(albumFile.getId());
        file.setPath(albumFile.getPath());
        file.setSize(albumFile.getSize());
        file.setDisplayName(albumFile.getDisplayName());
        file.setTitle(albumFile.getTitle());
        int[] size = albumFile.getPxSize();
        file.setWidth(size[0]);
        file.setHeight(size[1]);
        file.setGatherName(albumFile.getGatherName());
        double[] location = albumFile.getLocation();
        file.setLatitude(location[0]);
        file.setLongitude(location[1]);
        file.setDateCreate(albumFile.getDateCreate());
        file.setOrientation(albumFile.getOrientation());
        file.setDuration(albumFile.getDuration());
        return file;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AlbumFile that = (AlbumFile) o;
        if (getId() != 0 && getId() == that.getId()) {
            return true;
        }
        return getPath() != null && getPath().equals(that.getPath());
    }

    public int getHomeDraft() {
        return homeDraft;
    }

    public void setHomeDraft(int homeDraft) {
        this.homeDraft = homeDraft;
    }
}
