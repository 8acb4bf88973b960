/*
 * Stand-in for the phone maker's MDM service (com.lge.mdm.LGMDMManager), which this host does not
 * have. What an MDM server would push is read from settings files in the app's files/lgmdm
 * directory (java.util.Properties format):
 * - policy.properties: allowConsumerEmail, allowPOPIMAPEmail, manualSyncWhenRoaming,
 *   allowPasswordVisible (true/false, default true) and encryptionPolicyForEas (int, default 0);
 * - any other *.properties file is one pushed account config: "type" = POPIMAP, EXCHANGE or CERT,
 *   "event" = add, modify or delete, and the config's public fields by name (a ComponentName
 *   flattened, byte[] in Base64). listen() hands each to the listener and deletes the files it took.
 */
package com.lge.mdm;

import android.app.ActivityThread;
import android.content.ComponentName;
import android.content.Context;
import android.util.Base64;

import com.lge.mdm.config.LGMDMEXCHANGEConfig;
import com.lge.mdm.config.LGMDMEmailCertConfig;
import com.lge.mdm.config.LGMDMEmailConfigStateListener;
import com.lge.mdm.config.LGMDMPOPIMAPConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Properties;

public class LGMDMManager {
    private static final LGMDMManager sInstance = new LGMDMManager();

    public static LGMDMManager getInstance() {
        return sInstance;
    }

    static File getDir(Context context) {
        return new File(context.getFilesDir(), "lgmdm");
    }

    static Properties read(File file) {
        Properties properties = new Properties();
        try (InputStream in = new FileInputStream(file)) {
            properties.load(in);
        } catch (IOException e) {
            // no file: nothing pushed
        }
        return properties;
    }

    static String policy(String key, String defaultValue) {
        Context context = ActivityThread.currentApplication();
        return context == null ? defaultValue
                : read(new File(getDir(context), "policy.properties")).getProperty(key, defaultValue);
    }

    public boolean getAllowConsumerEmail(ComponentName admin) {
        return Boolean.parseBoolean(policy("allowConsumerEmail", "true"));
    }

    public boolean getAllowPOPIMAPEmail(ComponentName admin) {
        return Boolean.parseBoolean(policy("allowPOPIMAPEmail", "true"));
    }

    public boolean getManualSyncWhenRoaming(ComponentName admin) {
        return Boolean.parseBoolean(policy("manualSyncWhenRoaming", "true"));
    }

    public boolean getAllowPasswordVisible(ComponentName admin) {
        return Boolean.parseBoolean(policy("allowPasswordVisible", "true"));
    }

    public int getEncryptionPolicyForEas(ComponentName admin) {
        return Integer.parseInt(policy("encryptionPolicyForEas", "0"));
    }

    /** A zero mask only registers; otherwise the pending configs are delivered now. */
    public void listen(Context context, LGMDMEmailConfigStateListener listener, int mask) {
        File[] files = getDir(context).listFiles();
        if (mask == 0 || listener == null || files == null) {
            return;
        }
        Arrays.sort(files);
        for (File file : files) {
            if (file.getName().endsWith(".properties") && !file.getName().equals("policy.properties")
                    && deliver(listener, read(file))) {
                file.delete();
            }
        }
    }

    private static boolean deliver(LGMDMEmailConfigStateListener listener, Properties p) {
        String type = p.getProperty("type", "");
        String event = p.getProperty("event", "add");
        if (type.equals("POPIMAP")) {
            LGMDMPOPIMAPConfig config = fill(new LGMDMPOPIMAPConfig(), p);
            return event.equals("delete") ? listener.onDeletePOPIMAPConfig(config)
                    : event.equals("modify") ? listener.onModifyPOPIMAPConfig(config)
                    : listener.onAddPOPIMAPConfig(config);
        } else if (type.equals("EXCHANGE")) {
            LGMDMEXCHANGEConfig config = fill(new LGMDMEXCHANGEConfig(), p);
            return event.equals("delete") ? listener.onDeleteEXCHANGEConfig(config)
                    : event.equals("modify") ? listener.onModifyEXCHANGEConfig(config)
                    : listener.onAddEXCHANGEConfig(config);
        } else if (type.equals("CERT")) {
            LGMDMEmailCertConfig config = fill(new LGMDMEmailCertConfig(), p);
            return event.equals("delete") ? listener.onDeleteEmailCertConfig(config.sEmailCertID)
                    : listener.onAddEmailCertConfig(config);
        }
        return false;
    }

    private static <T> T fill(T config, Properties p) {
        for (Field field : config.getClass().getFields()) {
            String value = p.getProperty(field.getName());
            if (value == null) {
                continue;
            }
            try {
                Class<?> t = field.getType();
                field.set(config, t == int.class ? Integer.valueOf(value.trim())
                        : t == boolean.class ? Boolean.valueOf(value.trim())
                        : t == ComponentName.class ? ComponentName.unflattenFromString(value)
                        : t == byte[].class ? Base64.decode(value, Base64.DEFAULT)
                        : value);
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return config;
    }
}
