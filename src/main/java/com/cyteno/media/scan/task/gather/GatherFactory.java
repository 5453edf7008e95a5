/*
 * Splits stored and new album files into gathered folders of at least five files each. The
 * constructor puts the new files first, then the old ones, and remembers how many are new.
 * getResult walks that combined list once and asks the caller's Filter whether each file continues
 * the current folder. A folder takes its date, thumbnail and any name from its first file, and
 * counts as new when it starts within the new files.
 */
package com.cyteno.media.scan.task.gather;

import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GatherFactory {
    private static final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    private List<AlbumFile> srcList = new ArrayList<>();
    /**
     * Number of leading srcList entries that came from the new list; 0 when that list was null or
     * empty.
     */
    private int newListCount = 0;

    public GatherFactory(List<AlbumFile> old, List<AlbumFile> newList) {
        if (newList != null && newList.size() > 0) {
            srcList.addAll(newList);
            newListCount = newList.size();
        }
        if (old != null && old.size() > 0) {
            srcList.addAll(old);
        }
    }

    /**
     * The date is the file's creation day as yyyy-MM-dd; the name is set only when the file has a
     * gather name.
     */
    private void nameFolder(AlbumFolder folder, AlbumFile file) {
        folder.setDate(sdf.format(new Date(file.getDateCreate())));
        if (!TextUtils.isEmpty(file.getGatherName())) {
            folder.setName(file.getGatherName());
        }
        folder.setThumbPath (file.getPath());
    }


    public List<AlbumFolder> getResult(Filter<AlbumFile> filter) {
        List<AlbumFolder> list = new ArrayList<>();

        // Fewer than five files in total can never fill a folder, so no grouping is tried.
        if (srcList == null || srcList.size() < 5) {
            return list;
        }

        int size = srcList.size();
        list.add(new AlbumFolder());
        nameFolder(list.get(0), srcList.get(0));

        for (int i = 0; i < size; i++) {
            AlbumFile file = srcList.get(i);
            AlbumFolder folder = list.get(list.size() - 1);
            if (filter.filter(folder.getAlbumFiles(), file)) {
                folder.getAlbumFiles().add(file);
            } else {
                // 如果集齐的照片少于5张，不建归集文件夹，清空之前添加的照片重新开始
                folder = list.get(list.size() - 1);
                // Short runs are dropped. A kept folder is new when its start index, i minus its
                // size, is below newListCount, e.g. i 10, size 6 and newListCount 8 give 4 < 8.
                if (folder.getAlbumFiles().size() < 5) {
                    list.remove(list.size() - 1);
                } else {
                    folder.setNew(i - folder.getAlbumFiles().size() < newListCount);
                }

                list.add(new AlbumFolder());
                folder = list.get(list.size() - 1);
                nameFolder(folder, file);
                // the new group's first file is offered to the filter too, so it starts from this file
                filter.filter(folder.getAlbumFiles(), file);
                folder.getAlbumFiles().add(file);
            }
        }

        if (list.isEmpty()) {
            return list;
        }

        //最后一个数组重新检查，但凡数量少于5的从列表中移除掉
        AlbumFolder lastFolder = list.get(list.size() - 1);
        if (lastFolder.getAlbumFiles().size() < 5) {
            list.get(list.size() - 1).getAlbumFiles().clear();
            list.remove(list.size() - 1);
            return list;
        }
        // The last folder ends at srcList.size(), so its start index is that size minus its file
        // count.
        lastFolder.setNew(srcList.size() - lastFolder.getAlbumFiles().size() < newListCount);
        return list;
    }
}
