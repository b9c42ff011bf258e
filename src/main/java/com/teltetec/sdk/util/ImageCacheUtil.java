/*
 * A download writes the exact file that a later existence check for the same URL looks for.
 */
package com.teltetec.sdk.util;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Ad images cached on the SD card (the app's external cache), one file a URL.
 */
public class ImageCacheUtil {
	public static File getCacheFile(Context context, String url) {
		return new File(context.getExternalCacheDir(), URLEncoder.encode(url, StandardCharsets.UTF_8));
	}

	public static boolean existsCacheFileInSDCard(Context context, String url) {
		return getCacheFile(context, url).exists();
	}

	public static void downloadToSDCard(Context context, String url) throws IOException {
		try (InputStream in = new URL(url).openStream()) {
			// REPLACE_EXISTING lets a new download of the same URL overwrite the earlier file
			// instead of failing.
			Files.copy(in, getCacheFile(context, url).toPath(), StandardCopyOption.REPLACE_EXISTING);
		}
	}
}
