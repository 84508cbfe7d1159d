/*
 * Declares the contract for SQL-based data access. It covers statements run with bean or map
 * parameters, single-row and list queries mapped by class or RowMapper, and positional batch
 * updates. It also covers paged queries that count the rows first and then fetch one page.
 */
package com.wa.framework.dao.jdbc;

import com.wa.framework.Page;
import com.wa.framework.Pageable;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.RowMapper;

public interface BaseJdbcDao {

	public int executeForObject(String sql, Object obj);

	public int executeForMap(String sql, Map<String, ?> paramMap);
	

	public int save(final String sql, final Object obj);

	public int update(final String sql, final Object obj);

	public int delete(final String sql, final Object obj);

	public <T> List<T> findForList(final String sql,
			final Map<String, ?> paramMap, final Class<T> clazz);

	public <T> List<T> findForList(final String sql,
			final Map<String, ?> paramMap, final RowMapper<T> rowMapper);

	public <T> T findForObject(String sql, Class<T> clazz,
			Map<String, ?> paramMap);

	public <T> T findForObject(String sql, RowMapper<T> rowMapper,
			Map<String, ?> paramMap);

	public int[] batchUpdate(String sql, List<Object[]> batch);

	public <T> Pageable<T> findWithPage(String totalSql, String sql,
			Map<String, ?> paramMap, RowMapper<T> rowMapper, Page page);

	public <T> Pageable<T> findWithPage(String totalSql, String sql,
			Map<String, ?> paramMap, Class<T> clazz, Page page);

	/**
	 * Rewrites querySql so it returns at most pageSize rows starting at the zero-based offset
	 * startRow; findWithPage uses the result for its page fetch.
	 */
	public String createPageSql(String querySql, int startRow, int pageSize);
}
