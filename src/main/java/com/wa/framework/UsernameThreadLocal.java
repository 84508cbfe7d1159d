/*
 * Keeps one username per thread through a single lazily created ThreadLocal instance.
 * AuditInterceptor reads it when stamping createBy and updateBy, so it must be set on the same
 * thread before Hibernate saves or flushes; otherwise null is written.
 */
package com.wa.framework;

/**
 * 将 username 保存到线程变量中
 * 
 */
public class UsernameThreadLocal extends ThreadLocal<String> {

    private static UsernameThreadLocal threadLocal = null;

    private UsernameThreadLocal() {
    }

    /**
     * 获取单实例
     * 
     * @return 单实例
     */
    public static synchronized UsernameThreadLocal getInstance() {
        if (threadLocal == null) {
            threadLocal = new UsernameThreadLocal();
        }
        return threadLocal;
    }

    /**
     * 获取username
     * 
     * @return username
     */
    public String getUsername() {
        return super.get();
    }

    /**
     * 设置username
     * 
     * @param username
     */
    public void setUsername(String username) {
        super.set(username);
    }

}
