package com.wa.framework.example;

import com.wa.framework.dao.mybatis.BaseDaoMyBatisImpl;

import org.springframework.stereotype.Repository;

/**
 * 示例：MyBatis Dao，语句位于命名空间 com.wa.framework.example.Item
 * 
 */
@Repository("itemMyBatisDao")
public class ItemMyBatisDao extends BaseDaoMyBatisImpl<Item> {
}
