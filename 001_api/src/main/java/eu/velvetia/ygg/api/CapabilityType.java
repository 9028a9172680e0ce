/*
 * Holds one capability type record as a JAXB-bound, serialisable bean with seven nullable fields:
 * id, name, identifier, the request and response message types, schema location and context path.
 * toString, equals(Object) and hashCode() select the library's JAXB strategy singleton. They
 * delegate to overloads that take locators and visit all seven fields in propOrder order. The
 * with-methods set fields on this same instance and return it for chaining.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.jvnet.jaxb2_commons.lang.Equals;
import org.jvnet.jaxb2_commons.lang.EqualsStrategy;
import org.jvnet.jaxb2_commons.lang.HashCode;
import org.jvnet.jaxb2_commons.lang.HashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBEqualsStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBHashCodeStrategy;
import org.jvnet.jaxb2_commons.lang.JAXBToStringStrategy;
import org.jvnet.jaxb2_commons.lang.ToString;
import org.jvnet.jaxb2_commons.lang.ToStringStrategy;
import org.jvnet.jaxb2_commons.locator.ObjectLocator;
import org.jvnet.jaxb2_commons.locator.util.LocatorUtils;

/**
 * A kind of capability: its name, the URI-safe identifier of its use route and the request and response message types it takes.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CapabilityType", propOrder = {"id", "name", "identifier", "requestMessageType", "responseMessageType", "schemaLocation", "contextPath"})
@XmlRootElement(name = "CapabilityType")
public class CapabilityType implements Serializable, Equals, HashCode, ToString {

    // These seven fields map by name onto the propOrder list above, which also fixes their element
    // order in XML, and renaming one without updating propOrder makes JAXB reject the class when
    // it builds its context. The id is boxed, so a type with a null id never equals one with id 5,
    // even when every other field matches.
    protected Integer id;
    protected String name;
    // Held separately from name; the registry interface in this package also looks types up by
    // this value under /identifier/{identifier}.
    protected String identifier;
    // The request and response message types are kept as plain strings, and nothing in this class
    // checks their content or whether they are set.
    protected String requestMessageType;
    protected String responseMessageType;
    // Each isSet method here tests only for null, so any non-null value counts as set.
    protected String schemaLocation;
    protected String contextPath;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        // Accepts null, which makes isSetId false and leaves id null in equals, hashCode and
        // toString.
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id != null);
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public boolean isSetName() {
        return (this.name != null);
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String value) {
        this.identifier = value;
    }

    public boolean isSetIdentifier() {
        return (this.identifier != null);
    }

    public String getRequestMessageType() {
        return requestMessageType;
    }

    public void setRequestMessageType(String value) {
        this.requestMessageType = value;
    }

    public boolean isSetRequestMessageType() {
        return (this.requestMessageType != null);
    }

    public String getResponseMessageType() {
        return responseMessageType;
    }

    public void setResponseMessageType(String value) {
        this.responseMessageType = value;
    }

    public boolean isSetResponseMessageType() {
        return (this.responseMessageType != null);
    }

    public String getSchemaLocation() {
        return schemaLocation;
    }

    public void setSchemaLocation(String value) {
        this.schemaLocation = value;
    }

    public boolean isSetSchemaLocation() {
        return (this.schemaLocation != null);
    }

    public String getContextPath() {
        return contextPath;
    }

    public void setContextPath(String value) {
        this.contextPath = value;
    }

    public boolean isSetContextPath() {
        return (this.contextPath != null);
    }

    @Override
    public String toString() {
        // Builds the text in a fresh StringBuilder with no locator, so each call produces an
        // independent string with this object as root.
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Puts appendFields between the strategy's start and end output and returns the same buffer
    // that was passed in, so further appends can follow on it.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Appends every field, null ones included, in propOrder order: id, name, identifier, request
    // and response types, schema location, context path.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            String theName;
            theName = this.getName();
            strategy.appendField(locator, this, "name", buffer, theName);
        }
        {
            String theIdentifier;
            theIdentifier = this.getIdentifier();
            strategy.appendField(locator, this, "identifier", buffer, theIdentifier);
        }
        {
            String theRequestMessageType;
            theRequestMessageType = this.getRequestMessageType();
            strategy.appendField(locator, this, "requestMessageType", buffer, theRequestMessageType);
        }
        {
            String theResponseMessageType;
            theResponseMessageType = this.getResponseMessageType();
            strategy.appendField(locator, this, "responseMessageType", buffer, theResponseMessageType);
        }
        {
            String theSchemaLocation;
            theSchemaLocation = this.getSchemaLocation();
            strategy.appendField(locator, this, "schemaLocation", buffer, theSchemaLocation);
        }
        {
            String theContextPath;
            theContextPath = this.getContextPath();
            strategy.appendField(locator, this, "contextPath", buffer, theContextPath);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null or any other type fails this test and gives false; instances of a subclass pass it.
        if (!(object instanceof CapabilityType)) {
            return false;
        }
        if (this == object) {
            // The identity shortcut comes after the type test and skips all seven comparisons.
            return true;
        }
        // From here each block compares one field through the strategy and returns false at the
        // first mismatch; for two types that differ only in contextPath, all six earlier fields
        // are checked before the result is false.
        final CapabilityType that = ((CapabilityType) object);
        {
            Integer lhsId;
            lhsId = this.getId();
            Integer rhsId;
            rhsId = that.getId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            String lhsName;
            lhsName = this.getName();
            String rhsName;
            rhsName = that.getName();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "name", lhsName), LocatorUtils.property(thatLocator, "name", rhsName), lhsName, rhsName)) {
                return false;
            }
        }
        {
            String lhsIdentifier;
            lhsIdentifier = this.getIdentifier();
            String rhsIdentifier;
            rhsIdentifier = that.getIdentifier();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "identifier", lhsIdentifier), LocatorUtils.property(thatLocator, "identifier", rhsIdentifier), lhsIdentifier, rhsIdentifier)) {
                return false;
            }
        }
        {
            String lhsRequestMessageType;
            lhsRequestMessageType = this.getRequestMessageType();
            String rhsRequestMessageType;
            rhsRequestMessageType = that.getRequestMessageType();
            // The message types are compared as whole strings through the strategy, so any
            // difference in case or whitespace makes two types unequal.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "requestMessageType", lhsRequestMessageType), LocatorUtils.property(thatLocator, "requestMessageType", rhsRequestMessageType), lhsRequestMessageType, rhsRequestMessageType)) {
                return false;
            }
        }
        {
            String lhsResponseMessageType;
            lhsResponseMessageType = this.getResponseMessageType();
            String rhsResponseMessageType;
            rhsResponseMessageType = that.getResponseMessageType();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "responseMessageType", lhsResponseMessageType), LocatorUtils.property(thatLocator, "responseMessageType", rhsResponseMessageType), lhsResponseMessageType, rhsResponseMessageType)) {
                return false;
            }
        }
        {
            String lhsSchemaLocation;
            lhsSchemaLocation = this.getSchemaLocation();
            String rhsSchemaLocation;
            rhsSchemaLocation = that.getSchemaLocation();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "schemaLocation", lhsSchemaLocation), LocatorUtils.property(thatLocator, "schemaLocation", rhsSchemaLocation), lhsSchemaLocation, rhsSchemaLocation)) {
                return false;
            }
        }
        {
            String lhsContextPath;
            lhsContextPath = this.getContextPath();
            String rhsContextPath;
            rhsContextPath = that.getContextPath();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "contextPath", lhsContextPath), LocatorUtils.property(thatLocator, "contextPath", rhsContextPath), lhsContextPath, rhsContextPath)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        // Uses the library's JAXB equality strategy with null locators; the four-argument overload
        // lets a caller supply another strategy.
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and passes the running value through the strategy for each of the same seven
        // fields that equals compares, in the same order, so the result depends on the order of
        // the fields as well as their values.
        int currentHashCode = 1;
        {
            Integer theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            String theName;
            theName = this.getName();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "name", theName), currentHashCode, theName);
        }
        {
            String theIdentifier;
            theIdentifier = this.getIdentifier();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "identifier", theIdentifier), currentHashCode, theIdentifier);
        }
        {
            String theRequestMessageType;
            theRequestMessageType = this.getRequestMessageType();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requestMessageType", theRequestMessageType), currentHashCode, theRequestMessageType);
        }
        {
            String theResponseMessageType;
            theResponseMessageType = this.getResponseMessageType();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "responseMessageType", theResponseMessageType), currentHashCode, theResponseMessageType);
        }
        {
            String theSchemaLocation;
            theSchemaLocation = this.getSchemaLocation();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "schemaLocation", theSchemaLocation), currentHashCode, theSchemaLocation);
        }
        {
            String theContextPath;
            theContextPath = this.getContextPath();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "contextPath", theContextPath), currentHashCode, theContextPath);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        // The default entry point; it passes no locator, so this object is hashed as a root value.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Like every with-method here, sets the field through its setter and returns this instance, so
    // a call such as new CapabilityType().withName(n).withIdentifier(i) builds a single object.
    public CapabilityType withId(Integer value) {
        setId(value);
        return this;
    }

    public CapabilityType withName(String value) {
        setName(value);
        return this;
    }

    public CapabilityType withIdentifier(String value) {
        setIdentifier(value);
        return this;
    }

    public CapabilityType withRequestMessageType(String value) {
        setRequestMessageType(value);
        return this;
    }

    public CapabilityType withResponseMessageType(String value) {
        setResponseMessageType(value);
        return this;
    }

    public CapabilityType withSchemaLocation(String value) {
        setSchemaLocation(value);
        return this;
    }

    // The last of the chaining setters; a null argument clears contextPath, after which
    // isSetContextPath reports false.
    public CapabilityType withContextPath(String value) {
        setContextPath(value);
        return this;
    }

}
