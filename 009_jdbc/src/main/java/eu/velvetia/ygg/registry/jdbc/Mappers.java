/*
 * Holds stateless RowMapper lambdas that each turn the current result-set row into a registry API
 * object by reading named columns and chaining the object's with-setters. It also holds the ugo
 * column names that PermissionsQuery selects. Each mapper ignores rowNum, so the query that feeds
 * it must select every column the mapper names.
 */
package eu.velvetia.ygg.registry.jdbc;

import eu.velvetia.ygg.api.AvailableResource;
import eu.velvetia.ygg.api.BusinessProcess;
import eu.velvetia.ygg.api.BusinessProcessRole;
import eu.velvetia.ygg.api.BusinessProcessTemplate;
import eu.velvetia.ygg.api.BusinessProcessTemplateRole;
import eu.velvetia.ygg.api.Capability;
import eu.velvetia.ygg.api.CapabilityType;
import eu.velvetia.ygg.api.Channel;
import eu.velvetia.ygg.api.Trigger;

import org.springframework.jdbc.core.RowMapper;

public class Mappers {

  /**
   * Column names for the owner, group and permission fields; PermissionsQuery uses them both in
   * its select list and when reading the row back.
   */
  public static final String UGO_PERMISSIONS = "ugo_permissions";
  public static final String UGO_UID = "ugo_uid";
  public static final String UGO_GID = "ugo_gid";

  static final RowMapper<CapabilityType> CAPABILITY_TYPE = (rs, rowNum) -> {
    return new CapabilityType().withId(rs.getInt("id")).withName(rs.getString("name"))
        .withRequestMessageType(rs.getString("requestMessageType"))
        .withResponseMessageType(rs.getString("responseMessageType"))
        .withSchemaLocation(rs.getString("schemaLocation")).withIdentifier(rs.getString("identifier"))
        .withContextPath(rs.getString("contextPath"));
  };
  static final RowMapper<Capability> CAPABILITY = (rs, rowNum) -> {
    return new Capability().withId(rs.getInt("id")).withCteId(rs.getInt("cte_id"))
        .withDescription(rs.getString("description")).withUri(rs.getString("uri"));
  };
  static final RowMapper<BusinessProcess> BUSINESS_PROCESS = (rs, rowNum) -> {
    return new BusinessProcess().withId(rs.getInt("id")).withName(rs.getString("name"))
        .withBptId(rs.getInt("bpt_id"));
  };
  /**
   * The role's id is read from role_id as a String, whereas the other mappers read an int id
   * column.
   */
  static final RowMapper<BusinessProcessRole> PROCESS_ROLE = (rs, rowNum) -> {
    return new BusinessProcessRole().withId(rs.getString("role_id"));
  };
  static final RowMapper<BusinessProcessTemplate> BUSINESS_PROCESS_TEMPLATE = (rs, rowNum) -> {
    return new BusinessProcessTemplate().withId(rs.getInt("id")).withName(rs.getString("name"));
  };
  static final RowMapper<BusinessProcessTemplateRole> TEMPLATE_ROLE = (rs, rowNum) -> {
    return new BusinessProcessTemplateRole().withId(rs.getString("role_id"));
  };
  static final RowMapper<AvailableResource> AVAILABLE_RESOURCE = (rs, rowNum) -> {
    return new AvailableResource().withId(rs.getInt("id")).withBusinessProcessId(rs.getInt("bps_id"))
        .withUri(rs.getString("uri"));
  };
  /**
   * This reads contextpath in lower case while CAPABILITY_TYPE reads contextPath; JDBC column
   * labels match case-insensitively, so both resolve.
   */
  static final RowMapper<Channel> CHANNEL = (rs, rowNum) -> {
    return new Channel().withId(rs.getInt("id")).withName(rs.getString("name"))
        .withFormat(rs.getString("format")).withContextPath(rs.getString("contextpath"))
        .withTopic(rs.getString("topic"));
  };
  /**
   * getObject keeps a SQL NULL in cnl_id as a null channel id, where getInt would return 0; the
   * cast requires the driver to return an Integer for that column.
   */
  static final RowMapper<Trigger> TRIGGER = (rs, rowNum) -> {
    return new Trigger().withId(rs.getInt("id")).withName(rs.getString("name"))
        .withTriggerCondition(rs.getString("triggercondition")).withBusinessProcessId(rs.getInt("bps_id"))
        .withChannelId((Integer) rs.getObject("cnl_id"));
  };

}
