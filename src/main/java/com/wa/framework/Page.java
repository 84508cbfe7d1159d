/*
 * Holds the requested page number and page size that BaseDaoImpl's paging methods read.
 */
package com.wa.framework;

/**
 * 分页信息
 * 
 *
 */
public interface Page {

    public Integer getCurrentPage();

    public void setCurrentPage(Integer currentPage);

    public Integer getPageSize();

    public void setPageSize(Integer pageSize);

}
