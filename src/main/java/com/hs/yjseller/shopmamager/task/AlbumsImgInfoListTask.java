/*
 * Builds the list of image albums on external storage from the MediaStore, then fills in each
 * album's image count and the path of its most recently modified image. A first query collects the
 * bucket display names. A second query per album, filtered by that name, supplies the count and
 * the data path of the first row. Both return points wrap the list in a successful MSG, so an
 * empty or partial list still reports success.
 */
package com.hs.yjseller.shopmamager.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.hs.yjseller.database.DBHelper;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表 
 */
public class AlbumsImgInfoListTask extends ITask {
	public AlbumsImgInfoListTask(int taskId) {
		super(taskId);
	}

	@Override
	public MSG doTask() {
		List<Albums> albumsList = new ArrayList<Albums>();
		try {
			ContentResolver cr = context.getContentResolver();
			// The appended distinct=true parameter asks the provider for each bucket name once,
			// and only the display name is projected; rows come newest-modified first.
			Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(), new String[] { MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME }, null, null, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
			// A null cursor yields an empty album list, still reported as success.
			if (cursor == null)
				return new MSG(true, albumsList);
			if (cursor.moveToFirst()) {
				int bucketNameColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
				do {
					Albums albums = new Albums();
					albums.setBucket_display_name(cursor.getString(bucketNameColumn));
					albumsList.add(albums);
				} while (cursor.moveToNext());
			}
			cursor.close();
			
			// 每个相册的图片数量和最新一张图片的路径
			for (Albums albums : albumsList) {
				// The selection matches the album's exact display name after passing it through
				// DBHelper.replaceSensitiveChar; sorting newest first makes row 0 the album's
				// cover image.
				cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.ORIENTATION }, MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME + "='" + DBHelper.replaceSensitiveChar(albums.getBucket_display_name()) + "'", null, MediaStore.Images.Media.DATE_MODIFIED + " desc");
				// The row count of the filtered query is the album's image count.
				albums.setCount(cursor.getCount());
				if (cursor.moveToFirst()) {
					int dataColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					albums.setImgPath(cursor.getString(dataColumnIndex));
				}
				cursor.close();
			}
		} catch (Exception e) {
		}
		// An exception stops the loop, so later albums keep no count or path, and the partial list
		// is returned as success.
		return new MSG(true, albumsList);
	}
}
