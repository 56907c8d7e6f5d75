/*
 * Holds one record of a web page turned into a PDF: where the document was written, when, from
 * which URLs, and whether the site's content was flagged wrong. A record can be rebuilt from a
 * stored text line split on a two-character separator, or written out as a separator-joined
 * string, and records sort so that higher line numbers come first.
 */
package com.belmeto.bean;

/**
 * 记录网站转换成PDF记录
 */
public class HistoryBean implements Comparable<HistoryBean> {
    // 序号
    private int lineNumber;
    // 生成时间
    private String createDate;
    // 生成的文档路径
    private String location;
    // 来源网址（可能多个）
    private String sourceUrls;

    // 限定具体站点的错误处理
    private boolean wrongContent = false;

    /**
     * Used both as the split pattern and as the join text; it contains no regular-expression
     * metacharacters, so split treats it literally.
     */
    private static final String SEPARATOR = "｜｜";

    public HistoryBean(String location, String sourceUrls, boolean wrongContent) {
        this.location = location;
        this.sourceUrls = sourceUrls;
        this.wrongContent = wrongContent;
    }

    public HistoryBean() {
    }

    public boolean isWrongContent() {
        return wrongContent;
    }

    public void setWrongContent(boolean wrongContent) {
        this.wrongContent = wrongContent;
    }

    public HistoryBean(int lineNumber, String line) {
        // Limit 4 keeps any separator after the third inside the last field; a line with fewer
        // than three separators leaves the array too short, and the indexing below throws
        // ArrayIndexOutOfBoundsException.
        String[] properties = line.split(SEPARATOR, 4);
        this.lineNumber = lineNumber;
        this.location = properties[0];
        this.createDate = properties[1];
        this.sourceUrls = properties[2];
        // Boolean.valueOf yields true only for "true" in any letter case; any other text gives
        // false.
        this.wrongContent = Boolean.valueOf(properties[3]);
    }

    public int getLineNumber() {
        return lineNumber;
    }

    public void setLineNumber(int lineNumber) {
        this.lineNumber = lineNumber;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getSourceUrls() {
        return sourceUrls;
    }

    public void setSourceUrls(String sourceUrls) {
        this.sourceUrls = sourceUrls;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // The string starts with the line number, followed by location, date, URLs and flag, so it
        // has five fields.
        sb.append(this.lineNumber);
        sb.append(SEPARATOR);
        sb.append(this.location);
        sb.append(SEPARATOR);
        sb.append(this.createDate);
        sb.append(SEPARATOR);
        sb.append(this.sourceUrls);
        sb.append(SEPARATOR);
        sb.append(this.wrongContent);
        return sb.toString();
    }

    @Override
    public int compareTo(HistoryBean o) {
        // Reversed order: a record with line number 5 compared with one of 3 returns -1, so
        // sorting puts higher line numbers first.
        if (this.lineNumber == o.lineNumber) {
            return 0;
        } else if (this.lineNumber < o.lineNumber) {
            return 1;
        } else {
            return -1;
        }
    }
}
