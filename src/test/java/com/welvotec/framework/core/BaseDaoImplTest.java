/*
 * Tests BaseDaoImpl against the in-memory database set up by Example. Before each test a
 * transaction is begun on the thread-bound session and three books are inserted: Hamlet, Walden
 * and Hyperion. After each test the transaction is rolled back, so every test starts from those
 * same three rows and nothing carries over. The tests cover reads by id, criteria and HQL finders,
 * paging, bulk statements and proxy initialisation.
 */
package com.welvotec.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.welvotec.framework.core.dao.BaseDao;
import com.welvotec.framework.core.dao.BaseDaoImpl;
import com.welvotec.framework.core.pagination.PageRequest;
import com.welvotec.framework.core.pagination.PageResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.hibernate.Hibernate;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Restrictions;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class BaseDaoImplTest {
	/**
	 * Static so the factory, and with it the schema creation, runs once per class.
	 */
	private static SessionFactory sessionFactory;
	private BaseDao<Book> dao;
	private Book hamlet;
	private Book walden;

	@BeforeClass
	public static void buildSessionFactory() {
		sessionFactory = Example.sessionFactory();
	}

	@Before
	public void insertBooks() {
		// With the thread session context, the session refuses work outside a transaction, so the
		// transaction must be begun before any DAO call.
		sessionFactory.getCurrentSession().beginTransaction();
		dao = new BaseDaoImpl<Book>(sessionFactory, Book.class);
		hamlet = dao.insert(new Book("Hamlet"));
		walden = dao.insert(new Book("Walden"));
		dao.insert(new Book("Hyperion"));
	}

	@After
	public void rollback() {
		// Rolling back ends the thread-bound session, so the next test gets a fresh one.
		sessionFactory.getCurrentSession().getTransaction().rollback();
	}

	@Test
	public void storesAndReads() {
		// get returns the instance already held in the session, not a copy, hence assertSame.
		assertSame(walden, dao.findById(walden.getId()));
		assertEquals(Arrays.asList(hamlet, walden), dao.findByIds(Arrays.asList(hamlet.getId(), walden.getId())));
		assertEquals(Arrays.asList(walden), dao.findByExample(new Book("Walden")));
		// Both pairs must match, so the title and id are ANDed.
		assertEquals(Arrays.asList(walden), dao.findByProperty(new String[] {"title", "id"}, "Walden", walden.getId()));
		assertEquals(3, dao.findAll().size());
		// Offset 1 with a limit of 1 picks the second of the three inserted rows.
		assertEquals(Arrays.asList(walden), dao.findAll(1, 1));

		walden.setTitle("Walden Two");
		dao.update(walden);
		// Flushing writes the update, and clearing empties the session, so the next findById must
		// read the stored row rather than the cached object.
		dao.getCurrentSession().flush();
		dao.getCurrentSession().clear();
		assertEquals("Walden Two", dao.findById(walden.getId()).getTitle());
		// After the rename, no row has the old title, so the unique lookup returns null.
		assertNull(dao.findUniqueBy("title", "Walden"));

		dao.delete(hamlet.getId());
		assertNull(dao.findById(hamlet.getId()));
	}

	@Test
	public void pages() {
		// Page 2 of size 2 starts at offset 2, which leaves 1 of the 3 rows; the total still
		// counts all 3.
		PageResponse<Book> page = dao.findAll(new PageRequest(2, 2));
		assertEquals(1, page.getRows().size());
		assertEquals(3, page.getTotal());
		assertTrue(dao.findAll(new PageRequest(3, 2)).getRows().isEmpty());

		page = dao.findPagingByProperty("title", "Walden", new PageRequest(1, 2));
		assertEquals(Arrays.asList(walden), page.getRows());
		assertEquals(1, page.getTotal());

		// findByHql binds no values, so the literal is inline. Two titles start with H, and a page
		// size of 1 returns only the first of them.
		page = dao.findByHql("title like 'H%'", new PageRequest(1, 1));
		assertEquals(Arrays.asList(hamlet), page.getRows());
		assertEquals(2, page.getTotal());
	}

	@Test
	public void runsHqlWithPositionalAndNamedValues() {
		Map<String, Object> values = Collections.<String, Object>singletonMap("title", "Walden");
		assertEquals(Arrays.asList(walden), dao.find("from Book where title = ?", "Walden"));
		assertEquals(Arrays.asList(walden), dao.find("from Book where title = :title", values));
		assertSame(hamlet, dao.findUnique("from Book where title = ?", "Hamlet"));
		assertSame(walden, dao.findUnique("from Book where title = :title", values));
		assertEquals(1, dao.createQuery("from Book where title like ?", "W%").list().size());
		assertEquals(1, dao.createQuery("from Book where title = :title", values).list().size());
		// A cross join of 3 books with itself gives 3 × 3 rows, each book 3 times; distinct
		// reduces this to 3.
		assertEquals(9, dao.createQuery("select b from Book b, Book c").list().size());
		assertEquals(3, dao.distinct(dao.createQuery("select b from Book b, Book c")).list().size());

		// The positional update renames Hamlet and Hyperion, which is 2 rows; the named delete
		// then removes Walden, which is 1 row. That leaves the 2 Drama rows.
		assertEquals(2, dao.batchExecute("update Book set title = ? where title like ?", "Drama", "H%"));
		assertEquals(1, dao.batchExecute("delete from Book where title = :title", values));
		assertEquals(2, dao.find("from Book where title = ?", "Drama").size());
	}

	@Test
	public void runsCriteria() {
		assertEquals(2, dao.createCriteria(Restrictions.like("title", "H%")).list().size());
		assertEquals(Arrays.asList(walden), dao.find(Restrictions.eq("title", "Walden")));
		assertSame(hamlet, dao.findUnique(Restrictions.eq("title", "Hamlet")));
		assertEquals(Arrays.asList(walden), dao.distinct(dao.createCriteria(Restrictions.eq("title", "Walden"))).list());
		assertEquals("id", dao.getIdName());
		assertSame(sessionFactory.getCurrentSession(), dao.getCurrentSession());

		// Clearing first makes load return an uninitialised proxy instead of the cached instance,
		// so initEntity has something to load.
		dao.getCurrentSession().flush();
		dao.getCurrentSession().clear();
		Book proxy = (Book) dao.getCurrentSession().load(Book.class, hamlet.getId());
		dao.initEntity(proxy);
		assertTrue(Hibernate.isInitialized(proxy));
		proxy = (Book) dao.getCurrentSession().load(Book.class, walden.getId());
		dao.initEntity(Arrays.asList(proxy));
		assertTrue(Hibernate.isInitialized(proxy));
	}
}
