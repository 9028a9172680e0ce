/*
 * A reusable Spring query object that reads every row of the capability table and turns each row
 * into a Capability through the shared CAPABILITY row mapper.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.Capability;
import java.sql.ResultSet;
import java.sql.SQLException;
import javax.sql.DataSource;
import org.springframework.jdbc.object.MappingSqlQuery;

public class CapabilityQuery extends MappingSqlQuery<Capability> {

	/**
	 * Reads every capability with no parameters.
	 */
	public CapabilityQuery(final DataSource ds) {
		setSql("select id, cte_id, bps_id, description, uri from capability");
		setDataSource(ds);
	}

	@Override
	protected Capability mapRow(ResultSet rs, int rowNum) throws SQLException {
		return Mappers.CAPABILITY.mapRow(rs, rowNum);
	}
}
