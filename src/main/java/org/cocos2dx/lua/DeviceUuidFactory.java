/*
 * Gives a device UUID that is fixed on first use. The constructor reads the id from private
 * SharedPreferences. If none is stored, it derives a name-based UUID from ANDROID_ID's UTF-8
 * bytes, or a random one when ANDROID_ID is empty, and saves it. Once an id is stored, later
 * changes to ANDROID_ID no longer affect it.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The device's UUID: made once, from ANDROID_ID where the device has one and at random where it
 * has not, then kept in the app's SharedPreferences so it stays the same.
 */
public class DeviceUuidFactory {
    private static final String PREFS_FILE = "device_id";
    private static final String PREFS_DEVICE_ID = "device_id";

    private final UUID uuid;

    public DeviceUuidFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id == null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            UUID made = TextUtils.isEmpty(androidId) ? UUID.randomUUID()
                    : UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
            id = made.toString();
            prefs.edit().putString(PREFS_DEVICE_ID, id).apply();
        }
        // Parsing throws IllegalArgumentException if the stored preference holds text that is not
        // in UUID form.
        uuid = UUID.fromString(id);
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
