/*
 * Marshals the subclass instance to an indented XML string with JAXB. Extra classes can be
 * registered so subclass properties are included. Any element names given as CDATA send output
 * through a serializer that wraps those elements in CDATA sections.
 */
package com.welvotec.framework.core.xml;

import com.sun.org.apache.xml.internal.serialize.OutputFormat;
import com.sun.org.apache.xml.internal.serialize.XMLSerializer;

import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Marshaller;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class XmlOutBase {
	/**
	 * The logger is static, so all subclasses share one logger under this class's name.
	 */
	protected static Log logger = LogFactory.getLog(XmlOutBase.class);
	protected Class[] cls;
	/**
	 * CDATA elements of this instance only.
	 */
	protected String[] cdataElements;
	
	/**
	 * 登记子类对象，若有注册类，则toXml()输出结果中，包含子类属性
	 * @param cls 注册子类数组
	 */
	public void registerClasses(Class...cls) {
		// Each call replaces the earlier registration instead of adding to it.
		this.cls = cls;
	}
	
	/**
	 * 登记子类对象，若有注册类，则toXml()输出结果中，包含子类属性
	 * @param cls 注册子类数组
	 */
	public void registerClasses2(Class[] cls) {
		this.cls = cls;
	}
	
	/**
	 * 注册为CDATA类型的元素属性
	 * @param elements
	 */
	public void setCDataElements(String... elements) {
		cdataElements = elements;
	}
	
	/**
	 * 将对象输出为Xml格式文本
	 * 
	 * @return xml格式文本
	 */
	public String toXml() {
		// The context classes are the registered ones followed by the runtime class. For example,
		// two registered classes give an array of three with this.getClass() last.
		Class[] regClasses = null;
		if (cls != null && cls.length > 0) {
			regClasses = new Class[cls.length + 1];
			for (int i = 0; i < regClasses.length - 1; i++) {
				regClasses[i] = cls[i];
			}

			regClasses[regClasses.length - 1] = this.getClass();
		} else {
			regClasses = new Class[1];
			regClasses[0] = this.getClass();
		}
		try {
			// A new JAXBContext is built on every call from the current registration.
			JAXBContext jc = JAXBContext.newInstance(regClasses);
			Marshaller marshaller = jc.createMarshaller();
			// 指定是否使用换行和缩排对已编组 XML 数据进行格式化，默认值为 false。
			marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
			
			StringWriter sw = new StringWriter();
			
			// When there are CDATA names, JAXB writes SAX events to the serializer, which then
			// writes the text into the same StringWriter.
			if (null != cdataElements && cdataElements.length > 0){
				XMLSerializer serializer = getXMLSerializer();
				serializer.setOutputCharStream(sw);

				marshaller.marshal(this, serializer.asContentHandler());			
			} else {
				marshaller.marshal(this, sw);
			}

			return sw.toString();
		} catch (Exception e) {
			// Marshalling failures are logged and then rethrown unchecked, so the caller never
			// gets partial XML.
			logger.error(e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * 创建 XML 序列化器
	 * @return 返回 XMLSerializer
	 */
	private XMLSerializer getXMLSerializer() {   
		//设置包含控制字符的元素(就是设为CDATA)
		OutputFormat of = new OutputFormat();
		// Element names are matched by the serializer, and it turns on indentation itself because
		// this output does not pass through JAXB's writer.
		of.setCDataElements(cdataElements);  
	      
	    //不保留 xml 文档中的空格。   默认：false   
	    of.setPreserveSpace(false);   
	   
	    //换行。默认：false   
	    of.setIndenting(true);   
	      
	    //构建序列化器   
	    XMLSerializer serializer = new XMLSerializer(of);   
	      
	    //返回序列化器   
	    return serializer;   
	}  
}
