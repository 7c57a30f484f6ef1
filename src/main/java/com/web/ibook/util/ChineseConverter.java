/*
 * Converts Chinese text between simplified and traditional forms one char at a time, using two
 * maps built from the "ts.tab" asset. The asset is read once, through the app context, when the
 * lazily created singleton is built. Consecutive chars in the asset form pairs: the first char of
 * each pair is a key in the traditional map with the second as its value, and the reverse fills
 * the simplified map. Chars with no entry pass through unchanged, so a converted string keeps the
 * length of its input.
 */
package com.web.ibook.util;

import android.text.TextUtils;

import com.web.ibook.base.BaseApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChineseConverter {  
    
    /**
     * volatile so that the double-checked lock in initInstance hands other threads a fully built
     * converter.
     */
    private static volatile ChineseConverter instance;  
    private Map<Character, Character> toTraditionalMap; // 簡體到繁體映射  
    private Map<Character, Character> toSimplifiedMap; // 繁體到簡體映射  
  
    /**
     * The null check is repeated inside the class lock so that concurrent first callers build at
     * most one converter. An IOException from reading the asset leaves instance null.
     */
    public static void initInstance() throws IOException {  
        if (instance == null) {  
            synchronized (ChineseConverter.class) {  
                if (instance == null) {  
                    instance = new ChineseConverter();  
                }  
            }  
        }  
    }  
  
    /**
     * On an IOException the stack trace is printed and null is returned. The RuntimeException
     * thrown for a damaged table is not caught here and reaches the caller.
     */
    public static ChineseConverter getInstance() {  
        if (instance == null)  
            try {  
                initInstance();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        return instance;  
    }  
  
    /** 
     * 將簡體字轉換為繁體字 
     *  
     * @param cn 
     *            要轉換的簡體字 
     * @return 轉換后的繁體字 
     */  
    public String toTraditional(String cn) {  
        // Both null and "" yield "", never null.
        if (TextUtils.isEmpty(cn))
            return ""; 
        char[] cc = new char[cn.length()];  
        for (int i=0; i<cn.length(); i++) {  
            cc[i] = toTraditionalChar(cn.charAt(i));  
        }  
        return new String(cc);  
    }  
  
    /** 
     * 將繁體字轉換為簡體字 
     *  
     * @param tc 
     *            要轉換的繁体字 
     * @return 轉換后的簡體字 
     */  
    public String toSimplified(String tc) {  
        if (TextUtils.isEmpty(tc)){
            return ""; 
        }
        char[] cc = new char[tc.length()];  
        for (int i = 0; i < tc.length(); i++) {  
            cc[i] = toSimplifiedChar(tc.charAt(i));  
        }  
        return new String(cc);  
    }  
  
    /** 
     * 簡體字轉繁體字 
     *  
     * @param c 
     *            要轉換的簡體 
     * @return 轉換後的繁體 
     */  
    public Character toTraditionalChar(char c) {
        // A char with no mapping comes back as itself, for example an ASCII letter or punctuation.
        return toTraditionalMap.get(c) != null ? toTraditionalMap.get(c) : c;  
    }  
  
    /** 
     * 繁體字轉簡體字 
     *  
     * @param c 
     *            要轉換的繁體 
     * @return 轉換後的簡體 
     */  
    public Character toSimplifiedChar(char c) {  
        return toSimplifiedMap.get(c) != null ? toSimplifiedMap.get(c) : c;  
    }  

    private List<Character> loadConversionTable() throws IOException {
        List<Character> convTable;
        convTable = readCharsFromAsset("ts.tab", "UTF-8");
        // Entries come in pairs, so an odd char count means the last char has no partner, and the
        // whole table is rejected.
        if (convTable.size() % 2 != 0) {  
            throw new RuntimeException("The conversion table may be damaged or not exists");  
        }
        return convTable;
    } 
  
    private ChineseConverter() throws IOException {  
        List<Character> convTable;  
        convTable = loadConversionTable();  
  
        // An initial capacity of 3800 sizes the maps up front; they still grow if the table holds
        // more pairs.
        toTraditionalMap = new HashMap<Character, Character>(3800);  
        toSimplifiedMap = new HashMap<Character, Character>(3800);  
  
        // For a pair (a, b) at positions i and i+1, a maps to b in the traditional map and b maps
        // back to a in the simplified map. If two pairs share the same traditional char, the later
        // pair wins in the simplified map.
        for (int i = 0; i < convTable.size(); i += 2) {  
            toTraditionalMap.put(convTable.get(i), convTable.get(i + 1));  
            toSimplifiedMap.put(convTable.get(i + 1), convTable.get(i));  
        }  
    }  

    private List<Character> readCharsFromAsset(String assetFileName,  
                                              String charsetName) throws IOException {  
        List<Character> buffer = new ArrayList<Character>();
        InputStream is = BaseApplication.getAppContext().getAssets().open(assetFileName);  
        BufferedReader br = new BufferedReader(new InputStreamReader(is,  
                charsetName));  
        int data;  
        // Every char in the asset becomes a table entry, including any whitespace, so the file
        // must hold nothing but the pairs.
        while ((data = br.read()) != -1) {  
            buffer.add((char) data);  
        }
        br.close();  
        return buffer;  
    }  
}
