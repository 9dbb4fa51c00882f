package com.wellatra.indiana.config;

import com.hs.yjseller.utils.FileUtil;

/**
 * The Indiana app's cache folders, under its own root beside the seller app's.
 */
public class Constants {

    /**
     * The paths below append to this value, so it must stay above them.
     */
    public final static String CACHE_ROOT = FileUtil.getDataPath() + "wellatra/indiana/";

    public final static String CACHE_IMG = Constants.CACHE_ROOT + "images/";

    public final static String CACHE_IMG_THUMB = Constants.CACHE_IMG + ".thumb/";

    public final static String CACHE_ERROR = Constants.CACHE_ROOT + "error/";
}
