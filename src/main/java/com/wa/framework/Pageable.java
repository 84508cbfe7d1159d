/*
 * Extends a page request with the totals and rows of one fetched page; BaseDaoImpl fills it after
 * counting the records and then fetching one page of them.
 */
package com.wa.framework;

import java.util.Collection;
import java.util.List;

public interface Pageable<T> extends Page {

    public Integer getTotalPages();

    public void setTotalPages(Integer totalPages);

    public Integer getTotalRecords();

    public void setTotalRecords(Integer totalRecords);

    public List<T> getList();

    public void addData(Collection<T> collection);

    public void addData(T[] array);

}
