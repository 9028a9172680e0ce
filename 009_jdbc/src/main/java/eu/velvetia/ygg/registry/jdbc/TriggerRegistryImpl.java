/*
 * Stores, reads, changes and deletes rows of the triggers table through the inherited data source,
 * JDBC template and request context, and reports each successful write to the notifier. Every
 * write follows the same sequence: validate the input, check the caller's access with the
 * access-token id, write, commit, re-read the row with getTrigger and then notify, so listeners
 * see the committed state. Ownership lives in the ugo_uid column, which inserts stamp with the
 * caller's id and which deletes and updates also match on. Updates assemble their SET columns
 * dynamically and hand the column order and values to TriggerUpdate.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.ChannelRegistry;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.api.Trigger;
import eu.velvetia.ygg.api.TriggerList;
import eu.velvetia.ygg.api.TriggerRegistry;
import eu.velvetia.ygg.registry.jdbc.TriggerUpdate.TriggerParameter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.dao.EmptyResultDataAccessException;
import org.springframework.jdbc.core.namedparam.MapSqlParameterSource;
import org.springframework.jdbc.core.simple.SimpleJdbcInsert;
import org.springframework.stereotype.Service;
import org.springframework.util.StringUtils;

@Service("triggerRegistry")
public class TriggerRegistryImpl extends AbstractRegistry implements TriggerRegistry{

    private final Logger log = LoggerFactory.getLogger(TriggerRegistryImpl.class);
    
    /**
     * Receives create, update and delete events, each sent only after commitTransaction, with the
     * trigger as re-read or, for delete, as read before deletion.
     */
    @Autowired
    Notifier notifier;
    
    /**
     * This and channelRegistry serve only the existence checks behind validate; a NOT_FOUND from
     * either becomes false and any other RegistryException propagates.
     */
    @Autowired
    BusinessProcessRegistry businessProcessRegistry;
    
    @Autowired
    ChannelRegistry channelRegistry;

    public TriggerList getTriggers() {
        log.trace("getTriggers({})");
        try {
            TriggerQuery triggerQuery = new TriggerQuery(dataSource);
            return new TriggerList().withTriggers(triggerQuery.execute());                            
        } catch (EmptyResultDataAccessException ex) {
            //result set is empty
            log.warn("queries for non existing triggers::getTriggers()");
            // An empty result is reported as an empty list rather than an error, unlike
            // getTrigger, which turns it into NOT_FOUND.
            return new TriggerList();
        }
    }
    
    public TriggerList getTriggersForChannel(Integer channelId) {
        log.trace("getTriggersForChannel({})",channelId);
        try {
        	String queryForChannel = "select tgg.id, tgg.name, tgg.triggercondition, tgg.bps_id, tgg.cnl_id from triggers tgg where tgg.cnl_id = ?";
        	// The channel id binds to the single placeholder, and rows map through
        	// Mappers.TRIGGER, the same mapper getTrigger uses.
        	return new TriggerList().withTriggers(getJdbcTemplate().query(queryForChannel,Mappers.TRIGGER,channelId));                            
        } catch (EmptyResultDataAccessException e) {
            // result set is empty
            log.warn("queries for non existing triggers::getTriggersForChannel({})",channelId);
            return new TriggerList();
        }
    }
    
    public Trigger getTrigger(Integer id) {
        log.trace("getTrigger({})", id);
        String query = "select id, name, triggercondition, bps_id, cnl_id from triggers where id=?";
        try {
            // queryForObject throws EmptyResultDataAccessException when no row matches, so a
            // missing id ends in NOT_FOUND rather than a null result.
            return getJdbcTemplate().queryForObject(query, Mappers.TRIGGER,id);
        } catch (EmptyResultDataAccessException ex) {
            //result set is empty
            log.warn("queries for non existing trigger with id: {}",id);
            throw new RegistryException("Trigger does not exist", RegistryException.Type.NOT_FOUND);
        } 
    }
    
    public Trigger addTrigger(Trigger trigger) {
        log.debug("addTrigger({})", trigger);
        Number key;
        try {
            // Validation and the access check both run before any write, so a rejected trigger
            // leaves the table untouched.
            validate(trigger);
            String uid = context.getAccessToken().getId();
            userProfileHandler.validateTriggerAccess(uid, trigger);

            // The insert takes its column list from the map keys below and reads back the
            // generated ID column as the new key.
            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate())
                .withTableName("triggers")
                .usingGeneratedKeyColumns("ID");
                
                
            Map<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("name", trigger.getName());
            parameters.put("triggercondition", trigger.getTriggerCondition());
            parameters.put("bps_id", trigger.getBusinessProcessId());
            parameters.put("cnl_id",trigger.getChannelId());
            // Records the caller as owner; removeTrigger and updateTrigger only touch rows whose
            // ugo_uid matches the current caller.
            parameters.put("ugo_uid",uid);
            
            key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
            
            int id = key.intValue();
            // Commit comes before the re-read and the notification, so the returned trigger and
            // the event reflect the stored row rather than the input object.
            commitTransaction();
            Trigger result = getTrigger(id);
            notifier.notifyCreate(result);
            return result;
        } catch (RegistryException re) {
            log.error(re.getDescription());
            throw re;
        } catch (SQLException e) {
            log.error("addTrigger({})", trigger, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    public void removeTrigger(Integer id) {
        log.trace("removeTrigger({})", id);        
        try {      
            // Reading first gives NOT_FOUND for an unknown id and keeps a copy of the row for
            // notifyDelete, which is sent after the row is gone.
            Trigger trigger = getTrigger(id);
            
            if (trigger == null) {
                throw new RegistryException("Trigger does not exist", RegistryException.Type.NOT_FOUND);
            }
            
            // Matches id and owner together, so a trigger owned by another uid is left in place: FORBIDDEN.
            if (getJdbcTemplate().update("DELETE FROM triggers WHERE id = ? and ugo_uid=?", id,context.getAccessToken().getId()) == 0) {
                throw new RegistryException(RegistryException.Type.FORBIDDEN);
            }
            commitTransaction();
            notifier.notifyDelete(trigger);
        } catch (SQLException e) {
            log.error("removeTrigger({})", id, e);
            throw new RegistryException("Trigger could not be removed", RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }
    
    public Trigger updateTrigger(Integer id, Trigger newTrigger) {
        log.trace("updateTrigger({}, {})", id, newTrigger);
        try {
            // validateUpdate applies all the add-time checks plus length limits, so an update must
            // still carry a name, a condition and an existing business process.
            validateUpdate(newTrigger);
            String uid = context.getAccessToken().getId();
            userProfileHandler.validateTriggerAccess(uid, newTrigger);
            
            // parameterOrder and params must grow in step, since value n binds to column n;
            // TriggerUpdate declares types in the fixed order name, condition, bps_id, cnl_id, id,
            // ugo_uid, so the ifs below must keep that order.
            List<TriggerParameter> parameterOrder = new ArrayList<TriggerUpdate.TriggerParameter>();
            String newName = newTrigger.isSetName()? newTrigger.getName() : null;
            String newTriggerCondition = newTrigger.isSetTriggerCondition() ? newTrigger.getTriggerCondition() : null;
            int newBpId = newTrigger.getBusinessProcessId();                
            Integer newChannelId = newTrigger.isSetChannelId() ? newTrigger.getChannelId() : null;
            
            List<Object> params = new ArrayList<Object>();
            if (newName != null) {
                parameterOrder.add(TriggerParameter.NAME);
                params.add(newName);
            }
            
            if (newTriggerCondition != null) {
                parameterOrder.add(TriggerParameter.TRIGGER_CONDITION);
                params.add(newTriggerCondition);
            }
            
            // Only a positive business-process id is written; zero or a negative value leaves
            // bps_id as it is.
            if (newBpId > 0) {
                parameterOrder.add(TriggerParameter.BP_ID);
                params.add(newBpId);
            }
           
            if (newChannelId != null) {
                parameterOrder.add(TriggerParameter.CHANNEL_ID);
                params.add(newChannelId);
            }
            	
            // ID and UGO_ID go last because TriggerUpdate binds them to the WHERE clause. Example:
            // name "a", condition "c", business process 5 and no channel give columns NAME,
            // TRIGGER_CONDITION, BP_ID, ID, UGO_ID and values ["a", "c", 5, id, uid].
            parameterOrder.add(TriggerParameter.ID);
            parameterOrder.add(TriggerParameter.UGO_ID);
            params.add(id);
            params.add(context.getAccessToken().getId());
            log.debug("TriggerUpdateParams:{}",params);
            TriggerUpdate triggerUpdate = new TriggerUpdate(dataSource,parameterOrder);
            // Zero affected rows means either no row with this id or a row with another owner;
            // getTrigger throws in the first case, so only the second reaches FORBIDDEN.
            if (triggerUpdate.execute(params) == 0) {
                getTrigger(id); // NOT_FOUND for an unknown id
                throw new RegistryException(RegistryException.Type.FORBIDDEN);
            }
            commitTransaction();
            Trigger trigger = getTrigger(id);
            notifier.notifyUpdate(trigger);                   
            return trigger;
        } catch (SQLException e) {
            log.error("updateTrigger({}. {])", id, newTrigger, e);
            throw new RegistryException("Trigger could not be updated", RegistryException.Type.UNKNOWN_TECHNICAL);
        } 
    }

    private static final String QUERY_BUSINESS_PROCESS_EXISTS = "SELECT COUNT(*) FROM business_process WHERE id=?";
    /**
     * Counts matching rows and is true only for a count of exactly 1. It overloads the int version
     * below, which asks businessProcessRegistry instead; which one validate calls depends on the
     * declared type of getBusinessProcessId.
     */
    private boolean businessProcessExists(Integer id) {      
        return getJdbcTemplate().queryForObject(QUERY_BUSINESS_PROCESS_EXISTS, new Object[] {id}, Integer.class)==1;
    }
    
    private void validateUpdate(Trigger newTrigger) {
        validate(newTrigger);
        if (StringUtils.hasText(newTrigger.getName()) &&
                newTrigger.getName().length() > 100) {
            throw new RegistryException("Trigger name is too long", RegistryException.Type.BAD_REQUEST);            
        }
        
        // The 2048-character limit on the condition applies only on the update path, since
        // addTrigger calls validate alone; both limits here answer BAD_REQUEST.
        if (StringUtils.hasText(newTrigger.getTriggerCondition()) &&
                newTrigger.getTriggerCondition().length() > 2048) {
            throw new RegistryException("Trigger condition is too long", RegistryException.Type.BAD_REQUEST);            
        }
    }
    
    /**
     * Checks run in a fixed order and the first failure wins: missing body, blank name, name over
     * 100 characters, blank condition, then business process. A null channel id is accepted, but a
     * non-null one must exist. The final else is reached when the business-process id is zero or
     * negative or names no existing process, so both cases report BP_NOT_FOUND.
     */
    private void validate(Trigger trigger) {
        if(trigger==null) {
            throw new RegistryException(RegistryException.Type.NO_CONTENT);
        }else if(!StringUtils.hasText(trigger.getName())) {
            throw new RegistryException(RegistryException.Type.MISSING_NAME);
        }else if(trigger.getName().length()>100) {
            throw new RegistryException(RegistryException.Type.MAX_NAME_LENGTH_VIOLATION);
        }else if(!StringUtils.hasText(trigger.getTriggerCondition())) {
            throw new RegistryException(RegistryException.Type.MISSING_TRIGGER_CONDITION);
        }else if(trigger.getBusinessProcessId()>0 && businessProcessExists(trigger.getBusinessProcessId())) {
            if(trigger.getChannelId()!=null && !channelExists(trigger.getChannelId())) {
                throw new RegistryException(RegistryException.Type.CHANNEL_NOT_FOUND);
            }           
        }else {
            throw new RegistryException(RegistryException.Type.BP_NOT_FOUND);
        }       
       
    }
    
    /**
     * Any RegistryException other than NOT_FOUND is rethrown, so a technical failure is not
     * mistaken for a missing channel.
     */
    private boolean channelExists(Integer id) {
        try{
            channelRegistry.getChannel(id);
            return true;
        }catch (RegistryException ex) {
            if(RegistryException.Type.NOT_FOUND.getCode()==ex.getCode()) {
                return false;
            }else {
                throw ex;
            }            
        }
    }
    
    /**
     * Same pattern as channelExists, applied to businessProcessRegistry.
     */
    private boolean businessProcessExists(int id) {
        try {
            businessProcessRegistry.getBusinessProcess(id);
            return true;
        }catch (RegistryException ex) {
            if(RegistryException.Type.NOT_FOUND.getCode()==ex.getCode()) {
                return false;
            }else {
                throw ex;
            }            
        }
    }
}
