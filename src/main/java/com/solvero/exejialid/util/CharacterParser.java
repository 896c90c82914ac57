/*
 * Hands out one shared instance whose getSelling passes straight to Util.getPingYin.
 */
package com.solvero.exejialid.util;

/**
 * 汉字转拼音（pinyin4j）
 */
public class CharacterParser {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CharacterParser characterParser = new CharacterParser();

    public static CharacterParser getInstance() {
        return characterParser;
    }

    /**
     * 全拼（小写，无声调）；非汉字原样保留
     */
    public String getSelling(String chs) {
        return Util.getPingYin(chs);
    }
}
