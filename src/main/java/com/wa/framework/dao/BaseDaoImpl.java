/*
 * Implements the shared Hibernate DAO. Simple CRUD calls go straight through the Spring
 * HibernateTemplate, while paged reads go through one of two engines. Criteria paging first counts
 * rows with a rowCount projection, stripping and then restoring any orderings, and only then
 * fetches one page. HQL paging runs a caller-supplied count query and then the data query with an
 * offset and limit. In both engines the page size defaults to 10 and pages are 1-based. A zero
 * count yields an empty SimplePageable on page 0 without running the data query.
 */
package com.wa.framework.dao;

import com.wa.framework.OrderProperty;
import com.wa.framework.Page;
import com.wa.framework.Pageable;
import com.wa.framework.SimplePageable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.impl.CriteriaImpl;
import org.hibernate.impl.CriteriaImpl.OrderEntry;
import org.hibernate.transform.ResultTransformer;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;
import org.springframework.stereotype.Repository;

/**
 * 基础公共Dao实现
 * 
 *
 * @see BaseDao
 */
@Repository("baseDao")
public class BaseDaoImpl extends HibernateDaoSupport implements BaseDao {

    /**
     * 注入名为 baseSessionFactory 的 SessionFactory
     * 
     * @param baseSessionFactory
     */
    @Autowired
    @Qualifier("baseSessionFactory")
    public void setBaseSessionFactory(SessionFactory baseSessionFactory) {
        // setSessionFactory also builds the HibernateTemplate behind every getHibernateTemplate()
        // call in this class, so this injection must happen before any DAO method runs.
        this.setSessionFactory(baseSessionFactory);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#save(java.lang.Object)
     */
    @Override
    public void save(Object object) {
        getHibernateTemplate().save(object);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#saveAll(java.util.Collection)
     */
    @Override
    public void saveAll(Collection<?> collection) {
        // A null or empty collection does nothing; otherwise each element is saved by its own
        // template call, in iteration order.
        if (collection != null && collection.size() > 0) {
            for (Object t : collection) {
                getHibernateTemplate().save(t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#saveAll(java.lang.Object[])
     */
    @Override
    public void saveAll(Object[] array) {
        // The same rules as the collection overload apply: a null or empty array does nothing.
        if (array != null && array.length > 0) {
            for (Object t : array) {
                getHibernateTemplate().save(t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#delete(java.lang.Object)
     */
    @Override
    public void delete(Object object) {
        getHibernateTemplate().delete(object);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#deleteAll(java.util.Collection)
     */
    @Override
    public void deleteAll(Collection<?> collection) {
        // Unlike the array overload, this method makes no null or empty check; the collection is
        // passed straight to the template.
        getHibernateTemplate().deleteAll(collection);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#deleteAll(java.lang.Object[])
     */
    @Override
    public void deleteAll(Object[] array) {
        if (array != null && array.length > 0) {
            for (Object t : array) {
                getHibernateTemplate().delete(t);
            }
        }
    }

    /**
     * 根据id删除
     * @param entityClass 对象类
     * @param id 指定对象的ID
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void deleteById(Class<?> entityClass, Serializable id) {
        // load never returns null; it gives a possibly lazy reference that is then handed to
        // delete.
        Object object = getHibernateTemplate().load(entityClass, id);
        getHibernateTemplate().delete(object);
    }

    /**
     * 根据id删除对象集合
     * @param entityClass 对象类
     * @param ids 对象Id集合
     */
    @Override
    public void deleteByIds(Class<?> entityClass, Collection<Serializable> ids) {
        if (ids != null && ids.size() > 0) {
            for (Serializable id : ids) {
                // Ids are deleted one at a time in iteration order, each through deleteById; null
                // or empty input does nothing.
                deleteById(entityClass, id);
            }
        }
    }

    /**
     * 根据ids删除对象
     * @param entityClass 对象类
     * @param ids 指定对象的ID数组
     */
    @Override
    public void deleteByIds(Class<?> entityClass, Serializable[] ids) {
        if (ids != null && ids.length > 0) {
            for (Serializable id : ids) {
                deleteById(entityClass, id);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#update(java.lang.Object)
     */
    @Override
    public void update(Object object) {
        getHibernateTemplate().update(object);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#updateAll(java.util.Collection)
     */
    @Override
    public void updateAll(Collection<?> collection) {
        // Null or empty input does nothing; each element gets its own update call.
        if (collection != null && collection.size() > 0) {
            for (Object t : collection) {
                getHibernateTemplate().update(t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#updateAll(java.lang.Object[])
     */
    @Override
    public void updateAll(Object[] array) {
        if (array != null && array.length > 0) {
            for (Object t : array) {
                getHibernateTemplate().update(t);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#load(java.lang.Class, java.io.Serializable)
     */
    @Override
    public <T> T load(Class<T> entityClass, Serializable id) {
        return getHibernateTemplate().load(entityClass, id);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#loadByIds(java.lang.Class, java.util.Collection)
     */
    @Override
    public <T> List<T> loadByIds(Class<T> entityClass, Collection<Serializable> ids) {
        // ids must not be null. The result holds one possibly lazy reference per id, in the same
        // order, and a row is only read when its reference is first used.
        List<T> result = new ArrayList<T>(ids.size());
        for (Serializable id : ids) {
            T object = getHibernateTemplate().load(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#loadByIds(java.lang.Class, java.io.Serializable[])
     */
    @Override
    public <T> List<T> loadByIds(Class<T> entityClass, Serializable[] ids) {
        List<T> result = new ArrayList<T>(ids.length);
        for (Serializable id : ids) {
            T object = getHibernateTemplate().load(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#loadAll(java.lang.Class)
     */
    @Override
    public <T> List<T> loadAll(Class<T> entityClass) {
        return getHibernateTemplate().loadAll(entityClass);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#get(java.lang.Class, java.io.Serializable)
     */
    @Override
    public <T> T get(Class<T> entityClass, Serializable id) {
        return getHibernateTemplate().get(entityClass, id);
    }

    /**
     * 根据id集合查询对象
     * @param entityClass 对象类
     * @param ids 对象Id集合
     */
    @Override
    public <T> List<T> getByIds(Class<T> entityClass, Collection<Serializable> ids) {
        List<T> result = new ArrayList<T>(ids.size());
        for (Serializable id : ids) {
            // get returns null for a missing id, and that null is still added, so positions in the
            // result match positions in ids. For example, ids [1, 99, 2] with 99 absent give [e1,
            // null, e2].
            T object = getHibernateTemplate().get(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /**
     * 根据id数组查询对象.
     * @param entityClass 对象类
     * @param ids 对象Id数组
     */
    @Override
    public <T> List<T> getByIds(Class<T> entityClass, Serializable[] ids) {
        List<T> result = new ArrayList<T>(ids.length);
        for (Serializable id : ids) {
            T object = getHibernateTemplate().get(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#getAll(java.lang.Class)
     */
    @Override
    public <T> List<T> getAll(Class<T> entityClass) {
        // This is a criteria with no restrictions or orderings, so every row of the class comes
        // back in no guaranteed order.
        @SuppressWarnings("unchecked")
        List<T> list = (List<T>) getSession().createCriteria(entityClass).list();
        return list;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findWithPage(java.lang.Class, com.wa.framework.Page)
     */
    @Override
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page) {
        // The cast picks the OrderProperty overload, because a bare null would be ambiguous; the
        // next overload turns it into an empty order list, so the rows are not sorted.
        return findWithPage(entityClass, page, (OrderProperty) null);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findWithPage(java.lang.Class, com.wa.framework.Page, java.lang.String)
     */
    @Override
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, String orderProperty) {
        // A bare property name sorts ascending.
        return findWithPage(entityClass, page, orderProperty, true);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findWithPage(java.lang.Class, com.wa.framework.Page, java.lang.String, java.lang.Boolean)
     */
    @Override
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, String orderProperty, Boolean isAsc) {
        // isAsc is unboxed, so a null value throws NullPointerException instead of picking a
        // direction.
        if (isAsc) {
            return findWithPage(entityClass, page, OrderProperty.asc(orderProperty));
        }
        else {
            return findWithPage(entityClass, page, OrderProperty.desc(orderProperty));
        }
    }

    /**
     * @see #findWithPage(Class, Page, String, Boolean)
     * @param entityClass 对象类
     * @param page 分页信息对象
     * @param order 属性排序对象，指定属性及方向
     * @return 结果集合
     */
    @Override
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, OrderProperty order) {
        // Wrapping the single order in a list means a null order becomes an empty list, and every
        // findWithPage path ends in the Collection overload.
        List<OrderProperty> orderList = new LinkedList<OrderProperty>();
        if (order != null) {
            orderList.add(order);
        }
        return findWithPage(entityClass, page, orderList);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findWithPage(java.lang.Class, com.wa.framework.Page, java.util.Collection)
     */
    @Override
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, Collection<OrderProperty> orders) {
        // Orders are added in iteration order, so the first OrderProperty is the primary sort key;
        // each isAsc() is unboxed and must not be null.
        Criteria criteria = getSession().createCriteria(entityClass);
        if (orders != null && orders.size() > 0) {
            for (OrderProperty orderProperty : orders) {
                if (orderProperty.isAsc()) {
                    criteria.addOrder(Order.asc(orderProperty.getProperty()));
                }
                else {
                    criteria.addOrder(Order.desc(orderProperty.getProperty()));
                }
            }
        }
        return findByCriteriaWithPage(criteria, page);
    }

    /**
     * 分页查询
     * 
     * @param criteria  查询条件
     * @param page 指定页，及设置显示的数量
     * @return 结果集合
     */
    public <T> Pageable<T> findByCriteriaWithPage(Criteria criteria, Page page) {
        int startIndex = 0;
        int pageSize = 10;
        // 每页显示数据
        if (page.getPageSize() != null) {
            pageSize = page.getPageSize();
        }

        // 计算起始记录
        if (page.getCurrentPage() != null && page.getCurrentPage() > 1) {
            startIndex = (page.getCurrentPage() - 1) * pageSize;
        }
        // 结果数统计，统计时去掉排序，查询时恢复
        List<OrderEntry> orderEntries = new ArrayList<OrderEntry>();
        // The criteria must be a CriteriaImpl, such as one from Session.createCriteria, or this
        // cast throws ClassCastException. The loop's update clause removes each ordering right
        // after saving it, so the count query carries no ORDER BY.
        for (Iterator<?> it = ((CriteriaImpl) criteria).iterateOrderings(); it.hasNext(); it.remove()) {
            orderEntries.add((OrderEntry) it.next());
        }
        // setProjection changes the criteria's result transformer, so the current transformer is
        // saved here and put back after counting.
        ResultTransformer resultTransformer = ((CriteriaImpl) criteria).getResultTransformer();
        // The cast expects the rowCount result as a Long; intValue narrows it to int.
        int totalRecords = ((Long) criteria.setProjection(Projections.rowCount()).uniqueResult()).intValue();
        // A null projection returns the criteria to selecting whole entities before the page is
        // fetched.
        criteria.setProjection(null).setResultTransformer(resultTransformer);
        for (OrderEntry orderEntry : orderEntries) {
            // Each ordering goes back onto the criteria it came from, which may be a subcriteria,
            // and in its original sequence.
            orderEntry.getCriteria().addOrder(orderEntry.getOrder());
        }

        Pageable<T> result = new SimplePageable<T>();
        // With no rows the page query is skipped, and the result reports page 0 whatever page was
        // requested.
        if (totalRecords == 0) {
            result.setPageSize(pageSize);
            result.setCurrentPage(0);
            result.setTotalRecords(0);
            result.setTotalPages(0);
        }
        else {
            // 分页查询
            criteria.setFirstResult(startIndex);
            // A page past the end still runs the query and simply yields an empty list.
            criteria.setMaxResults(pageSize);
            List<T> list = criteria.list();

            // 设置分页属性
            int totalPages = (int) Math.ceil(totalRecords * 1.0 / pageSize);
            result.addData(list);
            result.setTotalRecords(totalRecords);
            // totalPages rounds up: 25 records at size 10 gives ceil(2.5) = 3. A page size of 0
            // makes the division infinite, and the int cast turns that into Integer.MAX_VALUE.
            result.setTotalPages(totalPages);
            result.setPageSize(pageSize);
            // The reported page echoes the request, even beyond totalPages. A null or non-positive
            // page is reported as 1, which matches the offset of 0 used for it.
            if (page.getCurrentPage() != null && page.getCurrentPage() > 0) {
                // 设置当前页
                result.setCurrentPage(page.getCurrentPage());
            }
            else {
                result.setCurrentPage(1);
            }
        }
        return result;
    }

    /**
     * @param criteria  查询条件
     * @param page 指定页，及设置显示的数量
     * @param orderProperty 排序的属性，默认asc正向
     * @return 结果集合
     */
    public <T> Pageable<T> findByCriteriaWithPage(Criteria criteria, Page page, String orderProperty) {
        // The ascending order is appended after any orders already on the criteria, so those
        // earlier orders stay primary.
        criteria.addOrder(Order.asc(orderProperty));
        return findByCriteriaWithPage(criteria, page);
    }

    /**
     * @param criteria  查询条件
     * @param page 指定页，及设置显示的数量
     * @param orderProperty 排序的属性
     * @param isAsc 指定asc还是desc排序方式
     * @return 结果集合
     */
    public <T> Pageable<T> findByCriteriaWithPage(Criteria criteria, Page page, String orderProperty, Boolean isAsc) {
        // isAsc is unboxed and must not be null.
        if (isAsc) {
            criteria.addOrder(Order.asc(orderProperty));
        }
        else {
            criteria.addOrder(Order.desc(orderProperty));
        }
        return findByCriteriaWithPage(criteria, page);
    }

    /**
     * @param criteria  查询条件
     * @param page 指定页，及设置显示的数量
     * @param order 排序
     * @return 结果集合
     */
    public <T> Pageable<T> findByCriteriaWithPage(Criteria criteria, Page page, Order order) {
        // A null order adds nothing and leaves any existing orders in place.
        if (order != null) {
            criteria.addOrder(order);
        }
        return findByCriteriaWithPage(criteria, page);
    }

    /**
     * @param criteria  查询条件
     * @param page 指定页，及设置显示的数量
     * @param orderList 排序集合
     * @return 结果集合
     */
    public <T> Pageable<T> findByCriteriaWithPage(Criteria criteria, Page page, Collection<Order> orderList) {
        // Orders are appended in collection order; a null or empty collection adds none.
        if (orderList != null && orderList.size() > 0) {
            for (Order order : orderList) {
                criteria.addOrder(order);
            }
        }
        return findByCriteriaWithPage(criteria, page);
    }

    /**
     * 分页查询HQL语句
     * 
     * @param queryHql 查询语句
     * @param countHql 结果数统计，count语句
     * @param page 分页信息
     * @return 结果集合
     */
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page) {
        // No parameters are bound here, so neither HQL string can contain placeholders.
        Query countQuery = getSession().createQuery(countHql);
        Query queryQuery = getSession().createQuery(queryHql);
        return findByQueryWithPage(queryQuery, countQuery, page);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findByHqlWithPage(java.lang.String, java.lang.String, com.wa.framework.Page, java.util.Collection)
     */
    @Override
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page, Collection<?> parameters) {

        Query countQuery = getSession().createQuery(countHql);
        // The same values are bound to both statements, so the count HQL and the data HQL must use
        // the same positional placeholders in the same order.
        setParameter(countQuery, parameters);

        Query queryQuery = getSession().createQuery(queryHql);
        setParameter(queryQuery, parameters);
        return findByQueryWithPage(queryQuery, countQuery, page);

    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseDao#findByHqlWithPage(java.lang.String, java.lang.String, com.wa.framework.Page, java.util.Map)
     */
    @Override
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page, Map<String, ?> parameterMap) {
        Query countQuery = getSession().createQuery(countHql);
        // Every key is bound on both queries, so each named parameter must appear in both HQL
        // strings.
        setParameter(countQuery, parameterMap);

        Query queryQuery = getSession().createQuery(queryHql);
        setParameter(queryQuery, parameterMap);
        return findByQueryWithPage(queryQuery, countQuery, page);
    }

    /**
     * 设置查询参数
     * 
     * @param query
     */
    private void setParameter(Query query, Collection<?> parameters) {
        // Positions start at 0 and follow the collection's iteration order. For ["a", 5], the
        // first ? gets "a" and the second gets 5. parameters must not be null.
        int index = 0;
        for (Object param : parameters) {
            query.setParameter(index, param);
            index++;
        }
    }

    /**
     * 设置查询参数
     * 
     * @param query
     */
    private void setParameter(Query query, Map<String, ?> parameterMap) {
        // Each map entry becomes a named-parameter binding; parameterMap must not be null.
        for (Map.Entry<String, ?> entry : parameterMap.entrySet()) {
            String key = entry.getKey();
            Object value = entry.getValue();
            query.setParameter(key, value);
        }
    }

    /**
     * 分页查询
     * 
     * @param queryQuery 查询
     * @param countQuery 结果数统计，count查询
     * @param page 分页信息
     * @return 结果集合
     */
    @SuppressWarnings({ "unchecked" })
    public <T> Pageable<T> findByQueryWithPage(Query queryQuery, Query countQuery, Page page) {
        // Uses the same defaults and offset rule as findByCriteriaWithPage: size 10, and row (page
        // - 1) * size for pages above 1.
        int startIndex = 0;
        int pageSize = 10;

        // 每页显示数据
        if (page.getPageSize() != null) {
            pageSize = page.getPageSize();
        }

        // 计算起始记录
        if (page.getCurrentPage() != null && page.getCurrentPage() > 1) {
            startIndex = (page.getCurrentPage() - 1) * pageSize;
        }

        // 结果数统计
        int totalRecords = ((Long) countQuery.uniqueResult()).intValue();

        Pageable<T> result = new SimplePageable<T>();

        // The count comes from the caller's HQL and must be a single Long. When it is 0, the data
        // query never runs and page 0 is reported.
        if (totalRecords == 0) {
            // 设置分页属性
            result.setCurrentPage(0);
            result.setTotalRecords(0);
            result.setTotalPages(0);
            result.setPageSize(pageSize);
        }
        else {
            // 分页查询
            queryQuery.setFirstResult(startIndex);
            // The offset and limit apply only to the data query, not to the count query.
            queryQuery.setMaxResults(pageSize);
            List<T> list = queryQuery.list();

            // 总页数
            int totalPages = (int) Math.ceil((totalRecords) * 1.0 / pageSize);

            // 设置分页属性
            result.setTotalRecords(totalRecords);
            result.setTotalPages(totalPages);
            result.setPageSize(pageSize);
            // Uses the same page echo rule as the criteria version: a null or non-positive page
            // becomes 1.
            if (page.getCurrentPage() != null && page.getCurrentPage() > 0) {
                // 设置当前页
                result.setCurrentPage(page.getCurrentPage());
            }
            else {
                result.setCurrentPage(1);
            }
            result.addData(list);
        }

        return result;
    }

}
