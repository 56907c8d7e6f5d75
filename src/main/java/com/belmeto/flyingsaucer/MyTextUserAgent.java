/*
 * Supplies images to the Flying Saucer renderer for iText PDF output, adding a direct HTTP
 * fallback and size limits. getImageResource resolves the URI, checks the inherited cache of 32
 * entries, and opens a stream to confirm the resource is reachable. It then builds either a
 * PDF-page image sized from the first page, or a bitmap loaded through ImageUtils and scaled by
 * scaleToOutputResolution. setSharedContext must be called before bitmaps are loaded, because
 * scaling reads its dots-per-pixel value.
 */
package com.belmeto.flyingsaucer;

import com.lowagie.text.BadElementException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import org.xhtmlrenderer.layout.SharedContext;
import org.xhtmlrenderer.pdf.ITextFSImage;
import org.xhtmlrenderer.pdf.ITextOutputDevice;
import org.xhtmlrenderer.pdf.PDFAsImage;
import org.xhtmlrenderer.resource.ImageResource;
import org.xhtmlrenderer.swing.NaiveUserAgent;
import org.xhtmlrenderer.util.XRLog;

/**
 * 仿照ITextUserAgent 用户代理类
 */
public class MyTextUserAgent extends NaiveUserAgent {
    /**
     * 最大宽度（像素）
     */
    public static final int IMAGE_MAX_WIDTH = 13600;

    /**
     * 原始图片需要重新设置尺寸的宽度<br>
     * 当超过这个宽度时，按15%的比例缩小
     */
    public static final int IMAGE_NEEDSCAL_WIDTH = 8000;

    private static final int IMAGE_CACHE_CAPACITY = 32;

    private SharedContext _sharedContext;

    private ITextOutputDevice _outputDevice;

    public MyTextUserAgent(ITextOutputDevice outputDevice) {
        super(IMAGE_CACHE_CAPACITY);
        this._outputDevice = outputDevice;
    }

    protected InputStream openStream(String uri) {
        // The renderer's own resolution is tried first; only when it gives no stream is the URI
        // re-resolved and fetched with the HTTP helper.
        InputStream is = super.resolveAndOpenStream(uri);
        if (is != null) {
            return is;
        }

        uri = resolveURI(uri);
        is = ImageUtils.getInputStreamFromUrl(uri);
        return is;
    }

    @Override
    public ImageResource getImageResource(String uri) {
        ImageResource resource = null;
        uri = resolveURI(uri);
        // The cache key is the resolved URI. Only successful loads are stored, so a failed URI is
        // retried on every call.
        resource = (ImageResource) _imageCache.get(uri);
        if (resource == null) { // not in cache
            // This stream only shows that the resource is reachable; the image itself is read
            // again from the URL below, and this stream is closed in the finally block.
            InputStream is = openStream(uri);
            if (is != null) {
                Image image = null;
                try {
                    URL url = new URL(uri);
                    if (url.getPath() != null && url.getPath().toLowerCase().endsWith(".pdf")) {
                        PdfReader reader = _outputDevice.getReader(url);
                        PDFAsImage pdfImage = new PDFAsImage(url);

                        // iText numbers pages from 1, so this is the first page; its size in
                        // points times dots per point gives the initial size in output dots.
                        Rectangle rect = reader.getPageSizeWithRotation(1);
                        pdfImage.setInitialWidth(rect.getWidth() * _outputDevice.getDotsPerPoint());
                        pdfImage.setInitialHeight(rect.getHeight() * _outputDevice.getDotsPerPoint());

                        resource = new ImageResource(pdfImage);
                    } else {
                        // 普通图片
                        image = ImageUtils.getInstanceFromUrl(url);
                        scaleToOutputResolution(image);
                        resource = new ImageResource(new ITextFSImage(image));
                    }
                    _imageCache.put(uri, resource);
                } catch (IOException e) {
                    XRLog.exception("Can't read image file; unexpected problem for URI '" + uri + "'", e);
                } catch (BadElementException e) {
                    XRLog.exception("Can't read image file; unexpected problem for URI '" + uri + "'", e);
                } catch (Exception e) {
                    // Any other failure, including a missing shared context during scaling, is
                    // logged and also printed to standard error, leaving resource null.
                    XRLog.exception("获取图片[" + uri + "]出错", e);
                    System.err.println("获取图片[" + uri + "]出错");
                } finally {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        if (resource == null) {
            resource = new ImageResource(null); // never return null
        }
        return resource;
    }

    private void scaleToOutputResolution(Image image) {
        // Example at 20 dots per pixel: a 5000-pixel-wide image gives 100000, which is capped to
        // 13600 with the height scaled by the same ratio, then cut by 15% to 11560; a 300-pixel
        // image gives 6000 and is left unchanged.
        float factor = _sharedContext.getDotsPerPixel();
        float width = image.getPlainWidth() * factor;
        float height = image.getPlainHeight() * factor;
        // 图片尺寸不能大于最大宽度
        if (width > IMAGE_MAX_WIDTH) {
            height = height * IMAGE_MAX_WIDTH / width;
            width = IMAGE_MAX_WIDTH;
        }
        //如果图片尺寸大于一定范围，缩小范围
        if (width > IMAGE_NEEDSCAL_WIDTH) {
            width = width * 85 / 100;
            height = height * 85 / 100;
        }
        image.scaleAbsolute(width, height);
    }

    public SharedContext getSharedContext() {
        return _sharedContext;
    }

    public void setSharedContext(SharedContext sharedContext) {
        this._sharedContext = sharedContext;
    }

}
