/*
 * Starts the upload service by class name with the files to upload in the FileList extra. One
 * method wraps a single file in a one-element list; the other sends the given list.
 */
package com.eltaria.controller;

import android.content.Context;
import android.content.Intent;

import com.eltaria.bean.AlbumFile;

import java.util.ArrayList;

public class UploadStartController {
	
	public static void startUpload(Context context, AlbumFile albumFile){
		Intent uploadServiceIntent = new Intent();
		uploadServiceIntent.setClassName(context.getPackageName(), "com.eltaria.common.service.UploadService");
		ArrayList<AlbumFile> fileList = new ArrayList<>();
		fileList.add(albumFile);
		if(fileList.size() > 0){
			uploadServiceIntent.putParcelableArrayListExtra("FileList", fileList);
		}
		context.startService(uploadServiceIntent);
	}

	public static void startUpload(Context context, ArrayList<AlbumFile> albumFiles){
		Intent uploadServiceIntent = new Intent();
		uploadServiceIntent.setClassName(context.getPackageName(), "com.eltaria.common.service.UploadService");
		// An empty list starts no service at all. albumFiles must not be null, since size() is
		// called on it.
		if(albumFiles.size() > 0){
			uploadServiceIntent.putParcelableArrayListExtra("FileList", albumFiles);
			context.startService(uploadServiceIntent);
		}
	}
}
