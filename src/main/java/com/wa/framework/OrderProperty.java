package com.wa.framework;

/**
 * 属性排序
 * 
 *
 */
public class OrderProperty {

    private String property;

    private Boolean asc;

    /**
     * asc is a Boolean, so null is accepted here. The DAO unboxes it when it builds the ordering,
     * so a null direction throws NullPointerException there.
     */
    public OrderProperty(String property, Boolean asc)
    {
        this.property = property;
        this.asc = asc;
    }

    /**
     * 获得升序排序参数
     * 
     * @param property 排序的属性
     * @return 属性排序
     */
    public static OrderProperty asc(String property)
    {
        return new OrderProperty(property, true);
    }

    /**
     * 获得降序排序参数
     * 
     * @param property 排序的属性
     * @return 属性排序
     */
    public static OrderProperty desc(String property)
    {
        return new OrderProperty(property, false);
    }

    /**
     * @return the property
     */
    public String getProperty()
    {
        return property;
    }

    /**
     * @param property the property to set
     */
    public void setProperty(String property)
    {
        // The property name goes unchanged into Hibernate's Order, so it must name a mapped
        // property.
        this.property = property;
    }

    /**
     * @return 是否升序
     */
    public Boolean isAsc()
    {
        return asc;
    }

    /**
     * 设置升序
     * @param asc 是否升序，<code>true</code> 升序  <code>false</code> 降序
     */
    public void setAsc(Boolean asc)
    {
        this.asc = asc;
    }
}
