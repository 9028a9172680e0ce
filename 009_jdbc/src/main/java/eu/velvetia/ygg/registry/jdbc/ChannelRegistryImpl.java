/*
 * Manages channels in the channel table, plus the users and acls tables that control access to
 * channel topics, using the JDBC template, data source, access token and commit helper inherited
 * from AbstractRegistry. The caller's token id is stored as a channel's ugo_uid owner; removal
 * filters its DELETE on it, and update passes it to ChannelUpdate as UGO_ID. Add and update both
 * go through validate, which enforces lengths and unique names. Add and update then commit,
 * re-read the channel by id and pass it to the notifier, while remove notifies with the channel it
 * read before deleting.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.BusinessProcessRegistry;
import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.ChannelList;
import eu.velvetia.ygg.api.ChannelRegistry;
import eu.velvetia.ygg.api.ChannelSecurity;
import eu.velvetia.ygg.api.NameTranslator;
import eu.velvetia.ygg.api.Notifier;
import eu.velvetia.ygg.api.RegistryException;
import eu.velvetia.ygg.api.TriggerRegistry;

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

/**
 * Used to retrieve channel information
 */
@Service("channelRegistry")
public class ChannelRegistryImpl extends AbstractRegistry implements ChannelRegistry,ChannelSecurity {

    /**
     * These name counts back validate: QUERY_CHANNEL_NAME_EXISTS checks all channels for a new
     * one, and QUERY_OTHER_CHANNEL_NAME_EXISTS skips the channel being updated.
     */
    private static final String QUERY_CHANNEL_NAME_EXISTS = "SELECT COUNT(*) FROM channel WHERE name=?";
    private static final String QUERY_CHANNEL_EXISTS = "SELECT COUNT(*) FROM channel WHERE id=?";
    private static final String QUERY_OTHER_CHANNEL_NAME_EXISTS = "SELECT COUNT(*) FROM channel WHERE name=? AND id<>?";

    /**
     * Counts users by username so that secureMqttUser inserts a user only once.
     */
    private static final String QUERY_USER_EXISTS = "SELECT COUNT(*) FROM users WHERE username=?";
    private final Logger log = LoggerFactory.getLogger(ChannelRegistryImpl.class);

    /**
     * These values are written as they are: REGULAR_USER_CODE into users.super, READ_WRITE_ACCESS
     * into acls.rw and DEFAULT_PERMISSIONS into a new channel's ugo_permissions.
     */
    private static final int REGULAR_USER_CODE = 0;
    private static final int READ_WRITE_ACCESS = 2;
    private static final int DEFAULT_PERMISSIONS = 640;

    @Autowired
    Notifier notifier;

    @Autowired
    TriggerRegistry triggerRegistry;

    @Autowired
    BusinessProcessRegistry businessProcessRegistry;

    /**
     * Lists all channels through ChannelQuery, so unlike getChannel the entries have no topic; an
     * empty table gives an empty list.
     */
    public ChannelList getChannels() {
        log.trace("getChannels");
        try {
            ChannelQuery channelQuery = new ChannelQuery(dataSource);
            return new ChannelList()
                    .withChannels(channelQuery.execute());
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channels::getChannels()");
            return new ChannelList();
        }
    }

    /**
     * This is a single-row lookup: no matching row becomes NOT_FOUND with the message "Channel
     * does not exist", and removeChannel and updateChannel rely on this for unknown ids.
     */
    @Override
    public Channel getChannel(Integer id) {
        log.debug("getChannel({})", id);

        String query = "select id ,name ,format ,contextpath, topic from channel where id=?";
        try {
            return getJdbcTemplate().queryForObject(query, Mappers.CHANNEL, id);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channel with id: {}", id);
            throw new RegistryException("Channel does not exist", RegistryException.Type.NOT_FOUND);
        }
    }

    /**
     * Same lookup by name; validate rejects duplicate names on add and update, so one row is
     * expected.
     */
    public Channel getChannelByName(String name) {
        log.debug("getChannelName({})",name);
        String query = "select id, name, format, contextpath, topic from channel where name=?";
        try {
            return getJdbcTemplate().queryForObject(query, Mappers.CHANNEL, name);
        } catch (EmptyResultDataAccessException ex) {
            log.warn("queries for non existing channel with name: {}", name);
            throw new RegistryException("Channel does not exist", RegistryException.Type.NOT_FOUND);
        }
    }

