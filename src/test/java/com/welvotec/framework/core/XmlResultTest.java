/*
 * Checks the XML produced by toXml on ListXMLResult and ObjectXMLResult: the success flag, one
 * item element per list entry, payload classes registered in either form, and CDATA wrapping that
 * applies only to the result it was set on.
 */
package com.welvotec.framework.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welvotec.framework.core.xml.ListXMLResult;
import com.welvotec.framework.core.xml.ObjectXMLResult;

import java.util.Arrays;

import org.junit.Test;

public class XmlResultTest {
	@Test
	public void listWritesOneItemPerEntryAndNoListWhenNull() {
		ListXMLResult<Book> result = new ListXMLResult<Book>(true);
		result.setItem(Arrays.asList(new Book("Hamlet"), new Book("Walden")));
		result.registerClasses(Book.class);
		String xml = result.toXml();
		assertTrue(xml.contains("<success>true</success>"));
		assertTrue(xml.contains("<list>"));
		// Splitting on "<item " gives one more piece than there are occurrences, so 2 books give
		// 2.
		assertEquals(2, xml.split("<item ").length - 1);
		assertTrue(xml.contains("<title>Hamlet</title>") && xml.contains("<title>Walden</title>"));

		result.setItem(null);
		// A null list removes the list element entirely rather than writing an empty one.
		assertFalse(result.toXml().contains("<list"));
	}

	@Test
	public void objectWritesRegisteredDataObject() {
		ObjectXMLResult result = new ObjectXMLResult(true);
		result.setDataObject(new Book("Hamlet"));
		result.registerClasses(Book.class);
		assertTrue(result.toXml().contains("<title>Hamlet</title>"));

		result = new ObjectXMLResult(false);
		result.setDataObject(new Book("Walden"));
		// The array form of registration must produce the same payload output.
		result.registerClasses2(new Class[] {Book.class});
		String xml = result.toXml();
		assertTrue(xml.contains("<success>false</success>") && xml.contains("<title>Walden</title>"));
	}

	@Test
	public void cdataElementsHoldForTheirOwnResultOnly() {
		ObjectXMLResult result = new ObjectXMLResult(true);
		result.setDataObject(new Book("x"));
		result.registerClasses(Book.class);
		result.setCDataElements("^title");
		assertTrue(result.toXml().contains("<title><![CDATA[x]]></title>"));

		// A second result with no CDATA setting must still write plain text, so the setting must
		// not leak between results.
		ObjectXMLResult other = new ObjectXMLResult(true);
		other.setDataObject(new Book("x"));
		other.registerClasses(Book.class);
		assertTrue(other.toXml().contains("<title>x</title>"));
	}
}
