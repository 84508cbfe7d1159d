package com.wa.framework.example;

import com.wa.framework.dao.BaseEntityDaoImpl;

import org.springframework.stereotype.Repository;

/**
 * 示例：Item 的 Hibernate 类型化 Dao，实体类型取自泛型参数
 * 
 */
@Repository("itemDao")
public class ItemDao extends BaseEntityDaoImpl<Item> {
}
