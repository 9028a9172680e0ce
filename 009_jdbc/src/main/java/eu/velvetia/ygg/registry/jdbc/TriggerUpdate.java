/*
 * Builds and runs a parameterized UPDATE on the triggers table whose SET clause holds only the
 * columns the caller lists, always filtered by id and owner uid. The caller passes one column list
 * to the constructor, which turns it into both the SQL text and the declared parameter types, and
 * then passes values in that same order to execute.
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

public class TriggerUpdate extends SqlUpdate {
    
    private static final Logger log = LoggerFactory.getLogger(TriggerUpdate.class);
    private static final String PARAM_ID= "id";
    private static final String PARAM_UGO_UID = "ugo_uid";    
    private static final String PARAM_NAME = "name";
    private static final String PARAM_TRIGGER_CONDITION = "triggercondition";
    private static final String PARAM_BP_ID = "bps_id";
    private static final String PARAM_CHANNEL_ID = "cnl_id";
        
    /**
     * Column identifiers for the list given to the constructor; ID and UGO_ID must be its last two
     * entries, as they feed the WHERE clause.
     */
    public enum TriggerParameter {
        NAME, TRIGGER_CONDITION, ID, UGO_ID, BP_ID, CHANNEL_ID;
    }
    
    public TriggerUpdate(DataSource dataSource,List<TriggerParameter> params) {
               
        // Data source, SQL and parameter types must all be set before compile, since Spring
        // rejects parameter changes on a compiled operation.
        setDataSource(dataSource);
        setSql(buildUpdateStatement(params));
        setParameters(buildSqlParameters(params));
        compile();
    }
    
    
    public int execute(List<Object> params) {       
        // Values bind by position, so the list must follow the constructor's column order; the
        // result is the affected row count, 0 when no row has that id and owner.
        return update(params.toArray());
    }

	/**
	 * Declares types in a fixed order whatever the list order is, so the list must already follow
	 * that order. The array is sized by the list, which assumes ID and UGO_ID each appear exactly
	 * once.
	 */
	private SqlParameter[] buildSqlParameters(List<TriggerParameter> params) {
		SqlParameter[] parameters = new SqlParameter[params.size()];
		int i=0;
		
		if(params.contains(TriggerParameter.NAME)) {
		    parameters[i++] = new SqlParameter(PARAM_NAME, Types.VARCHAR);
		}
		
		if(params.contains(TriggerParameter.TRIGGER_CONDITION)) {
            parameters[i++] = new SqlParameter(PARAM_TRIGGER_CONDITION, Types.VARCHAR);
        }
		
		
		if(params.contains(TriggerParameter.BP_ID)) {
            parameters[i++] = new SqlParameter(PARAM_BP_ID, Types.INTEGER);
        }
		
		if(params.contains(TriggerParameter.CHANNEL_ID)) {
		    parameters[i++] = new SqlParameter(PARAM_CHANNEL_ID,Types.INTEGER);
        }	
		
		parameters[i++] = new SqlParameter(PARAM_ID, Types.VARCHAR);
		parameters[i++] = new SqlParameter(PARAM_UGO_UID, Types.VARCHAR);
		return parameters;
	}


	private String buildUpdateStatement(List<TriggerParameter> params) {
		StringBuilder updateBuilder = new StringBuilder();
		updateBuilder.append("update triggers set ");
		Iterator<TriggerParameter> iterator = params.iterator();
		// Needs at least two entries, because both this next() and the one inside the loop assume
		// a further element.
		TriggerParameter parameter = iterator.next();
		do {
		    switch (parameter) {
		    case NAME:
		        updateBuilder.append(PARAM_NAME + " = ?");
		        break;
		    case TRIGGER_CONDITION:
		        updateBuilder.append(PARAM_TRIGGER_CONDITION + " = ?");
		        break;
		    case BP_ID:
		        updateBuilder.append(PARAM_BP_ID + " = ?");
		        break;
		    case CHANNEL_ID:
                updateBuilder.append(PARAM_CHANNEL_ID + " = ?");
                break;
            default:
                break;
		    }

		    parameter = iterator.next();
		    // A comma follows a SET column only when the next entry is another SET column, so ID
		    // and UGO_ID, which add no SET text, never produce one. Example: NAME, BP_ID, ID,
		    // UGO_ID gives "update triggers set name = ?,bps_id = ? where id = ? and ugo_uid = ?".
		    if (iterator.hasNext() && parameter != TriggerParameter.ID && parameter != TriggerParameter.UGO_ID) {
		        updateBuilder.append(",");
		    }
		} while (iterator.hasNext());
		updateBuilder.append(" where id = ? and ugo_uid = ?");
		
		return updateBuilder.toString();
	}

}
