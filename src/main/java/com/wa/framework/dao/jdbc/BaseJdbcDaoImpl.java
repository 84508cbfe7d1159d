/*
 * Implements the data-access contract on a Spring NamedParameterJdbcTemplate that is injected into
 * one field and shared by every method. Writes go through executeForObject, which binds :name
 * placeholders from a bean's properties. Reads map rows either to a class, by matching column
 * names to properties, or with a caller's RowMapper. Paging runs a count query and then, only when
 * rows exist, the page query rewritten by createPageSql. Concrete subclasses must supply
 * createPageSql, because this abstract class does not define it.
 */
package com.wa.framework.dao.jdbc;

import com.wa.framework.Page;
import com.wa.framework.Pageable;
import com.wa.framework.SimplePageable;

import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.RowMapper;
import org.springframework.jdbc.core.namedparam.BeanPropertySqlParameterSource;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.jdbc.core.simple.ParameterizedBeanPropertyRowMapper;
import org.springframework.util.Assert;

/**
 * 基本的DAO抽象接口，全部的DAO接口均需要实现这个接口，提供默认的数据库访问CRUD，分页实现，作用于Spring支持的JDBC实现框架
 */
public abstract class BaseJdbcDaoImpl implements BaseJdbcDao {

	protected final Log logger = LogFactory.getLog(getClass());

	@Autowired
	private NamedParameterJdbcTemplate jdbcTemplate;

	public NamedParameterJdbcTemplate getJdbcTemplate() {
		return jdbcTemplate;
	}

	public void setJdbcTemplate(NamedParameterJdbcTemplate jdbcTemplate) {
		this.jdbcTemplate = jdbcTemplate;
	}

	@Override
	public int executeForObject(String sql, Object obj) {
		// Named placeholders such as :id are filled from the bean's matching getters. A null bean
		// runs the statement through plain JDBC with no parameters, so the SQL must then contain
		// no placeholders.
		if (obj != null) {
			return jdbcTemplate.update(sql, paramBeanMapper(obj));
		} else {
			return jdbcTemplate.getJdbcOperations().update(sql);
		}
	}

	@Override
	public int executeForMap(String sql, Map<String, ?> paramMap) {

		// A null map means no parameters, so the SQL must contain no placeholders.
		if (paramMap != null) {
			return jdbcTemplate.update(sql, paramMap);
		} else {
			return jdbcTemplate.getJdbcOperations().update(sql);
		}
	}

	/**
	 * save, update and delete differ only in name; each returns the affected-row count from
	 * executeForObject.
	 */
	public int save(final String sql, final Object obj) {
		return executeForObject(sql, obj);
	}

	public int update(final String sql, final Object obj) {
		return executeForObject(sql, obj);
	}

	public int delete(final String sql, final Object obj) {
		return executeForObject(sql, obj);
	}

	/**
	 * 根据sql语句，返回对应的指定类型集合,无记录是返回空集合
	 * 
	 * @param sql
	 * @return 类型集合
	 */
	public <T> List<T> findForList(final String sql,
			final Map<String, ?> paramMap, final Class<T> clazz) {
		List<T> list = null;
		Assert.hasText(sql, "sql\u8bed\u53e5\u4e0d\u6b63\u786e!");
		Assert.notNull(clazz, "\u96c6\u5408\u4e2d\u5bf9\u8c61\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a!");
		Assert.notNull(jdbcTemplate);
		// Each row becomes a new instance of clazz, with columns copied to properties whose names
		// match.
		if (paramMap != null) {
			list = jdbcTemplate.query(sql, paramMap,
					this.resultBeanMapper(clazz));
		} else {
			list = jdbcTemplate.query(sql, this.resultBeanMapper(clazz));
		}
		return list;
	}

	/**
	 * 根据sql语句返回RowMapper指定的类型集合,无记录是返回空集合
	 * 
	 * @param sql
	 * @param rowMapper
	 * @return 类型集合
	 */
	public <T> List<T> findForList(final String sql,
			final Map<String, ?> paramMap, final RowMapper<T> rowMapper) {
		List<T> list;
		Assert.hasText(sql, "sql\u8bed\u53e5\u4e0d\u6b63\u786e!");

		if (paramMap != null) {
			list = jdbcTemplate.query(sql, paramMap, rowMapper);
		} else {
			list = jdbcTemplate.query(sql, rowMapper);
		}

		return list;
	}

	/**
	 * 根据sql语句，返回对应的指定类型
	 * 
	 * @param sql
	 * @return 指定类型
	 */
	public <T> T findForObject(String sql, Class<T> clazz,
			Map<String, ?> paramMap) {
		try {
			Assert.hasText(sql, "sql\u8bed\u53e5\u4e0d\u6b63\u786e!");
			Assert.notNull(clazz, "\u96c6\u5408\u4e2d\u5bf9\u8c61\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a!");
			if (paramMap != null) {
				return jdbcTemplate.queryForObject(sql, paramMap,
						this.resultBeanMapper(clazz));
			} else {
				return jdbcTemplate.getJdbcOperations().queryForObject(sql,
						this.resultBeanMapper(clazz));
			}
		} catch (EmptyResultDataAccessException e) {
			// Zero rows give null. More than one row still throws, since only the empty-result
			// exception is caught.
			return null;
		}
	}

