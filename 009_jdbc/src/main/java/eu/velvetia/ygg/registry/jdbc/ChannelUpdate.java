/*
 * Builds a Spring SqlUpdate that changes chosen columns of one channel row. Both the SQL text and
 * the VARCHAR parameter declarations come from a ChannelParameter list, and compile then fixes
 * them. The statement always ends with a where clause on id and ugo_uid, and execute binds its
 * values to the placeholders by position.
 */
package eu.velvetia.ygg.registry.jdbc;

import java.sql.Types;
import java.util.Iterator;
import java.util.List;

import javax.sql.DataSource;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.jdbc.core.SqlParameter;
import org.springframework.jdbc.object.SqlUpdate;

public class ChannelUpdate extends SqlUpdate {
	private static final Logger log = LoggerFactory.getLogger(ChannelUpdate.class);

	private static final String PARAM_ID = "id";
	private static final String PARAM_UGO_UID = "ugo_uid";
	private static final String PARAM_CONTEXTPATH = "contextPath";
	private static final String PARAM_TOPIC = "topic";
	private static final String PARAM_FORMAT = "format";
	private static final String PARAM_NAME = "name";

	public ChannelUpdate(DataSource dataSource, final List<ChannelParameter> params) {
		setDataSource(dataSource);
		setSql(buildUpdateStatement(params));
		setParameters(buildSqlParameters(params));
		compile();
	}

	/**
	 * The list needs one value per placeholder: the set columns first, then id, then ugo_uid. The
	 * returned count is 0 when no row matches both id and ugo_uid.
	 */
	public int execute(List<Object> params) {
		return update(params.toArray());
	}

	/**
	 * Creates an array of SqlParameters (type & name) depending on the given
	 * parameter list
	 */
	private SqlParameter[] buildSqlParameters(final List<ChannelParameter> params) {
		// The array is sized from the whole list, so it has room for the two trailing where
		// parameters only when ID and UGO_ID are both listed; for example, [TOPIC, ID, UGO_ID]
		// gives three slots.
		SqlParameter[] parameters = new SqlParameter[params.size()];
		int i = 0;

		if (params.contains(ChannelParameter.CONTEXTPATH))
			parameters[i++] = new SqlParameter(PARAM_CONTEXTPATH, Types.VARCHAR);
		if (params.contains(ChannelParameter.TOPIC))
			parameters[i++] = new SqlParameter(PARAM_TOPIC, Types.VARCHAR);
		if (params.contains(ChannelParameter.FORMAT))
			parameters[i++] = new SqlParameter(PARAM_FORMAT, Types.VARCHAR);
		if (params.contains(ChannelParameter.NAME))
			parameters[i++] = new SqlParameter(PARAM_NAME, Types.VARCHAR);
		
		parameters[i++] = new SqlParameter(PARAM_ID, Types.VARCHAR);
		parameters[i++] = new SqlParameter(PARAM_UGO_UID, Types.VARCHAR);

		return parameters;
	}

	private String buildUpdateStatement(final List<ChannelParameter> params) {
		StringBuilder updateBuilder = new StringBuilder();

		updateBuilder.append("update ");
		updateBuilder.append("channel");
		updateBuilder.append(" set ");

		// ID and UGO_ID are expected at the end of the list; they end up in the where clause
		Iterator<ChannelParameter> iterator = params.iterator();
		// Taking the first element before the loop means an empty list throws
		// NoSuchElementException. Each pass handles the current element and then advances, so the
		// final element is consumed without ever reaching the switch.
		ChannelParameter parameter = iterator.next();
		do {
			switch (parameter) {
			case CONTEXTPATH:
				updateBuilder.append(PARAM_CONTEXTPATH);
				updateBuilder.append(" = ?");
				break;
			case FORMAT:
				updateBuilder.append(PARAM_FORMAT);
				updateBuilder.append(" = ?");
				break;
			case TOPIC:
				updateBuilder.append(PARAM_TOPIC);
				updateBuilder.append(" = ?");
				break;
			case NAME:
				updateBuilder.append(PARAM_NAME);
				updateBuilder.append(" = ?");
				break;
			default:
				break;
			}

			parameter = iterator.next();
			// A comma follows only when the new element is neither the last one nor ID or UGO_ID;
			// for example, [TOPIC, NAME, ID, UGO_ID] yields "set topic = ?,name = ?".
			if (iterator.hasNext() && parameter != ChannelParameter.ID && parameter != ChannelParameter.UGO_ID) {
				updateBuilder.append(",");
			}
		} while (iterator.hasNext());
		updateBuilder.append(" where ");
		updateBuilder.append(PARAM_ID);
		updateBuilder.append(" = ?");
		updateBuilder.append(" and ");
		updateBuilder.append(PARAM_UGO_UID);
		updateBuilder.append(" = ?");

		return updateBuilder.toString();
	}

	public static enum ChannelParameter {
		FORMAT, TOPIC, CONTEXTPATH, ID, UGO_ID, NAME
	}

}
