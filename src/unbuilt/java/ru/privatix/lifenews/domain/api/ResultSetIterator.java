/*
 * Iterates a JDBC ResultSet and turns each row into an object through a RowMapper and the given
 * attribute set. hasNext moves the cursor and sets advanced, so the following next maps that same
 * row instead of moving again. A next without a prior hasNext moves the cursor itself. Reaching
 * the end closes the result set, its statement and, when closeConnection is set, the connection. A
 * closed iterator then reports no further rows, and equality and hash depend only on the identity
 * of the wrapped ResultSet.
 */
package ru.privatix.lifenews.domain.api;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Wrapper;
import java.util.Arrays;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Set;

public final class ResultSetIterator implements Wrapper, Iterator, AutoCloseable {

    public boolean advanced;
    public boolean closed;
    public final boolean closeConnection;
    public final Set attributes;
    public final RowMapper mapper;

    public final ResultSet resultSet;

    @Override
    public boolean isWrapperFor(Class iface) throws SQLException {
        return this.resultSet.isWrapperFor(iface);
    }

    @Override
    public void close() {
        // Locking on the result set lets concurrent closes run the cleanup once, with closed set
        // only at the end. Each step swallows its own errors so later steps still run. The
        // statement is fetched first because it is read from the result set before that is closed.
        synchronized (this.resultSet) {
            if (!this.closed) {
                Statement statement = null;
                try {
                    statement = this.resultSet.getStatement();
                } catch (SQLException ignored) {
                }
                if (this.resultSet != null) {
                    try {
                        this.resultSet.close();
                    } catch (Exception ignored) {
                    }
                }
                if (statement != null) {
                    AutoCloseable connection = null;
                    try {
                        connection = statement.getConnection();
                    } catch (SQLException ignored) {
                    }
                    try {
                        statement.close();
                    } catch (Exception ignored) {
                    }
                    if (this.closeConnection && connection != null) {
                        try {
                            connection.close();
                        } catch (Exception ignored) {
                        }
                    }
                }
                this.closed = true;
            }
        }
    }

    @Override
    public Object next() {
        try {
            if (this.closed) {
                throw new IllegalStateException();
            }
            ResultSet rs = this.resultSet;
            try {

                // If hasNext already moved the cursor, the row is mapped without calling rs.next
                // again. Otherwise next moves it, and a false result closes the iterator and
                // throws NoSuchElementException.
                if (!this.advanced && !rs.next()) {
                    this.advanced = false;
                    this.close();
                    throw new NoSuchElementException();

                } else {
                    final Object value = this.mapper.map(rs, this.attributes);
                    // Clearing advanced makes the following hasNext or next move to a fresh row.
                    this.advanced = false;
                    return value;
                }
            } catch (java.sql.SQLException e) {
                // SQL errors become NoSuchElementException with the SQLException as cause. The
                // outer catch rethrows everything, checked or not, without wrapping.
                Throwable th = new NoSuchElementException();
                th.initCause(e);
                throw th;
            }
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    @Override
    public void remove() {
        ResultSet rs = this.resultSet;
        try {
            // Deletion needs the cursor past the start and a concurrency value of 1008. Any other
            // concurrency value, or a driver that lacks the feature, gives
            // UnsupportedOperationException, and other SQL errors become RuntimeException.
            if (rs.isBeforeFirst()) {
                throw new IllegalStateException();
            } else if (rs.getConcurrency() != 1008) {
                throw new UnsupportedOperationException();
            } else {
                rs.deleteRow();
            }
        } catch (SQLFeatureNotSupportedException e) {
            throw new UnsupportedOperationException(e);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public boolean hasNext() {
        if (this.closed) {
            return false;
        } else if (this.advanced) {
            return true;
        } else {
            try {
                if (this.resultSet.next()) {
                    this.advanced = true;
                    return true;
                } else {
                    this.close();
                    return false;
                }
            } catch (SQLException e) {
                // A failed advance closes the iterator and surfaces the error.
                this.close();
                throw new RuntimeException(e);
            }
        }
    }

    @Override
    public boolean equals(Object obj) {
        return obj instanceof ResultSetIterator && ((ResultSetIterator) obj).resultSet == this.resultSet;
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.resultSet});
    }

    @Override
    public Object unwrap(Class clazz) throws SQLException {
        return this.resultSet.unwrap(clazz);
    }

    public ResultSetIterator(RowMapper mapper, ResultSet resultSet, Set attributes, boolean closeConnection) {

        // The getClass calls reject a null mapper or result set with NullPointerException, while
        // attributes is kept as passed.
        mapper.getClass();
        this.mapper = mapper;
        resultSet.getClass();
        this.resultSet = resultSet;
        this.attributes = attributes;
        this.closeConnection = closeConnection;
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
