/*
 * Holds one role of a business process as a JAXB-bound bean, keyed by a string id, together with
 * the capabilities assigned to it. The fields themselves are marshalled. The getter creates the
 * capability list lazily, and toString, equals and hashCode treat an empty list as absent. All
 * three read id and then capabilities through jaxb2-commons strategies. The with* methods chain
 * and append.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.Valid;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 * A role of a business process with the capabilities that fill it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessRole", propOrder = {"id", "capabilities"})
@XmlRootElement(name = "BusinessProcessRole")
public class BusinessProcessRole implements Serializable, Equals, HashCode, ToString {

    // A string, unlike the numeric ids of the other types. Null marks it unset, and equals still
    // compares it.
    protected String id;
    // Marshalled as repeated capability elements; @Valid cascades validation into each entry.
    @XmlElement(name = "capability")
    @Valid
    protected List<Capability> capabilities;

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public boolean isSetId() {
        return (this.id != null);
    }

    // Returns the live list and creates an empty one if none exists, so callers can add to it
    // without a null check.
    public List<Capability> getCapabilities() {
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

    // False for null and for empty, so a role with an empty list and a role with none look the
    // same here.
    public boolean isSetCapabilities() {
        return ((this.capabilities != null) && (!this.capabilities.isEmpty()));
    }

    // Later getCapabilities calls return a new empty list; a list returned earlier is no longer
    // tied to this role.
    public void unsetCapabilities() {
        this.capabilities = null;
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            String theId;
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            List<Capability> theCapabilities;
            // Empty lists are written as null, matching the normalization in equals and hashCode.
            theCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            strategy.appendField(locator, this, "capabilities", buffer, theCapabilities);
        }
        return buffer;
    }

    // instanceof rejects null and other types; then the identity test; then id and capabilities
    // are compared in that order, returning false on the first mismatch.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof BusinessProcessRole)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessRole that = ((BusinessProcessRole) object);
        {
            String lhsId;
            lhsId = this.getId();
            String rhsId;
            rhsId = that.getId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            List<Capability> lhsCapabilities;
            lhsCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            List<Capability> rhsCapabilities;
            rhsCapabilities = (that.isSetCapabilities() ? that.getCapabilities() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilities", lhsCapabilities), LocatorUtils.property(thatLocator, "capabilities", rhsCapabilities), lhsCapabilities, rhsCapabilities)) {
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

    // Seeds the hash with 1 and combines id and then capabilities, each result feeding the next
    // call. It uses the same normalized list as equals, so equal roles hash alike.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            String theId;
            theId = this.getId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
        {
            List<Capability> theCapabilities;
            theCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilities", theCapabilities), currentHashCode, theCapabilities);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Chainable setter; returns this, so the id and capabilities can be set in one expression.
    public BusinessProcessRole withId(String value) {
        setId(value);
        return this;
    }

    // Appends values in order, null entries included; a null array changes nothing.
    public BusinessProcessRole withCapabilities(Capability... values) {
        if (values != null) {
            for (Capability value : values) {
                getCapabilities().add(value);
            }
        }
        return this;
    }

    // Appends all elements of the collection; a null collection is ignored.
    public BusinessProcessRole withCapabilities(Collection<Capability> values) {
        if (values != null) {
            getCapabilities().addAll(values);
        }
        return this;
    }

}
