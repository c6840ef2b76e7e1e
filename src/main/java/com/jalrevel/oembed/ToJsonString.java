/*
 * Renders any object as a debug string made of its simple class name and its Jackson JSON
 * properties in square brackets, with null-valued properties left out.
 */
package com.jalrevel.oembed;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

class ToJsonString {
	private static ObjectMapper mapper;

	public static String toJsonString(Object obj) {
		if (obj == null)
			return "null";
		// The shared mapper is created once, under the class lock, so two threads making the first
		// call at the same moment do not each configure one.
		synchronized (ToJsonString.class) {
			if (mapper == null) {
				mapper = new ObjectMapper();
				mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			}
		}
		try {
			String str = mapper.writeValueAsString(obj);
			int len = str.length();
			// Cutting off the first and last character drops the object braces, so a class Foo
			// that serializes to {"a":1} gives Foo["a":1]; if serialization fails, the error goes
			// to stderr and toString is used.
			return new StringBuffer(len + 40)
					.append(obj.getClass().getSimpleName()).append('[')
					.append(str.substring(1, len - 1)).append(']').toString();
		} catch (JsonProcessingException e) {
			System.err.println(e);
			return obj.toString();
		}
	}
}
