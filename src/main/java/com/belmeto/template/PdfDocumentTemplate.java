/*
 * Renders a FileBean's XHTML string to a PDF at the bean's file name using Flying Saucer's
 * ITextRenderer. save installs a MyTextUserAgent in the renderer's shared context and attaches a
 * MetaDataCreationListener carrying producer, author, title and creator values from
 * getPropertyMap. It then registers the SimSun font, lays out the document and writes the PDF to
 * the stream.
 */
package com.belmeto.template;

import com.belmeto.BelmeToConstants;
import com.belmeto.Log;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfObject;
import com.lowagie.text.pdf.PdfString;
import com.belmeto.bean.FileBean;
import com.belmeto.flyingsaucer.MyTextUserAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.xhtmlrenderer.pdf.DefaultPDFCreationListener;
import org.xhtmlrenderer.pdf.ITextFontResolver;
import org.xhtmlrenderer.pdf.ITextRenderer;

public class PdfDocumentTemplate extends DocumentTemplate {

	public PdfDocumentTemplate() {
		super("pdf");
	}

	@Override
	public void save(FileBean fileBean) throws Exception {
		OutputStream pdfFile = null;
		try {

			pdfFile = new FileOutputStream(fileBean.getFileName());

			ITextRenderer renderer = new ITextRenderer();
			MyTextUserAgent userAgent = new MyTextUserAgent(renderer.getOutputDevice());
			// The agent and the shared context are linked both ways before the document is loaded,
			// so loading goes through this agent.
			userAgent.setSharedContext(renderer.getSharedContext());
			renderer.getSharedContext().setUserAgentCallback(userAgent);
			MetaDataCreationListener mcl=new MetaDataCreationListener(getPropertyMap(fileBean.getSourceFrom(),fileBean.getFileName()));
			renderer.setListener(mcl);
			
			renderer.setDocumentFromString(fileBean.getContent());
			
			// Fonts are registered after the document is set but before layout, because layout
			// measures text with the resolved fonts.
			resolveFont(renderer);
			
			renderer.layout();
			renderer.createPDF(pdfFile);

			pdfFile.flush();
			pdfFile.close();

		} finally {
			// Runs on every path, so the stream is also released when rendering throws before the
			// close above.
			if (pdfFile != null) {
				pdfFile.close();
			}

		}
	}

	public class MetaDataCreationListener extends DefaultPDFCreationListener {

		private Map<PdfName, PdfString> propertyMap = new HashMap<PdfName, PdfString>();

		public MetaDataCreationListener(Map<PdfName, PdfString> propertyMap) {
			this.propertyMap = propertyMap;
		}

		@Override
		public void preOpen(ITextRenderer iTextRenderer) {
			for (PdfName pdfName : propertyMap.keySet()) {
				iTextRenderer.getWriter().getInfo().put(pdfName,
						propertyMap.get(pdfName));
			}
		}

	}

	private void resolveFont(ITextRenderer renderer) {
		ITextFontResolver fontResolver = renderer.getFontResolver();
		try {
			// IDENTITY_H gives horizontal Unicode encoding and false means the font is not
			// embedded; on failure the error is logged and the PDF is still produced, possibly
			// without Chinese glyphs.
			fontResolver.addFont("C:/Windows/Fonts/simsun.ttc",
					BaseFont.IDENTITY_H, false);
		} catch (Exception e) {
			Log.instance.logError("加载字体C:/Windows/Fonts/simsun.ttc失败，PDF中的中文可能无法显示", e);
		}
	}

	private Map<PdfName, PdfString> getPropertyMap(String sourceUrls,String fileName) {

		Map<PdfName, PdfString> propertyMap = new HashMap<PdfName, PdfString>();
		propertyMap.put(PdfName.PRODUCER, convert(BelmeToConstants.PROJECT_NAME));

		// The author entry holds the bean's source string as is.
		propertyMap.put(PdfName.AUTHOR, convert(sourceUrls));

		File file=new File(fileName);
		// Only the last path element is used, e.g. "out/report.pdf" gives the title "report.pdf".
		propertyMap.put(PdfName.TITLE, convert(file.getName()));

		propertyMap.put(PdfName.CREATOR, convert(BelmeToConstants.PROJECT_NAME));

		return propertyMap;
	}

	private PdfString convert(String str) {
		// TEXT_UNICODE keeps non-Latin characters such as Chinese in the metadata values.
		return new PdfString(str, PdfObject.TEXT_UNICODE);
	}

}
