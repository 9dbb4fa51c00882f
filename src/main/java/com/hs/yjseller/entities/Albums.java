/*
 * Holds an image bucket's display name, an image path and a count. It also holds a map from String
 * keys to ImageInfo lists, a map from String keys to Albums lists, and a flat Albums list, so one
 * Albums can nest others. Nothing here fills these or keeps them in step, and count is set on its
 * own rather than derived from the lists.
 */
package com.hs.yjseller.entities;

import java.util.List;
import java.util.Map;

public class Albums extends BaseEntities {
    private Map<String, List<ImageInfo>> imgInfoMap;
    private String bucket_display_name;
    private Map<String, List<Albums>> albumsMap;
    private List<Albums> albumsList;
    private int count;
    private String imgPath;

    public Albums() {
    }

    /**
     * Sets only the name and path; both maps and the list stay null and count stays 0 until set.
     */
    public Albums(String bucket_display_name, String imgPath) {
        this.bucket_display_name = bucket_display_name;
        this.imgPath = imgPath;
    }

    public Map<String, List<ImageInfo>> getImgInfoMap() {
        return imgInfoMap;
    }

    public void setImgInfoMap(Map<String, List<ImageInfo>> imgInfoMap) {
        this.imgInfoMap = imgInfoMap;
    }

    public String getBucket_display_name() {
        return bucket_display_name;
    }

    public void setBucket_display_name(String bucket_display_name) {
        this.bucket_display_name = bucket_display_name;
    }

    public Map<String, List<Albums>> getAlbumsMap() {
        return albumsMap;
    }

    public void setAlbumsMap(Map<String, List<Albums>> albumsMap) {
        this.albumsMap = albumsMap;
    }

    public List<Albums> getAlbumsList() {
        return albumsList;
    }

    public void setAlbumsList(List<Albums> albumsList) {
        this.albumsList = albumsList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getImgPath() {
        return imgPath;
    }

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }
}
