/*
 * Selects every row of the triggers table, with no filter, and maps each row to a Trigger.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.Trigger;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.object.MappingSqlQuery;

public class TriggerQuery extends MappingSqlQuery<Trigger> {

	public TriggerQuery(final DataSource ds) {
		setSql("select id, bps_id, cnl_id, name, triggerCondition from triggers");
		setDataSource(ds);
	}

	@Override
	protected Trigger mapRow(ResultSet rs, int rowNum) throws SQLException {
		// cnl_id is read through getObject so a SQL NULL stays a null channel id instead of
		// becoming 0.
		return new Trigger().withId(rs.getInt("id")).withBusinessProcessId(rs.getInt("bps_id"))
				.withChannelId((Integer) rs.getObject("cnl_id"))
				.withName(rs.getString("name")).withTriggerCondition(rs.getString("triggerCondition"));
	}
}
