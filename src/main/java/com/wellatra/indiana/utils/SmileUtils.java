package com.wellatra.indiana.utils;

/**
 * The seller app's emoticon and @-mention helper under the name the Indiana code looks up by
 * reflection (ChatEditText.addIcon reads the emoticon fields of this class by name).
 */
public class SmileUtils extends com.hs.yjseller.utils.SmileUtils {
}
