/*
 * Builds request URLs from a service name and the BeanName annotation on a request object,
 * lowering the first letter of the annotation value.
 */
package com.melnerix.library.net.engine;

import com.melnerix.library.net.annotation.BeanName;

import java.util.Locale;

public class Protocols {
	private static final String HTTP = "http";

	private static final String BaseUrl = "api.shop.example";
	private static final String HTTPS = "https";

	public static final String getUrl(String service, Object object) {
		return String.format(Locale.getDefault(), "%s://%s/%s/%s", HTTPS, BaseUrl, service, lowerCapitalize(getMethod(object)));
	}

	public static final String getSimpleUrl(String service, Object object) {
		return String.format(Locale.getDefault(), "/%s/%s", service, lowerCapitalize(getMethod(object)));
	}

	private static final String getMethod(Object obj) {
		String method = "";
		BeanName name = obj.getClass().getAnnotation(BeanName.class);
		// Without the annotation the method stays empty and URLs end in a slash; a null object
		// makes getClass throw NullPointerException.
		if (name != null) {
			method = name.value();
		}
		return method;
	}

	private static String lowerCapitalize(String s) {
		if (s == null || s.length() == 0) {
			s = "";
		} else {
			char c = s.charAt(0);
			if (!Character.isLowerCase(c)) {
				c = Character.toLowerCase(c);
				s = c + s.substring(1);
			}
		}

		return s;
	}
}
