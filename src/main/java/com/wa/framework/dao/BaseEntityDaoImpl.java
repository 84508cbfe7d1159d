/*
 * Binds the generic DAO to one entity type. The entity class is read once per instance from the
 * type argument the subclass declares. Every method here forwards either to the class-taking logic
 * of BaseDaoImpl or to the HibernateTemplate with that class. The lookup casts
 * getGenericSuperclass() to ParameterizedType and its argument to Class. A concrete DAO must
 * therefore extend this class directly with a concrete type, such as BaseEntityDaoImpl<User>. A
 * further subclass, or a type variable as the argument, makes construction fail with
 * ClassCastException.
 */
package com.wa.framework.dao;

import com.wa.framework.OrderProperty;
import com.wa.framework.Page;
import com.wa.framework.Pageable;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 基础公共Dao实现
 *
 * 
 */
public abstract class BaseEntityDaoImpl<T> extends BaseDaoImpl implements BaseEntityDao<T> {

    // 实体类型取自子类声明的泛型参数
    private Class<T> entityClass = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass())
            .getActualTypeArguments()[0];

    /**
     * 根据id删除
     * @param id 指定对象的ID
     */
    public void deleteById(Serializable id) {
        // load never returns null, so its result goes straight to delete.
        T object = getHibernateTemplate().load(entityClass, id);
        getHibernateTemplate().delete(object);
    }

    /**
     * 根据id删除对象集合
     * @param ids 对象Id集合
     */
    public void deleteByIds(Collection<Serializable> ids) {
        // Null or empty input does nothing; ids pass one by one through deleteById.
        if (ids != null && ids.size() > 0) {
            for (Serializable id : ids) {
                deleteById(id);
            }
        }
    }

    /**
     * 根据ids删除对象
     * @param array 指定对象的ID数组
     */
    public void deleteByIds(Serializable[] array) {
        if (array != null && array.length > 0) {
            for (Serializable id : array) {
                deleteById(id);
            }
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#load(java.io.Serializable)
     */
    @Override
    public T load(Serializable id) {
        return getHibernateTemplate().load(entityClass, id);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#loadByIds(java.util.Collection)
     */
    @Override
    public List<T> loadByIds(Collection<Serializable> ids) {
        // ids must not be null; the result holds one possibly lazy reference per id, in input
        // order.
        List<T> result = new ArrayList<T>(ids.size());
        for (Serializable id : ids) {
            T object = getHibernateTemplate().load(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#loadByIds(java.io.Serializable[])
     */
    @Override
    public List<T> loadByIds(Serializable[] ids) {
        List<T> result = new ArrayList<T>(ids.length);
        for (Serializable id : ids) {
            T object = getHibernateTemplate().load(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#loadAll()
     */
    @Override
    public List<T> loadAll() {
        return getHibernateTemplate().loadAll(entityClass);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#get(java.io.Serializable)
     */
    @Override
    public T get(Serializable id) {
        return getHibernateTemplate().get(entityClass, id);
    }

    /**
     * 根据id集合查询对象
     * @param ids 对象Id集合
     */
    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#getByIds(java.util.Collection)
     */
    @Override
    public List<T> getByIds(Collection<Serializable> ids) {
        List<T> result = new ArrayList<T>(ids.size());
        for (Serializable id : ids) {
            // A missing id leaves null in its slot, so the result keeps the input's length and
            // order.
            T object = getHibernateTemplate().get(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /**
     * 根据id数组查询对象.
     * @param ids 对象Id数组
     */
    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#getByIds(java.io.Serializable[])
     */
    @Override
    public List<T> getByIds(Serializable[] ids) {
        List<T> result = new ArrayList<T>(ids.length);
        for (Serializable id : ids) {
            T object = getHibernateTemplate().get(entityClass, id);
            result.add(object);
        }
        return result;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#getAll()
     */
    @Override
    public List<T> getAll() {
        // This criteria has no restrictions, so it returns every row of the entity class.
        @SuppressWarnings("unchecked")
        List<T> list = (List<T>) getSession().createCriteria(entityClass).list();
        return list;
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#findWithPage(com.wa.framework.Page)
     */
    @Override
    public Pageable<T> findWithPage(Page page) {
        // The cast selects the OrderProperty overload, because a bare null would be ambiguous; a
        // null order means no sorting.
        return findWithPage(page, (OrderProperty) null);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#findWithPage(com.wa.framework.Page, java.lang.String)
     */
    @Override
    public Pageable<T> findWithPage(Page page, String orderProperty) {
        // A bare property name sorts ascending.
        return findWithPage(page, orderProperty, true);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#findWithPage(com.wa.framework.Page, java.lang.String, java.lang.Boolean)
     */
    @Override
    public Pageable<T> findWithPage(Page page, String orderProperty, Boolean isAsc) {
        // isAsc is unboxed and must not be null.
        if (isAsc) {
            return findWithPage(page, OrderProperty.asc(orderProperty));
        }
        else {
            return findWithPage(page, OrderProperty.desc(orderProperty));
        }
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#findWithPage(com.wa.framework.Page, com.wa.framework.OrderProperty)
     */
    @Override
    public Pageable<T> findWithPage(Page page, OrderProperty order) {
        // Wrapping the single order in a list turns a null order into an empty list.
        List<OrderProperty> orderList = new LinkedList<OrderProperty>();
        if (order != null) {
            orderList.add(order);
        }
        return findWithPage(page, orderList);
    }

    /* (non-Javadoc)
     * @see com.wa.framework.dao.BaseEntityDao#findWithPage(com.wa.framework.Page, java.util.Collection)
     */
    @Override
    public Pageable<T> findWithPage(Page page, Collection<OrderProperty> orders) {
        // Hands off to BaseDaoImpl's class-taking version, which counts, sorts and pages the rows.
        return findWithPage(entityClass, page, orders);
    }

}
