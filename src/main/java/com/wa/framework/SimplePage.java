/*
 * Holds a current page number and a page size, set through the two-argument constructor or the
 * setters and read back through the getters, with no validation.
 */
package com.wa.framework;

/**
 * 分页信息的简单实现
 * 
 *
 */
public class SimplePage implements Page {

    private Integer currentPage;

    private Integer pageSize;

    /**
     * Leaves both values null until the setters are called.
     */
    public SimplePage()
    {
    }

    public SimplePage(Integer currentPage, Integer pageSize)
    {
        // Both values are stored as given, so null, zero or negative numbers are kept.
        this.currentPage = currentPage;
        this.pageSize = pageSize;
    }

    /**
     * @return 当前页
     */
    public Integer getCurrentPage()
    {
        return currentPage;
    }

    /**
     * @param currentPage 当前页
     */
    public void setCurrentPage(Integer currentPage)
    {
        this.currentPage = currentPage;
    }

    /**
     * @return 每页记录数
     */
    public Integer getPageSize()
    {
        return pageSize;
    }

    /**
     * @param pageSize 每页记录数
     */
    public void setPageSize(Integer pageSize)
    {
        this.pageSize = pageSize;
    }
}
