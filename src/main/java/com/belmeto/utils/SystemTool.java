package com.belmeto.utils;

import java.awt.Desktop;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URI;

/**
 * 用系统默认程序打开文件或网址
 */
public final class SystemTool {

	public static void open(String fileOrUrl) throws IOException {
		boolean isUrl = fileOrUrl.matches("(?i)^(https?|ftp|mailto):.*");
		if (!isUrl && !new File(fileOrUrl).exists()) {
			throw new FileNotFoundException(fileOrUrl);
		}
		Desktop.Action action = isUrl ? Desktop.Action.BROWSE : Desktop.Action.OPEN;
		if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(action)) {
			if (isUrl) {
				Desktop.getDesktop().browse(URI.create(fileOrUrl.trim()));
			} else {
				Desktop.getDesktop().open(new File(fileOrUrl));
			}
		} else {
			new ProcessBuilder("xdg-open", fileOrUrl.trim()).start();
		}
	}
}
