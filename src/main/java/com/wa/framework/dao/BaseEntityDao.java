package com.wa.framework.dao;

import com.wa.framework.OrderProperty;
import com.wa.framework.Page;
import com.wa.framework.Pageable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

/**
 * 基础公共Dao接口
 * 
 *
 * @see BaseDaoImpl
 */
public interface BaseEntityDao<T> extends BaseDao {

    /**
     * 根据id删除
     * 
     * @param id 指定对象的ID
     */
    public void deleteById(Serializable id);

    /**
     * 根据ids删除对象
     * 
     * @param ids 指定对象的ID集合
     */
    public void deleteByIds(Collection<Serializable> ids);

    /**
     * 根据ids删除对象
     * 
     * @param ids 指定对象的ID数组
     */
    public void deleteByIds(Serializable[] ids);

    /**
     * load加载数据时不会立即访问数据库，直到你调用某个方法时，它才将从数据库加载对象的状态s
     * 由于load方法使用lazy机制，如果数据库中没有符合条件的数据时，将抛出ObjectNotFoundException异常
     * 
     * @param id 对象Id
     * @return T 对象
     */
    public T load(Serializable id);

    /**
     * @see #load(Class, Serializable)
     * @param ids 对象Id集合
     * @return 对象集合
     */
    public List<T> loadByIds(Collection<Serializable> ids);

    /**
     * @see #load(Class, Serializable)
     * @param ids 对象Id数组
     * @return 对象集合
     */
    public List<T> loadByIds(Serializable[] ids);

    /**
     * 获取所有
     * 
     * @return T 对象集合
     */
    public List<T> loadAll();

    /**
     * Get立即加载数据，如果没有符合条件的数据就返回null
     * 
     * @param id 对象Id
     * @return T 对象
     */
    public T get(Serializable id);

    /**
     * @see #get(Class, Serializable)
     * @param ids 对象Id集合
     * @return 对象集合
     */
    public List<T> getByIds(Collection<Serializable> ids);

    /**
     * @see #get(Class, Serializable)
     * @param ids 对象Id数组
     * @return 对象集合
     */
    public List<T> getByIds(Serializable[] ids);

    /**
     * 获取所有
     * 
     * @return T 对象集合
     */
    public List<T> getAll();

    /**
     * 分页查询所有数据
     * 
     * @param page 分页信息
     * @return Pageable 分页对象
     */
    public Pageable<T> findWithPage(Page page);

    /**
     * 分页查询所有数据
     * 
     * @param page 分页信息
     * @param orderProperty 排序的属性，默认asc即正向
     * @return Pageable 分页对象
     */
    public Pageable<T> findWithPage(Page page, String orderProperty);

    /**
     * 分页查询所有数据
     * 
     * @param page 分页信息
     * @param orderProperty 排序的属性，默认asc即正向
     * @param isAsc 指定asc还是desc排序方式
     * @return Pageable 分页对象
     */
    public Pageable<T> findWithPage(Page page, String orderProperty, Boolean isAsc);

    /**
     * @param page 分页信息对象
     * @param order 属性排序对象，指定属性及方向
     * @return 结果集合
     * @see #findWithPage(Page, String)
     */
    public Pageable<T> findWithPage(Page page, OrderProperty order);

    /**
     * @param page 分页信息对象
     * @param orders 属性排序集合，指定属性及方向
     * @return 结果集合
     * @see #findWithPage(Page, String)
     */
    public Pageable<T> findWithPage(Page page, Collection<OrderProperty> orders);

}
