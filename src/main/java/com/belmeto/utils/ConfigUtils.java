package com.belmeto.utils;

import com.belmeto.Log;
import com.belmeto.bean.ConfigBean;
import com.belmeto.bean.HistorySendConfig;
import com.belmeto.bean.PAGE_SIZE;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 配置的读取与保存：user.home/.belmeto/config.properties
 */
public final class ConfigUtils {
	public static ConfigBean configBean = new ConfigBean();
	public static HistorySendConfig historySendConfig = new HistorySendConfig();
	// 用户手册：README.md 中的使用说明
	public static String manualPath = findManual();

	public static File getConfigDir() {
		File dir = new File(System.getProperty("user.home"), ".belmeto");
		dir.mkdirs();
		return dir;
	}

	private static File getConfigFile() {
		return new File(getConfigDir(), "config.properties");
	}

	public static void init() {
		load(readConfigFile());
	}

	public static void saveConfig() {
		try (OutputStream out = new FileOutputStream(getConfigFile())) {
			toProperties().store(out, "BelmeTo");
		} catch (IOException e) {
			Log.instance.logError("保存配置失败: " + e.getMessage(), e);
		}
	}

	public static boolean hasUnsavedConfig() {
		return !toProperties().equals(readConfigFile());
	}

	public static void cancelChange() {
		init();
	}

	private static Properties readConfigFile() {
		Properties properties = new Properties();
		File file = getConfigFile();
		if (file.exists()) {
			try (InputStream in = new FileInputStream(file)) {
				properties.load(in);
			} catch (IOException e) {
				Log.instance.logError("读取配置失败: " + e.getMessage(), e);
			}
		}
		return properties;
	}

	private static Properties toProperties() {
		Properties p = new Properties();
		ConfigBean c = configBean;
		p.setProperty("savePath", c.getSavePath());
		p.setProperty("margeUrl", String.valueOf(c.isMargeUrl()));
		p.setProperty("removeLink", String.valueOf(c.isRemoveLink()));
		p.setProperty("titlePerArticle", String.valueOf(c.isTitlePerArticle()));
		p.setProperty("addCatalog", String.valueOf(c.isAddCatalog()));
		p.setProperty("autoNextPage", String.valueOf(c.isAutoNextPage()));
		p.setProperty("maxNextPage", String.valueOf(c.getMaxNextPage()));
		p.setProperty("wrongContentWords", String.valueOf(c.getWrongContentWords()));
		p.setProperty("wrongContentImage", String.valueOf(c.getWrongContentImage()));
		p.setProperty("fileExistOperator", c.getFileExistOperator().getCommand());
		PAGE_SIZE pageSize = c.getPageSize();
		p.setProperty("pageSize", PAGE_SIZE.getStorePageStr(pageSize, pageSize.getWidthStr(), pageSize.getHeightStr()));
		p.setProperty("pageLandscape", String.valueOf(c.isPageLandscape()));
		p.setProperty("imageType", c.getImageType());
		p.setProperty("imageWidth", String.valueOf(c.getImageWidth()));
		p.setProperty("urlListened", String.valueOf(c.isUrlListened()));
		p.setProperty("contentListened", String.valueOf(c.isContentListened()));
		p.setProperty("directGenerate", String.valueOf(c.isDirectGenerate()));
		p.setProperty("directGenerateType", c.getDirectGenerateType());
		p.setProperty("historyItemCount", String.valueOf(historySendConfig.getItemCount()));
		p.setProperty("historyLastSendIndex", String.valueOf(historySendConfig.getLastSendIndex()));
		return p;
	}

	private static void load(Properties p) {
		ConfigBean c = new ConfigBean();
		c.setSavePath(p.getProperty("savePath", c.getSavePath()));
		c.setMargeUrl(bool(p, "margeUrl", c.isMargeUrl()));
		c.setRemoveLink(bool(p, "removeLink", c.isRemoveLink()));
		c.setTitlePerArticle(bool(p, "titlePerArticle", c.isTitlePerArticle()));
		c.setAddCatalog(bool(p, "addCatalog", c.isAddCatalog()));
		c.setAutoNextPage(bool(p, "autoNextPage", c.isAutoNextPage()));
		c.setMaxNextPage(p.getProperty("maxNextPage", String.valueOf(c.getMaxNextPage())));
		c.setWrongContentWords(p.getProperty("wrongContentWords", String.valueOf(c.getWrongContentWords())));
		c.setWrongContentImage(p.getProperty("wrongContentImage", String.valueOf(c.getWrongContentImage())));
		c.setFileExistCommand(p.getProperty("fileExistOperator", c.getFileExistOperator().getCommand()));
		c.setPageSize(PAGE_SIZE.fromStoredPageStr(p.getProperty("pageSize")));
		c.setPageLandscape(bool(p, "pageLandscape", c.isPageLandscape()));
		c.setImageType(p.getProperty("imageType", c.getImageType()));
		c.setImageWidth(p.getProperty("imageWidth", String.valueOf(c.getImageWidth())));
		c.setUrlListened(bool(p, "urlListened", c.isUrlListened()));
		c.setContentListened(bool(p, "contentListened", c.isContentListened()));
		c.setDirectGenerate(bool(p, "directGenerate", c.isDirectGenerate()));
		c.setDirectGenerateType(p.getProperty("directGenerateType", c.getDirectGenerateType()));
		configBean = c;
		HistorySendConfig h = new HistorySendConfig();
		h.setItemCount(Integer.parseInt(p.getProperty("historyItemCount", String.valueOf(h.getItemCount()))));
		h.setLastSendIndex(Integer.parseInt(p.getProperty("historyLastSendIndex", "0")));
		historySendConfig = h;
	}

	private static boolean bool(Properties p, String key, boolean defaultValue) {
		return Boolean.parseBoolean(p.getProperty(key, String.valueOf(defaultValue)));
	}

	/**
	 * 从程序所在位置向上查找 README.md，找不到时用当前目录下的
	 */
	private static String findManual() {
		try {
			File dir = new File(ConfigUtils.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			for (; dir != null; dir = dir.getParentFile()) {
				File manual = new File(dir, "README.md");
				if (manual.isFile()) {
					return manual.getAbsolutePath();
				}
			}
		} catch (Exception e) {
		}
		return new File("README.md").getAbsolutePath();
	}
}
