package com.belmeto.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belmeto.TestSupport;
import com.belmeto.bean.Article;
import com.belmeto.bean.FileExistOperator;
import com.belmeto.bean.HistoryBean;
import com.belmeto.bean.PAGE_SIZE;
import com.belmeto.utils.ConfigUtils;
import com.belmeto.utils.HistoryUtil;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DocumentTemplateTest {
	private static File saveDir;

	@BeforeClass
	public static void home() {
		saveDir = new File(TestSupport.useHome("templates"), "out");
	}

	@Before
	public void config() {
		ConfigUtils.configBean = new com.belmeto.bean.ConfigBean();
		ConfigUtils.configBean.setSavePath(new File(saveDir, String.valueOf(System.nanoTime())).getPath());
	}

	private static Article article(String url, String title, String body) {
		Article article = new Article();
		article.setUrl(url);
		article.setContent("<html><head><title>" + title + "</title></head><body>" + body + "</body></html>");
		article.setTitle(title);
		return article;
	}

	private static Article article(String title) {
		return article("http://127.0.0.1/" + title, title, TestSupport.article(title, "Words of " + title, 3));
	}

	private static File[] saved() {
		File[] files = new File(ConfigUtils.configBean.getSavePath()).listFiles();
		Arrays.sort(files);
		return files;
	}

	private static String text(File file) throws Exception {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	@Test
	public void pdfHasTheTextAndPageSize() throws Exception {
		ConfigUtils.configBean.setPageSize(PAGE_SIZE.A5);
		ConfigUtils.configBean.setPageLandscape(true);
		int historyBefore = HistoryUtil.totalCount;
		new PdfDocumentTemplate().generate("", Collections.singletonList(article("Alpha")));
		File pdf = new File(ConfigUtils.configBean.getSavePath(), "Alpha.pdf");
		PdfReader reader = new PdfReader(pdf.getPath());
		Rectangle page = reader.getPageSizeWithRotation(1);
		assertEquals(210 * 72 / 25.4, page.getWidth(), 1);
		assertEquals(148 * 72 / 25.4, page.getHeight(), 1);
		assertTrue(new String(reader.getPageContent(1), StandardCharsets.ISO_8859_1).contains("Words of Alpha"));
		List<HistoryBean> latest = HistoryUtil.getHistoryPage(1, 1);
		assertEquals(historyBefore + 1, HistoryUtil.totalCount);
		assertEquals(pdf.getAbsolutePath(), latest.get(0).getLocation());
		assertEquals("http://127.0.0.1/Alpha", latest.get(0).getSourceUrls());

		ConfigUtils.configBean.setPageSize(PAGE_SIZE.B3);
		ConfigUtils.configBean.setPageLandscape(false);
		new PdfDocumentTemplate().generate("", Collections.singletonList(article("Delta")));
		page = new PdfReader(new File(ConfigUtils.configBean.getSavePath(), "Delta.pdf").getPath()).getPageSizeWithRotation(1);
		assertEquals(353 * 72 / 25.4, page.getWidth(), 1);
		assertEquals(500 * 72 / 25.4, page.getHeight(), 1);
	}

	@Test
	public void customPageSizeKeepsItsWidthAndHeight() throws Exception {
		ConfigUtils.configBean.setPageSize(PAGE_SIZE.CUSTOM, "100", "50");
		new PdfDocumentTemplate().generate("", Collections.singletonList(article("Custom")));
		Rectangle page = new PdfReader(saved()[0].getPath()).getPageSizeWithRotation(1);
		assertEquals(100 * 72 / 25.4, page.getWidth(), 1);
		assertEquals(50 * 72 / 25.4, page.getHeight(), 1);
	}

	@Test
	public void txtHasTheParagraphsOnTheirOwnLines() throws Exception {
		new TxtDocumentTemplate().generate("", Collections.singletonList(article("Beta")));
		List<String> lines = Files.readAllLines(saved()[0].toPath(), StandardCharsets.UTF_8);
		assertEquals("Beta", lines.get(0));
		assertTrue(lines.contains("Words of Beta paragraph 1 has enough plain words to be taken as the real article text of this page."));
	}

	@Test
	public void imageHasTheSetWidthAndType() throws Exception {
		ConfigUtils.configBean.setImageType("JPG");
		ConfigUtils.configBean.setImageWidth("300");
		new ImageDocumentTemplate().generate("", Collections.singletonList(article("Gamma")));
		File image = saved()[0];
		assertEquals("Gamma.jpg", image.getName());
		try (ImageInputStream in = ImageIO.createImageInputStream(image)) {
			ImageReader reader = ImageIO.getImageReaders(in).next();
			assertEquals("jpeg", reader.getFormatName().toLowerCase());
		}
		BufferedImage read = ImageIO.read(image);
		assertEquals(300, read.getWidth());
	}

	@Test
	public void mergedDocumentIsNamedByTitleWithCatalog() throws Exception {
		ConfigUtils.configBean.setMargeUrl(true);
		ConfigUtils.configBean.setAddCatalog(true);
		new TxtDocumentTemplate().generate("Collected", Arrays.asList(article("One"), article("Two")));
		File[] files = saved();
		assertEquals(1, files.length);
		assertEquals("Collected.txt", files[0].getName());
		String text = text(files[0]);
		assertTrue(text.startsWith("目录\nOne\nTwo\nOne\n".replace("\n", System.lineSeparator())));
		assertTrue(text.contains("Words of Two paragraph 2"));
		assertEquals("http://127.0.0.1/One｜http://127.0.0.1/Two", HistoryUtil.getHistoryPage(1, 1).get(0).getSourceUrls());

		ConfigUtils.configBean.setAddCatalog(false);
		new TxtDocumentTemplate().generate(" ", Arrays.asList(article("One"), article("Two")));
		assertFalse(text(new File(ConfigUtils.configBean.getSavePath(), "One.txt")).contains("目录"));
	}

	@Test
	public void existingFilesAreSkippedCoveredOrRenamed() throws Exception {
		TxtDocumentTemplate template = new TxtDocumentTemplate();
		template.generate("", Collections.singletonList(article("Same")));
		ConfigUtils.configBean.setFileExistOperator(FileExistOperator.SKIP);
		new TxtDocumentTemplate().generate("", Collections.singletonList(article("", "Same", "<p>skipped</p>")));
		assertEquals(1, saved().length);
		ConfigUtils.configBean.setFileExistOperator(FileExistOperator.COVER);
		new TxtDocumentTemplate().generate("", Collections.singletonList(article("", "Same", "<p>covered</p>")));
		assertEquals(1, saved().length);
		assertTrue(text(saved()[0]).contains("covered"));
		ConfigUtils.configBean.setFileExistOperator(FileExistOperator.RENAME);
		new TxtDocumentTemplate().generate("", Collections.singletonList(article("", "Same", "<p>renamed</p>")));
		assertEquals("Same_1.txt", saved()[1].getName());
		assertTrue(text(saved()[1]).contains("renamed"));
	}

	@Test
	public void pdfStyleNamesTheChineseFont() throws Exception {
		new PdfDocumentTemplate() {
			@Override
			public void save(com.belmeto.bean.FileBean fileBean) {
				assertTrue(fileBean.getContent().contains("body { font-family: SimSun; }"));
			}
		}.generate("", Collections.singletonList(article("Font")));
	}

	@Test
	public void removedLinksKeepTheirImagesInPdfOnly() throws Exception {
		ConfigUtils.configBean.setRemoveLink(true);
		ConfigUtils.configBean.setTitlePerArticle(false);
		Article linked = article("http://127.0.0.1/a", "Links",
				"<p>Kept words <a href='http://127.0.0.1/more'>more link</a></p><a href='/big'><img src='/pic.png'/></a>");
		new PdfDocumentTemplate() {
			@Override
			public void save(com.belmeto.bean.FileBean fileBean) {
				assertFalse(fileBean.getContent().contains("<a "));
				assertFalse(fileBean.getContent().contains("more link"));
				assertTrue(fileBean.getContent().contains("<img src=\"/pic.png\" />"));
			}
		}.generate("", Collections.singletonList(linked));
		new TxtDocumentTemplate().generate("", Collections.singletonList(linked));
		assertEquals("Kept words more link", text(saved()[0]).trim());
	}
}
