/*
 * Describes one business process as a JAXB-bound bean: its id, its name, the template number it
 * was made from, the capabilities it uses, and its roles, each of which holds its own
 * capabilities. The fields themselves marshal in the propOrder sequence, with list entries named
 * capability and role. toString, equals and hashCode each walk the five fields in the same order
 * through jaxb2-commons strategies. They read each list through its isSet check, so an empty list
 * counts as absent. The with* methods return this for chained building, and they append to the
 * lists instead of replacing them.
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
 * A business process made from a template (bptId): its capabilities and the capabilities of its roles.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcess", propOrder = {"id", "name", "bptId", "capabilities", "roles"})
@XmlRootElement(name = "BusinessProcess")
public class BusinessProcess implements Serializable, Equals, HashCode, ToString {

    // Boxed, so it can be null, which isSetId reports as unset. Equality still compares it, so
    // processes that differ only in id are unequal.
    protected Integer id;
    protected String name;
    // Primitive, so a new object holds 0 and isSetBptId can't report it as missing.
    protected int bptId;
    // Marshalled as repeated capability elements; @Valid cascades bean validation into each entry.
    // Null until getCapabilities first runs.
    @XmlElement(name = "capability")
    @Valid
    protected List<Capability> capabilities;
    // Marshalled as repeated role elements, each a BusinessProcessRole with its own capability
    // list; @Valid cascades validation into them too.
    @XmlElement(name = "role")
    @Valid
    protected List<BusinessProcessRole> roles;

    public Integer getId() {
        return id;
    }

    public void setId(Integer value) {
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

    public int getBptId() {
        return bptId;
    }

    public void setBptId(int value) {
        this.bptId = value;
    }

    // Always true, so every path below uses getBptId and never takes the 0 fallback.
    public boolean isSetBptId() {
        return true;
    }

    // Returns the live list, creating an empty one on first access. Edits made through the
    // returned list change this object directly.
    public List<Capability> getCapabilities() {
        if (capabilities == null) {
            capabilities = new ArrayList<Capability>();
        }
        return this.capabilities;
    }

    // Null and empty both count as unset; equals, hashCode and toString all rely on this rule.
    public boolean isSetCapabilities() {
        return ((this.capabilities != null) && (!this.capabilities.isEmpty()));
    }

    // After this, a list obtained earlier is detached, and the next getCapabilities call returns a
    // fresh empty list.
    public void unsetCapabilities() {
        this.capabilities = null;
    }

    // Same lazy creation as getCapabilities, so roles read through here are never null.
    public List<BusinessProcessRole> getRoles() {
        if (roles == null) {
            roles = new ArrayList<BusinessProcessRole>();
        }
        return this.roles;
    }

    public boolean isSetRoles() {
        return ((this.roles != null) && (!this.roles.isEmpty()));
    }

    public void unsetRoles() {
        this.roles = null;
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

    // Appends the five fields in declaration order. Lists that are null or empty print as null.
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
            int theBptId;
            theBptId = (this.isSetBptId() ? this.getBptId() : 0);
            strategy.appendField(locator, this, "bptId", buffer, theBptId);
        }
        {
            List<Capability> theCapabilities;
            theCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            strategy.appendField(locator, this, "capabilities", buffer, theCapabilities);
        }
        {
            List<BusinessProcessRole> theRoles;
            theRoles = (this.isSetRoles() ? this.getRoles() : null);
            strategy.appendField(locator, this, "roles", buffer, theRoles);
        }
        return buffer;
    }

    // The type test comes first, so null or a foreign type returns false; then the identity test.
    // Fields are compared in order and the first mismatch ends the walk, so a differing id skips
    // the list comparisons.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof BusinessProcess)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcess that = ((BusinessProcess) object);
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
            int lhsBptId;
            lhsBptId = (this.isSetBptId() ? this.getBptId() : 0);
            int rhsBptId;
            rhsBptId = (that.isSetBptId() ? that.getBptId() : 0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "bptId", lhsBptId), LocatorUtils.property(thatLocator, "bptId", rhsBptId), lhsBptId, rhsBptId)) {
                return false;
            }
        }
        {
            List<Capability> lhsCapabilities;
            // Normalizing through isSetCapabilities makes a process whose capabilities getter was
            // called (empty list) equal to one never touched (null). Without it, the two would
            // differ on this field.
            lhsCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            List<Capability> rhsCapabilities;
            rhsCapabilities = (that.isSetCapabilities() ? that.getCapabilities() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilities", lhsCapabilities), LocatorUtils.property(thatLocator, "capabilities", rhsCapabilities), lhsCapabilities, rhsCapabilities)) {
                return false;
            }
        }
        {
            List<BusinessProcessRole> lhsRoles;
            lhsRoles = (this.isSetRoles() ? this.getRoles() : null);
            List<BusinessProcessRole> rhsRoles;
            rhsRoles = (that.isSetRoles() ? that.getRoles() : null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "roles", lhsRoles), LocatorUtils.property(thatLocator, "roles", rhsRoles), lhsRoles, rhsRoles)) {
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

    // Seeds the hash with 1 and threads the running value through each field's strategy call, in
    // the same order and with the same normalized lists as equals, so equal processes hash alike.
    // Changing the field order changes every hash value.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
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
            int theBptId;
            theBptId = (this.isSetBptId() ? this.getBptId() : 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "bptId", theBptId), currentHashCode, theBptId);
        }
        {
            List<Capability> theCapabilities;
            theCapabilities = (this.isSetCapabilities() ? this.getCapabilities() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilities", theCapabilities), currentHashCode, theCapabilities);
        }
        {
            List<BusinessProcessRole> theRoles;
            theRoles = (this.isSetRoles() ? this.getRoles() : null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "roles", theRoles), currentHashCode, theRoles);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    public BusinessProcess withId(Integer value) {
        setId(value);
        return this;
    }

    public BusinessProcess withName(String value) {
        setName(value);
        return this;
    }

    public BusinessProcess withBptId(int value) {
        setBptId(value);
        return this;
    }

    // Appends each argument in order, nulls included; a null array adds nothing. For example,
    // withCapabilities(a).withCapabilities(b) leaves [a, b].
    public BusinessProcess withCapabilities(Capability... values) {
        if (values != null) {
            for (Capability value : values) {
                getCapabilities().add(value);
            }
        }
        return this;
    }

    // Adds every element of the collection after the existing ones; a null collection is ignored.
    public BusinessProcess withCapabilities(Collection<Capability> values) {
        if (values != null) {
            getCapabilities().addAll(values);
        }
        return this;
    }

    // Same append rule for roles as for capabilities; a null array is skipped.
    public BusinessProcess withRoles(BusinessProcessRole... values) {
        if (values != null) {
            for (BusinessProcessRole value : values) {
                getRoles().add(value);
            }
        }
        return this;
    }

    // Appends the whole collection to the roles; a null collection leaves the roles as they were.
    public BusinessProcess withRoles(Collection<BusinessProcessRole> values) {
        if (values != null) {
            getRoles().addAll(values);
        }
        return this;
    }

}
