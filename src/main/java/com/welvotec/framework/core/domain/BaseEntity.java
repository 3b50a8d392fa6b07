/*
 * Mapped superclass that gives entities a database-generated Long id; because the annotations sit
 * on the getter, Hibernate uses property access.
 */
package com.welvotec.framework.core.domain;

import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.MappedSuperclass;

/**
 * Mapped superclass holding the generated id, which stays null until the entity is saved.
 */
@MappedSuperclass
public abstract class BaseEntity {
	private Long id;

	@Id
	@GeneratedValue
	public Long getId() {
		return id;
	}
	public void setId(Long id) {
		this.id = id;
	}
}
