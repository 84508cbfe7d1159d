/*
 * Base for the DAO tests: one Spring context from example/context.xml, held in a static field and
 * reused by every subclass, supplies baseDao and a JdbcOperations for direct table access. ITEM is
 * emptied before each test, so row counts and qty order start from an empty table. Helpers run
 * work in a TransactionTemplate, seed rows through the DAO or JDBC, and check paging results.
 */
package com.wa.framework.dao;

import static org.junit.Assert.assertEquals;

import com.wa.framework.Pageable;
import com.wa.framework.example.Item;

import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import org.junit.Before;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcOperations;
import org.springframework.jdbc.core.namedparam.NamedParameterJdbcTemplate;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 测试基类：加载示例的 Spring 配置（全部测试共用一个），每个测试前清空 ITEM 表
 * 
 */
public abstract class DaoTestSupport {

    /**
     * Static, so the context is built once when this class loads rather than once per test.
     */
    protected static final ApplicationContext CONTEXT = new ClassPathXmlApplicationContext("example/context.xml");

    protected final BaseDao baseDao = CONTEXT.getBean("baseDao", BaseDao.class);

    protected final JdbcOperations jdbc = CONTEXT.getBean(NamedParameterJdbcTemplate.class).getJdbcOperations();

    @Before
    public void clearItems() {
        jdbc.update("delete from ITEM");
    }

    protected <R> R inTransaction(Supplier<R> work) {
        // TransactionTemplate commits when the callback returns and rolls back if it throws a
        // runtime exception; the result of work is passed back.
        return CONTEXT.getBean(TransactionTemplate.class).execute(status -> work.get());
    }

    protected void inTransaction(Runnable work) {
        // The Runnable form reuses the Supplier path by returning null.
        inTransaction(() -> {
            work.run();
            return null;
        });
    }

    /**
     * 经 baseDao 在一个事务内保存，返回带 id 的对象
     */
    protected List<Item> save(Item... items) {
        inTransaction(() -> baseDao.saveAll(items));
        // The list wraps the same array, so ids assigned to these objects during the save are
        // visible to the caller.
        return Arrays.asList(items);
    }

    /**
     * 以 JDBC 插入 count 条记录，qty 依次为 1..count
     */
    protected void insertRows(int count) {
        for (int i = 1; i <= count; i++) {
            jdbc.update("insert into ITEM (name, qty) values (?, ?)", "n" + i, i);
        }
    }

    /**
     * @return 数据库中按 id 排列的 qty
     */
    protected List<Integer> storedQtys() {
        return jdbc.queryForList("select qty from ITEM order by id", Integer.class);
    }

    protected static List<Integer> qtys(List<Item> items) {
        return items.stream().map(Item::getQty).collect(Collectors.toList());
    }

    /**
     * 校验分页结果的总记录数、总页数、当前页与每页记录数
     */
    protected static void assertPage(Pageable<?> page, int totalRecords, int totalPages, int currentPage,
            int pageSize) {
        // Comparing two lists reports all four values together when any of them differs.
        assertEquals(Arrays.asList(totalRecords, totalPages, currentPage, pageSize), Arrays.asList(
                page.getTotalRecords(), page.getTotalPages(), page.getCurrentPage(), page.getPageSize()));
    }

    /**
     * 分页规则：空结果为 0/0/0，未给每页记录数取 10，未给当前页取第一页
     */
    protected void assertPagingRules(Supplier<Pageable<Item>> findWithDefaultPage) {
        Pageable<Item> empty = findWithDefaultPage.get();
        assertPage(empty, 0, 0, 0, 10);
        assertEquals(0, empty.getList().size());
        // With 12 rows and the default size of 10 there are 2 pages. Page 1 must hold qty 1..10,
        // so the finder under test has to order by qty or by insertion order.
        insertRows(12);
        Pageable<Item> first = findWithDefaultPage.get();
        assertPage(first, 12, 2, 1, 10);
        assertEquals(Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), qtys(first.getList()));
    }
}
