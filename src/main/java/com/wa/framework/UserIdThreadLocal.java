/*
 * Keeps one user id per thread through a single ThreadLocal instance, created lazily inside a
 * synchronized factory. getUserId returns null on a thread until setUserId has been called on that
 * thread, and the value stays until it is overwritten.
 */
package com.wa.framework;

/**
 * 将 userid 保存到线程变量中
 * 
 */
public class UserIdThreadLocal extends ThreadLocal<String> {

    private static UserIdThreadLocal threadLocal = null;

    private UserIdThreadLocal() {
    }

    /**
     * 获取单实例
     * 
     * @return 单实例
     */
    public static synchronized UserIdThreadLocal getInstance() {
        if (threadLocal == null) {
            threadLocal = new UserIdThreadLocal();
        }
        return threadLocal;
    }

    /**
     * 获取userid
     * 
     * @return userid
     */
    public String getUserId() {
        return super.get();
    }

    /**
     * 设置userid
     * 
     * @param userid
     */
    public void setUserId(String userid) {
        super.set(userid);
    }

}
