/*
 * Reads a text file from the app's bundled assets into one String, using the Context's
 * AssetManager and a line-by-line BufferedReader.
 */
package com.ralvetix.education.util;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class AssetReader {
    public String readAsset(Context c, String assetName){
        StringBuilder buf=new StringBuilder();
        AssetManager manager=c.getAssets();
        BufferedReader in =null;
        try {
            in =new BufferedReader(new InputStreamReader(manager.open(assetName)));
            String str;
            while ((str=in.readLine()) != null) {
                // readLine strips line terminators, so the lines are joined with no separator. If
                // an IOException occurs, the method returns whatever was read so far, possibly an
                // empty string.
                buf.append(str);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return buf.toString()   ;
    }
}
