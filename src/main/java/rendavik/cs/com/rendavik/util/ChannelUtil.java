/*
 * Reads the game ID and the channel code from the sdk.properties asset, or derives a channel code
 * from a marker entry inside the installed package file. Each asset reader opens and parses the
 * file again on every call, and the methods share no state.
 */
package rendavik.cs.com.rendavik.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelUtil {
	
	/**
	 * 读取配置中的游戏ID
	 * @param context
	 */
	public static String loadConfig(Context context) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("sdk.properties")) {
			properties.load(in);
		} catch (IOException e) {
			Log.e("tag", "找不到配置文件");
		}
		// A missing or unreadable asset leaves the Properties empty, so the empty default is
		// returned instead of null.
		return properties.getProperty("gameId", "");
	}

	/**
	 * 渠道号
	 * @param context
	 */
	public static String loadChannelId(Context context) {
		Properties properties = new Properties();
		try (InputStream in = context.getAssets().open("sdk.properties")) {
			properties.load(in);
		} catch (IOException e) {
			Log.e("tag", "找不到配置文件");
		}
		return properties.getProperty("referer", "");
	}

	/**
	 * 获取渠道号
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context) {
		ApplicationInfo appinfo = context.getApplicationInfo();
		String sourceDir = appinfo.sourceDir;
		String key = "META-INF/mtchannel";
		ZipFile zipfile = null;
		String channelCode = null;
		try {
			zipfile = new ZipFile(sourceDir);
			Enumeration<?> entries = zipfile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = ((ZipEntry) entries.nextElement());
				String entryName = entry.getName();
				// The first entry whose name starts with the prefix is used, and the scan stops
				// there.
				if (entryName.startsWith(key)) {
					channelCode = entryName;
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (zipfile != null) {
				try {
					zipfile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		String apkchannel = "";
		if (channelCode != null) {
			String[] split = channelCode.split("_");
			if (split != null && split.length >= 2) {
				// Keeps everything after the first underscore. For the entry
				// META-INF/mtchannel_abc_1, split[0] is META-INF/mtchannel, so the result is
				// abc_1. A name with no underscore gives the empty string.
				apkchannel = channelCode.substring(split[0].length() + 1);
				Log.e("nel", "渠道：" + apkchannel);
			}
		}
		return apkchannel;
	}

	
}
