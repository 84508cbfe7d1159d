/*
 * Tests ItemJdbcDao, whose base class runs Spring JDBC with named parameters bound from a bean, a
 * map or nothing. It also maps rows to beans by property, through a RowMapper, or to maps. Write
 * methods are checked by the row counts they return and by storedQtys. Reads are checked for
 * empty, single, multiple and invalid results. Paging is checked through the SQL built by
 * ItemJdbcDao.createPageSql.
 */
package com.wa.framework.dao.jdbc;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import com.wa.framework.Pageable;
import com.wa.framework.SimplePage;
import com.wa.framework.dao.DaoTestSupport;
import com.wa.framework.example.Item;
import com.wa.framework.example.ItemJdbcDao;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.Test;
import org.springframework.dao.IncorrectResultSizeDataAccessException;
import org.springframework.jdbc.BadSqlGrammarException;
import org.springframework.jdbc.core.RowMapper;

/**
 * Spring JDBC Dao：示例的 ItemJdbcDao（继承 BaseJdbcDaoImpl）
 * 
 */
public class BaseJdbcDaoImplTest extends DaoTestSupport {

    private final ItemJdbcDao dao = CONTEXT.getBean(ItemJdbcDao.class);

    /**
     * Reads only the name column, so it works for both select * and select name.
     */
    private final RowMapper<String> nameMapper = (rs, rowNum) -> rs.getString("name");

    /**
     * Binds :min to 2 in the filtered queries, which keeps rows with qty 3 and above.
     */
    private final Map<String, Object> minTwo = Collections.<String, Object> singletonMap("min", 2);

    @Test
    public void writesReturnRowCounts() {
        String insert = "insert into ITEM (name, qty) values (:name, :qty)";
        // Named parameters are bound from the Item's properties; each write returns the number of
        // rows changed.
        assertEquals(1, dao.save(insert, new Item("a", 1)));
        assertEquals(1, dao.executeForObject(insert, new Item("b", 2)));
        assertEquals(1, dao.executeForMap("insert into ITEM (name) values (:name)", Collections.singletonMap("name", "c")));
        // Positional batch with one Object[] per row; the result holds one count per row.
        assertArrayEquals(new int[] { 1, 1 }, dao.batchUpdate("insert into ITEM (name, qty) values (?, ?)",
                Arrays.asList(new Object[] { "d", 4 }, new Object[] { "e", 5 })));
        assertEquals(1, dao.update("update ITEM set qty = :qty where name = :name", new Item("a", 10)));
        // Only name is bound, so a null qty is fine here.
        assertEquals(1, dao.delete("delete from ITEM where name = :name", new Item("b", null)));
        // Null parameters are accepted. qty between 3 and 10 exclusive matches d (4) and e (5), so
        // 2 rows go; a is now 10.
        assertEquals(2, dao.executeForObject("delete from ITEM where qty > 3 and qty < 10", null));
        assertEquals(1, dao.executeForMap("update ITEM set qty = 3 where qty is null", null));
        // The survivors are a (qty 10) and c (qty set to 3), in id order.
        assertEquals(Arrays.asList(10, 3), storedQtys());
    }

    @Test
    public void readsToBeansOrThroughRowMapper() {
        insertRows(3);
        // Item.class maps each column to the matching bean property; parameters may be null.
        assertEquals(Arrays.asList(1, 2, 3), qtys(dao.findForList("select * from ITEM order by id", null, Item.class)));
        assertEquals(Arrays.asList(3), qtys(dao.findForList("select * from ITEM where qty > :min", minTwo, Item.class)));
        assertEquals(Arrays.asList("n1", "n2", "n3"), dao.findForList("select name from ITEM order by id", null, nameMapper));
        assertEquals(Arrays.asList("n3"), dao.findForList("select name from ITEM where qty > :min", minTwo, nameMapper));
        // findForObject takes the type or mapper before the parameters, the reverse of
        // findForList.
        assertEquals(Integer.valueOf(1), dao.findForObject("select * from ITEM where qty = 1", Item.class, null).getQty());
        assertEquals(Integer.valueOf(3), dao.findForObject("select * from ITEM where qty > :min", Item.class, minTwo).getQty());
        assertEquals("n1", dao.findForObject("select name from ITEM where qty = 1", nameMapper, null));
        assertEquals("n3", dao.findForObject("select name from ITEM where qty > :min", nameMapper, minTwo));
    }

    @Test
    public void failingQueriesThrowAndMissingRowsGiveNull() {
        assertThrows(BadSqlGrammarException.class, () -> dao.findForList("select * from NO_SUCH_TABLE", null, Item.class));
        assertThrows(BadSqlGrammarException.class, () -> dao.findForList("select * from NO_SUCH_TABLE", null, nameMapper));
        // The table is empty here, so no row yields null rather than an exception.
        assertNull(dao.findForObject("select * from ITEM where qty = 1", Item.class, null));
        assertNull(dao.findForObject("select name from ITEM where qty = 1", nameMapper, null));
        assertThrows(BadSqlGrammarException.class, () -> dao.findForObject("select * from NO_SUCH_TABLE", Item.class, null));
        insertRows(2);
        // Two rows for a single-object query throw instead of returning the first row.
        assertThrows(IncorrectResultSizeDataAccessException.class, () -> dao.findForObject("select name from ITEM", nameMapper, null));
    }

    @Test
    public void findWithPageCountsAndReadsThroughCreatePageSql() {
        insertRows(7);
        // qty > 2 leaves 3..7, which is 5 records. Page 2 of size 2 starts at row 2, giving 5, 6
        // and 3 pages.
        Pageable<Item> page = dao.findWithPage("select count(*) from ITEM where qty > :min",
                "select * from ITEM where qty > :min order by qty", minTwo, Item.class, new SimplePage(2, 2));
        assertEquals(Arrays.asList(5, 6), qtys(page.getList()));
        assertPage(page, 5, 3, 2, 2);
        // Descending qty orders 7..1. Page 4 of size 2 starts at row 6 and holds only n1; 7
        // records give 4 pages.
        Pageable<String> names = dao.findWithPage("select count(*) from ITEM",
                "select name from ITEM order by qty desc", null, nameMapper, new SimplePage(4, 2));
        assertEquals(Arrays.asList("n1"), names.getList());
        assertPage(names, 7, 4, 4, 2);
        // 未给 RowMapper 时每行以 Map 返回
        Pageable<Map<String, Object>> rows = dao.findWithPage("select count(*) from ITEM", "select name from ITEM order by qty",
                null, (RowMapper<Map<String, Object>>) null, new SimplePage(1, 2));
        // Ascending qty gives n1, n2 on page 1, so the second map is n2.
        assertEquals("n2", rows.getList().get(1).get("name"));
    }

    @Test
    public void pagingRules() {
        // Count and list queries without parameters, ordered by qty as the shared rule expects.
        assertPagingRules(() -> dao.findWithPage("select count(*) from ITEM", "select * from ITEM order by qty",
                null, Item.class, new SimplePage()));
    }
}
