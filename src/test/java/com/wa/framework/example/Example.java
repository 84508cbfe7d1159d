/*
 * Runnable demo that wires the library from example/context.xml and uses it the way a caller
 * would. It saves five items as alice and updates one as bob, so the audit fields differ between
 * rows. It then lists and pages the items through the Hibernate baseDao and ItemDao, the JDBC
 * ItemJdbcDao and the MyBatis ItemMyBatisDao, printing each page's counts and rows. Hibernate
 * calls run inside TransactionTemplate callbacks; the JDBC and MyBatis calls run outside one.
 */
package com.wa.framework.example;

import com.wa.framework.Pageable;
import com.wa.framework.SimplePage;
import com.wa.framework.UsernameThreadLocal;
import com.wa.framework.dao.BaseDao;

import java.util.Collections;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * 示例：按调用方的方式装配本库，依次运行 Hibernate、Spring JDBC、MyBatis 三类 Dao
 * 
 */
public class Example {

    public static void main(String[] args) {
        ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("example/context.xml");
        final BaseDao baseDao = context.getBean("baseDao", BaseDao.class);
        final ItemDao itemDao = context.getBean(ItemDao.class);
        TransactionTemplate tx = context.getBean(TransactionTemplate.class);

        // 以 alice 保存，再以 bob 更新其中一条，审计字段由 AuditInterceptor 填写
        UsernameThreadLocal.getInstance().setUsername("alice");
        final Item[] items = { new Item("apple", 5), new Item("pear", 12), new Item("plum", 8), new Item("fig", 3),
                new Item("apple", 7) };
        tx.execute(status -> {
            baseDao.saveAll(items);
            return null;
        });
        // Switched between the two transactions, so the save is stamped with alice and the later
        // update with bob.
        UsernameThreadLocal.getInstance().setUsername("bob");
        items[1].setQty(20);
        tx.execute(status -> {
            baseDao.update(items[1]);
            return null;
        });

        // The Hibernate reads run in a transaction, as the tests do.
        tx.execute(status -> {
            for (Item item : baseDao.getAll(Item.class)) {
                System.out.println(item);
            }
            print("Hibernate page 1 by qty desc", itemDao.findWithPage(new SimplePage(1, 2), "qty", false));
            // Matches the two apple rows in id order, all on one page of 10.
            print("HQL page name=apple", baseDao.findByHqlWithPage("from Item where name = :name order by id",
                    "select count(*) from Item where name = :name", new SimplePage(1, 10),
                    Collections.singletonMap("name", "apple")));
            return null;
        });
        ItemJdbcDao jdbcDao = context.getBean(ItemJdbcDao.class);
        // Five rows in pages of 2: page 2 in id order is the third and fourth saved items, of 3
        // pages.
        print("JDBC page 2 by id", jdbcDao.findWithPage("select count(*) from ITEM", "select * from ITEM order by id",
                null, Item.class, new SimplePage(2, 2)));
        ItemMyBatisDao myBatisDao = context.getBean(ItemMyBatisDao.class);
        // Page 3 of size 2 holds at most one row out of five.
        print("MyBatis page 3 by id", myBatisDao.findWithPage(new Item(), Item.class, new SimplePage(3, 2)));
        context.close();
    }

    private static void print(String title, Pageable<Item> page) {
        System.out.println(title + ": totalRecords=" + page.getTotalRecords() + ", totalPages="
                + page.getTotalPages() + ", currentPage=" + page.getCurrentPage() + ", pageSize="
                + page.getPageSize());
        for (Item item : page.getList()) {
            System.out.println("  " + item);
        }
    }
}
