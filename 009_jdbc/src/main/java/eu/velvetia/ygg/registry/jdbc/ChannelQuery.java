/*
 * Runs a fixed, parameterless query over the channel table and maps each row to a Channel;
 * ChannelRegistryImpl.getChannels uses it to list channels.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.Channel;

import java.sql.ResultSet;
import java.sql.SQLException;

import javax.sql.DataSource;

import org.springframework.jdbc.object.MappingSqlQuery;

public class ChannelQuery extends MappingSqlQuery<Channel> {

    public static final String PARAM_UGO_UID = "ugo_uid";
    private static final String CHANNELS_QUERY = "select id, name, format, contextPath from channel";

    public ChannelQuery(DataSource dataSource) {
        this.setSql(CHANNELS_QUERY);
        this.setDataSource(dataSource);
    }

    /**
     * Only id, name, format and contextPath are selected, so channels built here carry no topic.
     */
    @Override
    protected Channel mapRow(ResultSet rs, int rowNum) throws SQLException {
        return new Channel().withId(rs.getInt("id"))
                .withName(rs.getString("name"))
                .withFormat(rs.getString("format"))
                .withContextPath(rs.getString("contextPath"));
    }
}
