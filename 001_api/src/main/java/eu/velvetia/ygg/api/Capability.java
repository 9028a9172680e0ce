/*
 * Holds one capability record as a JAXB-bound, serialisable bean whose four fields also drive
 * value equality, hashing and its text form. toString, equals(Object) and hashCode() each pick the
 * library's JAXB strategy singleton and hand off to the overloads that take locators and a
 * strategy. Those overloads walk id, cteId, description and uri in that fixed order. The
 * with-methods change this same instance through the setters and return it, so chained calls build
 * one object rather than copies.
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
 * A capability of a given capability type (cteId), offered at a URL.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "Capability", propOrder = {"id", "cteId", "description", "uri"})
@XmlRootElement(name = "Capability")
public class Capability implements Serializable, Equals, HashCode, ToString {

    // Boxed, so a record can carry no id. Because equals and hashCode include it, two capabilities
    // that match in every other field still differ when one id is null and the other is 3.
    protected Integer id;
    // Primitive, so it can never be absent: a new instance holds 0 and cannot be told apart from
    // one given cteId 0 explicitly.
    protected int cteId;
    protected String description;
    protected String uri;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id != null);
    }

    public int getCteId() {
        return cteId;
    }

    public void setCteId(int value) {
        this.cteId = value;
    }

    // Always true because an int field has no unset state, so the "isSet ? get : 0" branches below
    // always take the getter.
    public boolean isSetCteId() {
        return true;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public boolean isSetDescription() {
        return (this.description != null);
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String value) {
        this.uri = value;
    }

    public boolean isSetUri() {
        return (this.uri != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // Passes no locator, so this object is the root of the output rather than a property of an
        // enclosing one.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Emits every field, whether null or not, in the order id, cteId, description, uri; a fresh
    // instance therefore still shows cteId as 0.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            int theCteId;
            theCteId = (this.isSetCteId() ? this.getCteId() : 0);
            strategy.appendField(locator, this, "cteId", buffer, theCteId);
        }
        {
            String theDescription;
            theDescription = this.getDescription();
            strategy.appendField(locator, this, "description", buffer, theDescription);
        }
        {
            String theUri;
            theUri = this.getUri();
            strategy.appendField(locator, this, "uri", buffer, theUri);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null and other types fail this instanceof test, so equals(null) returns false without a
        // separate null check; an instance of a subclass passes it.
        if (!(object instanceof Capability)) {
            return false;
        }
        // The same-reference shortcut comes after the type test and skips all four field
        // comparisons.
        if (this == object) {
            return true;
        }
        final Capability that = ((Capability) object);
        {
            Integer lhsId;
            lhsId = this.getId();
            Integer rhsId;
            rhsId = that.getId();
            // Each block returns false at the first differing field, so later fields are not
            // compared; the locators only label the property for the strategy.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            int lhsCteId;
            lhsCteId = (this.isSetCteId() ? this.getCteId() : 0);
            int rhsCteId;
            rhsCteId = (that.isSetCteId() ? that.getCteId() : 0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "cteId", lhsCteId), LocatorUtils.property(thatLocator, "cteId", rhsCteId), lhsCteId, rhsCteId)) {
                return false;
            }
        }
        {
            String lhsDescription;
            lhsDescription = this.getDescription();
            String rhsDescription;
            rhsDescription = that.getDescription();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "description", lhsDescription), LocatorUtils.property(thatLocator, "description", rhsDescription), lhsDescription, rhsDescription)) {
                return false;
            }
        }
        {
            String lhsUri;
            lhsUri = this.getUri();
            String rhsUri;
            rhsUri = that.getUri();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "uri", lhsUri), LocatorUtils.property(thatLocator, "uri", rhsUri), lhsUri, rhsUri)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and folds each of the same four fields that equals compares through the
        // strategy, in the same order.
        int currentHashCode = 1;
        {
            Integer theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            int theCteId;
            theCteId = (this.isSetCteId() ? this.getCteId() : 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "cteId", theCteId), currentHashCode, theCteId);
        }
        {
            String theDescription;
            theDescription = this.getDescription();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "description", theDescription), currentHashCode, theDescription);
        }
        {
            String theUri;
            theUri = this.getUri();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "uri", theUri), currentHashCode, theUri);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        // Default JAXB strategy with no locator; calling hashCode(ObjectLocator, HashCodeStrategy)
        // directly lets a caller use another strategy.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    public Capability withId(Integer value) {
        setId(value);
        return this;
    }

    public Capability withCteId(int value) {
        setCteId(value);
        return this;
    }

    public Capability withDescription(String value) {
        setDescription(value);
        return this;
    }

    public Capability withUri(String value) {
        setUri(value);
        return this;
    }

}
