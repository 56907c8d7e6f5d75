package com.belmeto.bean;

/**
 * 待保存的文档：文件名、XHTML内容、来源网址
 */
public class FileBean {
	private String fileName;
	private String content;
	private String sourceFrom;

	public FileBean(String fileName, String content, String sourceFrom) {
		this.fileName = fileName;
		this.content = content;
		this.sourceFrom = sourceFrom;
	}

	public String getFileName() {
		return fileName;
	}

	public String getContent() {
		return content;
	}

	public String getSourceFrom() {
		return sourceFrom;
	}
}
