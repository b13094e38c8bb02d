package com.bravitix.util.json;

/**
 * An object that can render itself as JSON text.
 */
public interface JSONString {
	/**
	 * Returns the JSON text of this object.
	 */
	String toJSONString();
}
