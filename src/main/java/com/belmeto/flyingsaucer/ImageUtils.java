/*
 * Loads images for PDF output, falling back to a direct HTTP download when iText cannot read the
 * URL itself. getInstanceFromUrl first asks iText; on an IOException it calls fetchImageViaHttp.
 * That method opens the URL through getInputStreamFromUrl with browser-like headers and copies the
 * bytes into a file under a cached temporary directory, which iText then reads.
 */
package com.belmeto.flyingsaucer;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.belmeto.utils.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.xhtmlrenderer.util.XRLog;

/**
 * 图片获取工具类
 */
public class ImageUtils {
    private static String tempPath = null;

    public static Image getInstanceFromUrl(URL url) throws BadElementException, MalformedURLException, IOException {
        try {
            return Image.getInstance(url);
        } catch (IOException e) {
            String imgFilePath = fetchImageViaHttp(url);
            if (imgFilePath == null) {
                // When the download yields no stream, the original iText error is rethrown rather
                // than a new one.
                throw e;
            }
            Image img = Image.getInstance(imgFilePath);
            File imgFile = new File(imgFilePath);
            // The copy is removed only when the JVM exits, so temp files stay on disk for the rest
            // of the run.
            imgFile.deleteOnExit();
            return img;
        }
    }

    private static String fetchImageViaHttp(URL imgUrl) throws IOException {
        String sURL = imgUrl.toString();
        String fileName = null;
        InputStream imgData = getInputStreamFromUrl(sURL);
        if (imgData == null) {
            return null;
        }
        // The name starts from the text after the last slash of the full URL, which includes any
        // query string, and is then passed through StringUtils.resolveFileName.
        fileName = StringUtils.resolveFileName(sURL.substring(sURL.lastIndexOf("/") + 1));
        fileName = getTempPath() + File.separator + fileName;
        // Both streams are closed by try-with-resources, including when a read or write fails.
        try (InputStream in = imgData; FileOutputStream out = new FileOutputStream(fileName)) {
            byte[] buf = new byte[2048];
            int length = in.read(buf);
            while (length != -1) {
                out.write(buf, 0, length);
                length = in.read(buf);
            }
        }
        return fileName;
    }

    /**
     * 获取临时文件路径
     */
    private static String getTempPath() {
        if (tempPath == null) {
            // Built once from the TEMP environment variable plus a belmeto subfolder, then reused
            // from the static field on all later calls.
            File tempDir = new File(System.getenv("TEMP") + File.separator + "belmeto");
            if (!tempDir.exists()) {
                tempDir.mkdirs();
            }
            tempPath = tempDir.getAbsolutePath();
        }
        return tempPath;
    }

    /**
     * <b>被调用方法</b>
     * <p>
     * 网址中连接图片
     * </p>
     * 
     * @see com.lowagie.text.Image#getInstance(java.net.URL)
     */
    public static InputStream getInputStreamFromUrl(String uri) {
        URL imgUrl = null;
        InputStream is = null;
        HttpURLConnection cnx = null;
        try {
            imgUrl = new URL(uri);
            // 只对http(s)地址发起连接，其他协议返回null
            if (imgUrl.getProtocol().toLowerCase().startsWith("http")) {
                cnx = (HttpURLConnection) new URL(uri).openConnection();
                cnx.setAllowUserInteraction(false);
                cnx.setDoOutput(true);
                cnx.addRequestProperty("User-Agent", "Mozilla/5.0 (compatible; MSIE 9.0; Windows NT 6.1; WOW64; Trident/5.0)");
                cnx.addRequestProperty("Referer", uri);
                cnx.connect();
                is = cnx.getInputStream();
            }
        } catch (IOException e) {
            // Malformed URLs, failed connections and HTTP error statuses all raise IOException,
            // which is logged here and turned into a null return; the caller must close any stream
            // that is returned.
            XRLog.exception("IO problem for " + uri, e);
        }
        return is;
    }
}
