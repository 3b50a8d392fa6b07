/*
 * Merge listener that stamps the object being merged with the logged-in user before Hibernate's
 * default merge copies it.
 */
package com.welvotec.framework.core.listener;

import org.apache.struts2.ServletActionContext;
import org.hibernate.HibernateException;
import org.hibernate.event.MergeEvent;
import org.hibernate.event.def.DefaultMergeEventListener;

/**
 * Hibernate MergeEvent监听器。
 * 更新数据时，使用insert、update自动设置公共字段功能。
 * 如：在Struts环境下，需在<listeners></listeners>下设置：
 *    &lt;listener class="com.welvotec.framework.core.listener.MergeListener"/&gt;
 *
 */
public class MergeListener extends DefaultMergeEventListener {
	
	@Override
    public void onMerge(MergeEvent event) throws HibernateException {
        // The check uses the original object passed to merge, not the managed copy, so the stamps
        // are set before they are copied across.
        if (event.getOriginal() instanceof InsertOrUpdate)
         {
            String userName = null;
            InsertOrUpdate entity = null;
            try {
              entity = (InsertOrUpdate) event.getOriginal();
              if (ServletActionContext.getRequest() != null) {
            	  userName = (String) ServletActionContext.getRequest().getSession().getAttribute("LOGIN_USER_NAME");
              }
              entity.onInsertOrUpdate(userName);
           } catch (RuntimeException  e) {
        	   e.printStackTrace();
               entity.onInsertOrUpdate(userName);
           }
        }
        // The merge runs whether or not stamping took place.
        super.onMerge(event);
    }
}
