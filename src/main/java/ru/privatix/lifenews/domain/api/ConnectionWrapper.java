/*
 * Forwards every java.sql.Connection call to a wrapped connection held in a public field, so a
 * subclass only needs to override the calls it wants to change. Most forwarding methods are final;
 * close and the two prepareStatement overloads that take a result-set type and concurrency are
 * left open, and these are the only Connection methods a subclass can intercept. No method adds
 * checks, state or exception translation, so results, nulls and SQLExceptions from the delegate
 * reach the caller unchanged.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;

public abstract class ConnectionWrapper implements Connection {
   /**
    * The connection that receives every call; it is final and set once by the constructor, and
    * nothing checks it for null, so a null delegate only fails on the first forwarded call, with a
    * NullPointerException.
    */
   public final Connection delegate;

   /**
    * Stores the connection exactly as given; nothing is opened or validated here, so the caller
    * must pass a connection that is ready to use.
    */
   public ConnectionWrapper(Connection delegate) {
      this.delegate = delegate;
   }

   public final void clearWarnings() throws SQLException {
      this.delegate.clearWarnings();
   }

   /**
    * Not final, so a subclass may override it; closing the delegate happens only here, so an
    * override that does not call this method leaves the delegate connection open.
    */
   public void close() throws SQLException {
      this.delegate.close();
   }

   /**
    * Commit, rollback and savepoint calls all act on the delegate's transaction; the wrapper keeps
    * no transaction state of its own, so getAutoCommit and the isolation level always come from
    * the delegate.
    */
   public final void commit() throws SQLException {
      this.delegate.commit();
   }

   public final Array createArrayOf(String typeName, Object[] elements) throws SQLException {
      return this.delegate.createArrayOf(typeName, elements);
   }

   public final Blob createBlob() throws SQLException {
      return this.delegate.createBlob();
   }

   public final Clob createClob() throws SQLException {
      return this.delegate.createClob();
   }

   public final NClob createNClob() throws SQLException {
      return this.delegate.createNClob();
   }

   public final SQLXML createSQLXML() throws SQLException {
      return this.delegate.createSQLXML();
   }

   /**
    * Statements come back from the delegate unwrapped, so their execution is not intercepted by
    * this class or its subclasses.
    */
   public final Statement createStatement() throws SQLException {
      return this.delegate.createStatement();
   }

   public final Statement createStatement(int resultSetType, int resultSetConcurrency) throws SQLException {
      return this.delegate.createStatement(resultSetType, resultSetConcurrency);
   }

   public final Statement createStatement(int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      return this.delegate.createStatement(resultSetType, resultSetConcurrency, resultSetHoldability);
   }

   public final Struct createStruct(String typeName, Object[] attributes) throws SQLException {
      return this.delegate.createStruct(typeName, attributes);
   }

   public final boolean getAutoCommit() throws SQLException {
      return this.delegate.getAutoCommit();
   }

   public final String getCatalog() throws SQLException {
      return this.delegate.getCatalog();
   }

   public final String getClientInfo(String name) throws SQLException {
      return this.delegate.getClientInfo(name);
   }

   public final Properties getClientInfo() throws SQLException {
      return this.delegate.getClientInfo();
   }

   public final int getHoldability() throws SQLException {
      return this.delegate.getHoldability();
   }

   public final DatabaseMetaData getMetaData() throws SQLException {
      return this.delegate.getMetaData();
   }

   public final int getTransactionIsolation() throws SQLException {
      return this.delegate.getTransactionIsolation();
   }

   /**
    * The raw Map type gives no type checking on entries, so callers must cast them; the map itself
    * is whatever the delegate returns.
    */
   public final Map getTypeMap() throws SQLException {
      return this.delegate.getTypeMap();
   }

   public final SQLWarning getWarnings() throws SQLException {
      return this.delegate.getWarnings();
   }

   public final boolean isClosed() throws SQLException {
      return this.delegate.isClosed();
   }

   public final boolean isReadOnly() throws SQLException {
      return this.delegate.isReadOnly();
   }

   /**
    * The timeout is passed through unchecked; under the JDBC contract, a negative value makes the
    * driver throw SQLException.
    */
   public final boolean isValid(int timeout) throws SQLException {
      return this.delegate.isValid(timeout);
   }

   /**
    * Both isWrapperFor and unwrap ask only the delegate, so a query about this wrapper's own class
    * gets the delegate's answer rather than a check against this object.
    */
   public final boolean isWrapperFor(Class iface) throws SQLException {
      return this.delegate.isWrapperFor(iface);
   }

   public final String nativeSQL(String sql) throws SQLException {
      return this.delegate.nativeSQL(sql);
   }

   public final CallableStatement prepareCall(String sql) throws SQLException {
      return this.delegate.prepareCall(sql);
   }

   public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
      return this.delegate.prepareCall(sql, resultSetType, resultSetConcurrency);
   }

   public final CallableStatement prepareCall(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      return this.delegate.prepareCall(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
   }

   public final PreparedStatement prepareStatement(String sql) throws SQLException {
      return this.delegate.prepareStatement(sql);
   }

   public final PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
      return this.delegate.prepareStatement(sql, autoGeneratedKeys);
   }

   /**
    * Unlike the other prepareStatement overloads this one is not final, so a subclass can change
    * how statements with an explicit result-set type and concurrency are prepared.
    */
   public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency) throws SQLException {
      return this.delegate.prepareStatement(sql, resultSetType, resultSetConcurrency);
   }

   /**
    * Also overridable; it adds holdability to the overload above, and because neither overload
    * calls the other, overriding one does not affect the other.
    */
   public PreparedStatement prepareStatement(String sql, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
      return this.delegate.prepareStatement(sql, resultSetType, resultSetConcurrency, resultSetHoldability);
   }

   public final PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException {
      return this.delegate.prepareStatement(sql, columnIndexes);
   }

   public final PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException {
      return this.delegate.prepareStatement(sql, columnNames);
   }

   public final void releaseSavepoint(Savepoint savepoint) throws SQLException {
      this.delegate.releaseSavepoint(savepoint);
   }

   public final void rollback() throws SQLException {
      this.delegate.rollback();
   }

   public final void rollback(Savepoint savepoint) throws SQLException {
      this.delegate.rollback(savepoint);
   }

   public final void setAutoCommit(boolean autoCommit) throws SQLException {
      this.delegate.setAutoCommit(autoCommit);
   }

   public final void setCatalog(String catalog) throws SQLException {
      this.delegate.setCatalog(catalog);
   }

   /**
    * Declared to throw only SQLClientInfoException, matching Connection.setClientInfo, so any
    * failure from the delegate reaches the caller with that type.
    */
   public final void setClientInfo(String name, String value) throws SQLClientInfoException {
      this.delegate.setClientInfo(name, value);
   }

   public final void setClientInfo(Properties properties) throws SQLClientInfoException {
      this.delegate.setClientInfo(properties);
   }

   public final void setHoldability(int holdability) throws SQLException {
      this.delegate.setHoldability(holdability);
   }

   public final void setReadOnly(boolean readOnly) throws SQLException {
      this.delegate.setReadOnly(readOnly);
   }

   public final Savepoint setSavepoint() throws SQLException {
      return this.delegate.setSavepoint();
   }

   public final Savepoint setSavepoint(String name) throws SQLException {
      return this.delegate.setSavepoint(name);
   }

   /**
    * The level is passed through unchecked; the delegate decides whether the value is supported.
    */
   public final void setTransactionIsolation(int level) throws SQLException {
      this.delegate.setTransactionIsolation(level);
   }

   public final void setTypeMap(Map map) throws SQLException {
      this.delegate.setTypeMap(map);
   }

   public final Object unwrap(Class iface) throws SQLException {
      return this.delegate.unwrap(iface);
   }
}
