package com.belmeto;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * 测试辅助：每个测试类自己的 user.home（在 target/ 下），本机 HTTP 页面，等待异步结果
 */
public final class TestSupport {

	public static File useHome(String name) {
		File home = new File(System.getProperty("user.home"), name);
		delete(home);
		home.mkdirs();
		System.setProperty("user.home", home.getAbsolutePath());
		return home;
	}

	private static void delete(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				delete(child);
			}
		}
		file.delete();
	}

	/** 在 127.0.0.1 的空闲端口上提供页面（路径 -> HTML，含 slow 的路径一秒后才回应），返回 http://127.0.0.1:端口 */
	public static String serve(Map<String, String> pages) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String page = pages.get(exchange.getRequestURI().getPath());
			if (exchange.getRequestURI().getPath().contains("slow")) {
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
				}
			}
			byte[] body = (page == null ? "not found" : page).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	public static String article(String title, String words, int paragraphs) {
		StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><div id='main'>");
		for (int i = 0; i < paragraphs; i++) {
			html.append("\n  <p>\n    ").append(words).append(" paragraph ").append(i)
					.append(" has enough plain words to be taken as the real article text of this page.</p>");
		}
		return html.append("</div></body></html>").toString();
	}

	public static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(100);
		}
	}
}
