package com.belmeto.template;

import com.belmeto.bean.FileBean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.TextNode;

/**
 * 保存为 UTF-8 文本，每段一行
 */
public class TxtDocumentTemplate extends DocumentTemplate {

	public TxtDocumentTemplate() {
		super("txt");
	}

	@Override
	public void save(FileBean fileBean) throws Exception {
		StringBuilder text = new StringBuilder();
		appendText(Jsoup.parse(fileBean.getContent()).body(), text);
		Files.write(new File(fileBean.getFileName()).toPath(),
				text.toString().trim().replace("\n", System.lineSeparator()).getBytes(StandardCharsets.UTF_8));
	}

	private static void appendText(Node node, StringBuilder text) {
		if (node instanceof TextNode) {
			String value = ((TextNode) node).text();
			boolean lineStart = text.length() == 0 || text.charAt(text.length() - 1) == '\n';
			text.append(lineStart ? value.replaceAll("^\\s+", "") : value);
		} else if (node instanceof Element) {
			Element element = (Element) node;
			boolean block = element.isBlock() || "br".equals(element.tagName());
			if (block) {
				newLine(text);
			}
			for (Node child : element.childNodes()) {
				appendText(child, text);
			}
			if (block) {
				newLine(text);
			}
		}
	}

	private static void newLine(StringBuilder text) {
		while (text.length() > 0 && text.charAt(text.length() - 1) == ' ') {
			text.setLength(text.length() - 1);
		}
		if (text.length() > 0 && text.charAt(text.length() - 1) != '\n') {
			text.append('\n');
		}
	}
}
