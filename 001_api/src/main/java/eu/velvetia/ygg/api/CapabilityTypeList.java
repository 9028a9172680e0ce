/*
 * Holds capability types as one XML or JSON document, with a single list that JAXB fills, through
 * field access, from repeated capabilityType elements. The getter creates the list on first use
 * and returns the live list, which callers may change directly, and the fluent with methods append
 * to it. The toString, equals and hashCode methods each go through a jaxb2-basics strategy and
 * read the list through isSetCapabilityTypes, so an empty list and a null list give the same text,
 * hash and equality result.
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
 *              Class to represent a list of capability types
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CapabilityTypeList", propOrder = {
    "capabilityTypes"
})
@XmlRootElement(name = "CapabilityTypeList")
public class CapabilityTypeList implements Serializable, Equals, HashCode, ToString
{

    // Stays null until the getter or an appending method creates it, and unsetCapabilityTypes puts
    // it back to null. @Valid makes bean validation check each entry.
    @XmlElement(name = "capabilityType")
    protected
    @Valid
    List<CapabilityType> capabilityTypes;

    /**
    * All types represented in this list.
     */
    public List<CapabilityType> getCapabilityTypes()
    {
        // Creating the list on first access means callers never get null, and anything they add to
        // the returned list is kept by this object.
        if (capabilityTypes == null) {
            capabilityTypes = new ArrayList<CapabilityType>();
        }
        return this.capabilityTypes;
    }

    public boolean isSetCapabilityTypes()
    {
        // An empty list counts as not set, so merely calling the getter does not make the list
        // count as set.
        return ((this.capabilityTypes!= null)&&(!this.capabilityTypes.isEmpty()));
    }

    public void unsetCapabilityTypes()
    {
        this.capabilityTypes = null;
    }

    @Override
    public String toString()
    {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // A null locator marks this object as the root of the rendered text.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy)
    {
        {
            List<CapabilityType> theCapabilityTypes;
            // An empty list is rendered as null, matching an object whose list was never created.
            theCapabilityTypes = (this.isSetCapabilityTypes() ? this.getCapabilityTypes() : null);
            strategy.appendField(locator, this, "capabilityTypes", buffer, theCapabilityTypes);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        // The type test comes before the identity check, so a null argument returns false.
        if (!(object instanceof CapabilityTypeList)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final CapabilityTypeList that = ((CapabilityTypeList) object);
        {
            List<CapabilityType> lhsCapabilityTypes;
            // Both sides turn an empty list into null, as hashCode does; an empty list and an
            // absent list therefore compare equal and hash alike.
            lhsCapabilityTypes = (this.isSetCapabilityTypes() ? this.getCapabilityTypes() : null);
            List<CapabilityType> rhsCapabilityTypes;
            rhsCapabilityTypes = (that.isSetCapabilityTypes() ? that.getCapabilityTypes() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilityTypes", lhsCapabilityTypes), LocatorUtils.property(thatLocator, "capabilityTypes", rhsCapabilityTypes), lhsCapabilityTypes, rhsCapabilityTypes)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object)
    {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy)
    {
        // Starts at 1 and folds in the one field through the strategy, so the hash follows only
        // the normalised list.
        int currentHashCode = 1;
        {
            List<CapabilityType> theCapabilityTypes;
            theCapabilityTypes = (this.isSetCapabilityTypes() ? this.getCapabilityTypes() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilityTypes", theCapabilityTypes), currentHashCode, theCapabilityTypes);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode()
    {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    public CapabilityTypeList withCapabilityTypes(CapabilityType... values)
    {
        if (values!= null) {
            for (CapabilityType value: values) {
                // Appends after existing entries rather than replacing them. A null array is
                // skipped, while null elements inside it are added.
                getCapabilityTypes().add(value);
            }
        }
        return this;
    }

    public CapabilityTypeList withCapabilityTypes(Collection<CapabilityType> values)
    {
        if (values!= null) {
            // A null collection is ignored; otherwise its elements follow any already held, and
            // this is returned for chaining.
            getCapabilityTypes().addAll(values);
        }
        return this;
    }

}
