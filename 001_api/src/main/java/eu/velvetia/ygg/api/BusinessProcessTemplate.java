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
 * <p>Java class for BusinessProcessTemplate complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTemplate", propOrder = {
    "id",
    "name",
    "roles",
    "capabilityTypes"
})
@XmlRootElement(name = "BusinessProcessTemplate")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public class BusinessProcessTemplate implements Serializable, Equals, HashCode, ToString
{

    /** The id. */
    protected Integer id;
    
    /** The name. */
    @XmlElement(required = true)
    @NotNull
    @Size(max = 100)
    protected String name;
    
    /** The roles. */
    @XmlElement(name = "role")
    @Valid
    protected List<BusinessProcessTemplateRole> roles;
    
    /** The capability types. */
    @Valid
    protected List<CapabilityType> capabilityTypes;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getId() {
        // Null when no id has been given. The id is an Integer, so its absence is tracked, unlike
        // the int ids of a response message.
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setId(Integer value) {
        // Null is accepted and makes isSetId() false.
        this.id = value;
    }

    /**
     * Checks if is sets the id.
     *
     * @return true, if is sets the id
     */
    public boolean isSetId() {
        // Only null is unset, so an id of 0 counts as set.
        return (this.id!= null);
    }

    /**
     * Gets the value of the name property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the value of the name property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setName(String value) {
        // The 100-character limit and the not-null rule on name are checked only when a validator
        // runs, not by this setter.
        this.name = value;
    }

    /**
     * Checks if is sets the name.
     *
     * @return true, if is sets the name
     */
    public boolean isSetName() {
        // Only null is unset. An empty string counts as set.
        return (this.name!= null);
    }

    /**
     * Gets the value of the roles property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the roles property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRoles().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link BusinessProcessTemplateRole }
     * 
     * 
     * @return
     *     The value of the roles property.
     */
    public List<BusinessProcessTemplateRole> getRoles() {
        // The list is created on first access. The stored list is returned, so changes made
        // through it stay in this template.
        if (roles == null) {
            roles = new ArrayList<BusinessProcessTemplateRole>();
        }
        return this.roles;
    }

    /**
     * Checks if is sets the roles.
     *
     * @return true, if is sets the roles
     */
    public boolean isSetRoles() {
        // An empty list counts as unset, the same as null.
        return ((this.roles!= null)&&(!this.roles.isEmpty()));
    }

    /**
     * Unset roles.
     */
    public void unsetRoles() {
        // Earlier references to the list become detached. The next getRoles() call starts a new
        // empty list.
        this.roles = null;
    }

    /**
     * Gets the value of the capabilityTypes property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the capabilityTypes property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCapabilityTypes().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link CapabilityType }
     * 
     * 
     * @return
     *     The value of the capabilityTypes property.
     */
    public List<CapabilityType> getCapabilityTypes() {
        // Same lazy creation and live reference as getRoles().
        if (capabilityTypes == null) {
            capabilityTypes = new ArrayList<CapabilityType>();
        }
        return this.capabilityTypes;
    }

    /**
     * Checks if is sets the capability types.
     *
     * @return true, if is sets the capability types
     */
    public boolean isSetCapabilityTypes() {
        // Empty and null both count as unset.
        return ((this.capabilityTypes!= null)&&(!this.capabilityTypes.isEmpty()));
    }

    /**
     * Unset capability types.
     */
    public void unsetCapabilityTypes() {
        this.capabilityTypes = null;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        // The null locator marks this template as the root of the output.
        append(null, buffer, strategy);
        return buffer.toString();
    }

    /* (non-Javadoc)
     * @see org.jvnet.jaxb2_commons.lang.ToString#append(org.jvnet.jaxb2_commons.locator.ObjectLocator, java.lang.StringBuilder, org.jvnet.jaxb2_commons.lang.ToStringStrategy)
     */
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    /* (non-Javadoc)
     * @see org.jvnet.jaxb2_commons.lang.ToString#appendFields(org.jvnet.jaxb2_commons.locator.ObjectLocator, java.lang.StringBuilder, org.jvnet.jaxb2_commons.lang.ToStringStrategy)
     */
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theId;
            // The id and name are printed as stored, null included. Only the lists are normalised.
            theId = this.getId();
            strategy.appendField(locator, this, "id", buffer, theId);
        }
        {
            String theName;
            theName = this.getName();
            strategy.appendField(locator, this, "name", buffer, theName);
        }
        {
            List<BusinessProcessTemplateRole> theRoles;
            // An empty list prints as null, the same as one never created.
            theRoles = (this.isSetRoles()?this.getRoles():null);
            strategy.appendField(locator, this, "roles", buffer, theRoles);
        }
        {
            List<CapabilityType> theCapabilityTypes;
            theCapabilityTypes = (this.isSetCapabilityTypes()?this.getCapabilityTypes():null);
            strategy.appendField(locator, this, "capabilityTypes", buffer, theCapabilityTypes);
        }
        return buffer;
    }

    /**
     * Equals.
     *
     * @param thisLocator the this locator
     * @param thatLocator the that locator
     * @param object the object
     * @param strategy the strategy
     * @return true, if successful
     */
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Null is rejected here, because instanceof is false for null. A subclass instance passes.
        if (!(object instanceof BusinessProcessTemplate)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessTemplate that = ((BusinessProcessTemplate) object);
        {
            Integer lhsId;
            lhsId = this.getId();
            Integer rhsId;
            rhsId = that.getId();
            // Both ids may be null. They go to the strategy as they are.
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
            List<BusinessProcessTemplateRole> lhsRoles;
            // An empty roles list and a never-created one both become null, so the templates
            // compare equal on this field.
            lhsRoles = (this.isSetRoles()?this.getRoles():null);
            List<BusinessProcessTemplateRole> rhsRoles;
            rhsRoles = (that.isSetRoles()?that.getRoles():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "roles", lhsRoles), LocatorUtils.property(thatLocator, "roles", rhsRoles), lhsRoles, rhsRoles)) {
                return false;
            }
        }
        {
            List<CapabilityType> lhsCapabilityTypes;
            lhsCapabilityTypes = (this.isSetCapabilityTypes()?this.getCapabilityTypes():null);
            List<CapabilityType> rhsCapabilityTypes;
            rhsCapabilityTypes = (that.isSetCapabilityTypes()?that.getCapabilityTypes():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilityTypes", lhsCapabilityTypes), LocatorUtils.property(thatLocator, "capabilityTypes", rhsCapabilityTypes), lhsCapabilityTypes, rhsCapabilityTypes)) {
                return false;
            }
        }
        return true;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        return equals(null, null, object, strategy);
    }

    /* (non-Javadoc)
     * @see org.jvnet.jaxb2_commons.lang.HashCode#hashCode(org.jvnet.jaxb2_commons.locator.ObjectLocator, org.jvnet.jaxb2_commons.lang.HashCodeStrategy)
     */
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // The hash starts at 1 and each field is folded in, with the same null and empty
        // normalisation as equals. This keeps equal templates at equal hashes.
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
            List<BusinessProcessTemplateRole> theRoles;
            theRoles = (this.isSetRoles()?this.getRoles():null);
            // Must match the normalisation in equals, or templates that are equal could hash
            // differently.
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "roles", theRoles), currentHashCode, theRoles);
        }
        {
            List<CapabilityType> theCapabilityTypes;
            theCapabilityTypes = (this.isSetCapabilityTypes()?this.getCapabilityTypes():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilityTypes", theCapabilityTypes), currentHashCode, theCapabilityTypes);
        }
        return currentHashCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    /**
     * With id.
     *
     * @param value the value
     * @return the business process template
     */
    public BusinessProcessTemplate withId(Integer value) {
        setId(value);
        return this;
    }

    /**
     * With name.
     *
     * @param value the value
     * @return the business process template
     */
    public BusinessProcessTemplate withName(String value) {
        setName(value);
        return this;
    }

    /**
     * With roles.
     *
     * @param values the values
     * @return the business process template
     */
    public BusinessProcessTemplate withRoles(BusinessProcessTemplateRole... values) {
        // Roles are appended, not replaced. A null array is ignored, but null entries are added.
        if (values!= null) {
            for (BusinessProcessTemplateRole value: values) {
                getRoles().add(value);
            }
        }
        return this;
    }

    /**
     * With roles.
     *
     * @param values the values
     * @return the business process template
     */
    public BusinessProcessTemplate withRoles(Collection<BusinessProcessTemplateRole> values) {
        if (values!= null) {
            // A non-null empty collection still creates the list, though isSetRoles() stays false.
            getRoles().addAll(values);
        }
        return this;
    }

    /**
     * With capability types.
     *
     * @param values the values
     * @return the business process template
     */
    public BusinessProcessTemplate withCapabilityTypes(CapabilityType... values) {
        if (values!= null) {
            // Same appending rules as withRoles.
            for (CapabilityType value: values) {
                getCapabilityTypes().add(value);
            }
        }
        return this;
    }

    /**
     * With capability types.
     *
     * @param values the values
     * @return the business process template
     */
    public BusinessProcessTemplate withCapabilityTypes(Collection<CapabilityType> values) {
        if (values!= null) {
            // An empty collection creates the list without making it count as set.
            getCapabilityTypes().addAll(values);
        }
        return this;
    }

}
