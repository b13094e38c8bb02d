package com.belvira.util;

import java.util.ArrayList;

public class Lists {

	/**
	 * The element type is inferred from the assignment.
	 */
	public static <E> ArrayList<E> newArrayList() {
		return new ArrayList<E>();
	}
}
