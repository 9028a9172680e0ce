/*
 * Wraps a list of AvailableResource records so that a whole collection marshals as one JAXB root
 * element, with each entry written as an availableResource element. The getter creates the list
 * lazily. isSetAvailableResources treats a null list and an empty list alike. toString, equals and
 * hashCode all read the list through that check, so an empty list and a missing one print, compare
 * and hash the same. Callers add entries either through the live list or through the with*
 * methods, which append.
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
 * A list of available resources.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "AvailableResourceList", propOrder = {"availableResources"})
@XmlRootElement(name = "AvailableResourceList")
public class AvailableResourceList implements Serializable, Equals, HashCode, ToString {

    // @Valid asks bean validation to descend into each entry. A null value here only means no list
    // has been created yet.
    @XmlElement(name = "availableResource")
    @Valid
    protected List<AvailableResource> availableResources;

    // Returns the live list, not a copy, so adding to it changes this object. The first call
    // creates an empty ArrayList, so even a call made only to read turns null into an empty list.
    public List<AvailableResource> getAvailableResources() {
        if (availableResources == null) {
            availableResources = new ArrayList<AvailableResource>();
        }
        return this.availableResources;
    }

    // False for both null and empty, so it can't tell whether the getter has already run.
    public boolean isSetAvailableResources() {
        return ((this.availableResources != null) && (!this.availableResources.isEmpty()));
    }

    // Drops the list. A reference taken earlier from getAvailableResources is no longer tied to
    // this object, and the next get call creates a new empty list.
    public void unsetAvailableResources() {
        this.availableResources = null;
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
            List<AvailableResource> theAvailableResources;
            // Empty is normalized to null, so an empty list prints the same way as an unset one.
            theAvailableResources = (this.isSetAvailableResources() ? this.getAvailableResources() : null);
            strategy.appendField(locator, this, "availableResources", buffer, theAvailableResources);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof AvailableResourceList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final AvailableResourceList that = ((AvailableResourceList) object);
        {
            List<AvailableResource> lhsAvailableResources;
            // Both sides are normalized the same way, so an object whose getter was called (empty
            // list) equals a fresh one (null).
            lhsAvailableResources = (this.isSetAvailableResources() ? this.getAvailableResources() : null);
            List<AvailableResource> rhsAvailableResources;
            rhsAvailableResources = (that.isSetAvailableResources() ? that.getAvailableResources() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "availableResources", lhsAvailableResources), LocatorUtils.property(thatLocator, "availableResources", rhsAvailableResources), lhsAvailableResources, rhsAvailableResources)) {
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
            List<AvailableResource> theAvailableResources;
            theAvailableResources = (this.isSetAvailableResources() ? this.getAvailableResources() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "availableResources", theAvailableResources), currentHashCode, theAvailableResources);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Appends rather than replaces: two calls with one entry each leave two entries. A null array
    // adds nothing, but null elements inside the array are added as null entries.
    public AvailableResourceList withAvailableResources(AvailableResource... values) {
        if (values != null) {
            for (AvailableResource value : values) {
                getAvailableResources().add(value);
            }
        }
        return this;
    }

    // Same append rule for a collection; all its elements go after the existing ones, and a null
    // collection is ignored.
    public AvailableResourceList withAvailableResources(Collection<AvailableResource> values) {
        if (values != null) {
            getAvailableResources().addAll(values);
        }
        return this;
    }

}
