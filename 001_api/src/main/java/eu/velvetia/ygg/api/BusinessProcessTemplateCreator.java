/*
 * Links a business process template number to the id of the user who created it. It is a
 * JAXB-bound bean with two boxed fields, marshalled directly in the order template id, then user
 * id. toString, equals and hashCode each read both fields in that same order through jaxb2-commons
 * strategies. The Object overrides use the library's shared JAXB strategy instances. The with*
 * methods set one field and return this for chaining.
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
 * The user who created a business process template.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BusinessProcessTemplateCreator", propOrder = {"businessProcessTemplateId", "userId"})
@XmlRootElement(name = "BusinessProcessTemplateCreator")
public class BusinessProcessTemplateCreator implements Serializable, Equals, HashCode, ToString {

    // Boxed, so unlike the primitive bptId of BusinessProcess it can be null, and
    // isSetBusinessProcessTemplateId can report it as missing.
    protected Integer businessProcessTemplateId;
    // Held as text; null means unset.
    protected String userId;

    public Integer getBusinessProcessTemplateId() {
        return businessProcessTemplateId;
    }

    public void setBusinessProcessTemplateId(Integer value) {
        this.businessProcessTemplateId = value;
    }

    // True for any non-null value, so a template id of 0 counts as set.
    public boolean isSetBusinessProcessTemplateId() {
        return (this.businessProcessTemplateId != null);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String value) {
        this.userId = value;
    }

    // True for any non-null id, including an empty string.
    public boolean isSetUserId() {
        return (this.userId != null);
    }

    @Override
    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Writes the strategy's start marker, both fields, then the end marker, and returns the buffer
    // that was passed in.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    // Writes both fields as they are, nulls included, since neither field has an isSet fallback
    // here.
    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            Integer theBusinessProcessTemplateId;
            theBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
            strategy.appendField(locator, this, "businessProcessTemplateId", buffer, theBusinessProcessTemplateId);
        }
        {
            String theUserId;
            theUserId = this.getUserId();
            strategy.appendField(locator, this, "userId", buffer, theUserId);
        }
        return buffer;
    }

    // Rejects null and other types via instanceof, returns early on identity, then compares the
    // template id before the user id. A differing template id returns false without reading
    // userId.
    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        if (!(object instanceof BusinessProcessTemplateCreator)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final BusinessProcessTemplateCreator that = ((BusinessProcessTemplateCreator) object);
        {
            Integer lhsBusinessProcessTemplateId;
            lhsBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
            Integer rhsBusinessProcessTemplateId;
            rhsBusinessProcessTemplateId = that.getBusinessProcessTemplateId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessTemplateId", lhsBusinessProcessTemplateId), LocatorUtils.property(thatLocator, "businessProcessTemplateId", rhsBusinessProcessTemplateId), lhsBusinessProcessTemplateId, rhsBusinessProcessTemplateId)) {
                return false;
            }
        }
        {
            String lhsUserId;
            lhsUserId = this.getUserId();
            String rhsUserId;
            rhsUserId = that.getUserId();
            if (!strategy.equals(LocatorUtils.property(thisLocator, "userId", lhsUserId), LocatorUtils.property(thatLocator, "userId", rhsUserId), lhsUserId, rhsUserId)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        // Default JAXB strategy with no locators, so the result is exactly the two-field
        // comparison above.
        return equals(null, null, object, strategy);
    }

    // Seeds the hash with 1 and folds in the template id and then the user id, each strategy call
    // taking the running value. Swapping the blocks would change every hash value but not
    // equality.
    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        int currentHashCode = 1;
        {
            Integer theBusinessProcessTemplateId;
            theBusinessProcessTemplateId = this.getBusinessProcessTemplateId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessTemplateId", theBusinessProcessTemplateId), currentHashCode, theBusinessProcessTemplateId);
        }
        {
            String theUserId;
            theUserId = this.getUserId();
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "userId", theUserId), currentHashCode, theUserId);
        }
        return currentHashCode;
    }

    @Override
    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return this.hashCode(null, strategy);
    }

    // Chainable setter. For example, new
    // BusinessProcessTemplateCreator().withBusinessProcessTemplateId(5).withUserId(u) sets both
    // fields and returns the same object.
    public BusinessProcessTemplateCreator withBusinessProcessTemplateId(Integer value) {
        setBusinessProcessTemplateId(value);
        return this;
    }

    public BusinessProcessTemplateCreator withUserId(String value) {
        setUserId(value);
        return this;
    }

}
