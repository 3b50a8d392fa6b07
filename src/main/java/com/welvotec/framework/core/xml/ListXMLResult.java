/*
 * JAXB result wrapper that pairs the inherited success flag with a list of items, written under
 * the root element xmlResult.
 */
package com.welvotec.framework.core.xml;

import java.util.List;

import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * 实现ResultData接口的封装类<br>
 * 封装返回的操作结果状态以及列表数据。<br>
 * 如果返回的是List集合，优先使用该类。<br>
 * 如果返回的是多个对象的集合，使用{@link ObjectXMLResult}封装。<br>
 */
@XmlRootElement(name = "xmlResult")
public class ListXMLResult<E> extends XMLResult{
	/**
	 * The field stays null until setItem is called.
	 */
	private List<E> item;

	public ListXMLResult() {
	}

	/**
	 * 构造方法
	 * @param result true:成功，false:失败
	 */
	public ListXMLResult(boolean result) {
		super(result);
	}
	
	/**
	 * Each list element is written inside a list wrapper element, under the property's element
	 * name.
	 */
	@XmlElementWrapper(name = "list")
	public List<E> getItem() {
		return item;
	}

	public void setItem(List<E> list) {
		this.item = list;
	}
	
	
}
