package com.wa.framework.dao;

import com.wa.framework.OrderProperty;
import com.wa.framework.Page;
import com.wa.framework.Pageable;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * 基础公共Dao接口
 * 
 *
 * @see BaseDaoImpl
 */
public interface BaseDao {

    /**
     * 保存
     * 
     * @param object 保存对象
     */
    public void save(Object object);

    /**
     * 保存
     * 
     * @param collection 保存对象集合
     */
    public void saveAll(Collection<?> collection);

    /**
     * 保存
     * 
     * @param array 保存对象数组
     */
    public void saveAll(Object[] array);

    /**
     * 删除
     * 
     * @param object 删除对象
     */
    public void delete(Object object);

    /**
     * 删除对象
     * 
     * @param collection 删除对象集合
     */
    public void deleteAll(Collection<?> collection);

    /**
     * 删除对象
     * 
     * @param array 删除对象数组
     */
    public void deleteAll(Object[] array);

    /**
     * 根据id删除
     * 
     * @param entityClass 对象类
     * @param id 指定对象的ID
     */
    public void deleteById(Class<?> entityClass, Serializable id);

    /**
     * 根据ids删除对象
     * 
     * @param entityClass 对象类
     * @param ids 指定对象的ID集合
     */
    public void deleteByIds(Class<?> entityClass, Collection<Serializable> ids);

    /**
     * 根据ids删除对象
     * 
     * @param entityClass 对象类
     * @param ids 指定对象的ID数组
     */
    public void deleteByIds(Class<?> entityClass, Serializable[] ids);

    /**
     * 更新
     * 
     * @param object 更新对象
     */
    public void update(Object object);

    /**
     * 更新
     * 
     * @param collection 更新对象集合
     */
    public void updateAll(Collection<?> collection);

    /**
     * 更新
     * 
     * @param array 更新对象数组
     */
    public void updateAll(Object[] array);

    /**
     * load加载数据时不会立即访问数据库，直到你调用某个方法时，它才将从数据库加载对象的状态s
     * 由于load方法使用lazy机制，如果数据库中没有符合条件的数据时，将抛出ObjectNotFoundException异常
     * 
     * @param entityClass 对象类
     * @param id 对象Id
     * @return Serializable 对象
     */
    public <T> T load(Class<T> entityClass, Serializable id);

    /**
     * @param entityClass 对象类
     * @param ids 对象Id集合
     * @return 对象集合
     * @see #load(Class, Serializable)
     */
    public <T> List<T> loadByIds(Class<T> entityClass, Collection<Serializable> ids);

    /**
     * @param entityClass 对象类
     * @param ids 对象Id数组
     * @return 对象集合
     * @see #load(Class, Serializable)
     */
    public <T> List<T> loadByIds(Class<T> entityClass, Serializable[] ids);

    /**
     * 获取所有
     * 
     * @param entityClass 对象类
     * @return Serializable 对象集合
     */
    public <T> List<T> loadAll(Class<T> entityClass);

    /**
     * Get立即加载数据，如果没有符合条件的数据就返回null
     * 
     * @param entityClass 对象类
     * @param id 对象Id
     * @return Serializable 对象
     */
    public <T> T get(Class<T> entityClass, Serializable id);

    /**
     * @param entityClass 对象类
     * @param ids 对象Id集合
     * @return 对象集合
     * @see #get(Class, Serializable)
     */
    public <T> List<T> getByIds(Class<T> entityClass, Collection<Serializable> ids);

    /**
     * @param entityClass 对象类
     * @param ids 对象Id数组
     * @return 对象集合
     * @see #get(Class, Serializable)
     */
    public <T> List<T> getByIds(Class<T> entityClass, Serializable[] ids);

    /**
     * 获取所有
     * 
     * @param entityClass 对象类
     * @return Serializable 对象集合
     */
    public <T> List<T> getAll(Class<T> entityClass);

    /**
     * 分页查询所有数据
     * 
     * @param entityClass 对象类
     * @param page 分页信息
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page);

    /**
     * 分页查询所有数据
     * 
     * @param entityClass 对象类
     * @param page 分页信息
     * @param orderProperty 排序的属性，默认asc即正向
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, String orderProperty);

    /**
     * 分页查询所有数据
     * 
     * @param entityClass 对象类
     * @param page 分页信息
     * @param orderProperty 排序的属性，默认asc即正向
     * @param isAsc 指定asc还是desc排序方式
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, String orderProperty, Boolean isAsc);

    /**
     * @param entityClass 对象类
     * @param page 分页信息对象
     * @param order 属性排序对象，指定属性及方向
     * @return 结果集合
     * @see #findWithPage(Class, Page, String)
     */
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, OrderProperty order);

    /**
     * @param entityClass 对象类
     * @param page 分页信息对象
     * @param orders 属性排序集合，指定属性及方向
     * @return 结果集合
     * @see #findWithPage(Class, Page, String)
     */
    public <T> Pageable<T> findWithPage(Class<T> entityClass, Page page, Collection<OrderProperty> orders);

    /**
     * 分页查询HQL语句
     * 
     * @param queryHql 查询语句
     * @param countHql 结果数统计，count语句
     * @param page 分页信息
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page);

    /**
     * 分页查询 HQL语句并为参数赋值
     * 
     * @param queryHql 查询语句
     * @param countHql 结果数统计，count语句
     * @param page 分页信息
     * @param parameters 参数集合
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page, Collection<?> parameters);

    /**
     * 分页查询HQL语句并为参数赋值
     * 
     * @param queryHql 查询语句
     * @param countHql 结果数统计，count语句
     * @param page 分页信息
     * @param parameterMap 参数集合
     * @return Pageable 分页对象
     */
    public <T> Pageable<T> findByHqlWithPage(String queryHql, String countHql, Page page, Map<String, ?> parameterMap);

}
