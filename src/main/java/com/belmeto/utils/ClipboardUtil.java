package com.belmeto.utils;

import com.belmeto.Log;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.net.URL;

import javax.swing.Timer;

/**
 * 剪贴板工具：读写文本，监听新复制的URL地址和网页内容
 */
public final class ClipboardUtil {

	public interface ClipboardListener {
		void processUrl(URL url);

		void processHtmlContent(String html);
	}

	private static final int CHECK_INTERVAL = 500;
	private static ClipboardListener listener;
	private static Timer timer;
	private static String lastContent;

	/**
	 * 从现在起监听剪贴板，新内容在Swing线程中交给 listener
	 */
	public static synchronized void setListener(ClipboardListener clipboardListener) {
		listener = clipboardListener;
		if (timer == null) {
			lastContent = readContent();
			timer = new Timer(CHECK_INTERVAL, e -> checkClipboard());
			timer.start();
		}
	}

	private static void checkClipboard() {
		String content = readContent();
		if (content == null || content.equals(lastContent)) {
			return;
		}
		lastContent = content;
		if (content.startsWith("html:")) {
			if (ConfigUtils.configBean.isContentListened()) {
				listener.processHtmlContent(content.substring(5));
			}
		} else if (isUrl(content) && ConfigUtils.configBean.isUrlListened()) {
			try {
				listener.processUrl(new URL(content.trim()));
			} catch (Exception e) {
				Log.instance.logError("处理复制的网址" + content + "失败", e);
			}
		}
	}

	private static boolean isUrl(String text) {
		return text != null && text.trim().matches("(?i)https?://\\S+");
	}

	/**
	 * 剪贴板的内容：文本是URL地址时为该文本（浏览器同时提供网页格式），有网页内容时为 "html:" 加网页内容，
	 * 否则为文本，读不到时为 null
	 */
	private static String readContent() {
		try {
			Transferable contents = getClipboard().getContents(null);
			if (contents == null) {
				return null;
			}
			String text = contents.isDataFlavorSupported(DataFlavor.stringFlavor)
					? (String) contents.getTransferData(DataFlavor.stringFlavor) : null;
			if (!isUrl(text) && contents.isDataFlavorSupported(DataFlavor.allHtmlFlavor)) {
				return "html:" + contents.getTransferData(DataFlavor.allHtmlFlavor);
			}
			return text;
		} catch (Exception e) {
		}
		return null;
	}

	private static Clipboard getClipboard() {
		return Toolkit.getDefaultToolkit().getSystemClipboard();
	}

	public static void setClipboardText(String text) {
		getClipboard().setContents(new StringSelection(text), null);
	}

	public static String getClipboardContent() {
		try {
			return (String) getClipboard().getData(DataFlavor.stringFlavor);
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean hasCopyContent() {
		return !getClipboardContent().isEmpty();
	}
}
