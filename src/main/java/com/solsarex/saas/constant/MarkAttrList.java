/*
 * Converts product mark labels to their type codes and back by scanning the constants in
 * declaration order; both lookups return null when nothing matches.
 */
package com.solsarex.saas.constant;

public enum MarkAttrList {
    ALL("全部", "0"),
    HOTCAKES("热销", "1"),
    PRESALE("预售", "2"),
    DEFAULT("未设置", "")
    ;

    private String content;

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    private String type;

    MarkAttrList(String content, String type) {
        this.content = content;
        this.type = type;
    }

    public static String getTypeOnContent(String content) {
        for (MarkAttrList markAttr : MarkAttrList.values()) {
            if (markAttr.getContent().equals(content)) {
                return markAttr.type;
            }
        }
        return null;
    }

    /**
     * An empty type matches DEFAULT, and a null type matches nothing because equals(null) is
     * false.
     */
    public static String getContentOnType(String type) {
        for (MarkAttrList markAttr: MarkAttrList.values()) {
            if (markAttr.getType().equals(type)) {
                return markAttr.content;
            }
        }
        return null;
    }
}
