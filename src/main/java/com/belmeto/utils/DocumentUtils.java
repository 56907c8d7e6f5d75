package com.belmeto.utils;

import com.belmeto.BelmeToConstants;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jsoup.Jsoup;
import org.jsoup.helper.StringUtil;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;
import org.jsoup.select.Elements;

public final class DocumentUtils {
	public static final String usefulCssNames = "float:|position:|clear:|align:|display:";

	public static Document getDocument(String url) throws IOException {
		Document doc = Jsoup
				.connect(url)
				.timeout(BelmeToConstants.TIMEOUT_IN_MILLIS)
				.userAgent(BelmeToConstants.USER_AGENT).get();
		if(doc.body().text().length()<200 && doc.html().contains("location")) {
			String locationHref = StringUtils.getLocationHref(doc.html());
			doc = Jsoup
					.connect(locationHref)
					.timeout(BelmeToConstants.TIMEOUT_IN_MILLIS)
					.userAgent(BelmeToConstants.USER_AGENT).get();
		}
		return doc;
	}
	
	public static boolean isFetchWrong(String content){
		Document contentDoc = Jsoup.parse(content);
		return isFetchWrong(contentDoc);
	}

	public static boolean isFetchWrong(Element content) {
		String contentTxt = content.text();
		if (StringUtils.countWords(contentTxt) < ConfigUtils.configBean.getWrongContentWords()
				&& content.select("img").size() < ConfigUtils.configBean.getWrongContentImage())
			return true;
		int timeCount = StringUtils.countTimeStr(contentTxt);
		if(timeCount > 5){
			return true;
		}
		return false;
	}

	public static String getTitle(Document document,String documentUrl) {
		String title = document.title();
		int titleWordCount = StringUtils.countWords(title);
		int cutLength = 4;
		String startText = StringUtils.escapeRegexChar(StringUtils.getLeftWords(title, cutLength));
		String endText = StringUtils.escapeRegexChar(StringUtils.getRightWords(title, cutLength));
		Elements divs = document.body().select("*:matches(^"+startText+"|"+endText+"$)");
		String realTitle = "";
		String linkTitle = "";
		for (Element div : divs) {
			String htext = div.text();
			int htextCount = StringUtils.countWords(htext);
			if(htextCount < titleWordCount && (title.contains(htext) && htextCount>=StringUtils.countWords(realTitle))){
				Elements links = div.select("a");
				if(!links.isEmpty() && !links.first().absUrl("href").equals(documentUrl) || htext.equals(linkTitle)){//若连接在文章内部 或 div文本相同，不是标题
					linkTitle = htext;
				}else{
					realTitle = htext;
				}
				div.remove();
			}
		}
		if(!realTitle.isEmpty()){
			title = realTitle;
		}else if(!linkTitle.isEmpty()){
			title = linkTitle;
		}
		if(title.isEmpty()){
			title = StringUtils.getLeftWords(document.text(), 15);
		}
		return title;
	}

	public static Element getContent(Document document,String documentUrl) {
		clearBeforeFetch(document);
		int documentWordCount = StringUtils.countWords(document.body().text());
		String mainTagName = "p";
		Element content = getMaxCountTag(document.clone(),mainTagName);
		remove(content, mainTagName);
		if (!isCorrectContent(documentWordCount, mainTagName, content)) {
			mainTagName = "br";
			content = getMaxCountTag(document, mainTagName);
			remove(content, mainTagName);
			if (!isCorrectContent(documentWordCount, mainTagName, content)) {
				content = getMaxLengthContent(document.body());
			}
		}
		if("td".equals(content.tagName().toLowerCase())){
			content.tagName("div");
		}
		return content;
	}

	public static boolean isForum(Document document) {
		String documentContent = document.text().toLowerCase();
		if(documentContent.matches(".*(只看楼主|只看该作者).*")){
			return true;
		}
		if(documentContent.matches(".*(powered by discuz|powered by phpwind" +
				"|powered by jsprun).*")){
			return true;
		}
		return false;
	}

	public static StringBuilder getStyle(Document document) {
		StringBuilder styleString = new StringBuilder();
		return styleString;
	}

