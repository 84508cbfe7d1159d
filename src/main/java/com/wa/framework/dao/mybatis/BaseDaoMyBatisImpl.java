package com.wa.framework.dao.mybatis;

import com.wa.framework.Page;
import com.wa.framework.Pageable;
import com.wa.framework.SimplePageable;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.mybatis.spring.SqlSessionTemplate;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * 基本的DAO抽象接口，全部的DAO接口均需要实现这个接口，提供默认的数据库访问CRUD，分页实现，作用于MyBatis框架 DAO接口编写说明：
 * 1.在各模块下的 dao package下，如果需要使用MyBatis框架相关功能，继承此DAOSuppot即可，
 * 使用泛型绑定对应的VO对象，框架默认要求与Mapper xml中的namepace命名空间中对应即可
 * 这样可以尽量减少编写的代码，提高开发效率，也可以降低初学者的编写难度,同理在Service中也按照执行的规则制定namespace对应的即可
 * 2.在Service中编写Service的时候，默认提供的CRUD方法，不需要再执行编写，提高开发效率
 * 3.在编写Controller时候按照统一的规则编写即可，这样所有人可以保持一致在高效完成开发工作的同时能保持无差别的同时能较好的优化编码并且可以降低各类的不良代码的出现
 * 4.同理在各模块下的controller下，继承BaseController即可
 * 
 * 
 * 
 * @param <T>
 */
public abstract class BaseDaoMyBatisImpl<T>{

	/**
	 * The fixed log name is shared by every subclass.
	 */
	protected final Log logger = LogFactory.getLog("BaseDaoMyBatisImpl");

	@Autowired
	private SqlSessionTemplate sqlSession;
	
	public SqlSessionTemplate getSqlSession() {
		return sqlSession;
	}

	public void setSqlSession(SqlSessionTemplate sqlSession) {
		this.sqlSession = sqlSession;
	}

	/**
	 * @methodName: findById
	 * @param id
	 * @param clazz
	 * @return
	 */
	public T findById(Serializable id,Class<T> clazz){
		// Runs statement "<clazz full name>.findById", so the mapper namespace must equal the
		// entity class name.
		return sqlSession.selectOne(clazz.getName()+".findById", id);
	}

	/**
	 * 用户自己定义的insert语句的id，需自行保证一致性，并将id保存到一个常量中。
	 * 
	 * @methodName: save
	 * @param obj
	 *          将要保存传递过来的对象obj
	 * @return 保存成功的记录数
	 * @description：在调用save方法时，会调用insert中定义的id为save的sql语句来执行，完成记录的存储。
	 */
	public int save(T obj){
		// The namespace comes from obj's runtime class, so a subclass instance looks in its own
		// namespace. obj must not be null.
		return this.sqlSession.insert(obj.getClass().getName()+".save", obj);
	}

	/**
	 * 用户可自己指定insert语句
	 * 
	 * @methodName: save
	 * @param sqlKey
	 *            用户自定义的insert的id，将调用该id的sql语句来完成记录的存储。
	 * @param obj
	 *            将要保存传递过来的对象obj
	 * @return 保存成功的记录数
	 * @description：在save方法用户可自行指定某一具体insert，以便实现多条件情况下的记录保存。
	 */
	public int save(String sqlKey, T obj){
		return this.sqlSession.insert(sqlKey, obj);
	}

	/**
	 * 用以默认使用Update方法的sql语句
	 * 
	 * @param obj
	 * @return 更新成功的记录数
	 */
	public int update(T obj){
		return this.sqlSession.update(obj.getClass().getName()+".update", obj);
	}

	/**
	 * 用户自定义更新语句，用到多条件关联查询等情况下。
	 * 
	 * @methodName: update
	 * @param sqlKey
	 *            用户自定义的update的id，将调用该id的sql语句来完成记录的更新
	 * @param obj
	 *            将要更新传递过来的对象obj
	 * @return 更新成功的记录数，
	 * @description：在update方法用户可自行指定某一具体更新，以便实现多条件情况下的记录更新。
	 */
	public int update(String sqlKey, T obj){
		return this.sqlSession.update(sqlKey, obj);
	}

	/**
	 * 用户自定义删除记录，用在多条件情况下删除记录，并不是根据记录的id号来删除记录,删除语句通用接口
	 * 需要根据实际情况自行处理
	 * 
	 * @methodName: delete
	 * @param obj
	 *            需要删除的对象obj
	 * @return 删除成功的记录数
	 * @description：在delete方法用户可自行指定某一具体删除，以便实现多条件情况下的记录删除。
	 */
	public int delete(T obj){
		return this.sqlSession.delete(obj.getClass().getName()+".delete", obj);
	}

