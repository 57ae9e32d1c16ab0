/*
 * Lets BaseDatabaseRepo cancel registered database tasks when the repository closes.
 */
package com.selneria.datahelpers.db;

public interface DatabaseTaskImpl 
{
	public boolean cancel(boolean mayInterruptIfRunning);
}
