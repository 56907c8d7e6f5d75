/*
 * Holds the user's settings for saving, link handling, pagination, failed-fetch detection,
 * file-name clashes, PDF page layout, image export and direct generation, each with a default from
 * its field initializer. Numeric settings arrive as strings and pass through getInteger, which
 * clamps them to a minimum and falls back to that minimum on bad input. getChangedConfigStr
 * compares against a freshly built default instance to report only the settings that differ.
 * getUsePageSizeStr turns the chosen paper size and orientation into a width-and-height string.
 */
package com.belmeto.bean;

import com.belmeto.BelmeToConstants;

public class ConfigBean {
	
     //输出文件路径
	private String savePath = BelmeToConstants.DEFAULT_PATH;
	
	private boolean margeUrl = false;
	
	//是否移除超链接，如果链接是图片则保留图片
	private boolean removeLink = false;
	
	//是否每篇文章前添加标题
	private boolean titlePerArticle = true;
	
	//是否在pdf前添加目录
	private boolean addCatalog = false;
	
	/**
	 * When true, Article follows next-page links after the first page, up to maxNextPage pages in
	 * total.
	 */
	private boolean autoNextPage = true;
	
	//最大自动分页页数
	private int maxNextPage = 15;
	
	//判断抓取页面错误的字数标示
	private int wrongContentWords = 500;
	
	//判断抓取页面错误的图片数量标示
	private int wrongContentImage = 3;
	
	/**
	 * Default clash policy; RENAME is also what fromCommand returns for an unknown command.
	 */
	private FileExistOperator fileExistOperator = FileExistOperator.RENAME;
	
	//导出pdf纸张大小
	private PAGE_SIZE pageSize = PAGE_SIZE.A4 ;
	
	//导出pdf是否横向
	private boolean pageLandscape = false;
	
	//图片格式
	private String imageType = "PNG";
	
	//图片宽度
	private int imageWidth = 1024;
	
	//show url in board
	private boolean urlListened = true;
	
	//show content in board
	private boolean contentListened = true;
	
	private boolean directGenerate = false;
	
	private String directGenerateType = "save_txt";
	
	/**
	 * Builds one "name:<tab>value" line for each setting whose value differs from a new
	 * ConfigBean's default. For example, maxNextPage set to 20 gives "maxNextPage:\t20\n", and no
	 * changes give an empty string. savePath and margeUrl are never compared, so they never
	 * appear.
	 */
	public String getChangedConfigStr(){
		StringBuilder changed = new StringBuilder("");
		try {
			ConfigBean defaultConfig = new ConfigBean();
			if(defaultConfig.addCatalog != this.addCatalog){
				changed.append("addCatalog:\t"+this.addCatalog+"\n");
			}
			if(defaultConfig.autoNextPage != this.autoNextPage){
				changed.append("autoNextPage:\t"+this.autoNextPage+"\n");
			}
			if(defaultConfig.contentListened != this.contentListened){
				changed.append("contentListened:\t"+this.contentListened+"\n");
			}
			if(defaultConfig.directGenerate != this.directGenerate){
				changed.append("directGenerate:\t"+this.directGenerate+"\n");
			}
			if(defaultConfig.pageLandscape != this.pageLandscape){
				changed.append("pageLandscape:\t"+this.pageLandscape+"\n");
			}
			if(defaultConfig.removeLink != this.removeLink){
				changed.append("removeLink:\t"+this.removeLink+"\n");
			}
			if(defaultConfig.titlePerArticle != this.titlePerArticle){
				changed.append("titlePerArticle:\t"+this.titlePerArticle+"\n");
			}
			if(defaultConfig.urlListened != this.urlListened){
				changed.append("urlListened:\t"+this.urlListened+"\n");
			}
			if(!defaultConfig.directGenerateType.equals(this.directGenerateType)){
				changed.append("directGenerateType:\t"+this.directGenerateType+"\n");
			}
			if(!defaultConfig.fileExistOperator.equals(this.fileExistOperator)){
				// Writes the command form, such as "skip", rather than the enum constant name.
				changed.append("fileExistOperator:\t"+this.fileExistOperator.getCommand()+"\n");
			}
			if(!defaultConfig.imageType.equals(this.imageType)){
				changed.append("imageType:\t"+this.imageType+"\n");
			}
			if(defaultConfig.imageWidth != this.imageWidth){
				changed.append("imageWidth:\t"+this.imageWidth+"\n");
			}
			if(defaultConfig.maxNextPage != this.maxNextPage){
				changed.append("maxNextPage:\t"+this.maxNextPage+"\n");
			}
			// Page sizes are compared and written through their getStr() form.
			if(!defaultConfig.pageSize.getStr().equals(this.pageSize.getStr())){
				changed.append("pageSize:\t"+this.pageSize.getStr()+"\n");
			}
			if(defaultConfig.wrongContentImage != this.wrongContentImage){
				changed.append("wrongContentImage:\t"+this.wrongContentImage+"\n");
			}
			if(defaultConfig.wrongContentWords != this.wrongContentWords){
				changed.append("wrongContentWords:\t"+this.wrongContentWords+"\n");
			}
		} catch (Exception e) {
		}
		// Also reached after an exception, such as a null fileExistOperator, in which case only
		// the lines gathered before it are returned.
		return changed.toString();
	}

