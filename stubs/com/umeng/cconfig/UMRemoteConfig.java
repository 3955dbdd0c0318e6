// Stand-in for the remote-config service (see README: stubs/). The "server" is the JSON object
// (key to string value) in the file that the system property cconfig.file names; nothing is
// fetched when it is unset or unreadable. Fetched values become active on activeFetchConfig().
package com.umeng.cconfig;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.cconfig.listener.OnConfigStatusChangedListener;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Unlike the real remote-config service, which fetches from its server over the network, this stub
 * contacts no server: each setOnNewConfigfecthed call rereads the local file and replaces the
 * fetched values, and it activates them at once only when auto-update is enabled.
 */
public class UMRemoteConfig {
    public static final String FILE_PROPERTY = "cconfig.file";
    private static final UMRemoteConfig INSTANCE = new UMRemoteConfig();

    private RemoteConfigSettings settings;
    private OnConfigStatusChangedListener listener;
    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();

    public static UMRemoteConfig getInstance() {
        return INSTANCE;
    }

    public void setConfigSettings(RemoteConfigSettings settings) {
        this.settings = settings;
    }

    public synchronized void setOnNewConfigfecthed(OnConfigStatusChangedListener listener) {
        this.listener = listener;
        String file = System.getProperty(FILE_PROPERTY);
        if (file == null) return;
        try {
            JSONObject json = new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
            Map<String, String> values = new HashMap<>();
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                values.put(key, json.getString(key));
            }
            fetched = values;
            if (settings != null && settings.autoUpdateModeEnabled) active = new HashMap<>(values);
        } catch (Exception e) {
            Log.e("UMRemoteConfig", "fetch failed: " + file, e);
            return;
        }
        new Handler(Looper.getMainLooper()).post(listener::onFetchComplete);
    }

    public synchronized void activeFetchConfig() {
        active = new HashMap<>(fetched);
        if (listener != null) listener.onActiveComplete();
    }

    public synchronized String getConfigValue(String key) {
        return active.get(key);
    }
}
