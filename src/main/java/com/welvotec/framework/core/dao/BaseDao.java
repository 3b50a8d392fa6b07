package com.welvotec.framework.core.dao;

import com.welvotec.framework.core.domain.StampBaseEntity;
import com.welvotec.framework.core.pagination.PageRequest;
import com.welvotec.framework.core.pagination.PageResponse;

import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Criterion;

/**
 * 描述：功能点	DAO对象
 * BaseDao是Dao层的基类，提供基本的Dao操作
 * Entities are bound to StampBaseEntity, so everything stored through this DAO carries the
 * create and update user and date stamps.
 */
public interface BaseDao<E extends StampBaseEntity> {

	public Session getCurrentSession();
	
	/**
	 * 删除指定主键的实体
	 * @param id
	 */
	void delete(Long id);
	
	/**
	 * 查询all并分页
	 * @param firstResult 起始记录位置
	 * @param maxResults 最大记录数
	 * @return
	 */
	public List<E> findAll(int firstResult, int maxResults);
	
	public List<E> findAll();
	
	public PageResponse<E> findAll(PageRequest pageRequest);
	
	List<E> findByExample(E instance);

	E findById(Long id);

	List<E> findByProperty(String[] properties, Object... value);
	
	/**
	 * Pages over a single property and value, unlike findByProperty, which takes an array of
	 * properties.
	 */
	PageResponse<E> findPagingByProperty(String property, Object value, PageRequest pageRequest);
	
	PageResponse<E> findByHql(String propertyHql, PageRequest pageRequest);
	
	E insert(E instance);

	E update(E instance);

	E findUniqueBy(final String propertyName, final Object value);
	
	List<E> findByIds(List<Long> ids);
	
	/**
	 * 按HQL查询对象列表.
	 * 
	 * @param values 数量可变的参数,按顺序绑定.
	 */
	public abstract <X> List<X> find(final String hql, final Object... values);

	/**
	 * 按HQL查询对象列表.
	 * 
	 * @param values 命名参数,按名称绑定.
	 */
	public abstract <X> List<X> find(final String hql, final Map<String, Object> values);

	/**
	 * 按HQL查询唯一对象.
	 */
	public abstract <X> X findUnique(final String hql, final Object... values);
	
	/**
	 * 按HQL查询唯一对象.
	 */
	public abstract  <X> X findUnique(final String hql, final Map<String, Object> values);

	/**
	 * 根据Criterion条件创建Criteria.
	 * 与find()函数可进行更加灵活的操作.
	 * 
	 * @param criterions 数量可变的Criterion.
	 */
	public abstract Criteria createCriteria(final Criterion... criterions);

	/**
	 * 执行HQL进行批量修改/删除操作.
	 * 
	 * @return 更新记录数.
	 */
	public abstract int batchExecute(final String hql, final Object... values);

	/**
	 * 执行HQL进行批量修改/删除操作.
	 * 
	 * @return 更新记录数.
	 */
	public abstract int batchExecute(final String hql, final Map<String, Object> values);

	/**
	 * 根据查询HQL与参数列表创建Query对象.
	 * 与find()函数可进行更加灵活的操作.
	 * 
	 * @param values 数量可变的参数,按顺序绑定.
	 */
	public abstract Query createQuery(final String hql, final Object... values);

	/**
	 * 根据查询HQL与参数列表创建Query对象.
	 * 与find()函数可进行更加灵活的操作.
	 * 
	 * @param values 命名参数,按名称绑定.
	 */
	public abstract Query createQuery(final String hql, final Map<String, Object> values);
	
	/**
	 * This overloads the HQL-string versions of find. A call with only Criterion arguments, or
	 * with no arguments at all, resolves here, because find(String, Object...) needs at least the
	 * HQL string.
	 */
	public abstract List<E> find(Criterion... criterions);

	/**
	 * Same overload rule as find(Criterion...): a call with no arguments resolves here rather than
	 * to the HQL version.
	 */
	public abstract E findUnique(Criterion... criterions);

	public abstract void initEntity(E entity);

	public abstract void initEntity(List<E> entities);

	public abstract Query distinct(Query query);
	
	public abstract Criteria distinct(Criteria criteria);
	
	public abstract String getIdName();
}
