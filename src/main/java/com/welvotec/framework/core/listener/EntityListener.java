package com.welvotec.framework.core.listener;

import com.welvotec.framework.core.domain.StampBaseEntity;

import java.util.Date;

import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

public class EntityListener{
	/**
	 * Both dates share one timestamp and always replace any value already set. A null or empty
	 * user falls back to "Admin", but a user already set is kept.
	 */
	@PrePersist
	public void prePersist(StampBaseEntity entity) {		
		if (entity instanceof StampBaseEntity){
			StampBaseEntity baseEntity=(StampBaseEntity)entity;		
			Date date = new Date();
			baseEntity.setCreateDate(date);
			baseEntity.setUpdateDate(date);
			
			if ((baseEntity.getCreateUser()==null)||(baseEntity.getCreateUser().equals(""))){
				baseEntity.setCreateUser("Admin");
			}
			
			if ((baseEntity.getUpdateUser()==null)||(baseEntity.getUpdateUser().equals(""))){
				baseEntity.setUpdateUser("Admin");
			}			
		}			
	}
	
	/**
	 * Only the update date is refreshed here; the creation date is left untouched.
	 */
	@PreUpdate
	public void preUpdate(StampBaseEntity entity) {
		if (entity instanceof StampBaseEntity){
			StampBaseEntity baseEntity=(StampBaseEntity)entity;
			Date date = new Date();
			baseEntity.setUpdateDate(date);
			
			if ((baseEntity.getCreateUser()==null)||(baseEntity.getCreateUser().equals(""))){
				baseEntity.setCreateUser("Admin");
			}
			
			if ((baseEntity.getUpdateUser()==null)||(baseEntity.getUpdateUser().equals(""))){
				baseEntity.setUpdateUser("Admin");
			}			
		}		
	}
	
}
