/*
 * Checks the audit stamps written on Book by the save-update and merge listeners from Example and
 * by Book's JPA entity listener. The login user comes from a Struts ActionContext whose request
 * and HTTP session are dynamic proxies. Without a context, the stamps read "Scheduling Task"
 * through the Session and "Admin" through JPA, as the assertions show.
 */
package com.welvotec.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.opensymphony.xwork2.ActionContext;
import com.welvotec.framework.core.dao.BaseDao;
import com.welvotec.framework.core.dao.BaseDaoImpl;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.Date;

import javax.persistence.EntityManager;
import javax.persistence.Persistence;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.struts2.ServletActionContext;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.junit.After;
import org.junit.Test;

public class ListenerTest {
	private static SessionFactory sessionFactory = Example.sessionFactory();
	private BaseDao<Book> dao = new BaseDaoImpl<Book>(sessionFactory, Book.class);

	/** Runs the next saves inside a Struts request whose session holds the user as LOGIN_USER_NAME. */
	private static void loginAs(String user) {
		// The request proxy answers every call with the session proxy, so getSession yields it;
		// the session proxy answers every call with the user, so the attribute lookup yields the
		// user.
		Object request = proxy(HttpServletRequest.class, proxy(HttpSession.class, user));
		// ActionContext is thread-local, and keying the map by HTTP_REQUEST lets
		// ServletActionContext.getRequest find the fake request.
		ActionContext.setContext(new ActionContext(Collections.singletonMap(ServletActionContext.HTTP_REQUEST, request)));
	}

	/** An instance of the interface whose every method answers the value; no lambda, which Hibernate 3.6's JPA scan can't read. */
	private static Object proxy(Class<?> type, final Object answer) {
		return Proxy.newProxyInstance(type.getClassLoader(), new Class[] {type}, new InvocationHandler() {
			public Object invoke(Object proxy, Method method, Object[] args) {
				return answer;
			}
		});
	}

	@After
	public void leaveRequest() {
		// Clears the user so the next test starts without a login, and rolls back only when a
		// Session transaction is still open; the JPA test leaves none.
		ActionContext.setContext(null);
		if (sessionFactory.getCurrentSession().getTransaction().isActive()) {
			sessionFactory.getCurrentSession().getTransaction().rollback();
		}
	}

	@Test
	public void insertOrUpdateStampsTheRequestUserOrSchedulingTask() throws Exception {
		sessionFactory.getCurrentSession().beginTransaction();
		Book task = dao.insert(new Book("Hamlet"));
		// No context is set yet, so the stamp falls back; on insert, the create and update dates
		// are equal.
		assertEquals("Scheduling Task", task.getCreateUser());
		assertEquals(task.getCreateDate(), task.getUpdateDate());

		loginAs("alice");
		Book book = dao.insert(new Book("Walden"));
		assertEquals("alice", book.getCreateUser());
		Date created = book.getCreateDate();
		// The pause makes the later update date strictly after the create date.
		Thread.sleep(5);
		loginAs("bob");
		dao.update(book);
		// The update keeps the create user and date and replaces only the update user and date.
		assertEquals("alice", book.getCreateUser());
		assertEquals(created, book.getCreateDate());
		assertEquals("bob", book.getUpdateUser());
		assertTrue(book.getUpdateDate().after(created));
	}

	@Test
	public void mergeStampsReachTheStoredRow() {
		Session session = sessionFactory.getCurrentSession();
		session.beginTransaction();
		Book book = dao.insert(new Book("Hamlet"));
		session.flush();
		// After flush and evict the book is detached, so merge copies it onto a freshly loaded
		// instance; bob's stamp reaches the row only if the merge listener applies it.
		session.evict(book);
		loginAs("bob");
		session.merge(book);
		session.flush();
		// Clearing forces findById to read the stored row.
		session.clear();
		Book stored = dao.findById(book.getId());
		assertEquals("Scheduling Task", stored.getCreateUser());
		assertEquals("bob", stored.getUpdateUser());
	}

	@Test
	public void entityListenerStampsOnPersistAndUpdate() throws Exception {
		EntityManager em = Persistence.createEntityManagerFactory("books").createEntityManager();
		em.getTransaction().begin();
		Book book = new Book("Hamlet");
		Book kept = new Book("Walden");
		// A preset create user must survive persist, which the "carol" assertion checks.
		kept.setCreateUser("carol");
		em.persist(book);
		em.persist(kept);
		em.getTransaction().commit();
		assertNotNull(book.getCreateDate());
		assertEquals(book.getCreateDate(), book.getUpdateDate());
		assertEquals("Admin", book.getCreateUser());
		assertEquals("Admin", book.getUpdateUser());
		assertEquals("carol", kept.getCreateUser());

		Date created = book.getCreateDate();
		Thread.sleep(5);
		em.getTransaction().begin();
		// Changing a managed entity is enough; commit flushes it and fires the update callback
		// without any explicit call.
		book.setTitle("Hamlet, Prince of Denmark");
		em.getTransaction().commit();
		assertEquals(created, book.getCreateDate());
		assertTrue(book.getUpdateDate().after(created));
	}
}
