package eu.velvetia.ygg.api;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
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
 * <p>Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "requestMessage",
    "businessProcessId",
    "capabilityIds",
    "capabilityTypeId",
    "roleIds"
})
@XmlRootElement(name = "BusinessProcessResponseMessage")
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public class BusinessProcessResponseMessage implements Serializable, Equals, HashCode, ToString
{

    /** The request message. */
    @XmlElement(required = true)
    @NotNull
    @Valid
    protected RequestMessage requestMessage;
    
    /** The business process id. */
    @NotNull
    protected int businessProcessId;
    
    /** The capability ids. */
    @XmlElement(name = "capabilityId", type = Integer.class)
    protected List<Integer> capabilityIds;
    
    /** The capability type id. */
    @NotNull
    protected int capabilityTypeId;
    
    /** The role ids. */
    @XmlElement(name = "roleId")
    protected List<String> roleIds;

    /**
     * Gets the value of the requestMessage property.
     * 
     * @return
     *     possible object is
     *     {@link RequestMessage }
     *     
     */
    public RequestMessage getRequestMessage() {
        // Returned as stored, so it may be null. Unlike the lists, this property is never created
        // on demand.
        return requestMessage;
    }

    /**
     * Sets the value of the requestMessage property.
     * 
     * @param value
     *     allowed object is
     *     {@link RequestMessage }
     *     
     */
    public void setRequestMessage(RequestMessage value) {
        this.requestMessage = value;
    }

    /**
     * Checks if is sets the request message.
     *
     * @return true, if is sets the request message
     */
    public boolean isSetRequestMessage() {
        // Only this object-typed property can report unset. The two int ids always report set.
        return (this.requestMessage!= null);
    }

    /**
     * Gets the value of the businessProcessId property.
     * 
     */
    public int getBusinessProcessId() {
        return businessProcessId;
    }

    /**
     * Sets the value of the businessProcessId property.
     * 
     */
    public void setBusinessProcessId(int value) {
        this.businessProcessId = value;
    }

    /**
     * Checks if is sets the business process id.
     *
     * @return true, if is sets the business process id
     */
    public boolean isSetBusinessProcessId() {
        // A primitive int has no absent state, so this is always true. An id of 0 counts as set,
        // and the fallback 0 in toString, equals and hashCode is never taken.
        return true;
    }

    /**
     * Gets the value of the capabilityIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the capabilityIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCapabilityIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Integer }
     * 
     * 
     * @return
     *     The value of the capabilityIds property.
     */
    public List<Integer> getCapabilityIds() {
        // The list is created on first access so callers can add to it without a null check. The
        // stored list itself is returned, so any change made through it shows up in this message.
        if (capabilityIds == null) {
            capabilityIds = new ArrayList<Integer>();
        }
        return this.capabilityIds;
    }

    /**
     * Checks if is sets the capability ids.
     *
     * @return true, if is sets the capability ids
     */
    public boolean isSetCapabilityIds() {
        // An empty list counts as unset, the same as null. After getCapabilityIds() has been
        // called with nothing added, this still returns false.
        return ((this.capabilityIds!= null)&&(!this.capabilityIds.isEmpty()));
    }

    /**
     * Unset capability ids.
     */
    public void unsetCapabilityIds() {
        // A list handed out before this call stays detached from the message. The next
        // getCapabilityIds() call starts a new empty list.
        this.capabilityIds = null;
    }

    /**
     * Gets the value of the capabilityTypeId property.
     * 
     */
    public int getCapabilityTypeId() {
        return capabilityTypeId;
    }

    /**
     * Sets the value of the capabilityTypeId property.
     * 
     */
    public void setCapabilityTypeId(int value) {
        this.capabilityTypeId = value;
    }

    /**
     * Checks if is sets the capability type id.
     *
     * @return true, if is sets the capability type id
     */
    public boolean isSetCapabilityTypeId() {
        return true;
    }

    /**
     * Gets the value of the roleIds property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the roleIds property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRoleIds().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     * @return
     *     The value of the roleIds property.
     */
    public List<String> getRoleIds() {
        // Same lazy creation and live reference as getCapabilityIds().
        if (roleIds == null) {
            roleIds = new ArrayList<String>();
        }
        return this.roleIds;
    }

    /**
     * Checks if is sets the role ids.
     *
     * @return true, if is sets the role ids
     */
    public boolean isSetRoleIds() {
        // Empty and null both count as unset, as for the capability ids.
        return ((this.roleIds!= null)&&(!this.roleIds.isEmpty()));
    }

    /**
     * Unset role ids.
     */
    public void unsetRoleIds() {
        // Earlier references to the list no longer affect this message.
        this.roleIds = null;
    }

    /*
     * (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        // The null locator marks this message as the root of the output.
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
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
            RequestMessage theRequestMessage;
            // The request message is printed as stored, null included. Only the lists are
            // normalised.
            theRequestMessage = this.getRequestMessage();
            strategy.appendField(locator, this, "requestMessage", buffer, theRequestMessage);
        }
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId()?this.getBusinessProcessId():0);
            strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
        }
        {
            List<Integer> theCapabilityIds;
            // An empty list is passed as null, so it prints the same as a list that was never
            // created.
            theCapabilityIds = (this.isSetCapabilityIds()?this.getCapabilityIds():null);
            strategy.appendField(locator, this, "capabilityIds", buffer, theCapabilityIds);
        }
        {
            int theCapabilityTypeId;
            theCapabilityTypeId = (this.isSetCapabilityTypeId()?this.getCapabilityTypeId():0);
            strategy.appendField(locator, this, "capabilityTypeId", buffer, theCapabilityTypeId);
        }
        {
            List<String> theRoleIds;
            theRoleIds = (this.isSetRoleIds()?this.getRoleIds():null);
            strategy.appendField(locator, this, "roleIds", buffer, theRoleIds);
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
        // This also rejects null, because instanceof is false for null. An instance of a subclass
        // passes this check.
        if (!(object instanceof BusinessProcessResponseMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessResponseMessage that = ((BusinessProcessResponseMessage) object);
        {
            RequestMessage lhsRequestMessage;
            // Compared as stored, null included, without going through isSetRequestMessage().
            lhsRequestMessage = this.getRequestMessage();
            RequestMessage rhsRequestMessage;
            rhsRequestMessage = that.getRequestMessage();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "requestMessage", lhsRequestMessage), LocatorUtils.property(thatLocator, "requestMessage", rhsRequestMessage), lhsRequestMessage, rhsRequestMessage)) {
                return false;
            }
        }
        {
            int lhsBusinessProcessId;
            lhsBusinessProcessId = (this.isSetBusinessProcessId()?this.getBusinessProcessId():0);
            int rhsBusinessProcessId;
            rhsBusinessProcessId = (that.isSetBusinessProcessId()?that.getBusinessProcessId():0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
                return false;
            }
        }
        {
            List<Integer> lhsCapabilityIds;
            // Each list is normalised to null when empty. For example, a message holding [] and
            // one whose list was never created both compare as null and are equal.
            lhsCapabilityIds = (this.isSetCapabilityIds()?this.getCapabilityIds():null);
            List<Integer> rhsCapabilityIds;
            rhsCapabilityIds = (that.isSetCapabilityIds()?that.getCapabilityIds():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilityIds", lhsCapabilityIds), LocatorUtils.property(thatLocator, "capabilityIds", rhsCapabilityIds), lhsCapabilityIds, rhsCapabilityIds)) {
                return false;
            }
        }
        {
            int lhsCapabilityTypeId;
            lhsCapabilityTypeId = (this.isSetCapabilityTypeId()?this.getCapabilityTypeId():0);
            int rhsCapabilityTypeId;
            rhsCapabilityTypeId = (that.isSetCapabilityTypeId()?that.getCapabilityTypeId():0);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "capabilityTypeId", lhsCapabilityTypeId), LocatorUtils.property(thatLocator, "capabilityTypeId", rhsCapabilityTypeId), lhsCapabilityTypeId, rhsCapabilityTypeId)) {
                return false;
            }
        }
        {
            List<String> lhsRoleIds;
            lhsRoleIds = (this.isSetRoleIds()?this.getRoleIds():null);
            List<String> rhsRoleIds;
            rhsRoleIds = (that.isSetRoleIds()?that.getRoleIds():null);
            if (!strategy.equals(LocatorUtils.property(thisLocator, "roleIds", lhsRoleIds), LocatorUtils.property(thatLocator, "roleIds", rhsRoleIds), lhsRoleIds, rhsRoleIds)) {
                return false;
            }
        }
        // Fields are compared in propOrder order, and the first mismatch returns false.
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
        // The hash starts at 1 and each field is folded in, in the same order as equals.
        int currentHashCode = 1;
        {
            RequestMessage theRequestMessage;
            theRequestMessage = this.getRequestMessage();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "requestMessage", theRequestMessage), currentHashCode, theRequestMessage);
        }
        {
            int theBusinessProcessId;
            theBusinessProcessId = (this.isSetBusinessProcessId()?this.getBusinessProcessId():0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
        }
        {
            List<Integer> theCapabilityIds;
            // This must use the same empty-to-null normalisation as equals. Otherwise an empty
            // list and an absent one would be equal but hash differently.
            theCapabilityIds = (this.isSetCapabilityIds()?this.getCapabilityIds():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilityIds", theCapabilityIds), currentHashCode, theCapabilityIds);
        }
        {
            int theCapabilityTypeId;
            theCapabilityTypeId = (this.isSetCapabilityTypeId()?this.getCapabilityTypeId():0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "capabilityTypeId", theCapabilityTypeId), currentHashCode, theCapabilityTypeId);
        }
        {
            List<String> theRoleIds;
            theRoleIds = (this.isSetRoleIds()?this.getRoleIds():null);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "roleIds", theRoleIds), currentHashCode, theRoleIds);
        }
        return currentHashCode;
    }

    /* (non-Javadoc)
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the JAXB strategies, as equals(Object) does, so the two stay consistent.
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    /**
     * With request message.
     *
     * @param value the value
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withRequestMessage(RequestMessage value) {
        setRequestMessage(value);
        // Returning this lets calls be chained. A null value is stored as given.
        return this;
    }

    /**
     * With business process id.
     *
     * @param value the value
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

    /**
     * With capability ids.
     *
     * @param values the values
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withCapabilityIds(Integer... values) {
        // A null array is ignored, but null elements inside it are added as they are. Items are
        // appended to the existing list rather than replacing it. Called with no arguments, the
        // list is not created.
        if (values!= null) {
            for (Integer value: values) {
                getCapabilityIds().add(value);
            }
        }
        return this;
    }

    /**
     * With capability ids.
     *
     * @param values the values
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withCapabilityIds(Collection<Integer> values) {
        if (values!= null) {
            // Unlike the varargs form, a non-null empty collection still creates the list, though
            // isSetCapabilityIds() stays false.
            getCapabilityIds().addAll(values);
        }
        return this;
    }

    /**
     * With capability type id.
     *
     * @param value the value
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withCapabilityTypeId(int value) {
        setCapabilityTypeId(value);
        return this;
    }

    /**
     * With role ids.
     *
     * @param values the values
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withRoleIds(String... values) {
        if (values!= null) {
            // Appends in argument order. A null array is ignored, while null entries are kept.
            for (String value: values) {
                getRoleIds().add(value);
            }
        }
        return this;
    }

    /**
     * With role ids.
     *
     * @param values the values
     * @return the business process response message
     */
    public BusinessProcessResponseMessage withRoleIds(Collection<String> values) {
        if (values!= null) {
            // A non-null empty collection still creates the list without making it count as set.
            getRoleIds().addAll(values);
        }
        return this;
    }

}
