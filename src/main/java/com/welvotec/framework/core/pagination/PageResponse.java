/*
 * Pairs one page of rows with the total match count, from which the number of pages follows.
 */
package com.welvotec.framework.core.pagination;

import java.util.List;

/**
 * The rows of one page and the total count of matching rows.
 */
public class PageResponse<E> {
	private List<E> rows;
	private long total;

	public PageResponse(List<E> rows, long total) {
		this.rows = rows;
		this.total = total;
	}

	public List<E> getRows() {
		return rows;
	}

	public long getTotal() {
		return total;
	}
}
