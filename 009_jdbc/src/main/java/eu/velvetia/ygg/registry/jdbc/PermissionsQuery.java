/*
 * Reads the ugo permission columns of one row, selected by integer id from the table named in the
 * constructor, and maps that row to a Permissions object.
 */
package eu.velvetia.ygg.registry.jdbc;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.DataSource;

import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.MappingSqlQuery;

public class PermissionsQuery extends MappingSqlQuery<Permissions> {

	public PermissionsQuery(DataSource dataSource, final String table, final Integer id) {
		final StringBuilder sb = new StringBuilder("select ");
		sb.append(Mappers.UGO_PERMISSIONS);
		sb.append(",");
		sb.append(Mappers.UGO_UID);
		sb.append(",");
		sb.append(Mappers.UGO_GID);
		sb.append(" from ");
		sb.append(table);
		sb.append(" where id = ?");

		this.setSql(sb.toString());
		this.setParameters(new SqlParameter[] { new SqlParameter("id", Types.INTEGER) });
		setDataSource(dataSource);
	}

	@Override
	protected Permissions mapRow(ResultSet rs, int rowNum) throws SQLException {
		// withPermissions runs first so the stored digits become flags (for example, 744 becomes
		// 484) before uid and gid are set.
		return new Permissions().withPermissions(rs.getInt(Mappers.UGO_PERMISSIONS))
				.withUid(rs.getString(Mappers.UGO_UID)).withGid(rs.getString(Mappers.UGO_GID));
	}
}
