/*
 * Lists the file paths of every image in one album, identified by its bucket display name, newest
 * modified first. One filtered MediaStore query supplies the rows, and each row's data column
 * becomes an ImageInfo path. Any exception ends the scan, and the paths collected so far are
 * returned in a successful MSG.
 */
package com.hs.yjseller.shopmamager.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hs.yjseller.database.DBHelper;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * 相片列表
 */
public class SearchPhotoByAlbumTask extends ITask {
	private String bucketDisplayName;

	public SearchPhotoByAlbumTask(int taskId, String bucketDisplayName) {
		super(taskId);
		this.bucketDisplayName = bucketDisplayName;
	}

	@Override
	public MSG doTask() {
		List<ImageInfo> imgInfoList = new ArrayList<ImageInfo>();
		try {
			ContentResolver cr = context.getContentResolver();
			// The album name is passed through DBHelper.replaceSensitiveChar and quoted into the
			// selection; the _ID and orientation columns are projected, but only DATA is read.
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION }, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "='" + DBHelper.replaceSensitiveChar(bucketDisplayName) + "'", null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
			if (cursor.moveToFirst()) {
				// The column index is resolved once, before the loop.
				int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				do {
					ImageInfo imageInfo = new ImageInfo();
					imageInfo.setPath(cursor.getString(dataColumnIndex));
					imgInfoList.add(imageInfo);
				} while (cursor.moveToNext());
			}
			cursor.close();
		} catch (Exception e) {
		}
		return new MSG(true, imgInfoList);
	}
}
