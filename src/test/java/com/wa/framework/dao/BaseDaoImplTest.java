/*
 * Exercises the Hibernate DAOs from the shared example context: the generic baseDao, which takes
 * the entity class on each call, and ItemDao, which works on its type argument. Each test seeds
 * ITEM through save or JDBC and runs the DAO calls inside inTransaction. It then checks either the
 * returned entities or the table itself through storedQtys, which lists qty in id order. Paging
 * results are checked as a list of qty values plus the four counts compared by assertPage.
 */
package com.wa.framework.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.wa.framework.OrderProperty;
import com.wa.framework.Pageable;
import com.wa.framework.SimplePage;
import com.wa.framework.example.Item;
import com.wa.framework.example.ItemDao;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.ObjectNotFoundException;
import org.hibernate.SessionFactory;
import org.junit.Test;

/**
 * Hibernate Dao：BaseDaoImpl（bean baseDao）与类型化的 BaseEntityDaoImpl（示例的 ItemDao）
 * 
 */
public class BaseDaoImplTest extends DaoTestSupport {

    /**
     * Fetched from the static shared context, so every test instance gets the same bean.
     */
    private final ItemDao itemDao = CONTEXT.getBean(ItemDao.class);

    @Test
    public void writesChangeRows() {
        // Eight items give each write overload (single object, array, list) its own rows; the
        // expected 0..7 in id order assumes ids follow save order.
        Item[] items = new Item[8];
        for (int i = 0; i < items.length; i++) {
            items[i] = new Item("n" + i, i);
        }
        List<Item> list = Arrays.asList(items);
        inTransaction(() -> {
            baseDao.save(items[0]);
            baseDao.saveAll(new Object[] { items[1], items[2] });
            baseDao.saveAll(list.subList(3, 8));
        });
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5, 6, 7), storedQtys());

        // The same objects, which now carry their ids from the save, are changed in memory and
        // written back; adding 10 makes updated rows distinguishable.
        list.forEach(item -> item.setQty(item.getQty() + 10));
        inTransaction(() -> {
            baseDao.update(items[0]);
            baseDao.updateAll(new Object[] { items[1], items[2] });
            baseDao.updateAll(list.subList(3, 8));
        });
        assertEquals(Arrays.asList(10, 11, 12, 13, 14, 15, 16, 17), storedQtys());

        // The six deletes remove items 0 to 5, because subList(2, 3) is only item 2; qty 16 and 17
        // of items 6 and 7 remain.
        inTransaction(() -> {
            baseDao.delete(items[0]);
            baseDao.deleteAll(new Object[] { items[1] });
            baseDao.deleteAll(list.subList(2, 3));
            baseDao.deleteById(Item.class, items[3].getId());
            baseDao.deleteByIds(Item.class, Collections.<Serializable> singletonList(items[4].getId()));
            baseDao.deleteByIds(Item.class, new Serializable[] { items[5].getId() });
        });
        assertEquals(Arrays.asList(16, 17), storedQtys());
    }

    @Test
    public void readsRowsAndMissingIds() {
        List<Item> saved = save(new Item("a", 1), new Item("b", 2));
        Long a = saved.get(0).getId();
        Long b = saved.get(1).getId();
        // An id 100 past b, expected to match no row since only a and b were saved into the
        // emptied table.
        Long missing = b + 100;
        List<Serializable> ids = Arrays.<Serializable> asList(a, b);
        // Both by-ids forms return rows in the order of the ids given: a, b yields qty 1, 2 and b,
        // a yields 2, 1.
        Serializable[] idArray = { b, a };
        inTransaction(() -> {
            assertEquals(Integer.valueOf(1), baseDao.get(Item.class, a).getQty());
            assertNull(baseDao.get(Item.class, missing));
            assertEquals(Arrays.asList(1, 2), qtys(baseDao.getByIds(Item.class, ids)));
            assertEquals(Arrays.asList(2, 1), qtys(baseDao.getByIds(Item.class, idArray)));
            assertEquals(Arrays.asList(1, 2), qtys(baseDao.getAll(Item.class)));
        });
        inTransaction(() -> {
            assertEquals(Integer.valueOf(2), baseDao.load(Item.class, b).getQty());
            assertEquals(Arrays.asList(1, 2), qtys(baseDao.loadByIds(Item.class, ids)));
            assertEquals(Arrays.asList(2, 1), qtys(baseDao.loadByIds(Item.class, idArray)));
            assertEquals(Arrays.asList(1, 2), qtys(baseDao.loadAll(Item.class)));
            // load of a missing id does not fail by itself; the test expects
            // ObjectNotFoundException only when the proxy is first read, inside this transaction.
            Item proxy = baseDao.load(Item.class, missing);
            try {
                proxy.getQty();
                fail("load of a missing id must throw when used");
            }
            catch (ObjectNotFoundException expected) {
            }
        });
    }

    @Test
    public void findWithPageReturnsAskedPageInAskedOrder() {
        // Sorting by name ascending then qty descending gives a4 a2 b3 b1 c5. Page 2 of size 2 is
        // b3 b1, so the qty values are 3, 1, and there are ceil(5 / 2) = 3 pages.
        save(new Item("b", 1), new Item("a", 2), new Item("b", 3), new Item("a", 4), new Item("c", 5));
        // name asc, qty desc: a4 a2 | b3 b1 | c5
        Pageable<Item> page = inTransaction(() -> baseDao.findWithPage(Item.class, new SimplePage(2, 2),
                Arrays.asList(OrderProperty.asc("name"), OrderProperty.desc("qty"))));
        assertEquals(Arrays.asList(3, 1), qtys(page.getList()));
        assertPage(page, 5, 3, 2, 2);

        SessionFactory sessionFactory = CONTEXT.getBean("baseSessionFactory", SessionFactory.class);
        // false orders qty descending (5 4 3 2 1). Page 3 of size 2 starts at row 4, so only qty 1
        // is left, with 5 records over 3 pages.
        Pageable<Item> byCriteria = inTransaction(() -> ((BaseDaoImpl) baseDao).<Item> findByCriteriaWithPage(
                sessionFactory.getCurrentSession().createCriteria(Item.class), new SimplePage(3, 2), "qty", false));
        assertEquals(Arrays.asList(1), qtys(byCriteria.getList()));
        assertPage(byCriteria, 5, 3, 3, 2);
        // 统计总数后恢复调用方的结果转换
        Pageable<Map<String, Object>> rows = inTransaction(() -> ((BaseDaoImpl) baseDao).<Map<String, Object>> findByCriteriaWithPage(
                sessionFactory.getCurrentSession().createCriteria(Item.class)
                        .setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP), new SimplePage(1, 2), "qty", false));
        // Page 1 in descending order starts with qty 5, read from the map entry under ROOT_ALIAS,
        // so the ALIAS_TO_ENTITY_MAP transformer still applies after counting.
        assertEquals(Integer.valueOf(5), ((Item) rows.getList().get(0).get(Criteria.ROOT_ALIAS)).getQty());
    }

    @Test
    public void findByHqlWithPageBindsParameters() {
        save(new Item("a", 1), new Item("b", 2), new Item("a", 3), new Item("a", 4));
        // Rows named a have qty 1, 3, 4. Ordered by qty, page 2 of size 2 holds only 4, giving 3
        // records over 2 pages; the list value binds the single ? in both queries.
        Pageable<Item> positional = inTransaction(() -> baseDao.<Item> findByHqlWithPage(
                "from Item where name = ? order by qty", "select count(*) from Item where name = ?",
                new SimplePage(2, 2), Collections.singletonList("a")));
        assertEquals(Arrays.asList(4), qtys(positional.getList()));
        assertPage(positional, 3, 2, 2, 2);

        // The map binds :min in both queries. qty > 1 leaves 2, 3, 4, and descending order puts 4,
        // 3 on page 1.
        Pageable<Item> named = inTransaction(() -> baseDao.<Item> findByHqlWithPage(
                "from Item where qty > :min order by qty desc", "select count(*) from Item where qty > :min",
                new SimplePage(1, 2), Collections.singletonMap("min", 1)));
        assertEquals(Arrays.asList(4, 3), qtys(named.getList()));
        assertPage(named, 3, 2, 1, 2);

        // No row matches, so a default SimplePage reports 0 records, 0 pages and current page 0,
        // with page size 10.
        Pageable<Item> none = inTransaction(() -> baseDao.<Item> findByHqlWithPage("from Item where qty > 9",
                "select count(*) from Item where qty > 9", new SimplePage()));
        assertPage(none, 0, 0, 0, 10);
    }

    @Test
    public void pagingRules() {
        // Default page ordered by qty, so the shared rule can expect qty 1..10 on the first page.
        assertPagingRules(() -> inTransaction(() -> baseDao.findWithPage(Item.class, new SimplePage(), "qty")));
    }

    @Test
    public void entityDaoWorksOnItsTypeArgument() {
        List<Item> saved = save(new Item("a", 1), new Item("b", 2), new Item("c", 3), new Item("d", 4));
        Long a = saved.get(0).getId();
        Long b = saved.get(1).getId();
        List<Serializable> ids = Arrays.<Serializable> asList(a, b);
        Serializable[] idArray = { b, a };
        inTransaction(() -> {
            assertEquals(Integer.valueOf(1), itemDao.get(a).getQty());
            assertEquals(Arrays.asList(2, 1), qtys(itemDao.getByIds(idArray)));
            assertEquals(Arrays.asList(1, 2), qtys(itemDao.getByIds(ids)));
            assertEquals(4, itemDao.getAll().size());
        });
        inTransaction(() -> {
            assertEquals(Integer.valueOf(2), itemDao.load(b).getQty());
            assertEquals(Arrays.asList(1, 2), qtys(itemDao.loadByIds(ids)));
            assertEquals(Arrays.asList(2, 1), qtys(itemDao.loadByIds(idArray)));
            assertEquals(4, itemDao.loadAll().size());
            // Descending by qty, page 1 of size 3 is 4, 3, 2; 4 records give ceil(4 / 3) = 2
            // pages.
            Pageable<Item> page = itemDao.findWithPage(new SimplePage(1, 3), "qty", false);
            assertEquals(Arrays.asList(4, 3, 2), qtys(page.getList()));
            assertPage(page, 4, 2, 1, 3);
        });
        // Removes a, b and c through the three delete forms, leaving only d with qty 4.
        inTransaction(() -> {
            itemDao.deleteById(a);
            itemDao.deleteByIds(Collections.<Serializable> singletonList(b));
            itemDao.deleteByIds(new Serializable[] { saved.get(2).getId() });
        });
        assertEquals(Arrays.asList(4), storedQtys());
    }
}
