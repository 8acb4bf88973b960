/*
 * Lets a component hand out its FilterExt so callers can run background filtering through it.
 */
package com.lge.email.ext;

public interface FilterableExt {
	public FilterExt getFilter();
}
