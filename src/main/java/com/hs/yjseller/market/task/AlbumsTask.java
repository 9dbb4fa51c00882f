/*
 * Builds the list of image albums on external storage from the MediaStore. A first query collects
 * bucket display names, newest-modified first. A further query for each bucket fills in that
 * album's image count and its images in groups of four, and each image carries its orientation and
 * file path. The result is always a successful MSG carrying the list, which may be empty or only
 * partly filled.
 */
package com.hs.yjseller.market.task;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.hs.yjseller.database.DBHelper;
import com.hs.yjseller.entities.Albums;
import com.hs.yjseller.entities.ImageInfo;
import com.hs.yjseller.entities.MSG;
import com.hs.yjseller.task.ITask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AlbumsTask extends ITask {
    public AlbumsTask(int mTaskId) {
        super(mTaskId);
    }

    @Override
    public MSG doTask() {
        List<Albums> list = new ArrayList<Albums>();
        try {
            ContentResolver contentResolver = context.getContentResolver();

            // The distinct parameter asks the provider for each bucket name once, not once per
            // image in that bucket.
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
					.appendQueryParameter("distinct", "true").build();

            // Only the bucket name column is read here, and the order by modification date puts
            // albums with the newest images first.
            Cursor cursor = contentResolver.query(uri, new String[]{MediaStore.Images.Media
				.BUCKET_DISPLAY_NAME
			},
					null, null, "date_modified desc ");
            // A null cursor ends the task early with a successful, empty list.
            if (cursor == null) {
                return new MSG(true, list);
            }
            if (cursor.moveToFirst()) {
                int name_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
                do {
                    Albums albums = new Albums();
                    albums.setBucket_display_name(cursor.getString(name_index));
                    list.add(albums);
                } while (cursor.moveToNext());
            }
            cursor.close();

            for (Albums albums : list) {

                // For each album, this selects the id, path and orientation of images whose bucket
                // name equals the album's, with the name passed through
                // DBHelper.replaceSensitiveChar before it is put between the quotes of the
                // selection.
                cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Images.Media._ID,
                                MediaStore.Images.Media.DATA,
                                MediaStore.Images.ImageColumns.ORIENTATION}, MediaStore.Images
                        .Media
                        .BUCKET_DISPLAY_NAME + "='" + DBHelper.replaceSensitiveChar(albums
                        .getBucket_display_name
                                ()) +
                        "'", null,
                        "date_modified desc ");

                int count = cursor.getCount();
                albums.setCount(count);
                // Images grouped into rows of four, keyed by row number
                Map<String, List<ImageInfo>> imgInfoMap = new HashMap<String, List<ImageInfo>>();
                int index=0;
                int groupIndex=0;
                if (cursor.moveToFirst()) {
                    int columndata = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    int orientation = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns
                            .ORIENTATION);
                    do {
                        // Keys are the group number as a string, so groups are stored under "0",
                        // "1" and so on, with the newest images in "0".
                        List<ImageInfo> imgInfoList = imgInfoMap.get(groupIndex + "");
                        if (imgInfoList == null) {
                            imgInfoList = new ArrayList<ImageInfo>();
                            imgInfoMap.put(groupIndex + "", imgInfoList);
                        }
                        ImageInfo imageInfo=new ImageInfo(cursor.getString(orientation),cursor.getString(columndata));
                        imgInfoList.add(imageInfo);
                        index++;
                        // The group number moves on after every fourth image. With six images, the
                        // first four go under "0" and images five and six go under "1".
                        if(index!=0&&index%4==0){
                            groupIndex++;
                        }
                    } while (cursor.moveToNext());
                }
                albums.setImgInfoMap(imgInfoMap);
                cursor.close();
            }
        } catch (Exception e) {
        }
        return new MSG(true, list);
    }

}
