/*
 * Supplies the paging SQL that BaseJdbcDaoImpl's findWithPage runs, appending limit and offset to
 * the query.
 */
package com.wa.framework.example;

import com.wa.framework.dao.jdbc.BaseJdbcDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 示例：Spring JDBC Dao，提供 H2 的分页语句
 * 
 */
@Repository("itemJdbcDao")
public class ItemJdbcDao extends BaseJdbcDaoImpl {

    @Override
    public String createPageSql(String querySql, int startRow, int pageSize) {
        // For example, startRow 2 and pageSize 2 give "limit 2 offset 2", which selects the third
        // and fourth rows.
        return querySql + " limit " + pageSize + " offset " + startRow;
    }
}
