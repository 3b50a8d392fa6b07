/*
 * JAXB result wrapper that pairs the success flag with one arbitrary data object. It uses the same
 * xmlResult root element.
 */
package com.welvotec.framework.core.xml;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * 实现ResultData接口的封装类<br>
 * 封装返回的操作结果状态以及多个对象。<br>
 * 如果返回的是多个对象的集合，优先使用该类。<br>
 * 
 */
@XmlRootElement(name = "xmlResult")
public class ObjectXMLResult extends XMLResult{
	protected Object dataObject;
	
	public ObjectXMLResult() {
	}
	
	/**
	 * 构造方法
	 * @param result true:成功，false:失败
	 */
	public ObjectXMLResult(boolean result) {
		// Sets the inherited flag directly rather than through a superclass constructor.
		this.success = result;
	}
	
	public Object getDataObject() {
		return dataObject;
	}

	public void setDataObject(Object obj) {
		this.dataObject = obj;
	}

}
