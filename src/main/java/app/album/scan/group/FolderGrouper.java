/*
 * Splits a list of files into consecutive runs that a predicate accepts, keeping only runs of at
 * least five files. New files go first in the combined list and previously gathered ones after, so
 * newCount marks where the new files end. A kept folder is flagged new when its first file lies
 * before that point. Each folder's date, name and thumbnail come from its first file.
 */
package app.album.scan.group;

import android.text.TextUtils;

import com.eltaria.bean.AlbumFile;
import com.eltaria.bean.AlbumFolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class FolderGrouper {

    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");


    public List<AlbumFile> files = new ArrayList<>();
    /**
     * Number of leading entries in files that came from the new list.
     */
    public int newCount = 0;

    public FolderGrouper(List<AlbumFile> existingFiles, List<AlbumFile> img_files) {
        if (img_files != null && img_files.size() > 0) {
            files.addAll(img_files);
            newCount = img_files.size();
        }

        if (existingFiles != null && existingFiles.size() > 0) {
            files.addAll(existingFiles);
        }
    }

    public List<AlbumFolder> groupIntoFolders(GroupPredicate<AlbumFile> predicate) {

        List<AlbumFolder> folders = new ArrayList<>();

        // a group needs at least 5 files
        if (files == null || files.size() < 5) return folders;

        folders.add(new AlbumFolder());
        fillFolderInfo(folders.get(0), files.get(0));

        for (int i = 0, size = files.size(); i < size; i++) {
            AlbumFile file = files.get(i);

            // Only the last folder can grow, so each folder holds a contiguous run of files.
            int lastFolderIndex = folders.size() - 1;
            if (predicate.accept(folders.get(lastFolderIndex).getAlbumFiles(), file)) {
                folders.get(lastFolderIndex).getAlbumFiles().add(file);
            } else {

                //last folder < 5, remove it; 'current file' not accepted by last group, adjust last gatherBean 'isNew' and create a new group
                if (folders.get(lastFolderIndex).getAlbumFiles().size() < 5) {
                    folders.remove(lastFolderIndex);
                } else {
                    // The closing folder's files sit at indices from i minus its size up to i-1,
                    // so the left side is its first index. Example: with newCount 3, a six-file
                    // folder closed at i=8 starts at 2, and 2 < 3 marks it new.
                    folders.get(lastFolderIndex).setNew(i - folders.get(lastFolderIndex).getAlbumFiles().size() < newCount);
                }
                AlbumFolder folder = new AlbumFolder();
                folders.add(folder);
                fillFolderInfo(folder, file);
                // the new group's first file is offered to the predicate too, so it starts from this file
                predicate.accept(folder.getAlbumFiles(), file);
                folder.getAlbumFiles().add(file);
            }
        }
        if (folders.isEmpty()) return folders;

        //last folder < 5, remove it
        AlbumFolder lastFolder = folders.get(folders.size() - 1);
        if (lastFolder.getAlbumFiles().size() < 5) {
            lastFolder.getAlbumFiles().clear();
            folders.remove(folders.size() - 1);
            return folders;
        }

        // Same test as above, with the list end as the closing index.
        lastFolder.setNew(files.size() - lastFolder.getAlbumFiles().size() < newCount);
        return folders;
    }

    public final void fillFolderInfo(AlbumFolder folder, AlbumFile file) {
        folder.setDate(DATE_FORMAT.format(new Date(file.getDateLastModify())));
        // The name is taken only from a non-empty gather name; otherwise it is left untouched.
        if (!TextUtils.isEmpty(file.getGatherName())) {
            folder.setName(file.getGatherName());
        }
        folder.setThumbPath(file.getPath());
    }

}
