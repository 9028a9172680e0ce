package eu.velvetia.ygg.registry.jdbc;

import java.sql.Connection;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.DataSourceUtils;

public abstract class DatabaseService {
	@Autowired(required = true)
	DataSource dataSource;
	private JdbcTemplate jdbcTemplate;
	private static final Logger log = LoggerFactory.getLogger(DatabaseService.class);

	protected JdbcTemplate getJdbcTemplate() {
		// The template is built on first use and reused after that; with no data source this
		// throws IllegalStateException.
		if (this.jdbcTemplate == null && dataSource == null) {
			log.error("No external datasource configured, falling back on default embedded database!");
			throw new IllegalStateException("no datasource configured!");
		} else if (this.jdbcTemplate == null) {
			this.jdbcTemplate = new JdbcTemplate(dataSource);
		}
		return jdbcTemplate;
	}

	/**
	 * Works on the connection the template wrote through when one is bound to the thread (else one
	 * taken from dataSource at this call), commits only when auto-commit is off, then releases it.
	 */
	protected void commitTransaction() throws SQLException {
		Connection connection = DataSourceUtils.getConnection(dataSource);
		try {
			if (!connection.getAutoCommit()) {
				connection.commit();
			}
		} finally {
			DataSourceUtils.releaseConnection(connection, dataSource);
		}
	}

}
