/*
 * JAXB-mapped base that carries the success flag shared by every result.
 */
package com.welvotec.framework.core.xml;

import javax.xml.bind.annotation.XmlElement;

/**
 * 返回结果的基类，toXml()输出操作结果状态success。
 */
public abstract class XMLResult extends XmlOutBase {
	@XmlElement
	protected boolean success;

	/**
	 * With this constructor, success keeps its default of false.
	 */
	public XMLResult() {
	}

	/**
	 * @param result true:成功，false:失败
	 */
	public XMLResult(boolean result) {
		this.success = result;
	}
}
