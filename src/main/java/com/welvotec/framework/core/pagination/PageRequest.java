/*
 * Turns a page number counted from 1 and a page size into the offset and row limit that
 * BaseDaoImpl.findPage applies.
 */
package com.welvotec.framework.core.pagination;

/**
 * The page a caller asks for: its number, counted from 1, and how many rows it holds.
 */
public class PageRequest {
	private int pageNo;
	private int pageSize;

	public PageRequest(int pageNo, int pageSize) {
		this.pageNo = pageNo;
		this.pageSize = pageSize;
	}

	public int getPageSize() {
		return pageSize;
	}

	/** The index of the page's first row. */
	public int getFirstResult() {
		// For example, page 1 starts at 0, and page 3 of size 2 starts at 4, which is past 3 rows,
		// so that page is empty.
		return (pageNo - 1) * pageSize;
	}
}