	/**
	 * 用户自定义删除，用在多条件情况下删除记录
	 * 
	 * @methodName: delete
	 * @param sqlKey
	 *            用户自定义的delete的id，将调用该id的sql语句来完成记录的删除。
	 * @param obj
	 *            需要删除的对象obj
	 * @return 删除成功的记录数
	 * @description：在delete方法用户可自行指定某一具体删除，以便实现多条件情况下的记录删除。
	 */
	public int delete(String sqlKey, T obj){
		return this.sqlSession.delete(sqlKey, obj);
	}

	/**
	 * 通过sqlName确定对应的操作，与装载在sqlSession的mybatis配置文件一致，
	 * 可在需要回调的Dao接口内，使用本方法，一般sqlName用于多结果查询的场合
	 *  
	 * @methodName: findForList
	 * @param sqlName
	 * @param param
	 * @return
	 */
	public List<T> findForList(String sqlName, Object param){
		// sqlName must be the full namespace-qualified statement id.
		return sqlSession.selectList(sqlName, param);
	}
	/**
	 * 简单列表查询，该方法完成简单列表的查询功能，使用当前实体对象的类名作为命名空间，与装载在sqlSession的mybatis配置文件一致，
	 * 
	 * 
	 * @methodName: findForList
	 * @param param
	 * @return
	 */
	public List<T> findForList(T param){
			return sqlSession.selectList(param.getClass().getName()+".findForList", param);
	}
	

	/**
	 * 
	 * @methodName: findWithPage
	 * @param countKey
	 * @param sqlKey
	 * @param param
	 * @param clazz
	 * @param page
	 * @return
	 */
	public Pageable<T> findWithPage(String countKey, String sqlKey,
			Object param, Class<T> clazz, Page page){
		// Same defaults as the JDBC version: 10 per page, and pages below 2 start at index 0.
		int startIndex = 0;
		int pageSize = 10;
		if (page.getPageSize() != null) {
			pageSize = page.getPageSize();
		}
		if (page.getCurrentPage() != null && page.getCurrentPage() > 1) {

			startIndex = (page.getCurrentPage() - 1) * pageSize;
		}
		String _countKey = countKey;
		String _sqlKey = sqlKey;
		// 未带命名空间的key以实体类名作为命名空间
		if (!_countKey.contains(".")) {
			_countKey = clazz.getName() + "." + countKey;
		}
		if (!_sqlKey.contains(".")) {
			_sqlKey = clazz.getName() + "." + sqlKey;
		}
		Pageable<T> result = new SimplePageable<T>();
		// 计算总记录数
		int totalRecords = (Integer) sqlSession.selectOne(_countKey, param);
		if (totalRecords == 0) {
			result.setPageSize(pageSize);
			result.setCurrentPage(0);
			result.setTotalRecords(0);// 总记录数
			result.setTotalPages(0);
		} else {

			Map<String, Object> pageQueryMap = new HashMap<String, Object>();
			try {
				// A Map parameter is copied as it is. A bean is flattened by BeanUtils.describe
				// into String-valued properties, so the list statement sees strings, not the
				// original types. If that fails, the raw object is put under the key "param".
				pageQueryMap.putAll(param instanceof Map ? (Map<String, ?>) param : BeanUtils.describe(param));
			} catch (Exception e) {
				e.printStackTrace();
				pageQueryMap.put("param", param);
			}
			if (startIndex < 0) {
				startIndex = 0;
			}
			// endIndex is beginIndex plus pageSize, not a row count. Page 3 at 20 per page passes
			// beginIndex 40 and endIndex 60.
			int endIndex = startIndex + pageSize;
			pageQueryMap.put("beginIndex", startIndex);
			pageQueryMap.put("endIndex", endIndex);
			// The list statement receives the copied map, not param itself, so it must read
			// beginIndex and endIndex from it.
			List<T> list = sqlSession.selectList(_sqlKey,
					pageQueryMap);
			// 设置结果集的记录及分页信息

			result.addData(list);
			result.setTotalRecords(totalRecords);
			// 计算总页数
			int totalPages = (int) Math.ceil((double) totalRecords / pageSize);
			result.setTotalPages(totalPages);
			result.setPageSize(pageSize);
			if (page.getCurrentPage() != null && page.getCurrentPage() > 0) {
				result.setCurrentPage(page.getCurrentPage());// 当前加载的页数
			} else {
				result.setCurrentPage(1);
			}

		}
		return result;
	}

	/***
	 * 通过mybatis进行分页查询
	 * @param param
	 * @param clazz
	 * @param page
	 * @return
	 */
	public Pageable<T> findWithPage(Object param,Class<T> clazz, Page page){
		// Needs statements findPageCount and findPageList in the entity's namespace.
		return findWithPage("findPageCount","findPageList", param,
				clazz, page); 
	}

}