	private static Element getMaxLengthContent(Element content) {
		return getMaxLengthContent(content,null);
	}

	private static Element getMaxLengthContent(Element content,Integer textLength) {
		if(textLength==null){
			textLength = content.text().length();
		}
		for (Element child : content.children()) {
			if(child.text().length()>textLength/2){
				return getMaxLengthContent(child,textLength);
			}
		}
		return content;
	}

	private static boolean isCorrectContent(int documentWordCount, String mainTagName, Element content) {
		if (content == null)
			return false;
		int contentWordCount = StringUtils.countWords(content.text());
		if (contentWordCount >= documentWordCount / 5) {
			return true;
		}
		if (content.select(mainTagName).size() < 3) {
			return false;
		}
		Elements imgs = content.select("img");
		if (!imgs.isEmpty() && imgs.size() >= 4 || contentWordCount >= documentWordCount / 5) {
			return true;
		}
		return false;
	}

	private static void clearBeforeFetch(Document document) {
		Elements scripts = document.body().select("script,object,input");
		for (Element script : scripts) {
			if (script.parent() != null) {
				script.remove();
			}
		}
		Elements comments = document.body().select("*:matchesOwn(.*(回复|评论).*)");
		if (comments.size() > 4) {
			int loopIndex = 0;
			Element comment = comments.get(comments.size() - 2);
			do {
				comment = comment.parent();
				if (3 * comment.text().length() > document.text().length()
						|| comment.equals(document.body())) {
					break;
				} else {
					if (comment.select("*:matchesOwn(.*(回复|评论).*)").size() > 2) {
						comment.remove();
						break;
					}
				}
			} while (loopIndex++ <= 15);
		}
		document.select("[style~=.*(display:none).*]").remove();
		document.select("[face]").removeAttr("face");
		Elements withStyleNodes = document.select("[style~=.*(?i:font).*]");
		for (Element withStyleNode : withStyleNodes) {
			String style = withStyleNode.attr("style");
			style = replaceFontStyle(style);
			withStyleNode.attr("style", style);
		}
		fixCodeStyle(document);
	}

	public static String replaceFontStyle(String style) {
		style = style.replaceAll("(?i:font:|font-family:)","fontest:");
		return style;
	}

	public static String getPositionStyle(String cssStr) {
		StringBuilder matchStr = new StringBuilder();
		cssStr = cssStr.replaceAll("<!--[\\S\\s]*?-->", "");
		String regex = "([^{}]*\\{)([^{}]*(" + usefulCssNames + ")[^{}]*)(\\})";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(cssStr);
		while (m.find()) {
			matchStr.append(m.group(1));
			String styleBody = m.group(2);
			for (String usefulCssName : usefulCssNames.split("\\|")) {
				matchStr.append(getCssProperty(usefulCssName, styleBody));
			}
			matchStr.append("}");
		}

		return matchStr.toString();
	}

	public static CharSequence getCssProperty(String name, String cssStr) {
		if(!cssStr.contains(name)){
			return "";
		}
		StringBuilder result = new StringBuilder();
		String regex = "[^\\s;]*" + name + "[^;]*;";
		Pattern p = Pattern.compile(regex);
		Matcher m = p.matcher(cssStr);
		while (m.find()) {
			result.append(m.group(0));
		}
		return result;
	}

	private static void fixCodeStyle(Document document) {
		document.select("textarea").tagName("pre");
		Elements codes = document.select("code,pre");
		for (Element code : codes) {
			boolean changed = false;
			Element nextCode = code.nextElementSibling();
			Element preCode = code.previousElementSibling();
			if((preCode!=null && preCode.tagName().equals(code.tagName()))
					|| (nextCode!=null && nextCode.tagName().equals(code.tagName())) ){
				if(code.parent().ownText().isEmpty()){
					code.parent().tagName("pre");
					changed = true;
				}
			}
			if (code.parent().tagName().matches("pre|code")) {
				code.tagName("span");
			} else {
				if (!changed && code.text().length() < 25) {
					code.tagName("span");
				}
			}
		}
	}

