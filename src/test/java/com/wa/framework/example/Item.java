/*
 * Plain bean for the ITEM table shared by all three DAO kinds. Hibernate persists it, the JDBC
 * reads fill it by property, and the MyBatis statements take it as parameter and result. The audit
 * fields start null and are set on the save and update paths; neither constructor touches them.
 */
package com.wa.framework.example;

import java.util.Date;

/**
 * 示例实体：商品，带审计字段 createBy，createDate，updateBy，updateDate
 * 
 */
public class Item {

    private Long id;

    private String name;

    private Integer qty;

    private String createBy;

    private Date createDate;

    private String updateBy;

    private Date updateDate;

    public Item() {
    }

    /**
     * id stays null until a save assigns it. qty may be null: the tests use such items as
     * name-only filters and for name-bound deletes.
     */
    public Item(String name, Integer qty) {
        this.name = name;
        this.qty = qty;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getQty() {
        return qty;
    }

    public void setQty(Integer qty) {
        this.qty = qty;
    }

    public String getCreateBy() {
        return createBy;
    }

    public void setCreateBy(String createBy) {
        this.createBy = createBy;
    }

    public Date getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Date createDate) {
        this.createDate = createDate;
    }

    public String getUpdateBy() {
        return updateBy;
    }

    public void setUpdateBy(String updateBy) {
        this.updateBy = updateBy;
    }

    public Date getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(Date updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        // Includes the audit fields, so printed rows show who created and last updated each item.
        return "Item[id=" + id + ", name=" + name + ", qty=" + qty + ", createBy=" + createBy + ", createDate="
                + createDate + ", updateBy=" + updateBy + ", updateDate=" + updateDate + "]";
    }
}
