/*
 * Converts text to Latin letters through a lazily created singleton that wraps an ICU
 * transliterator, leaving ASCII characters untouched. If the transliterator cannot be created,
 * getSelling returns its input unchanged.
 */
package com.hs.yjseller.utils;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音(用于联系人排序和搜索), 非汉字原样保留
 */
public class CharacterParser {

    private static CharacterParser instance;

    private Transliterator transliterator;

    private CharacterParser() {
        try {
            // The compound id romanizes Han characters and then reduces the accented Latin to
            // plain ASCII; catching Throwable also covers devices where android.icu is absent
            // (before API 24).
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        } catch (Throwable e) {
            transliterator = null;
        }
    }

    public static synchronized CharacterParser getInstance() {
        if (instance == null) {
            instance = new CharacterParser();
        }
        return instance;
    }

    /**
     * 转为拼音, 字与字之间不留空格, 如 "张三" 得 "zhangsan"
     */
    public String getSelling(String chs) {
        if (chs == null) {
            return "";
        }
        if (transliterator == null) {
            return chs;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < chs.length(); i++) {
            char c = chs.charAt(i);
            // ASCII characters are copied as they are; each other character is transliterated on
            // its own and spaces are removed from the output, so syllables run together.
            if (c < 0x80) {
                sb.append(c);
            } else {
                String pinyin = transliterator.transliterate(String.valueOf(c));
                sb.append(pinyin.replace(" ", ""));
            }
        }
        return sb.toString();
    }
}