	private static Element getMaxCountTag(Document document,String tagName) {
		int maxPCount = 0;
		Element maxPContent = null;
		int allPCount = document.select(tagName).size();
		int maxTextLength = 0;
		Element maxTextContent = null;
		for (Element parent : getAllParentWithTag(tagName, document)) {
			int currentPCount = parent.select(tagName).size();
			if (currentPCount > maxPCount) {
				maxPCount = currentPCount;
				maxPContent = parent;
			}
			int currentTextCount = parent.text().getBytes().length;
			if (currentTextCount > maxTextLength) {
				maxTextLength = currentTextCount;
				maxTextContent = parent;
			}
		}
		if("br".equals(tagName) && 
				maxPContent!=null && 3*maxPCount<allPCount && maxPContent.parent().children().contains(maxTextContent)){
			return maxPContent.parent();
		}
		if(maxPContent!=null && maxPContent.select("img").size()>4){
			return maxPContent;
		}
		return maxTextContent;
	}

	private static Set<Element> getAllParentWithTag(String mainTagName, Document document) {
		Elements mainTags = document.select(mainTagName);
		Set<Element> parentSet = new HashSet<Element>();
		int pCount = mainTags.size();
		Element pParent = null;
		int i = 0;
		for (Element p : mainTags) {
			pParent = p.parent();
			if (pCount >= 6 && i++ > 2 * pCount / 3) {
				continue;
			}
			if (pParent.tagName().equals("body") || parentSet.contains(pParent))
				continue;
			if (needRemove(p, mainTagName))
				continue;
			parentSet.add(pParent);
		}
		return parentSet;
	}

	private static void remove(Element content, String mainTagName) {
		if (content == null)
			return;
		Elements children = content.children();
		int childCount = children.size();
		int startRemove = -1;
		int minContentText = Math.max(content.text().length()/6, 450);
		int maxPCount = content.select(mainTagName).size();
		for (int index = 0; index < childCount; index++) {
			Element child = children.get(index);
			if (startRemove != -1 && index > startRemove) {
				needRemoveNextDocLink(child);
				child.remove();
			}else{
				if(childCount >= 7 && index > 3 && ( index <= 2 * childCount / 3 || !child.hasText())){
					continue;
				}
				Elements images = child.select("img");
				if(!images.isEmpty()){
					if(child.text().isEmpty() && !hasAdSites(child)){
						continue;
					}
				}
				String contentText = child.text();
				int timeCount = StringUtils.countTimeStr(contentText);
				if(timeCount > 4){
					child.remove();
					continue;
				}
				if (needRemove(child, mainTagName)) {
					if ((contentText.length()<minContentText && child.select(mainTagName).size()<maxPCount/2)){
						if(index>3)
							startRemove = index;
						if(index<3 && childCount>6){
							for(int i=0;i<index;i++){
								Element prevChild = children.get(i);
								prevChild.empty();
							}
						}
						child.remove();
					}else{
						remove(child, mainTagName);
					}
				} 
			}
		}
	}

	private static boolean hasAdSites(Element content) {
		String[] adSites = {"dolphin-browser.com","taobao.com","vancl.com","tuan.360.cn"};
		if(!content.select("img").isEmpty()){
			for (String adSite : adSites) {
				if(content.html().contains(adSite)){
					return true;
				}
			}
		}
		return false;
	}

