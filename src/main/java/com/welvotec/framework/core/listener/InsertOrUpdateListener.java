/*
 * Hibernate save-or-update listener that stamps InsertOrUpdate entities with the session's
 * logged-in user. Only then does it hand the event to Hibernate's default handling, so the stamped
 * values are saved.
 */
package com.welvotec.framework.core.listener;

import java.io.Serializable;

import org.apache.struts2.ServletActionContext;
import org.hibernate.event.SaveOrUpdateEvent;
import org.hibernate.event.def.DefaultSaveOrUpdateEventListener;

/**
 * Hibernate SaveOrUpdateEvent监听器。
 * 更新数据时，使用insert、update自动设置公共字段功能。
 * 如：在Struts环境下，需在<listeners></listeners>下设置：
 *    &lt;listener class="com.welvotec.framework.core.listener.InsertOrUpdateListener"/&gt;
 *
 */
public final class InsertOrUpdateListener extends DefaultSaveOrUpdateEventListener {
    private static final long serialVersionUID = 851039360879873520L;
    
    /**
     * @see org.hibernate.event.def.DefaultSaveOrUpdateEventListener#performSaveOrUpdate(org.hibernate.event.SaveOrUpdateEvent)
     */
    @Override
    protected Serializable performSaveOrUpdate(SaveOrUpdateEvent event) {
        // Other entity types pass straight through to the default handling without any stamping.
        if (event.getEntity() instanceof InsertOrUpdate) {
             InsertOrUpdate entity = (InsertOrUpdate) event.getEntity();
             String userName = null;
             try {
            	 // With no current request the name stays null, and the entity then records its
            	 // fixed fallback label.
            	 if (ServletActionContext.getRequest() != null) {
            		 userName = (String) ServletActionContext.getRequest().getSession().getAttribute("LOGIN_USER_NAME");
            	 }
            	 entity.onInsertOrUpdate(userName);
             } catch (Exception e) {				
				// If reading the request or session throws, the entity is still stamped with
				// whatever name was read before the failure, which is null unless the session
				// lookup finished.
				e.printStackTrace();
				entity.onInsertOrUpdate(userName);
			 }
        }
        // The default save runs after stamping, so the new values are part of what gets written.
        return super.performSaveOrUpdate(event);
    }

}
