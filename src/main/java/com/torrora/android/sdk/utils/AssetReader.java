/*
 * Reads a text file from the app's assets into one string. The file is opened once to pick an
 * encoding from its first two bytes, then opened again and decoded with that charset. Only the
 * first 200 lines are kept, joined with "\n". An IOException is logged and whatever was read so
 * far is returned, which is an empty string if nothing was read.
 */
package com.torrora.android.sdk.utils;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AssetReader {
    public static String readAssetText(Context ctx, String fileName) {
        StringBuffer stringBuffer = new StringBuffer();

        AssetManager am = ctx.getAssets();
        InputStream textStream = null;

        try {
            // A separate stream is needed because detectCharset consumes and closes the one it is
            // given.
            InputStream charsetStream = am.open(fileName);
            String charSet = detectCharset(charsetStream);
            textStream = am.open(fileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(textStream,charSet));
            String temp = br.readLine();
            int max = 200;

            // i counts the lines read, and the separator goes before each line after the first, so
            // no trailing newline is added. The loop breaks once the 200th line has been appended.
            for(int i = 0; temp!=null; temp = br.readLine()){
                i++;
                if (i>=2) {
                    stringBuffer.append("\n");
                }

                stringBuffer.append(temp);
                if (i == max) {
                    break;
                }
            }
            br.close();
        } catch (IOException e) {
            Log.e("QuickGame", e.getMessage());
        }

        return stringBuffer.toString();
    }

    public static String detectCharset(InputStream inputStream) {
        try {
            BufferedInputStream bis = new BufferedInputStream(inputStream);
            // Two reads form one 16-bit value with the first byte high, so bytes 0x12 and 0x34
            // give 0x1234. At end of stream read() returns -1, so an empty file gives -257 and
            // falls to GBK.
            int p = (bis.read() << 8) + bis.read();
            String code = null;
            switch(p) {
                case 61371:
                    code = "UTF-8";
                    break;
                case 65279:
                    code = "UTF-16BE";
                    break;
                case 65534:
                    code = "Unicode";
                    break;
                default:
                    code = "GBK";
            }

            inputStream.close();
            return code;
        } catch (IOException e) {
            Log.e("QuickGame", e.getMessage());
            return "";
        }
    }
}
