/*
 * Builds a Hibernate SessionFactory on in-memory H2 with the save-update and merge listeners. The
 * tests reuse this factory, so its settings apply to them. main runs the DAO end to end: it
 * inserts three books, renames one, reads the first page, and prints each row's stamps and then
 * the page as XML.
 */
package com.welvotec.framework.core;

import com.welvotec.framework.core.dao.BaseDao;
import com.welvotec.framework.core.dao.BaseDaoImpl;
import com.welvotec.framework.core.listener.InsertOrUpdateListener;
import com.welvotec.framework.core.listener.MergeListener;
import com.welvotec.framework.core.pagination.PageRequest;
import com.welvotec.framework.core.pagination.PageResponse;
import com.welvotec.framework.core.xml.ListXMLResult;

import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;

/** The caller's part: Hibernate on in-memory H2 with the audit listeners, the DAO and an XML result. */
public class Example {
	public static SessionFactory sessionFactory() {
		// hbm2ddl "create" rebuilds the schema on every build, and DB_CLOSE_DELAY=-1 keeps the
		// in-memory database alive after its last connection closes. The "thread" context binds
		// the current session to the calling thread, which is what BaseDaoImpl.getCurrentSession
		// relies on.
		Configuration configuration = new Configuration().addAnnotatedClass(Book.class)
				.setProperty("hibernate.dialect", "org.hibernate.dialect.H2Dialect")
				.setProperty("hibernate.connection.url", "jdbc:h2:mem:books;DB_CLOSE_DELAY=-1")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.setProperty("hibernate.current_session_context_class", "thread");
		// insert and update reach this listener through saveOrUpdate; the merge listener handles
		// Session.merge.
		configuration.setListener("save-update", new InsertOrUpdateListener());
		configuration.setListener("merge", new MergeListener());
		return configuration.buildSessionFactory();
	}

	public static void main(String[] args) {
		SessionFactory sessionFactory = sessionFactory();
		BaseDao<Book> dao = new BaseDaoImpl<Book>(sessionFactory, Book.class);
		// The thread-bound session needs an active transaction before the first DAO call.
		sessionFactory.getCurrentSession().beginTransaction();
		for (String title : new String[] {"Hamlet", "Ulysses", "Walden"}) {
			dao.insert(new Book(title));
		}
		Book book = dao.findUniqueBy("title", "Hamlet");
		book.setTitle("Hamlet, Prince of Denmark");
		// The book is already persistent, and calling update fires the save-update event again, so
		// its update stamp is refreshed.
		dao.update(book);
		// Page 1 of size 2 holds two of the three books, and the total reports 3.
		PageResponse<Book> page = dao.findAll(new PageRequest(1, 2));
		System.out.println("page 1 of " + page.getTotal() + " books:");
		for (Book row : page.getRows()) {
			System.out.println(row.getTitle() + ": created by " + row.getCreateUser() + " at " + row.getCreateDate()
					+ ", updated by " + row.getUpdateUser() + " at " + row.getUpdateDate());
		}
		ListXMLResult<Book> result = new ListXMLResult<Book>(true);
		result.setItem(page.getRows());
		result.registerClasses(Book.class);
		System.out.println(result.toXml());
		// Commit flushes the pending changes and ends the thread-bound session.
		sessionFactory.getCurrentSession().getTransaction().commit();
	}
}
