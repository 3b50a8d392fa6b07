package com.welvotec.framework.core.listener;

/**
 * 更新数据时，使用insert、update自动设置公共字段功能。
 * 
 * <pre>
 * 各系统实体对象继承framework中实体对象，
 * 可同时引入本功能所需要的消息类。
 * 更新数据时，使用insert、update自动设置公共字段功能。
 * 如：在Struts环境下，需在<listeners></listeners>下设置：
 *    <listener class="com.welvotec.framework.core.listener.InsertOrUpdateListener"/>
 * </pre>
 */
public interface InsertOrUpdate {

    /**
     * update or save处理.
     * @param userName 用户ID
     */
    void onInsertOrUpdate(String userName);
}
