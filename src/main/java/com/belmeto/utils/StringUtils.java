package com.belmeto.utils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文本处理：字数统计、取词、时间串统计、跳转地址、下一页判断等
 */
public final class StringUtils {
	// 一个中日韩字符算一个字，一串连续的拉丁字母或数字算一个字
	private static final Pattern WORD = Pattern
			.compile("[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\p{IsHangul}]|[\\p{IsLatin}\\p{Nd}]+");
	private static final Pattern TIME = Pattern.compile("\\d{4}\\s*[-/.年]\\s*\\d{1,2}\\s*[-/.月]\\s*\\d{1,2}\\s*日?"
			+ "(\\s*\\d{1,2}[:：]\\d{2}([:：]\\d{2})?)?|(?<![\\d:])\\d{1,2}[:：]\\d{2}([:：]\\d{2})?(?![\\d:])");
	private static final Pattern LOCATION = Pattern.compile("(?i)(?:location(?:\\.href)?\\s*=\\s*|location\\.replace\\(\\s*)"
			+ "[\"']([^\"']+)[\"']|http-equiv\\s*=\\s*[\"']?refresh[^>]*?url\\s*=\\s*['\"]?([^\"'>\\s]+)");
	private static final Pattern PAGE_PART = Pattern.compile("([_\\-/]|[?&]\\w+=)?(\\d{1,9})");

	public static int countWords(String text) {
		return findWords(text).size();
	}

	private static List<int[]> findWords(String text) {
		List<int[]> words = new ArrayList<int[]>();
		Matcher matcher = WORD.matcher(text == null ? "" : text);
		while (matcher.find()) {
			words.add(new int[] { matcher.start(), matcher.end() });
		}
		return words;
	}

	/**
	 * 文本开头的 count 个字（保留字之间原有的字符）
	 */
	public static String getLeftWords(String text, int count) {
		List<int[]> words = findWords(text);
		if (words.isEmpty() || count <= 0) {
			return "";
		}
		int last = Math.min(count, words.size()) - 1;
		return text.substring(words.get(0)[0], words.get(last)[1]);
	}

	/**
	 * 文本结尾的 count 个字（保留字之间原有的字符）
	 */
	public static String getRightWords(String text, int count) {
		List<int[]> words = findWords(text);
		if (words.isEmpty() || count <= 0) {
			return "";
		}
		int first = Math.max(words.size() - count, 0);
		return text.substring(words.get(first)[0], words.get(words.size() - 1)[1]);
	}

	public static String escapeRegexChar(String text) {
		return text.replaceAll("([\\\\^$.|?*+()\\[\\]{}])", "\\\\$1");
	}

	/**
	 * 文本中日期、时间的个数，如 2012-05-06 12:30、2012年5月6日
	 */
	public static int countTimeStr(String text) {
		int count = 0;
		Matcher matcher = TIME.matcher(text);
		while (matcher.find()) {
			count++;
		}
		return count;
	}

	/**
	 * 脚本（location.href=...）或 meta refresh 跳转到的地址，没有时返回空串
	 */
	public static String getLocationHref(String html) {
		Matcher matcher = LOCATION.matcher(html);
		if (matcher.find()) {
			return matcher.group(1) != null ? matcher.group(1) : matcher.group(2);
		}
		return "";
	}

	/**
	 * next 是否为 current 的后续分页：X.html -> X_2.html，X_2.html -> X_3.html，?page=1 -> ?page=2
	 */
	public static boolean isNextUrl(String currentUrl, String nextUrl) {
		try {
			if (!new URL(currentUrl).getHost().equalsIgnoreCase(new URL(nextUrl).getHost())) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		int prefix = 0;
		int max = Math.min(currentUrl.length(), nextUrl.length());
		while (prefix < max && currentUrl.charAt(prefix) == nextUrl.charAt(prefix)) {
			prefix++;
		}
		// 不同之处是数字时，把前后相连的数字也算进不同的部分
		while (prefix > 0 && prefix < currentUrl.length() && Character.isDigit(currentUrl.charAt(prefix))
				&& Character.isDigit(currentUrl.charAt(prefix - 1))) {
			prefix--;
		}
		int suffix = 0;
		while (suffix < max - prefix && currentUrl.charAt(currentUrl.length() - 1 - suffix) == nextUrl
				.charAt(nextUrl.length() - 1 - suffix)) {
			suffix++;
		}
		while (suffix > 0 && currentUrl.length() - suffix > prefix
				&& Character.isDigit(currentUrl.charAt(currentUrl.length() - suffix - 1))
				&& Character.isDigit(currentUrl.charAt(currentUrl.length() - suffix))) {
			suffix--;
		}
		String currentPart = currentUrl.substring(prefix, currentUrl.length() - suffix);
		Matcher next = PAGE_PART.matcher(nextUrl.substring(prefix, nextUrl.length() - suffix));
		if (!next.matches()) {
			return false;
		}
		if (currentPart.isEmpty()) {
			return true;
		}
		Matcher current = PAGE_PART.matcher(currentPart);
		return current.matches() && Integer.parseInt(next.group(2)) > Integer.parseInt(current.group(2));
	}

	public static boolean isSameContent(String content, String another) {
		String blank = "[\\s\\u00a0\\u3000]+";
		return content.replaceAll(blank, "").equals(another.replaceAll(blank, ""));
	}

	/**
	 * 替换文件名中不能使用的字符
	 */
	public static String resolveFileName(String fileName) {
		return fileName.replaceAll("[\\\\/:*?\"<>|\\r\\n\\t]", "_").trim();
	}
}
