/*
 * Checks that a save and a later update through baseDao fill the audit columns from the username
 * set on UsernameThreadLocal. A save as alice fills CREATEBY and CREATEDATE and leaves UPDATEBY
 * null. An update as bob fills UPDATEBY and UPDATEDATE and keeps the create columns.
 */
package com.wa.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.wa.framework.UsernameThreadLocal;
import com.wa.framework.example.Item;

import java.util.Date;
import java.util.Map;

import org.junit.Test;

/**
 * AuditInterceptor 作为示例 SessionFactory 的实体拦截器，按线程的用户名填写审计字段
 * 
 */
public class AuditInterceptorTest extends DaoTestSupport {

    @Test
    public void saveStampsCreateAndUpdateStampsUpdate() {
        // Taken before the save so that CREATEDATE can be checked to be no earlier than it;
        // assertFalse of before also accepts an equal time.
        Date start = new Date();
        UsernameThreadLocal.getInstance().setUsername("alice");
        Item item = save(new Item("a", 1)).get(0);
        // queryForMap needs exactly one row, which holds because clearItems empties ITEM before
        // each test.
        Map<String, Object> created = jdbc.queryForMap("select * from ITEM");
        assertEquals("alice", created.get("CREATEBY"));
        assertFalse(((Date) created.get("CREATEDATE")).before(start));
        assertNull(created.get("UPDATEBY"));

        UsernameThreadLocal.getInstance().setUsername("bob");
        item.setQty(2);
        inTransaction(() -> baseDao.update(item));
        Map<String, Object> updated = jdbc.queryForMap("select * from ITEM");
        assertEquals("alice", updated.get("CREATEBY"));
        assertEquals("bob", updated.get("UPDATEBY"));
        assertFalse(((Date) updated.get("UPDATEDATE")).before((Date) created.get("CREATEDATE")));
    }
}
