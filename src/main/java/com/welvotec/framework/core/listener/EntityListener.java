/*
 * JPA callback listener that fills in the stamp fields at persist and update time. Missing user
 * names are replaced with a default.
 */
package com.welvotec.framework.core.listener;

import com.welvotec.framework.core.domain.StampBaseEntity;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class EntityListener{
	@PrePersist
	public void prePersist(StampBaseEntity entity) {		
		if (entity instanceof StampBaseEntity){
			// One Date object feeds both stamps, so a new row's create and update dates are equal.
			// Any create date set earlier is replaced.
			Date date = new Date();
			entity.setCreateDate(date);
			entity.setUpdateDate(date);
			
			// Only null or empty names are replaced, so a user already set by onInsertOrUpdate is
			// kept.
			if ((entity.getCreateUser()==null)||(entity.getCreateUser().equals(""))){
				entity.setCreateUser("Admin");
			}
			
			if ((entity.getUpdateUser()==null)||(entity.getUpdateUser().equals(""))){
				entity.setUpdateUser("Admin");
			}			
		}			
	}
	
	@PreUpdate
	public void preUpdate(StampBaseEntity entity) {
		if (entity instanceof StampBaseEntity){
			Date date = new Date();
			// Only the update date changes here, and the create date is left as stored.
			entity.setUpdateDate(date);
			
			if ((entity.getCreateUser()==null)||(entity.getCreateUser().equals(""))){
				entity.setCreateUser("Admin");
			}
			
			if ((entity.getUpdateUser()==null)||(entity.getUpdateUser().equals(""))){
				entity.setUpdateUser("Admin");
			}			
		}		
	}
	
}
