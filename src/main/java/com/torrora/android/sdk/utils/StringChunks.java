/*
 * Splits a string into a given number of parts and joins them back. join runs split on the key
 * field with five parts on every call and concatenates the parts, so it returns that key
 * unchanged.
 */
package com.torrora.android.sdk.utils;

public class StringChunks {

    private int partCount = 0;
    private String[] parts;
    private int partSize = 0;
    private String key = "YOUR_16_CHAR_KEY";


    /**
     * Each part gets length / count characters, and the last part also takes the remainder: a
     * 16-character string split 5 ways gives four 3-character parts and one 4-character part. A
     * count of zero throws ArithmeticException at the division. A string shorter than count leaves
     * every part but the last empty.
     */
    public void split(int count , String str) {
        partCount = count;
        parts = new String[count];
        partSize = str.length() / partCount;
        String subStrTemp;
        for (int i = 0; i < count; i++ ) {
            if (i == count - 1) {
                subStrTemp = str.substring(i * partSize);
                parts[i] = subStrTemp;
            } else {
                subStrTemp = str.substring(i * partSize, (i+1) * partSize);
                parts[i] = subStrTemp;
            }
        }

    }

    public String join(){
        StringBuilder stringBuilder = new StringBuilder();
        split(5,key);

        for (int i = 0; i<partCount;i++) {
            if(parts[i] != null)
            {
                stringBuilder.append(parts[i]);
            }
        }
        return stringBuilder.toString();
    }
}
