/*
 * Stamps audit values on entities as Hibernate writes them. On insert it puts the current thread's
 * username and the current time into properties named exactly createBy and createDate, and on a
 * dirty flush into updateBy and updateDate. It edits the state arrays Hibernate passes in, finding
 * each property by its position in propertyNames. Entities without those property names pass
 * through untouched.
 */
package com.wa.framework.dao;

import com.wa.framework.UsernameThreadLocal;

import java.io.Serializable;
import java.util.Date;

import org.apache.log4j.Logger;
import org.hibernate.EmptyInterceptor;
import org.hibernate.type.Type;

/**
 * Hibernate拦截器，为属性createBy，createDate，updateBy，updateDate赋值(PS:属性名称需完全一致)
 * 
 *
 */
public class AuditInterceptor extends EmptyInterceptor {

    private static final long serialVersionUID = 1L;

    private static final Logger log = Logger.getLogger(AuditInterceptor.class);

    public AuditInterceptor() {
        log.info("init AuditInterceptor"); //$NON-NLS-1$
    }

    /* (non-Javadoc)
     * @see org.hibernate.EmptyInterceptor#onSave(java.lang.Object, java.io.Serializable, java.lang.Object[], java.lang.String[], org.hibernate.type.Type[])
     */
    @Override
    public boolean onSave(Object entity, Serializable id, Object[] state, String[] propertyNames, Type[] types) {
        //Hibernate Dao 保存时，赋值 createBy，createDate
        String currentUsername = UsernameThreadLocal.getInstance().getUsername();
        // Each index in propertyNames lines up with the same index in state, so the value is
        // written at that index; the name match is exact and case-sensitive.
        for (int i = 0; i < propertyNames.length; i++) {
            if ("createBy".equals(propertyNames[i])) {
                state[i] = currentUsername;
            }
            if ("createDate".equals(propertyNames[i])) {
                state[i] = new Date();
            }
        }
        // Returning true tells Hibernate the state array was changed, and it is returned even when
        // no audit property matched.
        return true;
    }

    /* (non-Javadoc)
     * @see org.hibernate.EmptyInterceptor#onFlushDirty(java.lang.Object, java.io.Serializable, java.lang.Object[], java.lang.Object[], java.lang.String[], org.hibernate.type.Type[])
     */
    @Override
    public boolean onFlushDirty(Object entity, Serializable id, Object[] currentState, Object[] previousState,
            String[] propertyNames, Type[] types) {
        //Hibernate Dao 更新时，赋值 updateBy，updateDate
        String currentUsername = UsernameThreadLocal.getInstance().getUsername();
        // currentState is the array Hibernate will write, so changes go there and not into
        // previousState.
        for (int i = 0; i < propertyNames.length; i++) {
            if ("updateBy".equals(propertyNames[i])) {
                currentState[i] = currentUsername;
            }
            if ("updateDate".equals(propertyNames[i])) {
                currentState[i] = new Date();
            }
        }
        return true;
    }

}
