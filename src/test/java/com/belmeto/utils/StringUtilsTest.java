package com.belmeto.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StringUtilsTest {

	@Test
	public void countsCjkCharactersAndLatinRunsAsWords() {
		assertEquals(7, StringUtils.countWords("网猎快手 BelmeTo 12 版"));
		assertEquals(0, StringUtils.countWords(" ，。! "));
	}

	@Test
	public void leftAndRightWordsKeepTheTextBetweenThem() {
		String title = "【转】Java 入门：第一章 - 博客";
		assertEquals("转】Java 入门", StringUtils.getLeftWords(title, 4));
		assertEquals("一章 - 博客", StringUtils.getRightWords(title, 4));
		assertEquals("ab cd", StringUtils.getLeftWords("ab cd", 10));
		assertEquals("", StringUtils.getRightWords("", 3));
	}

	@Test
	public void escapedTextMatchesLiterally() {
		String text = "C++ (入门) [1] $5.0 a|b ^x? {2}\\";
		assertTrue(text.matches(StringUtils.escapeRegexChar(text)));
		assertFalse("C (入门)".matches(StringUtils.escapeRegexChar("C+ (入门)")));
	}

	@Test
	public void countsDatesAndTimes() {
		assertEquals(3, StringUtils.countTimeStr("发表于 2012-05-06 12:30，更新 2012年5月6日，回复 08:15:30"));
		assertEquals(0, StringUtils.countTimeStr("第 2012 号文件，比分 3:2"));
	}

	@Test
	public void findsScriptAndMetaRedirects() {
		assertEquals("http://a.example/x.html",
				StringUtils.getLocationHref("<script>window.location.href = 'http://a.example/x.html';</script>"));
		assertEquals("http://a.example/y", StringUtils.getLocationHref("<script>location.replace(\"http://a.example/y\")</script>"));
		assertEquals("http://a.example/z",
				StringUtils.getLocationHref("<meta http-equiv=\"refresh\" content=\"0;url=http://a.example/z\">"));
		assertEquals("", StringUtils.getLocationHref("<p>no location here</p>"));
	}

	@Test
	public void recognisesFollowingPages() {
		assertTrue(StringUtils.isNextUrl("http://a.example/n/123.html", "http://a.example/n/123_2.html"));
		assertTrue(StringUtils.isNextUrl("http://a.example/n/123_2.html", "http://a.example/n/123_3.html"));
		assertTrue(StringUtils.isNextUrl("http://a.example/n/123_9.html", "http://a.example/n/123_10.html"));
		assertTrue(StringUtils.isNextUrl("http://a.example/view?id=7&page=1", "http://a.example/view?id=7&page=2"));
		assertFalse(StringUtils.isNextUrl("http://a.example/n/123_3.html", "http://a.example/n/123_2.html"));
		assertFalse(StringUtils.isNextUrl("http://a.example/n/123.html", "http://b.example/n/123_2.html"));
		assertFalse(StringUtils.isNextUrl("http://a.example/n/123.html", "http://a.example/about/contact.html"));
		assertFalse(StringUtils.isNextUrl("http://a.example/n/123.html", "http://a.example/n/123.html"));
	}

	@Test
	public void sameContentIgnoresWhitespace() {
		assertTrue(StringUtils.isSameContent("第一段 内容\n second", "第一段内容\u3000second "));
		assertFalse(StringUtils.isSameContent("第一页", "第二页"));
	}

	@Test
	public void fileNamesLoseForbiddenCharacters() {
		assertEquals("a_b_c_d_e_f_g_h_i", StringUtils.resolveFileName("a\\b/c:d*e?f\"g<h|i"));
	}
}
