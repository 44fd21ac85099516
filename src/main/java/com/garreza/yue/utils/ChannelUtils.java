/*
 * Keeps the distribution channel code in ChannelPrefs. initChannel needs to run before getChannel.
 * On the first run it reads the code from a marker entry inside the installed APK; later runs drop
 * a stored code once it is too old. getChannel then returns the stored code, or "" in place of
 * null.
 */
package com.garreza.yue.utils;

import android.content.Context;

import com.garreza.yue.app.prefs.ChannelPrefs;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtils {
    public static String getChannel() {
        String channelCode = ChannelPrefs.getChannelCode();
        return channelCode == null ? "" : channelCode;
    }

    // Reads the channel from the first APK entry named META-INF/<channelPrefix>...; the part after the first '_' is the channel
    private static String readChannelFromApk(Context context, String channelPrefix) {
        String sourceDir = context.getApplicationInfo().sourceDir;
        String channel = "";
        String META_INF = "META-INF/";
        ZipFile zipFile = null;
        String targetEntry = META_INF + channelPrefix;

        try {
            zipFile = new ZipFile(sourceDir);
            Enumeration<?> entries = zipFile.entries();

            while (entries.hasMoreElements()) {
                String entry = ((ZipEntry) entries.nextElement()).getName();
                // The first matching name wins. With no match, channel stays "" and the method
                // returns null.
                if (entry.startsWith(targetEntry)) {
                    channel = entry;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (zipFile != null) {
                    zipFile.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // Example: the entry META-INF/miachannel_abc_1 has a first part of 19 characters; skipping
        // it and its '_' gives abc_1. A name with no text after a '_' gives null.
        String[] split = channel.split("_");
        if (split != null && split.length >= 2) {
            return channel.substring(split[0].length() + 1);
        } else {
            return null;
        }
    }

    public static void initChannel(Context context) {
        if (!ChannelPrefs.isChannelApplied()) {
            // Saves null when the APK has no channel entry or cannot be read.
            ChannelPrefs.saveChannelCode(readChannelFromApk(context, "miachannel"));
        } else if (ChannelPrefs.getChannelCode() != null) {
            // A stored channel expires after 14 days
            long invalidTime = ChannelPrefs.getChannelUpdateTime() + 1209600000L;
            long currentTime = System.currentTimeMillis();
            if (currentTime > invalidTime) {
                ChannelPrefs.clearChannelCode();
            }
        }

    }
}
