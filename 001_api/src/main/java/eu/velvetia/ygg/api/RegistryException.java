/*
 * Signals a refused or failed registry operation as an unchecked exception whose Type enum fixes
 * both the HTTP status code and a default description. Constructors without a message use that
 * description as the message. getCode and getDescription always read from the type, so a custom
 * message changes only getMessage.
 */
package eu.velvetia.ygg.api;

/**
 * A refused or failed registry operation; its type gives the HTTP code and the description of the
 * answer.
 */
public class RegistryException extends RuntimeException {

  /**
   * The codes group the constants: 400 for invalid input or missing referenced records, 403 for a
   * disallowed operation, 404 for not found, 409 for conflicts with existing or still referenced
   * records, and 500 for an unknown technical error.
   */
  public enum Type {
    BAD_REQUEST(400, "The request is not valid"),
    NO_CONTENT(400, "The request has no content"),
    MISSING_NAME(400, "The name is missing"),
    MAX_NAME_LENGTH_VIOLATION(400, "The name is longer than 100 characters"),
    MISSING_REQUEST_TYPE(400, "The request message type is missing"),
    MAX_REQUEST_TYPE_LENGTH_VIOLATION(400, "The request message type is longer than 100 characters"),
    MISSING_RESPONSE_TYPE(400, "The response message type is missing"),
    MAX_RESPONSE_TYPE_LENGTH_VIOLATION(400, "The response message type is longer than 100 characters"),
    MISSING_CONTEXT_PATH(400, "The context path is missing"),
    MAX_CONTEXT_PATH_LENGTH_VIOLATION(400, "The context path is too long"),
    MISSING_SCHEMA_LOC(400, "The schema location is missing"),
    MAX_SCHEMA_LOC_LENGTH_VIOLATION(400, "The schema location is longer than 100 characters"),
    MAX_DESC_LENGTH_VIOLATION(400, "The description is longer than 100 characters"),
    MAX_FORMAT_LENGTH_VIOLATION(400, "The format is longer than 512 characters"),
    MISSING_URI(400, "The uri is missing"),
    MALFORMED_URI(400, "The uri is not a valid URL"),
    MISSING_BPT_ID(400, "The business process template id is missing"),
    MISSING_CAPABILITIES(400, "The capabilities are missing"),
    MISSING_CAPABILITY_TYPES(400, "The capability types are missing"),
    MISSING_TRIGGER_CONDITION(400, "The trigger condition is missing"),
    NON_EXISTING_CAP_TYPE(400, "The capability type does not exist"),
    NON_EXISTING_CAPABILITY(400, "A capability does not exist"),
    CAP_WITH_NON_EXISTING_CAP_TYPE(400, "A capability has a capability type that does not exist"),
    CAP_TYPES_OCCUR_MORE_THAN_ONCE(400, "A capability type occurs more than once"),
    NO_OF_CAPABILITIES_DOES_NOT_MATCH(400, "The number of capabilities does not match the template"),
    CAPABILITIES_DO_NOT_MATCH_EXPECTED_CAPABILITY_TYPES(400, "The capabilities do not match the capability types of the template"),
    ROLE_MISSING(400, "The roles do not match the roles of the template"),
    BPT_NOT_FOUND(400, "The business process template does not exist"),
    BP_NOT_FOUND(400, "The business process does not exist"),
    CHANNEL_NOT_FOUND(400, "The channel does not exist"),
    FORBIDDEN(403, "The operation is not allowed for this user"),
    NOT_FOUND(404, "Not found"),
    CAP_TYPE_IDENTIFIER_ALREADY_EXISTS(409, "A capability type with this identifier exists"),
    CHANNEL_EXISTS(409, "A channel with this name exists"),
    CHILDREN_FOUND(409, "The record is still referenced"),
    UNKNOWN_TECHNICAL(500, "Unknown technical error");

    private final int code;
    private final String description;

    Type(int code, String description) {
      this.code = code;
      this.description = description;
    }

    public int getCode() {
      return code;
    }

    public String getDescription() {
      return description;
    }
  }

  /**
   * Must be non-null. getCode and getDescription dereference it, and the constructors that take no
   * message read its description at once.
   */
  private final Type type;

  /**
   * Example: new RegistryException(Type.CHANNEL_EXISTS) has the message "A channel with this name
   * exists" and getCode 409.
   */
  public RegistryException(Type type) {
    this(type.getDescription(), type);
  }

  public RegistryException(String message, Type type) {
    super(message);
    this.type = type;
  }

  /**
   * Keeps the cause for chaining while still taking the message from the type's description.
   */
  public RegistryException(Throwable cause, Type type) {
    this(type.getDescription(), cause, type);
  }

  public RegistryException(String message, Throwable cause, Type type) {
    super(message, cause);
    this.type = type;
  }

  public Type getType() {
    return type;
  }

  /**
   * Comes from the type, not from the message, so a message given to a constructor does not affect
   * it.
   */
  public int getCode() {
    return type.getCode();
  }

  public String getDescription() {
    return type.getDescription();
  }
}
