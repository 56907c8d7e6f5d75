/*
 * Holds application-wide constants: display names and version, daily and update limit counts, the
 * next-page link pattern, the default save path, the HTTP user agent and timeout, and fixed web
 * addresses.
 */
package com.belmeto;

public final class BelmeToConstants {
	
	public static final String PROJECT_NAME = "网猎快手";
	public static final String PROJECT_NAME_EN = "BelmeTo";
	public static final String PROJECT_VERSION = "1.2";
	public static final int LIMIT_COUNT_ONE_DAY = 100;
	public static final int MUST_UPDATE_COUNT = 500;
	
	/**
	 * Matches one of the listed next-page labels, or a lone '>', with optional whitespace on
	 * either side.
	 */
	public static final String nextPageContentRegex="\\s*(下一章|下一页|Next|>)\\s*";
	public static final String DEFAULT_PATH = "D:\\webhunter";
	public static final String USER_AGENT = "Mozilla/4.0 (compatible; MSIE 5.0; Windows NT; DigExt)";
	
	/**
	 * Ten seconds, given in milliseconds.
	 */
	public static final int TIMEOUT_IN_MILLIS = 10000;

	public static final String HOME_PAGE_URL = "http://author-blog.example";
	public static final String UPDATE_URL = "http://author-blog.example/blog/static/update";
	public static final String DONATE_URL = "https://me.alipay.com/example-user";
}
