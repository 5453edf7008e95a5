/*
 * Keeps download state listeners in a concurrent map from a string key to a list, so several
 * listeners can watch one key. A list is created on the first add for its key, and it is changed
 * only while synchronized on that list. Removal works either for one listener across every key or
 * for all listeners of one key.
 */
package com.eltaria.ktv.download.delivery;

import com.eltaria.ktv.download.impl.FileDownloadStateListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DefaultFileDownloadDelivery implements BaseFileDownloadDelivery{
    private ConcurrentHashMap<String, ArrayList<FileDownloadStateListener>> listenerHashMap = new ConcurrentHashMap<>();

    @Override
    public void addFileDownloadListener(String str,FileDownloadStateListener fileDownloadStateListener) {
        ArrayList<FileDownloadStateListener> value = listenerHashMap.get(str);
        if(value == null){
            value = new ArrayList<FileDownloadStateListener>();
            listenerHashMap.put(str,value);
        }
        synchronized (value) {
            // A listener is added only once per key, so a duplicate add leaves the list unchanged,
            // though the same listener may still sit under several keys.
            if (!value.contains(fileDownloadStateListener)){
                value.add(fileDownloadStateListener);
            }
        }

    }

    @Override
    public void removeFileDownloadListener(FileDownloadStateListener fileDownloadStateListener) {
        // Walks every key, so a listener registered under several keys is taken out of each list;
        // lists left empty stay in the map.
        Iterator<Map.Entry<String, ArrayList<FileDownloadStateListener>>> iterator = listenerHashMap.entrySet().iterator();
        while (iterator.hasNext()){
            Map.Entry<String, ArrayList<FileDownloadStateListener>> next = iterator.next();
             ArrayList<FileDownloadStateListener> list = next.getValue();
            if(list != null && list.contains(fileDownloadStateListener)){
                synchronized (list) {
                    list.remove(fileDownloadStateListener);
                }
            }
        }

    }

    @Override
    public FileDownloadStateListener getFileDownloadListener(String str) {
        return null;
    }

    @Override
    public ArrayList<FileDownloadStateListener> getFileDownloadListeners(String str) {
        // Returns the map's own list, not a copy, or null for a key with no listeners.
        return listenerHashMap.get(str);
    }

    @Override
    public void removeFileDownloadListener(String str) {
        ArrayList<FileDownloadStateListener> arrayList = listenerHashMap.get(str);
        if(arrayList != null){
            synchronized (arrayList) {
                arrayList.clear();
            }
            if(arrayList.isEmpty()){
                listenerHashMap.remove(str);
            }
        }else{
            listenerHashMap.remove(str);
        }
    }
}