    /**
     * Create new channel in the repository
     */
    public Channel addChannel(Channel channel) {
        log.trace("addChannel({})", channel);

        try {
            // A null id makes validate compare the name against every existing channel.
            validate(channel, null);
            // The caller's token id becomes the ugo_uid owner, which removeChannel and
            // updateChannel later match against.
            String uid = context.getAccessToken().getId();
            userProfileHandler.validateChannelAccess(uid, channel);
            SimpleJdbcInsert jdbcInsert = new SimpleJdbcInsert(getJdbcTemplate());
            jdbcInsert.withTableName("channel").usingGeneratedKeyColumns("id");
            Map<String, Object> parameters = new HashMap<>();
            parameters.put("name", channel.getName());
            parameters.put("format", channel.getFormat());
            parameters.put("contextpath", channel.getContextPath());
            // topic is stored as given and may be null, since validate does not check it.
            parameters.put("topic",channel.getTopic());
            parameters.put("ugo_uid",uid);
            parameters.put("ugo_permissions",DEFAULT_PERMISSIONS);

        // The insert returns the generated id, which is used to re-read the committed channel for
        // the return value and the notification.
        Number key = jdbcInsert.executeAndReturnKey(new MapSqlParameterSource(parameters));
        int id = key.intValue();

            commitTransaction();
            Channel newChannel = getChannel(id);

            notifier.notifyCreate(newChannel);
            return newChannel;
        }
        catch (RegistryException e) {
            log.error(e.getDescription());
            throw e;
        }
        catch (SQLException e) {
            log.error("addChannel({})", e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    /**
     * Deletes the channel if it is owned by the current user, together with its access list record;
     * FORBIDDEN otherwise
     * @param id The Channel identification number
     */
    public void removeChannel(Integer id) {
        log.trace("removeChannel({})", id);
        try {
            // Reading first turns an unknown id into NOT_FOUND, so when the owner-filtered DELETE
            // then affects 0 rows, the channel exists but belongs to someone else and is reported
            // as FORBIDDEN.
            Channel channel = getChannel(id);
            if (getJdbcTemplate().update( "DELETE FROM channel WHERE id = ? and ugo_uid=? ", new Object[] { id, context.getAccessToken().getId() }) == 0) {
                throw new RegistryException(RegistryException.Type.FORBIDDEN);
            }
            // The acls row for the channel's translated topic and the caller's username is removed
            // after the channel row; deleteAccessListRecord commits on its own before the commit
            // that follows.
            deleteAccessListRecord(NameTranslator.translateForURI(channel), context.getAccessToken().getUserName());
            commitTransaction();
            notifier.notifyDelete(channel);
        }
        catch (SQLException e) {
            log.error("removeChannel({})", id, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    public void secureChannel(Channel channel, String username, String password) {
        log.debug("secureChannel({})", channel);

        // The user row is ensured first, then an acls row grants that username read-write access
        // to the channel's translated topic; each call inserts a new acls row.
        secureMqttUser(username,password);

        getJdbcTemplate().update( "INSERT INTO acls (username,topic,rw) " + "VALUES (?,?,?)",
                new Object[] { username,NameTranslator.translateForURI(channel),READ_WRITE_ACCESS });
        try {
            commitTransaction();
        }catch (SQLException exc ){
            log.error("secureChannel({})", channel, exc);
            throw new RegistryException(exc,RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    public void deleteAccessListRecord(String topicName, String username) {
        log.trace("deleteAccessListRecord({}, {})", topicName, username);

        // Deletes every acls row matching both topic and username, then commits; finding no match
        // is not an error.
        getJdbcTemplate().update("DELETE FROM acls WHERE topic=? and username=?", new Object[] { topicName, username });
        try {
            commitTransaction();
        }catch (SQLException exc ){
            log.error("deleteAccessListRecord({}, {})", topicName, username, exc);
            throw new RegistryException(exc,RegistryException.Type.UNKNOWN_TECHNICAL);
        }

    }


    private void secureMqttUser(String username, String password) {

        log.trace("secureMqttUser({})", username);
        // An existing username is left untouched, so a second call with a different password does
        // not change the stored one.
        final boolean userExists = getJdbcTemplate().queryForObject(QUERY_USER_EXISTS, new Object[] { username }, Integer.class) > 0;

        if (!userExists) {
            getJdbcTemplate().update( "INSERT INTO users (username,pw,super) " +
                            "VALUES (?,?,?)",
                    new Object[]{username, password,REGULAR_USER_CODE });

            try {
                commitTransaction();
            } catch (SQLException exc) {
                log.error("secureChannel({})", username, exc);
                throw new RegistryException(exc, RegistryException.Type.UNKNOWN_TECHNICAL);
            }
        }
    }


    /**
     * Updates the given fields of a channel owned by the current user (FORBIDDEN otherwise) and
     * publishes the update
     * @param newChannel the new channel values
     * @param id the channel to update
     */
    public Channel updateChannel(Channel newChannel, Integer id) {
        log.trace("updateChannel({}, {})", newChannel, id);
        try {
            validate(newChannel, id);
            // parameterOrder names the fields being set and params holds their values at the same
            // positions; the order goes to the ChannelUpdate constructor and the values to
            // execute. Fields the input has not set become null and are left out of both lists.
            List<ChannelUpdate.ChannelParameter> parameterOrder = new ArrayList<>();
            String newContextPath = newChannel.isSetContextPath() ? newChannel.getContextPath() : null;
            String newFormat = newChannel.isSetFormat() ? newChannel.getFormat() : null;
            String newTopic = newChannel.isSetTopic() ? newChannel.getTopic() : null;
            String newName = newChannel.isSetName() ? newChannel.getName() : null;

            List<Object> params = new ArrayList<>();
            if (newContextPath != null) {
                parameterOrder.add(ChannelUpdate.ChannelParameter.CONTEXTPATH);
                params.add(newContextPath);
            }
            if (newTopic != null) {
                parameterOrder.add(ChannelUpdate.ChannelParameter.TOPIC);
                params.add(newTopic);
            }
            if (newFormat != null) {
                parameterOrder.add(ChannelUpdate.ChannelParameter.FORMAT);
                params.add(newFormat);
            }
            if (newName != null) {
                parameterOrder.add(ChannelUpdate.ChannelParameter.NAME);
                params.add(newName);
            }

            // ID and UGO_ID always come last, after the set fields; for example, with only
            // contextPath and name set, the order is [CONTEXTPATH, NAME, ID, UGO_ID] and params is
            // [path, name, id, caller's token id].
            parameterOrder.add(ChannelUpdate.ChannelParameter.ID);
            parameterOrder.add(ChannelUpdate.ChannelParameter.UGO_ID);
            params.add(id);
            params.add(context.getAccessToken().getId());
            log.debug("ChannelUpdateParams:{}",params);
            ChannelUpdate channelUpdate = new ChannelUpdate(dataSource, parameterOrder);
            // Zero updated rows means no channel with this id is owned by the caller; the
            // getChannel call separates the unknown-id case from FORBIDDEN.
            if (channelUpdate.execute(params) == 0) {
                getChannel(id); // NOT_FOUND for an unknown id
                throw new RegistryException(RegistryException.Type.FORBIDDEN);
            }
            // Committing before the re-read means the returned and notified channel shows the
            // stored values.
            commitTransaction();
            Channel updatedChannel = getChannel(id);
            notifier.notifyUpdate(updatedChannel);
            return updatedChannel;
        }
        catch (SQLException e) {
            log.error("updateChannel({}, {})", newChannel, id, e);
            throw new RegistryException(e, RegistryException.Type.UNKNOWN_TECHNICAL);
        }
    }

    /**
     * id: the channel being updated, whose own name is no clash; null for a new channel.
     */
    private void validate(Channel channel, Integer id) {
        // Name is required and limited to 100 characters; format and contextPath are optional, but
        // when they contain text they are limited to 512.
        if (channel == null)
            throw new RegistryException(RegistryException.Type.NO_CONTENT);

        if (!StringUtils.hasText(channel.getName())) {
            throw new RegistryException(RegistryException.Type.MISSING_NAME);
        }

        if(channel.getName().length() > 100){
            throw new RegistryException(RegistryException.Type.MAX_NAME_LENGTH_VIOLATION);
        }

        if(StringUtils.hasText(channel.getFormat()) && channel.getFormat().length() > 512){
            throw new RegistryException(RegistryException.Type.MAX_FORMAT_LENGTH_VIOLATION);
        }

        if(StringUtils.hasText(channel.getContextPath()) && channel.getContextPath().length() > 512){
            throw new RegistryException(RegistryException.Type.MAX_CONTEXT_PATH_LENGTH_VIOLATION);
        }

        // Example: renaming channel 5 to its current name counts rows with that name and id<>5,
        // finds 0 and passes, while a new channel with that name counts 1 and fails with
        // CHANNEL_EXISTS.
        boolean channelNameExists = id == null
                ? getJdbcTemplate().queryForObject(QUERY_CHANNEL_NAME_EXISTS, new Object[] { channel.getName() }, Integer.class) > 0
                : getJdbcTemplate().queryForObject(QUERY_OTHER_CHANNEL_NAME_EXISTS, new Object[] { channel.getName(), id }, Integer.class) > 0;
        if(channelNameExists) {
            throw new RegistryException("Channel name exists.", RegistryException.Type.CHANNEL_EXISTS);
        }
    }
}
