package com.alnemex.zx.metome.sqlite;

/**
 * Each table class returns the SQL that creates its table and the SQL that upgrades it.
 */
public interface ITable {
	/**
	 * None of the create statements in these table classes declare a column with this name.
	 */
	public static final String ID = "_id";

	/**
	 * get table create SQL string
	 */
	public String getCreateTableSQL();

	/**
	 * get table upgrade SQL string
	 */
	public String getUpgradeTableSQL();

}
