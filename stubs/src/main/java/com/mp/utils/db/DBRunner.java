/*
 * Stand-in for the DBRunner of an outside library that no registry serves. It hands the work on
 * to commons-dbutils' QueryRunner: update(Connection, String, Object[]) runs the statement with
 * its parameters and returns the number of rows changed.
 */
package com.mp.utils.db;

import java.sql.Connection;

import org.apache.commons.dbutils.QueryRunner;

public class DBRunner extends QueryRunner {

	public DBRunner(Connection conn) {
		super();
	}
}
