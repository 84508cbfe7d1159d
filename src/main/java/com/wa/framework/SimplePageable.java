/*
 * Carries one page of query results in a LinkedList, together with total page and record counts
 * that both start at 0. The current page and page size are inherited from SimplePage.
 */
package com.wa.framework;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public class SimplePageable<T> extends SimplePage implements Pageable<T> {

    private Integer totalPages = 0;

    private Integer totalRecords = 0;

    private List<T> list = new LinkedList<T>();

    public SimplePageable() {
        // A result built this way reports page 0 until a caller sets a real page.
        this.setCurrentPage(0);
    }

    public SimplePageable(Integer currentPage, Integer pageSize, Integer totalPages, Integer totalRecords) {
        super(currentPage, pageSize);
        this.totalPages = totalPages;
        this.totalRecords = totalRecords;
    }

    @Override
    public Integer getTotalPages() {
        return totalPages;
    }

    @Override
    public void setTotalPages(Integer pages) {
        this.totalPages = pages;
    }

    @Override
    public Integer getTotalRecords() {
        return totalRecords;
    }

    @Override
    public void setTotalRecords(Integer records) {
        this.totalRecords = records;
    }

    @Override
    public List<T> getList() {
        return list;
    }

    @Override
    public void addData(Collection<T> collection) {
        // There is no null check here, unlike the array overload; rows are appended after any rows
        // already in the list.
        list.addAll(collection);
    }

    @Override
    public void addData(T[] array) {
        // A null array leaves the list unchanged.
        if (array != null) {
            for (T t : array) {
                list.add(t);
            }
        }
    }

}
