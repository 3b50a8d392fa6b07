/*
 * Adds a title to the stamped base entity. Hibernate and JPA need the public no-argument
 * constructor to build instances when reading rows. EntityListener runs on JPA lifecycle events.
 */
package com.welvotec.framework.core;

import com.welvotec.framework.core.domain.StampBaseEntity;
import com.welvotec.framework.core.listener.EntityListener;

import javax.persistence.Entity;
import javax.persistence.EntityListeners;

/** The entity of the tests and the example. */
@Entity
@EntityListeners(EntityListener.class)
public class Book extends StampBaseEntity {
	private String title;

	public Book() {
	}

	public Book(String title) {
		this.title = title;
	}

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