	public boolean isDirectGenerate() {
		return directGenerate;
	}

	public void setDirectGenerate(boolean directGenerate) {
		this.directGenerate = directGenerate;
	}

	public String getDirectGenerateType() {
		return directGenerateType;
	}

	public void setDirectGenerateType(String directGenerateType) {
		this.directGenerateType = directGenerateType;
	}
	
	public boolean isUrlListened() {
		return urlListened;
	}
	
	public void setUrlListened(boolean urlListened) {
		this.urlListened = urlListened;
	}

	public boolean isContentListened() {
		return contentListened;
	}

	public void setContentListened(boolean contentListened) {
		this.contentListened = contentListened;
	}


	public String getSavePath() {
		return savePath;
	}

	public void setSavePath(String savePath) {
		this.savePath = savePath;
	}

	public boolean isMargeUrl() {
		return margeUrl;
	}

	public void setMargeUrl(boolean margeUrl) {
		this.margeUrl = margeUrl;
	}

	public boolean isRemoveLink() {
		return removeLink;
	}

	public void setRemoveLink(boolean removeLink) {
		this.removeLink = removeLink;
	}

	public boolean isTitlePerArticle() {
		return titlePerArticle;
	}

	public void setTitlePerArticle(boolean titlePerArticle) {
		this.titlePerArticle = titlePerArticle;
	}

	public boolean isAddCatalog() {
		return addCatalog;
	}

	public void setAddCatalog(boolean addCatalog) {
		this.addCatalog = addCatalog;
	}

	public boolean isAutoNextPage() {
		return autoNextPage;
	}

	public void setAutoNextPage(boolean autoNextPage) {
		this.autoNextPage = autoNextPage;
	}

	public int getMaxNextPage(){
		return maxNextPage;
	}
	
	public void setMaxNextPage(String maxNextPage) {
		// Text below 1 or text that does not parse becomes 1; for example "0" gives 1, "abc" gives
		// 1 and "20" gives 20.
		this.maxNextPage = getInteger(maxNextPage, 1);
	}

	public int getWrongContentWords() {
		return wrongContentWords;
	}

	public void setWrongContentWords(String wrongContentWords) {
		this.wrongContentWords = getInteger(wrongContentWords, 1);
	}

	public int getWrongContentImage() {
		return wrongContentImage;
	}

	public void setWrongContentImage(String wrongContentImage) {
		this.wrongContentImage = getInteger(wrongContentImage, 1);
	}
	
	
	
	public FileExistOperator getFileExistOperator() {
		return fileExistOperator;
	}
	
	public void setFileExistCommand(String fileExistCommand) {
		// A null or unrecognised command becomes RENAME through fromCommand's fallback.
		this.fileExistOperator = FileExistOperator.fromCommand(fileExistCommand);
	}
	
	public void setFileExistOperator(FileExistOperator fileExistOperator) {
		this.fileExistOperator = fileExistOperator;
	}
	
	public PAGE_SIZE getPageSize() {
		return pageSize;
	}

	public void setPageSize(PAGE_SIZE pageSize) {
		this.pageSize = pageSize;
	}
	
	public void setPageSize(PAGE_SIZE pageSize,String pageWidth,String pageHeight) {
		this.pageSize = PAGE_SIZE.resolvePageSize(pageSize, pageWidth, pageHeight);
	}

	public boolean isPageLandscape() {
		return pageLandscape;
	}

	public void setPageLandscape(boolean pageLandscape) {
		this.pageLandscape = pageLandscape;
	}
	
	
	public String getImageType() {
		return imageType;
	}

	public void setImageType(String imageType) {
		this.imageType = imageType;
	}

	public int getImageWidth() {
		return imageWidth;
	}

	public void setImageWidth(String imageWidth) {
		// Minimum width is 10; for example "5" becomes 10 and "1024" stays 1024.
		this.imageWidth = getInteger(imageWidth, 10);
	}
	
	/**
	 * Parses str and raises the result to minValue. Any parse failure returns minValue, including
	 * null, non-numeric text and numbers beyond int range, since Integer.valueOf throws for all of
	 * these.
	 */
	private static int getInteger(String str,int minValue){
		try {
			int result = Integer.valueOf(str);
			if(result<minValue){
				result = minValue;
			}
			return result;
		} catch (Exception e) {
		}
		return minValue;
	}
	
	/**
	 * 获取选中的页面形式
	 * @return
	 */
	public String getUsePageSizeStr() {
		StringBuilder pageSizeStr = new StringBuilder();
		// Presets swap width and height in landscape; for example, a preset with width 210 and
		// height 297 gives "297mm 210mm".
		if(getPageSize()!=PAGE_SIZE.CUSTOM){
			// 按宽高给出：渲染库中的B3是B5的尺寸
			PAGE_SIZE size = getPageSize();
			pageSizeStr.append(pageLandscape ? size.getHeightStr() : size.getWidthStr()).append("mm ");
			pageSizeStr.append(pageLandscape ? size.getWidthStr() : size.getHeightStr()).append("mm");
		}else{
			// A custom size is written as entered, and the landscape flag is ignored.
			pageSizeStr.append(getPageSize().getWidthStr());
			pageSizeStr.append("mm ");
			pageSizeStr.append(getPageSize().getHeightStr());
			pageSizeStr.append("mm");
		}
		return pageSizeStr.toString();
	}
	
}
