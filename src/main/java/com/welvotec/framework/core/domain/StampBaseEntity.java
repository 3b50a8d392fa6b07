/*
 * Stamps persisted entities with who created and last changed them, and when. The Hibernate
 * listeners call onInsertOrUpdate before a save or merge. The four stamp fields are plain nullable
 * columns that onInsertOrUpdate fills in.
 */
package com.welvotec.framework.core.domain;

import com.welvotec.framework.core.listener.InsertOrUpdate;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.MappedSuperclass;

@MappedSuperclass
public abstract class StampBaseEntity extends BaseEntity implements InsertOrUpdate{
	private String createUser;
	private Date   createDate;
	private String updateUser;
	private Date updateDate;
	
	/**
	 * The user columns hold at most 30 characters, so a longer login name passed to
	 * onInsertOrUpdate must fit that limit.
	 */
	@Column(name="create_user", unique = false, nullable = true, insertable = true, updatable = true, length = 30)
	public String getCreateUser() {
		return createUser;
	}
	public void setCreateUser(String value) {
		this.createUser = value;
	}
	@Column(name="create_date", unique = false, nullable = true, insertable = true, updatable = true, length = 11)
	public Date getCreateDate() {
		return createDate;
	}
	public void setCreateDate(Date createDate) {
		this.createDate = createDate;
	}
	@Column(name = "update_user", unique = false, nullable = true, insertable = true, updatable = true, length = 30)
	public String getUpdateUser() {
		return updateUser;
	}
	public void setUpdateUser(String value) {
		this.updateUser = value;
	}
	@Column(name = "update_date", unique = false, nullable = true, insertable = true, updatable = true, length = 11)
	public Date getUpdateDate() {
		return updateDate;
	}
	public void setUpdateDate(Date updateDate) {
		this.updateDate = updateDate;
	}
	
    /**
     * @see com.welvotec.framework.core.listener.InsertOrUpdate#onInsertOrUpdate(String)
     */
    public void onInsertOrUpdate(String userName) {
    	 // A null user name marks a call made with no logged-in user, such as a background job,
    	 // and the fixed label is stored instead.
    	 String userCode = "";
    	 Date now = new Date();
    	 if (userName == null) {
    		 userCode = "Scheduling Task";
    	 } else {
    		 userCode = userName;
    	 }
    	 // A null id is taken to mean the row is not stored yet, so the create stamps are written
    	 // once and are not overwritten on later updates.
    	 if (this.getId() == null) {
    		 this.setCreateDate(now);
    		 this.setCreateUser(userCode);
    	 }
		 // The update stamps are refreshed on every call, so a new row gets the same instant in
		 // both date fields.
		 this.setUpdateDate(now);
		 this.setUpdateUser(userCode);
    }
}
