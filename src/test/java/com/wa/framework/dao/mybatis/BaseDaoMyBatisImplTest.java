/*
 * Tests ItemMyBatisDao against the statements in the Item namespace. Writes and reads go either
 * through default statement ids derived from the entity or through full keys given by the caller.
 * A static block first registers copies of the two paging statements under another namespace, so
 * short ids can no longer be resolved without a namespace. Results are checked by row counts, by
 * storedQtys, and by assertPage.
 */
package com.wa.framework.dao.mybatis;

import static org.junit.Assert.assertEquals;

import com.wa.framework.Pageable;
import com.wa.framework.SimplePage;
import com.wa.framework.dao.DaoTestSupport;
import com.wa.framework.example.Item;
import com.wa.framework.example.ItemMyBatisDao;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.SqlSessionFactory;
import org.junit.Test;

/**
 * MyBatis Dao：示例的 ItemMyBatisDao（继承 BaseDaoMyBatisImpl），语句位于命名空间 com.wa.framework.example.Item
 * 
 */
public class BaseDaoMyBatisImplTest extends DaoTestSupport {

    /**
     * Ends in a dot so a statement id can be appended directly to form the full key.
     */
    private static final String NAMESPACE = Item.class.getName() + ".";

    static {
        // 另一命名空间下的同名分页语句使不带"."的短键有歧义，如同多个实体的 mapper 并存
        Configuration configuration = CONTEXT.getBean(SqlSessionFactory.class).getConfiguration();
        // Each copy reuses the Item statement's SQL source, command type and result maps under the
        // "Other" namespace. This runs once, when the class loads, before any test.
        for (String id : Arrays.asList("findPageCount", "findPageList")) {
            MappedStatement statement = configuration.getMappedStatement(NAMESPACE + id);
            configuration.addMappedStatement(new MappedStatement.Builder(configuration, "Other." + id,
                    statement.getSqlSource(), statement.getSqlCommandType()).resultMaps(statement.getResultMaps())
                    .build());
        }
    }

    private final ItemMyBatisDao dao = CONTEXT.getBean(ItemMyBatisDao.class);

    /**
     * qty is left null; the tests expect null fields not to restrict, since new Item() returns
     * every row and this one returns only the named row.
     */
    private static Item named(String name) {
        return new Item(name, null);
    }

    @Test
    public void writesByEntityStatementsOrGivenKeys() {
        Item a = new Item("a", 1);
        Item b = new Item("b", 2);
        // The entity form and the full-key form of each write are expected to reach the same
        // statement and return 1.
        assertEquals(1, dao.save(a));
        assertEquals(1, dao.save(NAMESPACE + "save", b));
        assertEquals(1, dao.save(new Item("c", 3)));
        a.setQty(10);
        b.setQty(20);
        assertEquals(1, dao.update(a));
        assertEquals(1, dao.update(NAMESPACE + "update", b));
        // In id order a, b, c are 10, 20, 3.
        assertEquals(Arrays.asList(10, 20, 3), storedQtys());
        assertEquals(1, dao.delete(a));
        assertEquals(1, dao.delete(NAMESPACE + "delete", b));
        assertEquals(Arrays.asList(3), storedQtys());
    }

    @Test
    public void readsByEntityStatements() {
        insertRows(3);
        // insertRows does not return ids, so the id of the qty 2 row is read back with JDBC.
        Long id = jdbc.queryForObject("select id from ITEM where qty = 2", Long.class);
        assertEquals("n2", dao.findById(id, Item.class).getName());
        assertEquals(Arrays.asList(1, 2, 3), qtys(dao.findForList(new Item())));
        assertEquals(Arrays.asList(3), qtys(dao.findForList(named("n3"))));
        assertEquals(Arrays.asList(1), qtys(dao.findForList(NAMESPACE + "findForList", named("n1"))));
    }

    @Test
    public void findWithPagePassesBoundsAndReportsPageSize() {
        insertRows(5);
        // 默认的不带"."的键以实体类名作为命名空间
        Pageable<Item> page = dao.findWithPage(new Item(), Item.class, new SimplePage(2, 2));
        assertEquals(Arrays.asList(3, 4), qtys(page.getList()));
        assertPage(page, 5, 3, 2, 2);
        // Only n4 matches, so there is 1 record on 1 page; the page size is still reported as the
        // 2 that was asked for.
        Pageable<Item> byKeys = dao.findWithPage(NAMESPACE + "findPageCount", NAMESPACE + "findPageList", named("n4"),
                Item.class, new SimplePage(1, 2));
        assertEquals(Arrays.asList(4), qtys(byKeys.getList()));
        assertPage(byKeys, 1, 1, 1, 2);
        Map<String, Object> criteria = new HashMap<String, Object>();
        criteria.put("name", "n5");
        // Short ids with a Map as the filter; they must resolve to the Item statements even though
        // the Other copies share the ids.
        Pageable<Item> byMap = dao.findWithPage("findPageCount", "findPageList", criteria, Item.class, new SimplePage(1, 2));
        assertEquals(Arrays.asList(5), qtys(byMap.getList()));
    }

    @Test
    public void pagingRules() {
        assertPagingRules(() -> dao.findWithPage(new Item(), Item.class, new SimplePage()));
    }
}
