/*
 * Generic Hibernate DAO for one entity class, built from a SessionFactory and the entity's Class.
 * Every call works on the factory's current session, so it joins whatever transaction the caller
 * has already begun on that session. Queries are built in three ways: createCriteria turns
 * Criterion restrictions into a Criteria rooted at the entity, createQuery binds positional or
 * named values into HQL, and findPage runs a count query and a row query over the same from/where
 * clause. Most finders are thin wrappers over these builders, so a change to them reaches every
 * finder.
 */
package com.welvotec.framework.core.dao;

import com.welvotec.framework.core.domain.StampBaseEntity;
import com.welvotec.framework.core.pagination.PageRequest;
import com.welvotec.framework.core.pagination.PageResponse;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Hibernate;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.CriteriaSpecification;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Example;
import org.hibernate.criterion.Restrictions;

/**
 * BaseDao的Hibernate实现，在调用者的事务中使用SessionFactory的当前Session。
 */
@SuppressWarnings("unchecked")
public class BaseDaoImpl<E extends StampBaseEntity> implements BaseDao<E> {
	/**
	 * getCurrentSession depends on this factory's current-session context, so a session must be
	 * bound before any method runs; the tests and Example use the thread context.
	 */
	protected SessionFactory sessionFactory;
	/**
	 * Serves as the Criteria root, as the fully qualified "from" target in findPage and as the key
	 * for the identifier metadata in getIdName.
	 */
	protected Class<E> entityClass;

	public BaseDaoImpl(SessionFactory sessionFactory, Class<E> entityClass) {
		this.sessionFactory = sessionFactory;
		this.entityClass = entityClass;
	}

	public Session getCurrentSession() {
		return sessionFactory.getCurrentSession();
	}

	public void delete(Long id) {
		// Loads the row by id first and then deletes that loaded instance, so each delete costs
		// one select before the delete.
		getCurrentSession().delete(findById(id));
	}

	public List<E> findAll(int firstResult, int maxResults) {
		// firstResult is a zero-based offset and no ordering is added, so which rows fall in the
		// window depends on the database's row order.
		return createCriteria().setFirstResult(firstResult).setMaxResults(maxResults).list();
	}

	public List<E> findAll() {
		return find();
	}

	public PageResponse<E> findAll(PageRequest pageRequest) {
		// An empty where clause with no values pages over the whole table.
		return findPage("", Collections.<String, Object>emptyMap(), pageRequest);
	}

	public List<E> findByExample(E instance) {
		return find(Example.create(instance));
	}

	public E findById(Long id) {
		return (E) getCurrentSession().get(entityClass, id);
	}

	public List<E> findByProperty(String[] properties, Object... value) {
		// properties[i] is paired with value[i] and Criteria.add joins the conditions with AND;
		// extra values are ignored, and fewer values than properties throw
		// ArrayIndexOutOfBoundsException.
		Criteria criteria = createCriteria();
		for (int i = 0; i < properties.length; i++) {
			criteria.add(Restrictions.eq(properties[i], value[i]));
		}
		return criteria.list();
	}

	public PageResponse<E> findPagingByProperty(String property, Object value, PageRequest pageRequest) {
		// The property name is spliced into the HQL text and the value is bound to the named
		// parameter "value"; for example ("title", "Walden") gives "from <class> where title =
		// :value".
		return findPage(" where " + property + " = :value", Collections.singletonMap("value", value), pageRequest);
	}

	public PageResponse<E> findByHql(String propertyHql, PageRequest pageRequest) {
		// No values are bound, so any literal must be written inline in the condition, as in
		// "title like 'H%'".
		return findPage(" where " + propertyHql, Collections.<String, Object>emptyMap(), pageRequest);
	}

	/** One page of the entity's rows that match the where clause, with their total count. */
	private PageResponse<E> findPage(String where, Map<String, Object> values, PageRequest pageRequest) {
		String hql = "from " + entityClass.getName() + where;
		// The count query uses the same clause and values as the row query. For example, with 3
		// rows and PageRequest(2, 2), total is 3 and the row query starts at offset 2 with a limit
		// of 2, which returns 1 row.
		Long total = findUnique("select count(*) " + hql, values);
		List<E> rows = createQuery(hql, values).setFirstResult(pageRequest.getFirstResult())
				.setMaxResults(pageRequest.getPageSize()).list();
		return new PageResponse<E>(rows, total);
	}

	/** Saves through the save-update event, so the registered listener stamps it. */
	public E insert(E instance) {
		// saveOrUpdate saves an instance whose id is null and updates one that has an id, so
		// insert and update behave the same; the argument itself is returned, carrying its
		// generated id after a save.
		getCurrentSession().saveOrUpdate(instance);
		return instance;
	}

	public E update(E instance) {
		getCurrentSession().saveOrUpdate(instance);
		return instance;
	}

	public E findUniqueBy(String propertyName, Object value) {
		// Returns null when no row matches; more than one match makes uniqueResult throw.
		return findUnique(Restrictions.eq(propertyName, value));
	}

	public List<E> findByIds(List<Long> ids) {
		// Reads the identifier property name from metadata, so the IN restriction works whatever
		// the id property is called.
		return find(Restrictions.in(getIdName(), ids));
	}

	public <X> List<X> find(String hql, Object... values) {
		return createQuery(hql, values).list();
	}

	public <X> List<X> find(String hql, Map<String, Object> values) {
		return createQuery(hql, values).list();
	}

	public <X> X findUnique(String hql, Object... values) {
		return (X) createQuery(hql, values).uniqueResult();
	}

	public <X> X findUnique(String hql, Map<String, Object> values) {
		return (X) createQuery(hql, values).uniqueResult();
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getCurrentSession().createCriteria(entityClass);
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	public int batchExecute(String hql, Object... values) {
		// Bulk HQL returns the number of affected rows; it fires no save-update event, so the rows
		// it changes get no stamps.
		return createQuery(hql, values).executeUpdate();
	}

	public int batchExecute(String hql, Map<String, Object> values) {
		return createQuery(hql, values).executeUpdate();
	}

	public Query createQuery(String hql, Object... values) {
		Query query = getCurrentSession().createQuery(hql);
		for (int i = 0; i < values.length; i++) {
			// Hibernate 3 numbers positional parameters from 0 in the order of the "?" marks;
			// ("... title = ? where title like ?", "Drama", "H%") binds 0 to "Drama" and 1 to
			// "H%".
			query.setParameter(i, values[i]);
		}
		return query;
	}

	public Query createQuery(String hql, Map<String, Object> values) {
		// setProperties binds each named parameter from the map entry with the same key.
		return getCurrentSession().createQuery(hql).setProperties(values);
	}

	public List<E> find(Criterion... criterions) {
		return createCriteria(criterions).list();
	}

	public E findUnique(Criterion... criterions) {
		return (E) createCriteria(criterions).uniqueResult();
	}

	public void initEntity(E entity) {
		// Forces a lazy proxy to load while the session is still open.
		Hibernate.initialize(entity);
	}

	public void initEntity(List<E> entities) {
		for (E entity : entities) {
			Hibernate.initialize(entity);
		}
	}

	public Query distinct(Query query) {
		// DISTINCT_ROOT_ENTITY removes repeated root entities in memory after the query runs; a
		// self cross join over 3 books returns 9 rows, which this reduces to 3.
		return query.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
	}

	public Criteria distinct(Criteria criteria) {
		return criteria.setResultTransformer(CriteriaSpecification.DISTINCT_ROOT_ENTITY);
	}

	public String getIdName() {
		return sessionFactory.getClassMetadata(entityClass).getIdentifierPropertyName();
	}
}
