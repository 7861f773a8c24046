/*
 * Holds a key string, cuts it into five pieces with splitKey and joins them again in assembleKey,
 * so assembleKey returns the full stored key.
 */
package com.qk.sdk.core;

public class SegmentedKey {
    private String[] parts;
    private String key = "REPLACE_WITH_KEY";
    private int partCount = 0;
    private int partLength = 0;

    /**
     * partLength is the floor of length / number, and the last piece takes the remainder. For
     * example, 17 characters split into 5 give four pieces of 3 and a last piece of 5. A number of
     * 0 divides by zero.
     */
    public void splitKey(int number, String key) {
        partCount = number;
        parts = new String[number];
        partLength = key.length() / partCount;

        for (int i = 0; i < number; i++) {
            if (i == number - 1) {
                parts[i] = key.substring(i * partLength);
            } else {
                parts[i] = key.substring(i * partLength, (i + 1) * partLength);
            }
        }
    }

    public String assembleKey() {
        StringBuilder sb = new StringBuilder();
        this.splitKey(5, key);
        for (int i = 0; i < partCount; i++) {
            if (parts[i] != null) {
                sb.append(parts[i]);
            }
        }
        return sb.toString();
    }
}
