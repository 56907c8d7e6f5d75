/*
 * Describes paper sizes in millimetres as a fixed set of shared instances, and converts between
 * them and a stored text form "LABEL width height". Only the custom instance is meant to vary:
 * fromStoredPageStr writes the parsed width and height into that single shared object, so every
 * holder of CUSTOM sees the latest stored size. Equality goes by store label alone, so two sizes
 * with the same label but different dimensions compare equal.
 */
package com.belmeto.bean;

public class PAGE_SIZE {
    // 具体的尺寸——宽度*高度

    public static PAGE_SIZE A3 = new PAGE_SIZE("A3", 297, 420);

    public static PAGE_SIZE A4 = new PAGE_SIZE("A4", 210, 297);

    public static PAGE_SIZE A5 = new PAGE_SIZE("A5", 148, 210);

    public static PAGE_SIZE B3 = new PAGE_SIZE("B3", 353, 500);

    public static PAGE_SIZE B4 = new PAGE_SIZE("B4", 250, 353);

    public static PAGE_SIZE CUSTOM = new PAGE_SIZE("自定义", 800, 600);

    private static PAGE_SIZE[] all = new PAGE_SIZE[] {
        PAGE_SIZE.A3, PAGE_SIZE.A4, PAGE_SIZE.A5,
        PAGE_SIZE.B3, PAGE_SIZE.B4,
        PAGE_SIZE.CUSTOM};

    // 直接将数组静态化
    public static PAGE_SIZE[] values() {
        // Returns the internal array itself, so a caller that assigns into it changes the list
        // seen by all later callers.
        return all;
    }

    private String label;

    private int width = 0;
    private int height = 0;

    private PAGE_SIZE(String label, int width, int height) {
        this.label = label;
        this.width = width;
        this.height = height;
    }

    public String getLabel() {
        return label;
    }

    // mm的宽度
    public String getWidthStr() {
        return String.valueOf(this.width);
    }

    public void setWidth(int width) {
        this.width = width;
    }

    // mm的高度
    public String getHeightStr() {
        return String.valueOf(this.height);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public String toString() {
        return this.label;
    }

    private static final String DEFAULT_CUSTOM_LABEL = "CUSTOM";

    /**
     * Maps the display label of the custom size to a fixed ASCII token for storage; every other
     * label is stored as is.
     */
    public String getStoreLabel() {
        if (this.label.equals("自定义")) {
            return DEFAULT_CUSTOM_LABEL;
        } else {
            return this.label;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PAGE_SIZE) {
            PAGE_SIZE another = (PAGE_SIZE) obj;
            return another.getStoreLabel().equals(this.getStoreLabel());
        } else {
            return false;
        }
    }

    public String getStr() {
        // For example, A4 gives "A4 210 x 297". This form differs from the stored form, which
        // separates its three parts with single spaces.
        return new StringBuilder().append(getStoreLabel()).append(" ").append(this.width).append(" x ")
            .append(this.height).toString();
    }

    public static String getStorePageStr(PAGE_SIZE pageSize, String pageWidth, String pageHeight) {
        StringBuilder storeStr = new StringBuilder();
        storeStr.append(pageSize.getStoreLabel());
        storeStr.append(" ");
        storeStr.append(pageWidth);
        storeStr.append(" ");
        storeStr.append(pageHeight);
        return storeStr.toString();
    }

    /**
     * 获取页面尺寸类对象
     */
    public static PAGE_SIZE resolvePageSize(PAGE_SIZE pageSize, String pageWidth, String pageHeight) {
        // Round-trips through the stored form. A standard size comes back as its own constant, and
        // the given width and height are ignored. CUSTOM comes back with the given dimensions
        // applied.
        return fromStoredPageStr(getStorePageStr(pageSize, pageWidth, pageHeight));
    }

    /**
     * 根据存储的尺寸字符串获取页面尺寸，无法识别时返回A4
     */
    public static PAGE_SIZE fromStoredPageStr(String storedPageSizeStr) {
        if (storedPageSizeStr == null || storedPageSizeStr.isEmpty()) {
            return PAGE_SIZE.A4;
        }
        // Limit -1 keeps trailing empty tokens, so "CUSTOM 800 " splits into three parts, and its
        // empty height falls back to the minimum; any token count other than three yields A4.
        String[] properties = storedPageSizeStr.split(" ", -1);
        if (properties.length == 3) {
            for (PAGE_SIZE size : PAGE_SIZE.values()) {
                if (size.getStoreLabel().equals(properties[0])) {
                    if (size == PAGE_SIZE.CUSTOM) {
                        // Values below 10, or values that cannot be parsed, become 10; for
                        // example, "CUSTOM 5 abc" sets the size to 10 x 10.
                        CUSTOM.setWidth(getInteger(properties[1], 10));
                        CUSTOM.setHeight(getInteger(properties[2], 10));
                        return CUSTOM;
                    } else {
                        return size;
                    }
                }
            }
        }
        return PAGE_SIZE.A4;
    }

    private static int getInteger(String str, int minValue) {
        try {
            int result = Integer.valueOf(str);
            // Clamps from below only: with a minimum of 10, "900" stays 900 and "7" becomes 10.
            if (result < minValue) {
                return minValue;
            }
            return result;
        } catch (Exception e) {
            // The NumberFormatException from non-numeric text lands here and also yields the
            // minimum.
            return minValue;
        }
    }
}
