/*
 * Builds request addresses from a service name and a request bean. getMethod reads the BeanName
 * value on the bean's class, and lowerCapitalize lowers its first letter. getUrl joins service and
 * method under the https host, and getSimpleUrl gives the same two parts as a bare path.
 */
package com.wellatra.library.net.engine;

import com.wellatra.library.net.annotation.BeanName;

import java.util.Locale;

public class Protocols {

	private static final String HTTP="http";
	private static final String HTTPS="https";
	private static final String BaseUrl="api.vd.cn";
	
	public static final String getUrl(String service,Object requestBean)
	{
		return String.format(Locale.getDefault(),"%s://%s/%s/%s",
				HTTPS, BaseUrl, service, lowerCapitalize(getMethod(requestBean)));
	}
	
	public static final String getSimpleUrl(String service,Object requestBean)
	{
		// For example, service "groupon" and a bean marked BeanName("commit") give
		// "/groupon/commit"; a bean without the annotation gives "/groupon/".
		return String.format(Locale.getDefault(),"/%s/%s",
				 service, lowerCapitalize(getMethod(requestBean)));
	}
	
	private static final String getMethod(Object requestBean)
	{
		String reuslt="";
		Class<?> cls=requestBean.getClass();
		BeanName beanName=cls.getAnnotation(BeanName.class);
		if(beanName!=null)
		{
			reuslt=beanName.value();
		}
		return reuslt;
	}
	
	private static String lowerCapitalize(String string)
	{
		String result="";
		if(string==null||string.length()==0)
		{
			return result;
		}
		result=string;
		char firstLetter=string.charAt(0);
		// Any first character that is not lowercase goes through toLowerCase, so "GetList" becomes
		// "getList" while a leading digit stays unchanged.
		if(!Character.isLowerCase(firstLetter))
		{
			firstLetter=Character.toLowerCase(firstLetter);
			result=firstLetter+string.substring(1);
		}
		return result;
	}
}
