/*
 * Describes one role in a business process template: a required id of at most 100 characters and
 * the capability types the role needs, of which bean validation requires at least one. JAXB writes
 * the id first and then the capabilityType elements, using field access. The getter creates the
 * capability type list on first use and the fluent with methods extend it. The toString, equals
 * and hashCode methods each go through a jaxb2-basics strategy and read the list through
 * isSetCapabilityTypes, so null and empty lists behave alike.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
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
 * Java class for the BusinessProcessTemplateRole type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTemplateRole", propOrder = {
    "id",
    "capabilityTypes"
})
public class BusinessProcessTemplateRole implements Serializable, Equals, HashCode, ToString {

    // Required both by the XML mapping and by bean validation, and limited to 100 characters.
    @XmlElement(required = true)
    @NotNull
    @Size(max = 100)
    protected String id;

    // Validation needs at least one entry, so an empty list left behind by the getter passes
    // @NotNull but fails @Size(min = 1). @Valid checks each entry as well.
    @XmlElement(name = "capabilityType", required = true)
    @NotNull
    @Size(min = 1)
    protected
    @Valid
    List<CapabilityType> capabilityTypes;

    /**
     * Gets the value of the id property.
     *
     * @return String of the id property
     *
     */
    public String getId()
    {
        return id;
    }

    /**
     * Sets the value of the id property.
     *
     * @param value
     *     allowed object is {@link String }
     */
    public void setId(String value)
    {
        this.id = value;
    }

    public boolean isSetId()
    {
        // Only null counts as unset, so an empty string id is treated as set.
        return (this.id!= null);
    }

    /**
     * Gets the value of the capabilityTypes property.
     */
    public List<CapabilityType> getCapabilityTypes()
    {
        // Creating the list on first use lets callers add to the returned live list without a null
        // check.
        if (capabilityTypes == null) {
            capabilityTypes = new ArrayList<CapabilityType>();
        }
        return this.capabilityTypes;
    }

    public boolean isSetCapabilityTypes()
    {
        // Here an empty list also counts as unset, unlike isSetId, which tests only for null.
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
            String theId;
            // The id is passed on as it is, null included, while the list below is turned into
            // null when it is empty.
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            List<CapabilityType> theCapabilityTypes;
            theCapabilityTypes = (this.isSetCapabilityTypes() ? this.getCapabilityTypes() : null);
            strategy.appendField(locator, this, "capabilityTypes", buffer, theCapabilityTypes);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy)
    {
        if (!(object instanceof BusinessProcessTemplateRole)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessTemplateRole that = ((BusinessProcessTemplateRole) object);
        {
            String lhsId;
            lhsId = this.getId();
            String rhsId;
            rhsId = that.getId();
            // Ids are compared first, and a mismatch returns false before the capability types are
            // looked at.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "id", lhsId), LocatorUtils.property(thatLocator, "id", rhsId), lhsId, rhsId)) {
                return false;
            }
        }
        {
            List<CapabilityType> lhsCapabilityTypes;
            // Both sides turn an empty list into null, as hashCode does, so equal objects keep
            // equal hashes.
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
        int currentHashCode = 1;
        {
            String theId;
            theId = this.getId();
            // Fields are folded in the order id, then capabilityTypes, each step passing the
            // previous value into the strategy; swapping these blocks would change the resulting
            // hash.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "id", theId), currentHashCode, theId);
        }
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

    // Returns this so a role can be built in one chain, for example new
    // BusinessProcessTemplateRole().withId("buyer").withCapabilityTypes(type).
    public BusinessProcessTemplateRole withId(String value)
    {
        setId(value);
        return this;
    }

    public BusinessProcessTemplateRole withCapabilityTypes(CapabilityType... values)
    {
        if (values!= null) {
            for (CapabilityType value: values) {
                // Appends after existing entries. A null array is skipped, but null elements
                // inside it are added.
                getCapabilityTypes().add(value);
            }
        }
        return this;
    }

    public BusinessProcessTemplateRole withCapabilityTypes(Collection<CapabilityType> values)
    {
        if (values!= null) {
            // A null collection leaves the list as it is; otherwise its elements go after any
            // entries already held.
            getCapabilityTypes().addAll(values);
        }
        return this;
    }

}
