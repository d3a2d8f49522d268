package com.dralelin.cancertool.entity;

import java.io.Serializable;

/**
 * 分页列表数据基类。
 * Subclasses say where their page started (getPageStart) and whether another page may follow
 * (isPageNext); the list page that shows them records how many rows the page held, so that
 * getPageStart(true) gives the offset of the next page.
 */
public abstract class BaseListData<T> implements Serializable {

    /**
     * 总条数（接口返回时有）
     */
    private String totalCount;

    /**
     * Rows of this page, recorded by the list page; not part of the JSON.
     */
    private transient int pageCount;

    /**
     * 本页的起始位置
     */
    public abstract Integer getPageStart();

    /**
     * 是否还有下一页
     */
    public abstract Boolean isPageNext();

    /**
     * 请求的起始位置：刷新时为0，加载更多时为本页起始位置加本页条数。
     */
    public int getPageStart(boolean isLoadMore) {
        if (!isLoadMore) {
            return 0;
        }
        Integer start = getPageStart();
        return (start == null ? 0 : start) + pageCount;
    }

    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    public int getPageCount() {
        return pageCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
