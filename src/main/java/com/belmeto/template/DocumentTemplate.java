package com.belmeto.template;

import com.belmeto.BelmeToConstants;
import com.belmeto.Log;
import com.belmeto.bean.Article;
import com.belmeto.bean.ConfigBean;
import com.belmeto.bean.FileBean;
import com.belmeto.bean.HistoryBean;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.HistoryUtil;
import com.belmeto.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.jsoup.nodes.Attribute;
import org.jsoup.nodes.DataNode;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Entities;

/**
 * 文档模板：把文章整理成 XHTML，按文件名规则保存，并记入历史
 */
public abstract class DocumentTemplate implements IDocumentTemplate {
	protected ConfigBean configBean = ConfigUtils.configBean;
	private String type;

	public DocumentTemplate(String type) {
		this.type = type.toLowerCase();
	}

	public abstract void save(FileBean fileBean) throws Exception;

	@Override
	public void generate(String title, Collection<Article> articles) {
		List<Article> fetched = new ArrayList<Article>();
		for (Article article : articles) {
			Element content = article.getContent();
			if (content == null || !content.hasText() && content.select("img").isEmpty()) {
				Log.instance.logError("【" + article.getDocumentUrl() + "】没有内容，跳过");
			} else {
				fetched.add(article);
			}
		}
		if (fetched.isEmpty()) {
			return;
		}
		if (configBean.isMargeUrl()) {
			String name = title == null || title.trim().isEmpty() ? fetched.get(0).getTitle() : title.trim();
			saveDocument(name, fetched, configBean.isAddCatalog());
		} else {
			for (Article article : fetched) {
				saveDocument(article.getTitle(), Collections.singletonList(article), false);
			}
		}
	}

	private void saveDocument(String title, List<Article> articles, boolean catalog) {
		if (HistoryUtil.todayItemCount >= BelmeToConstants.LIMIT_COUNT_ONE_DAY) {
			Log.instance.logError("今天已生成" + HistoryUtil.todayItemCount + "篇文档，达到每天"
					+ BelmeToConstants.LIMIT_COUNT_ONE_DAY + "篇的上限，【" + title + "】未生成");
			return;
		}
		File saveDir = new File(configBean.getSavePath());
		saveDir.mkdirs();
		String fileName = configBean.getFileExistOperator().resolveFileName(
				new File(saveDir, StringUtils.resolveFileName(title)).getPath(), type);
		if (fileName == null) {
			return;
		}
		StringBuilder sourceUrls = new StringBuilder();
		boolean fetchWrong = false;
		for (Article article : articles) {
			if (!article.getDocumentUrl().isEmpty()) {
				sourceUrls.append(sourceUrls.length() == 0 ? "" : "｜").append(article.getDocumentUrl());
			}
			fetchWrong = fetchWrong || article.isFetchWrong();
		}
		try {
			save(new FileBean(fileName, toXhtml(title, articles, catalog), sourceUrls.toString()));
			Log.instance.newLineLog("文档【" + fileName + "】生成成功");
			HistoryUtil.addHistory(new HistoryBean(fileName, sourceUrls.toString(), fetchWrong));
		} catch (Exception e) {
			Log.instance.logError("文档【" + fileName + "】生成失败", e);
		}
	}

	/**
	 * 文章合成格式正确的 XHTML：页面大小、样式、目录、每篇文章的标题和内容
	 */
	private String toXhtml(String title, List<Article> articles, boolean catalog) {
		Document xhtml = Document.createShell("");
		xhtml.outputSettings().syntax(Document.OutputSettings.Syntax.xml).escapeMode(Entities.EscapeMode.xhtml)
				.charset("UTF-8");
		xhtml.child(0).attr("xmlns", "http://www.w3.org/1999/xhtml");
		xhtml.title(title);
		StringBuilder style = new StringBuilder("@page { size: " + configBean.getUsePageSizeStr() + "; }\n");
		style.append("img { max-width: 100%; }\nbody { font-family: SimSun; }\n");
		Element body = xhtml.body();
		if (catalog) {
			Element catalogDiv = body.appendElement("div").attr("style", "page-break-after: always");
			catalogDiv.appendElement("h1").text("目录");
			Element list = catalogDiv.appendElement("ul");
			for (int i = 0; i < articles.size(); i++) {
				list.appendElement("li").appendElement("a").attr("href", "#article_" + i).text(articles.get(i).getTitle());
			}
		}
		for (int i = 0; i < articles.size(); i++) {
			Article article = articles.get(i);
			style.append(article.getStyle());
			Element articleDiv = body.appendElement("div").attr("id", "article_" + i);
			if (configBean.isTitlePerArticle()) {
				articleDiv.appendElement("h1").text(article.getTitle());
			}
			Element content = article.getContent();
			for (Element link : content.select("[src],[href]")) {
				String attribute = link.hasAttr("src") ? "src" : "href";
				if (!link.absUrl(attribute).isEmpty()) {
					link.attr(attribute, link.absUrl(attribute));
				}
			}
			content = content instanceof Document ? ((Document) content).body() : content;
			articleDiv.append("body".equals(content.tagName()) ? content.html() : content.outerHtml());
		}
		if (configBean.isRemoveLink() && "pdf".equals(type)) {
			for (Element link : body.select("a[href]:not([href^=#])")) {
				if (link.select("img").isEmpty()) {
					link.remove();
				} else {
					link.unwrap();
				}
			}
		}
		body.select("script, iframe, object, embed").remove();
		for (Element element : xhtml.getAllElements()) {
			for (Attribute attribute : element.attributes().asList()) {
				if (!attribute.getKey().matches("[A-Za-z_][-A-Za-z0-9_.:]*")) {
					element.removeAttr(attribute.getKey());
				}
			}
		}
		xhtml.head().appendElement("style").attr("type", "text/css").appendChild(new DataNode(style.toString(), ""));
		return xhtml.outerHtml();
	}
}
