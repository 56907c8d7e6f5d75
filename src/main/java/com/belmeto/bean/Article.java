/*
 * Represents one web page reduced to its main content, either fetched from its URL or supplied
 * directly as HTML. The synchronized getContent() downloads the page once through DocumentUtils
 * and extracts its content. It can then follow next-page links and append their content, and it
 * records whether the result looks like a failed fetch. The title is derived lazily from the
 * parsed document. Log.instance reports each step, and a failed fetch leaves content null, which
 * noContent() then reports.
 */
package com.belmeto.bean;

import com.belmeto.Log;
import com.belmeto.ui.listener.FetchFinishedListener;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.DocumentUtils;
import com.belmeto.utils.StringUtils;

import java.io.IOException;
import java.io.Serializable;
import java.net.SocketTimeoutException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

/**
 * 封装的文章类，默认网页抓取，页面解析<br>
 */
public class Article implements Serializable{

	private static final long serialVersionUID = -2576607990430073215L;
	private Document doc ;
	private String title = "" ;
	private Element content ;
	private String documentUrl = "";
	
	/**
	 * Fetches on the calling thread, then notifies the listener, even when the fetch failed and
	 * content is still null.
	 */
	public void getContent(FetchFinishedListener listener){
		getContent();
		listener.finishFetch(this);
	}
	
	public Article(String url){
		documentUrl = url;
	}
	
	/**
	 * Set while getContent() runs so that getTitle() on another thread does not derive a title
	 * from a document still being processed.
	 */
	private volatile boolean isFetching = false;
	/**
	 * 抓取网页
	 *   @param  url
	 *   @return
	 */
	private Document fetchDocument(String url){
		try {
			Log.instance.newLineLog( "开始获取: ["+url+"] . . .");
			doc = DocumentUtils.getDocument(url);
			Log.instance.newLineLog( "　　获取 ["+url+"] 成功");
			return doc;
		}catch (SocketTimeoutException ste) {
			Log.instance.logError( "网络连接超时,获取[ "+url+" ]页面失败");
		} catch (Exception e) {
			Log.instance.logError( "获取["+url+"]页面失败，请检查网络连接或者输入的URL地址");
		} 
		// Both failure paths log and return null without assigning doc, so getContent() skips
		// parsing.
		return null;
	}
	public Article(){}
	
	public boolean noContent(){
		if(content==null){
			return true;
		}
		return false;
	}
	
	public String getTitle() {
		// Derives a title only when none is set, no fetch is running and a document exists; double
		// quotes become single quotes.
		if((title==null || title.isEmpty()) && !isFetching && doc!=null){
			title = DocumentUtils.getTitle(doc,documentUrl).replaceAll("\"", "'");
			return title;
		}
		return title;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	public void setUrl(String urlStr) {
		this.documentUrl = urlStr;
	}
	
	/**
	 * Bypasses fetching: the parsed HTML becomes both doc and content, so a later getContent()
	 * returns it without network access.
	 */
	public void setContent(String contentHtml){
		contentHtml = DocumentUtils.replaceFontStyle(contentHtml);
		doc = Jsoup.parse(contentHtml);
		content = doc;
		fetchWrong = DocumentUtils.isFetchWrong(content);
		getTitle();
	}
	
	private boolean fetchWrong=false;
	
	public synchronized Element getContent(){
		try{
			isFetching = true;
			// Fetches only when nothing is loaded; after a failed fetch both stay null, so the
			// next call tries again.
			if(content==null && doc==null){
				doc = fetchDocument(documentUrl);
				if(doc != null){
					Log.instance.newLineLog( "开始解析网页[ "+documentUrl+"]内容 . . .");
					content = getContentFromDocument(doc, documentUrl);
					Log.instance.newLineLog( "　　网页[ "+documentUrl+"]内容解析完成");
					fetchWrong = DocumentUtils.isFetchWrong(content);
				}
			}
		}finally{
			// Cleared in finally so an exception cannot leave getTitle() blocked.
			isFetching = false;
		}
		return content;
	}
	
	
   public String getDocumentUrl() {
		return documentUrl;
	}
	
	public StringBuilder getStyle(){
		if(doc==null){
			return new StringBuilder();
		}
		return DocumentUtils.getStyle(doc);
	}
	
	public boolean isFetchWrong() {
		return fetchWrong;
	}
	
	
	private Element getContentFromDocument(Document document,String currentUrl){
		String nextPageUrl = DocumentUtils.getNextPageUrl(document, currentUrl);
		Element content = DocumentUtils.getContent(document, currentUrl);
		if(ConfigUtils.configBean.isAutoNextPage()){
			// Starts at 2 because the first page is already loaded. With maxNextPage 15, the check
			// 2 > 15 fails for the first extra page, pages 2 through 15 are fetched, and 16 > 15
			// then stops the loop. Forums stop before any extra page.
			int nextPageCount = 2;
			// An empty URL means the last fetched page had no next link.
			while(!nextPageUrl.isEmpty()){
				if(nextPageCount++ > ConfigUtils.configBean.getMaxNextPage() || DocumentUtils.isForum(document)){
					//超过最大页数或者分析的内容是论坛，只处理第一页
					Log.instance.logError("超过最大页数设置，跳过");
					return content;
				}
				try {
					Log.instance.newLineLog( "获取下一页: "+nextPageUrl);
					Document nextDocument = DocumentUtils.getDocument(nextPageUrl);
					nextPageUrl = DocumentUtils.getNextPageUrl(nextDocument, nextPageUrl);
					// Resolves the content against the fetched document's location rather than the
					// requested next-page URL.
					Element nextPageContent = DocumentUtils.getContent(nextDocument, nextDocument.location());
					//内容相同跳出，避免重复获取相同的下一页
					if(StringUtils.isSameContent(content.text(), nextPageContent.text())){
						return content;
					}
					//直接加入元素，相对地址仍按下一页的地址解析
					content.appendChild(nextPageContent);
				} catch (IOException e) {
					//下一页获取失败，后续不处理了，返回当前的内容
					Log.instance.logError("获取下一页"+nextPageUrl+"页面失败，请检查您的网络连接");
					return content;
				}
				
			}
			return content;
		}else{
			return content;
		}
	}

}