	/**
	 * 根据sql语句，返回RowMapper指定的类型
	 * 
	 * @param sql
	 * @return 指定类型
	 */
	public <T> T findForObject(String sql, RowMapper<T> rowMapper,
			Map<String, ?> paramMap) {
		try {
			if (paramMap != null) {
				return jdbcTemplate.queryForObject(sql, paramMap, rowMapper);
			} else {
				return jdbcTemplate.getJdbcOperations().queryForObject(sql,
						rowMapper);
			}
		} catch (EmptyResultDataAccessException e) {
			return null;
		}
	}

	/**
	 * 批量更新数据
	 * 
	 * @param sql
	 * @param batch
	 * @return int[] 更新的影响的数据的行数
	 */
	public int[] batchUpdate(String sql, List<Object[]> batch) {

		// Each Object[] supplies the positional ? values for one execution. The returned array
		// holds one affected-row count per entry, in list order.
		return jdbcTemplate.getJdbcOperations().batchUpdate(sql, batch);
	}

	/**
	 * 分页查询，totalSql用于查询总记录，sql用于查询当前页信息
	 * 该方法可以适合用在GROUP BY或DISTINCT查询时，对每个分组记录进行总结统计
	 */
	public <T> Pageable<T> findWithPage(String totalSql, String sql,
			Map<String, ?> paramMap, RowMapper<T> rowMapper, Page page) {

		int startIndex = 0;
		int pageSize = 10;
		if (page.getPageSize() != null) {
			pageSize = page.getPageSize();
		}
		// Pages are 1-based: page 3 with size 10 gives offset 20. A null, zero or negative page
		// starts at offset 0.
		if (page.getCurrentPage() != null && page.getCurrentPage() > 1) {
			startIndex = (page.getCurrentPage() - 1) * pageSize;
		}
		if (logger.isDebugEnabled()) {
			logger.info(totalSql);
		}

		// 计算总记录数
		Integer totalRecords = jdbcTemplate.queryForObject(totalSql, paramMap,
				Integer.class);
		Pageable<T> result = new SimplePageable<T>();
		// With no rows the page query is skipped, and the current page is reported as 0.
		if (totalRecords == 0) {
			result.setPageSize(pageSize);
			result.setCurrentPage(0);
			result.setTotalRecords(0);// 总记录数
			result.setTotalPages(0);
		} else {
			String pageSql = createPageSql(sql, startIndex, pageSize);
			if (logger.isDebugEnabled()) {
				logger.info(pageSql);
			}
			RowMapper<T> objRowMapper = rowMapper;
			if (objRowMapper == null) {
				// Without a RowMapper each row becomes a Map of column name to value, so T must
				// then be a Map type.
				objRowMapper = (RowMapper) new ColumnMapRowMapper();
			}
			List<T> list = jdbcTemplate.query(pageSql, paramMap, objRowMapper);

			// 计算总页数
			int totalPages = (int) Math.ceil((double) totalRecords / pageSize);
			// 设置结果集的记录及分页信息

			result.addData(list);
			result.setTotalRecords(totalRecords);
			// Total pages round up: 25 records at size 10 give ceil(2.5) = 3.
			result.setTotalPages(totalPages);
			result.setPageSize(pageSize);
			// The offset treats a missing or non-positive page as the first page, so the reported
			// page is 1 to match.
			if (page.getCurrentPage() != null && page.getCurrentPage() > 0) {
				result.setCurrentPage(page.getCurrentPage());
			} else {
				result.setCurrentPage(1);
			}

		}
		return result;
	}

	/**
	 * 分页查询，totalSql用于查询总记录，sql用于查询当前页信息
	 * 该方法可以适合用在GROUP BY或DISTINCT查询时，对每个分组记录进行总结统计
	 */
	public <T> Pageable<T> findWithPage(String totalSql, String sql,
			Map<String, ?> paramMap, Class<T> clazz, Page page) {
		// Only converts clazz into a property-matching row mapper and delegates.
		return findWithPage(totalSql, sql, paramMap,
				this.resultBeanMapper(clazz), page);
	}

	/**
	 * Builds a new mapper on each call; findForList and findForObject use it to map columns onto
	 * clazz properties.
	 */
	protected <T> ParameterizedBeanPropertyRowMapper<T> resultBeanMapper(
			Class<T> clazz) {
		return ParameterizedBeanPropertyRowMapper.newInstance(clazz);

	}

	protected BeanPropertySqlParameterSource paramBeanMapper(Object object) {
		return new BeanPropertySqlParameterSource(object);
	}
}
