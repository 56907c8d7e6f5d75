package com.belmeto.utils;

import com.belmeto.BelmeToConstants;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

/**
 * 版本更新检查：更新页面的 title 为最新版本号，body 为更新说明
 */
public final class UpdateUtils {

	/**
	 * 有新版本时返回提示内容，否则（版本相同、更旧或页面读取失败）返回空串
	 */
	public static String versionUpdateStr() {
		try {
			String updateUrl = System.getProperty("belmeto.updateUrl", BelmeToConstants.UPDATE_URL);
			Document page = Jsoup.connect(updateUrl).timeout(BelmeToConstants.TIMEOUT_IN_MILLIS)
					.userAgent(BelmeToConstants.USER_AGENT).get();
			String newVersion = page.title().trim();
			if (compareVersion(newVersion, BelmeToConstants.PROJECT_VERSION) > 0) {
				return "发现新版本 " + newVersion + " (当前版本 " + BelmeToConstants.PROJECT_VERSION + ")\n"
						+ page.body().text() + "\n是否前往下载？";
			}
		} catch (Exception e) {
		}
		return "";
	}

	private static int compareVersion(String version, String another) {
		String[] parts = version.split("\\.");
		String[] anotherParts = another.split("\\.");
		for (int i = 0; i < Math.max(parts.length, anotherParts.length); i++) {
			int part = i < parts.length ? Integer.parseInt(parts[i]) : 0;
			int anotherPart = i < anotherParts.length ? Integer.parseInt(anotherParts[i]) : 0;
			if (part != anotherPart) {
				return part - anotherPart;
			}
		}
		return 0;
	}
}
