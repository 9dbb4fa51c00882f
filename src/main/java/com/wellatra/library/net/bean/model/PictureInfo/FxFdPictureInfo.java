package com.wellatra.library.net.bean.model.PictureInfo;

/**
 * Adds progress, subdescript, bannerUrl and pid to PictureInfo. Progress defaults to 0 and is
 * stored as given, with no range check, so any float, negative or above 1, passes through.
 */
public class FxFdPictureInfo extends PictureInfo {
    private float progress;

    private String subdescript;

    private String bannerUrl;

    private String pid;

    /**
     * @param progress the progress to set
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    /**
     * @return the progress
     */
    public float getProgress() {
        return progress;
    }


    public String getSubdescript() {
        return subdescript;
    }


    public void setSubdescript(String subdescript) {
        this.subdescript = subdescript;
    }


    /**
     * @return the bannerUrl
     */
    public String getBannerUrl() {
        return bannerUrl;
    }


    /**
     * @param bannerUrl the bannerUrl to set
     */
    public void setBannerUrl(String bannerUrl) {
        this.bannerUrl = bannerUrl;
    }


    /**
     * @return the pid
     */
    public String getPid() {
        return pid;
    }


    /**
     * @param pid the pid to set
     */
    public void setPid(String pid) {
        this.pid = pid;
    }

}
