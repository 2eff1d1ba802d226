// Stand-in for AndroidPicker's AssetAddressLoader (com.github.gzuliyujiang.wheelpicker): reads an address file from the app's assets off the main thread and hands the parsed provinces to the receiver on the main thread.
package com.github.gzuliyujiang.wheelpicker.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.github.gzuliyujiang.wheelpicker.contract.AddressReceiver;
import com.github.gzuliyujiang.wheelpicker.entity.ProvinceEntity;
import com.github.gzuliyujiang.wheelpicker.utility.AddressJsonParser;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AssetAddressLoader {
    private final Context context;
    private final String path;

    public AssetAddressLoader(Context context, String path) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.path = path;
    }

    /** A file that cannot be read or parsed gives the receiver an empty list. */
    public void loadJson(final AddressReceiver receiver, final AddressJsonParser parser) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ProvinceEntity> data = new ArrayList<>();
                try (InputStream in = context.getAssets().open(path)) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    data = parser.parseData(out.toString("UTF-8"));
                } catch (Exception e) {
                    Log.e("AssetAddressLoader", "cannot load " + path, e);
                }
                final List<ProvinceEntity> result = data;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        receiver.onAddressReceived(result);
                    }
                });
            }
        }).start();
    }
}