	private static boolean needRemove(Element content, String mainTagName) {
		String contentHtml = content.html().toLowerCase();
		String contentText = content.text().toLowerCase();
		String[] shareKeyWords = new String[] {"分享", "share", "qq空间", "新浪","人人网","腾讯","微博","开心网",
		"腾讯朋友","搜狐","豆瓣","网易","google","谷歌","有道","百度", "抽屉","follow5","delicious","tweet","订阅",
		"抓虾","鲜果","qq","转贴"};
		if(tooManyKeyWord(contentHtml, shareKeyWords,2))
			return true;
		//相关tags
		String domainHost = getHost(content.baseUri());
		String[] tagsKeyWords = new String[] {"分类","tag","标签","类别","tags"};
		if(tooManyKeyWord(contentText, tagsKeyWords,0)){
			Elements links = content.select("a");
			for (Element link : links) {
				if(link.absUrl("href").matches(".*"+domainHost+".*"))
					return true;
			}
		}
		//相关文章
		String[] otherLinks = new String[] {"最新","相关","推荐","更多","文章","喜欢","兴趣","related","随机"};
		if(tooManyKeyWord(contentText, otherLinks,1)){
			if(contentText.length()<15){//若该内容较少，即个人介绍。
				return true;
			}
		}
		
		Elements links = content.select("a");
		int linkCount = 0;
		for (Element link : links) {
			if(!link.select("img").isEmpty())//可能是文章连接导航
				continue;
			String url = link.absUrl("href");
			if(url.matches(".*"+domainHost+".*") && !url.contains("#")){
				linkCount++;
				if(linkCount > 2)
					return true;
			}
		}
		
		String allowTags = "p,img,br,pre,h1,h2,h3,h4,h5,h6,hr,blockquote,font,strong,span,b,ol,li,ul,table,pre,code";
		boolean hasKeyWord = hasKeyWord(contentHtml);
		if(!hasAdSites(content) && 
				(!content.select(allowTags).isEmpty() && !hasKeyWord 
					|| allowTags.concat("a").contains(content.tagName().toLowerCase())
					|| content.select(mainTagName).size()>=6
					|| content.ownText().length()>=15)){
			return needRemoveNextDocLink(content);
		}
		return true;
	}

	private static boolean needRemoveNextDocLink(Element content) {
		Node previous = content.previousSibling();
		//手动过滤上一篇链接
		if(previous !=null && content.tagName().equals("a")
		&& previous.outerHtml().contains("一篇")){
			content.previousSibling().remove();
			return true;
		}
		return false;
	}

	private static boolean tooManyKeyWord(String contentHtml, String[] keyWords, int maxCount) {
		int count = 0;
		for (String keyWord : keyWords) {
			if(contentHtml.matches("[\\s\\S]*("+StringUtils.escapeRegexChar(keyWord)+")[\\s\\S]*")){
				count++;
				if(count>maxCount)
					return true;
			}
		}
		return false;
	}

	private static boolean hasKeyWord(String contentHtml) {
		contentHtml = contentHtml.toLowerCase();
		String[] keyWords = new String[]{"回复","关注","讨论","编辑","留言",
		"评论","加入","书签","收藏","上一篇","下一篇","powered by","ICP","打印","声明",
		"点击进入","自助建站","打折","抢购","icp","rss","comment","posts","posted"};
		return tooManyKeyWord(contentHtml, keyWords,0);
	}

	private static String getHost(String urlAddress) {
		String host = "";
		try {
			URI uri = new URI(urlAddress);
			host = uri.getHost();
		} catch (URISyntaxException e) {
			int start = urlAddress.indexOf("//") + 2;
			int end = urlAddress.indexOf("/", start);
			host = urlAddress.substring(start, end == -1 ? urlAddress.length() : end);
		}
		return host;
	}

	public static String getNextPageUrl(Document document,String currentUrl) {
		String nextPageUrl = "";
		Element nextPage = document.select("a[href]:matches(" + BelmeToConstants.nextPageContentRegex + ")").first();
		if(nextPage!=null){
			nextPageUrl = nextPage.attr("abs:href");
			if(nextPageUrl.isEmpty() || nextPageUrl.contains("#") || nextPageUrl.equals(currentUrl))
				return "";
			if(StringUtils.isNextUrl(currentUrl, nextPageUrl)){
				//手动移除下一页连接
				nextPage.parent().remove();
				return nextPageUrl;
			}
			Element numNextPage = document.select("a[href$="+nextPageUrl.substring(nextPageUrl.length() - 10)+"]").first();
			if(numNextPage!=null && StringUtil.isNumeric(numNextPage.text())){
				nextPage.parent().remove();
				return nextPageUrl;
			}
		}
		Elements links = document.select("a[href]");
		for (Element link : links) {
			nextPageUrl = link.attr("abs:href");
			if(nextPageUrl.length()>=currentUrl.length()
					&& !link.text().isEmpty()
					&& link.text().length()<4
					&& StringUtils.isNextUrl(currentUrl, nextPageUrl)
					&& StringUtil.isNumeric(link.text())){
				link.parent().remove();
				return nextPageUrl;
			}
		}
		return "";
	}

}
