/*
 * Wraps an ordered list of Capability records for JAXB, creating the list lazily and treating an
 * empty list as absent. getCapabilities is the one place that creates the list. toString, equals
 * and hashCode all read it through isSetCapabilities, so they see null both for a list never
 * touched and for one left empty.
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
 * A list of capabilities.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CapabilityList", propOrder = {"capabilities"})
@XmlRootElement(name = "CapabilityList")
public class CapabilityList implements Serializable, Equals, HashCode, ToString {

    // Each entry is written as a repeated element named capability, and @Valid has bean validation
    // check every contained Capability as well.
    @XmlElement(name = "capability")
    @Valid
    protected List<Capability> capabilities;

    // Returns the live backing list, creating an empty ArrayList on the first call; callers add or
    // remove entries on it directly, and it stays this object's list until unsetCapabilities drops
    // it.
    public List<Capability> getCapabilities() {
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

    // Checks isEmpty as well as null, which is why an empty list and no list compare equal and
    // hash alike.
    public boolean isSetCapabilities() {
        return ((this.capabilities != null) && (!this.capabilities.isEmpty()));
    }

    public void unsetCapabilities() {
        // Drops the reference; a list obtained earlier from getCapabilities keeps its entries but
        // no longer belongs to this object.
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
            List<Capability> theCapabilities;
            // Tests isSetCapabilities before calling the getter, so describing, comparing or
            // hashing never creates the list as a side effect.
            theCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            strategy.appendField(locator, this, "capabilities", buffer, theCapabilities);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof CapabilityList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CapabilityList that = ((CapabilityList) object);
        {
            List<Capability> lhsCapabilities;
            // For example, a new list and one given withCapabilities(Collections.emptyList()) both
            // map to null here and are equal, though only the second holds an ArrayList.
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

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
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

    // A null array is ignored, and each element, null included, is appended after any existing
    // entries; calling with no arguments leaves the list uncreated because the loop body never
    // runs.
    public CapabilityList withCapabilities(Capability... values) {
        if (values != null) {
            for (Capability value : values) {
                getCapabilities().add(value);
            }
        }
        return this;
    }

    // Appends after existing entries in the collection's iteration order; a null collection is
    // skipped, but an empty one still creates the list through getCapabilities.
    public CapabilityList withCapabilities(Collection<Capability> values) {
        if (values != null) {
            getCapabilities().addAll(values);
        }
        return this;
    }

}
