/*
 * Renders a FileBean's XHTML content to an image file. save first writes the content to a
 * temporary UTF-8 .xhtml file with writeContentToTempFile, then renders that file with Flying
 * Saucer's Java2DRenderer at the configured image width. It writes the resulting BufferedImage to
 * the bean's file name, choosing the encoder from that name.
 */
package com.belmeto.template;

import com.belmeto.bean.FileBean;
import com.belmeto.utils.ConfigUtils;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.StringReader;

import org.xhtmlrenderer.swing.Java2DRenderer;
import org.xhtmlrenderer.util.FSImageWriter;

public class ImageDocumentTemplate extends DocumentTemplate {
	public ImageDocumentTemplate() {
		super(ConfigUtils.configBean.getImageType());
	}

	@Override
	public void save(FileBean fileBean) throws Exception {
		// Returns null only when createTempFile itself fails; an I/O error during the copy still
		// returns the file, possibly with partial content.
		File sourceFile=writeContentToTempFile(fileBean.getContent());
		if(sourceFile==null){
			throw new Exception();
		}
		
		Java2DRenderer renderer = new Java2DRenderer(sourceFile,
				configBean.getImageWidth());
		String fileName = fileBean.getFileName();
		BufferedImage img = renderer.getImage();

		FSImageWriter imageWriter = null;
		// Lower-cased first, so "photo.JPG" matches, but "photo.jpeg" does not and falls through
		// to the configured type.
		if (fileName.toLowerCase().endsWith("jpg")) {
			imageWriter = FSImageWriter.newJpegWriter(0.9f);
		} else {
			imageWriter = new FSImageWriter(configBean.getImageType().toLowerCase());
		}

		imageWriter.write(img, fileName);
	}

	public static File writeContentToTempFile(String content) {

		File tmpFile = null;
		OutputStreamWriter out = null;
		BufferedWriter bw = null;
		BufferedReader br = null;
		try {
			// The millisecond timestamp is only the prefix; createTempFile adds its own unique
			// part to the name.
			tmpFile = File.createTempFile(String
					.valueOf(System.currentTimeMillis()), ".xhtml");
			// The temp file is removed when the JVM exits, not when save finishes.
			tmpFile.deleteOnExit();
			br = new BufferedReader(new StringReader(content));

			out = new OutputStreamWriter(new FileOutputStream(tmpFile),
					"UTF-8");
			bw = new BufferedWriter(out);
			int len;
			char[] buf = new char[65536];
			while ((len = br.read(buf)) != -1) {
				bw.write(buf, 0, len);
			}
			bw.flush();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null)
					br.close();
				if (out != null)
					out.close();
				if (bw != null)
					bw.close();

			} catch (IOException e) {
				e.printStackTrace();
			}

		}
		return tmpFile;

	}

}
