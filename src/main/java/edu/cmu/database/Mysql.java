/*
 * Wraps one JDBC connection to a MySQL database. The constructor loads the driver and tries to
 * connect at once, printing any failure rather than throwing, so conn can still be null
 * afterwards. query and update reconnect on demand before running their SQL, and disconnect closes
 * the shared connection. getDiagramDatabase is a factory that returns an instance for the fixed
 * experiment database.
 */
package edu.cmu.database;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

public class Mysql {
	private String userName;
	private String password;
	private String url;

	private Connection conn;

	public static void main(String[] args){
		// test harness
		Mysql dc=new Mysql("participant","DB_PASSWORD_PLACEHOLDER","jdbc:mysql://localhost/diagramExperiment");
		try{
			dc.connect();
			System.out.println("hooray!!");
		}catch (SQLException se){
			System.err.println("could not connect to db");
			se.printStackTrace();
		}
	}
	/**
	 * Each call builds a new instance, and the constructor tries to connect straight away.
	 */
	public static Mysql getDiagramDatabase(){
		return new Mysql("participant","DB_PASSWORD_PLACEHOLDER","jdbc:mysql://localhost/diagramExperiment");
	}
	public Mysql(String userName, String password, String url){
		this.userName=userName;
		this.password=password;
		this.url=url;

		try {
			// Loading the class registers the driver so DriverManager can find it. A driver or
			// connect failure is only printed, and conn stays null for query or update to retry
			// later.
			Class.forName ("com.mysql.jdbc.Driver").newInstance ();
			connect();
		}catch (Exception e){
			System.err.println("Could not load mysql driver or connect");
			e.printStackTrace();
		}
	}
	private void connect() throws SQLException{
		conn = DriverManager.getConnection (url, userName, password);
	}

	public String getUrl(){
		return url;
	}
	public ResultSet query(String query) throws SQLException{
		// Reconnects when the constructor failed or when the connection was closed, for example
		// after disconnect.
		if (conn == null || conn.isClosed()){
			connect();
		}
		Statement stmt = conn.createStatement();
		// The statement closes itself once the returned ResultSet is closed, so callers must close
		// the ResultSet to release both.
		stmt.closeOnCompletion();
		return stmt.executeQuery(query);
	}
	public void update(String update) throws SQLException{
		// Unlike query, this reconnects only when conn is null, not when it is closed.
		if (conn == null){
			connect();
		}
		Statement stmt = conn.createStatement();
		stmt.executeUpdate(update);
		stmt.close();
	}

	public void disconnect(){
		try{
			conn.close();
		}catch(SQLException sqle){
			System.err.println("could not disconnect from database");
		}
	}
}
