/*
 * Builds the device's image albums from the media store. A first query collects bucket names,
 * newest-modified first. Then each album is queried for its own images. Each album stores its
 * image count and the images' orientation and path pairs, grouped into rows of four. Any exception
 * returns whatever albums were built so far, still flagged as success.
 */
package com.wellatra.indiana.icenter.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.provider.MediaStore;

import com.wellatra.indiana.database.DBHelper;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 相册列表任务
 * 
 */
public class AlbumsTask extends ITask {

	public AlbumsTask(int taskId) {
		super(taskId);
	}
	@Override
	public MSG doTask() {
		List<Albums> albumsList = new ArrayList<Albums>();
		try {
			ContentResolver cr = context.getContentResolver();
			Cursor cursor = cr.query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon().appendQueryParameter("distinct", "true").build(),
					new String[] { "bucket_display_name" }, null, null, "date_modified desc ");
			// A null cursor yields an empty album list, flagged as success.
			if (cursor == null) {
				return new MSG(true, albumsList);
			}
			if (cursor.moveToFirst()) {
				int nameColumnIndex = cursor.getColumnIndexOrThrow("bucket_display_name");
				do {
					Albums albums = new Albums();
					albums.setBucket_display_name(cursor.getString(nameColumnIndex));
					albumsList.add(albums);
				} while (cursor.moveToNext());
			}
			cursor.close();
			
			for (Albums albums : albumsList) {
				// The bucket name goes through DBHelper.replaceSensitiveChar before being quoted
				// into the selection string.
				cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { 
						MediaStore.Images.Media._ID, 
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.ORIENTATION
						 }, "bucket_display_name='"+ DBHelper.replaceSensitiveChar(albums.getBucket_display_name()) +"'", null,
						"date_modified desc ");
				albums.setCount(cursor.getCount());
				// images grouped into rows of four, keyed by row index
				Map<String, List<ImageInfo>> imgInfoMap = new HashMap<String, List<ImageInfo>>();
				int lineIndex=0;
				int count=0;
				if (cursor.moveToFirst()) {
					int nameColumnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					int nameColumnIndex2 = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.ORIENTATION);
					do {
						List<ImageInfo> imgInfo = imgInfoMap.get(lineIndex+"");
						
						if(imgInfo == null) {
							imgInfo = new ArrayList<ImageInfo>();
							imgInfoMap.put(lineIndex+"", imgInfo);
						}
						imgInfo.add(new ImageInfo(cursor.getString(nameColumnIndex2), cursor.getString(nameColumnIndex)));
						// Count starts at zero, so ++count is never zero. After the fourth image,
						// count is 4 and lineIndex becomes 1, so images five to eight go under key
						// "1".
						if (++count != 0 && count % 4 == 0) {
							lineIndex++;
						}
					} while (cursor.moveToNext());
				}
				albums.setImgInfoMap(imgInfoMap);
				cursor.close();
			}
			return new MSG(true, albumsList);
		} catch (Exception e) {
			// On failure the caller still gets success, with a possibly partial list.
			return new MSG(true, albumsList);
		}

	}

}
