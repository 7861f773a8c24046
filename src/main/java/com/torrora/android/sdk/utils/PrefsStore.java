/*
 * Stores key-value entries in the app's SharedPreferences. When external storage is mounted and
 * WRITE_EXTERNAL_STORAGE is granted, each entry is also mirrored into a JSON file named info.qg,
 * which holds one object per store name. The constructor loads that file and compares its
 * "update_time" with the one in SharedPreferences to decide which copy reads come from. Callers
 * must call openEditor before any put, remove or commit. Changes are written to SharedPreferences
 * and to the file only by commit, which stamps a new update_time.
 */
package com.torrora.android.sdk.utils;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import com.torrora.android.sdk.QuickGameSDKImpl;
import com.torrora.android.sdk.utils.log.QGLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class PrefsStore {
    /**
     * Set only in the constructor, when storage is mounted and the write permission is granted.
     * Every file-mirror step is skipped while it is false.
     */
    boolean enabled = false;
    SharedPreferences prefs;
    SharedPreferences.Editor editor;
    Context context;
    String prefsName;
    File infoFile;
    /**
     * The whole parsed file, written back in full on commit, so objects stored under other store
     * names in the same file are kept.
     */
    JSONObject root;
    /**
     * The object under this store's name inside root. Puts and removes change it in place, so they
     * appear in root without copying.
     */
    JSONObject cache;
    /**
     * While true, reads go straight to SharedPreferences. It turns false only when the file's
     * update_time for this store is newer than the one in SharedPreferences, for example 2000
     * against 1500. Equal times or a missing file value keep it true.
     */
    boolean preferLocal = true;


    public PrefsStore(Context c, String prefsName) {
        this.context = c;
        this.prefsName = prefsName;
        prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        long updateTime = prefs.getLong("update_time", 0);
        boolean storageAllowed = false;

        if(ActivityCompat.checkSelfPermission(c, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
            storageAllowed = true;
        }
        Log.d("QGSP", "isAllowed" + storageAllowed);

        //Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)才能在sd卡上存储
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED) && storageAllowed) {
            // enabled must be set before readJsonFile is called, because that method returns null
            // while it is false.
            enabled = true;

            Log.e("QGSP", "11111111111111");

            root = readJsonFile();

            // If this store's entry is missing, or it or its update_time cannot be read, an empty
            // object is attached to root so later puts have a target.
            if (root.has(prefsName)) {
                try {
                    cache = root.getJSONObject(prefsName);
                    if (cache.has("update_time")) {
                        long time = cache.getLong("update_time");
                        if (time > updateTime) {
                            preferLocal = false;
                        }
                    }
                } catch (JSONException e) {
                    cache = new JSONObject();
                    try {
                        root.put(prefsName, cache);
                    } catch (JSONException e2) {
                        e2.printStackTrace();
                    }
                }
            } else {
                cache = new JSONObject();
                try {
                    root.put(prefsName, cache);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void openEditor(){
        editor = prefs.edit();
    }

    /**
     * Returns null when storage is off. Otherwise it returns the parsed file, and a missing, empty
     * or unparsable file gives an empty object. It also sets infoFile and creates the folder under
     * external storage. When usesDocumentsDir is true the file is taken from the app's Documents
     * directory, but the folder is still created.
     */
    public JSONObject readJsonFile(){
        if (!enabled) {
            return null;
        }

        String path;
        // With isUseSharePath set, the folder name is fixed instead of taken from the package
        // name, so apps with the flag set resolve the same file.
        if(QuickGameSDKImpl.isUseSharePath){
            //如果采用不同游戏共用path路径
            path="quickgame/linfo/com.torrora.sharepath";
        }else{
            path="quickgame/linfo/"+context.getPackageName();
        }
        Log.d("QGSp","final_path="+path);
        File dir=new File(Environment.getExternalStorageDirectory(), path);
        if(!dir.exists()){
            Log.d("QGSp","dir not exists,start mkdirs.");
            dir.mkdirs();
        }
        if (usesDocumentsDir()) {
            infoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "info.qg");
        } else {
            infoFile = new File(dir, "info.qg");
        }
        if (infoFile.exists() && infoFile.length() != 0) {
            try (FileInputStream inputStream = new FileInputStream(infoFile)) {
                int n = 0;
                byte[] buf = new byte[1024];
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // Copies the whole file in 1024-byte chunks. bytes.toString() then decodes it with
                // the platform default charset.
                while ((n = inputStream.read(buf)) != -1){
                    bytes.write(buf, 0, n);
                }
                return new JSONObject(bytes.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new JSONObject();
        } else {
            return new JSONObject();
        }
    }

    public void putString(String key, String value) {
        Log.d("QGSp","putString -- key:"+key+",value:"+value);

        // Removing first clears any earlier value under the key in both copies. This step uses
        // editor directly, so openEditor must have been called.
        remove(key);
        editor.putString(key, value);
        if (!enabled) { return; }
        try {
            cache.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public String getString(String key, String defValue) {
        Log.d("QGSp","getString -- key:"+key+",value:"+defValue);

        // While preferLocal is true the file is ignored. Otherwise a key present in the file wins
        // and a key absent from it falls back to SharedPreferences. A value that cannot be read as
        // a string is logged and defValue is returned.
        if (preferLocal) {
            return prefs.getString(key, defValue);
        }
        if (!enabled) { return defValue; }

        if (cache.has(key)) {
            try {
                return cache.getString(key);
            } catch (JSONException e) {
                QGLog.LogException(e);
                return defValue;
            }
        } else {
            return prefs.getString(key, defValue);
        }
    }

    public void putLong(String key, long value) {
        remove(key);
        editor.putLong(key, value);
        if (!enabled) { return; }

        try {
            cache.put(key, value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void remove(String key) {
        Log.e("QGSP", "remove");
        editor.remove(key);
        if (!enabled) { return; }

        if (cache.has(key)) {
            cache.remove(key);
        }
    }

    public void commit() {
        Log.e("QGSP", "commit");
        // The timestamp is put before the editor commits, so SharedPreferences and the file get
        // the same update_time, which the next constructor compares.
        putLong("update_time", System.currentTimeMillis());
        editor.commit();

        if (!enabled) { return; }

        if (cache.length() == 0) {
            return;
        }

        String path;
        if(QuickGameSDKImpl.isUseSharePath){
            //如果采用不同游戏共用path路径
            path = "quickgame/linfo/com.torrora.sharepath";

        }else{
            path = "quickgame/linfo/"+context.getPackageName();

        }
        Log.d("QGSp","final_path="+path);
        File dir=new File(Environment.getExternalStorageDirectory(), path);
        if(!dir.exists()){
            dir.mkdirs();
        }

        if (usesDocumentsDir()) {
            infoFile = new File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), "info.qg");
        } else {
            infoFile = new File(dir, "info.qg");
        }
        // Rewrites the whole root object over the file's contents, encoded with the platform
        // default charset. Failures are only printed.
        try (FileOutputStream outputStream = new FileOutputStream(infoFile)) {
            outputStream.write(root.toString().getBytes());
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Android 10 及以上把 info.qg 放在应用自己的 Documents 目录
    private boolean usesDocumentsDir() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Log.d("QGSP", "Android Q");
            return true;
        } else {
            return false;
        }
    }
}
