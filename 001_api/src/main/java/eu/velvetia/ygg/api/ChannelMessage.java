/*
 * JAXB-bound XML root element carrying one int, businessProcessId, mapped by field access.
 * toString, equals and hashCode each delegate to the jaxb2-commons JAXB strategy instances through
 * overloads that take an ObjectLocator; the public no-argument forms pass null locators and so
 * start at the root. Because the property is a primitive it starts at 0 and isSetBusinessProcessId
 * reports true, so a message built with no id and one built with id 0 print, compare and hash the
 * same. The with-method lets construction chain.
 */
package eu.velvetia.ygg.api;

import java.io.Serializable;

import javax.validation.constraints.NotNull;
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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ChannelMessage", propOrder = {
  "businessProcessId"
})
@XmlRootElement(name = "ChannelMessage")
public class ChannelMessage
        implements Serializable, Equals, HashCode, ToString {

    // Primitive, so never null and 0 until set; the @NotNull constraint therefore has nothing to
    // reject for this field.
    @NotNull
    protected int businessProcessId;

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
     * Checks whether the businessProcessId property is set; always true for a primitive.
     * 
     */
    public boolean isSetBusinessProcessId() {
        return true;
    }

    public String toString() {
        final ToStringStrategy strategy = JAXBToStringStrategy.INSTANCE;
        final StringBuilder buffer = new StringBuilder();
        append(null, buffer, strategy);
        return buffer.toString();
    }

    // Wraps the field output in the strategy's start and end markers and returns the same buffer,
    // so an enclosing object's append can nest this output inside its own.
    public StringBuilder append(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        strategy.appendStart(locator, this, buffer);
        appendFields(locator, buffer, strategy);
        strategy.appendEnd(locator, this, buffer);
        return buffer;
    }

    public StringBuilder appendFields(ObjectLocator locator, StringBuilder buffer, ToStringStrategy strategy) {
        {
            int theBusinessProcessId;
            // With isSetBusinessProcessId returning true as written, the 0 fallback is not taken
            // and the getter value is printed.
            theBusinessProcessId = (isSetBusinessProcessId() ? getBusinessProcessId(): 0);
            strategy.appendField(locator, this, "businessProcessId", buffer, theBusinessProcessId);
        }
        return buffer;
    }

    public boolean equals(ObjectLocator thisLocator, ObjectLocator thatLocator, Object object, EqualsStrategy strategy) {
        // Runs before the identity check; a null or non-ChannelMessage argument returns false at
        // once.
        if (!(object instanceof ChannelMessage)) {
            return false;
        }
        if (this == object) {
            return true;
        }
        final ChannelMessage that = ((ChannelMessage) object);
        {
            int lhsBusinessProcessId;
            lhsBusinessProcessId = (isSetBusinessProcessId() ? getBusinessProcessId(): 0);
            int rhsBusinessProcessId;
            rhsBusinessProcessId = (that.isSetBusinessProcessId() ? that.getBusinessProcessId(): 0);
            // Compares the two ints through the strategy, with locators naming the property; ids 7
            // and 7 pass, 7 and 8 return false.
            if (!strategy.equals(LocatorUtils.property(thisLocator, "businessProcessId", lhsBusinessProcessId), LocatorUtils.property(thatLocator, "businessProcessId", rhsBusinessProcessId), lhsBusinessProcessId, rhsBusinessProcessId)) {
                return false;
            }
        }
        return true;
    }

    public boolean equals(Object object) {
        final EqualsStrategy strategy = JAXBEqualsStrategy.INSTANCE;
        // Null locators mark this as the root comparison, using the shared JAXB equals strategy.
        return equals(null, null, object, strategy);
    }

    public int hashCode(ObjectLocator locator, HashCodeStrategy strategy) {
        // Starts at 1 and lets the strategy fold in the single id, the same field equals compares,
        // so equal messages hash alike.
        int currentHashCode = 1;
        {
            int theBusinessProcessId;
            theBusinessProcessId = (isSetBusinessProcessId() ? getBusinessProcessId(): 0);
            currentHashCode = strategy.hashCode(LocatorUtils.property(locator, "businessProcessId", theBusinessProcessId), currentHashCode, theBusinessProcessId);
        }
        return currentHashCode;
    }

    public int hashCode() {
        final HashCodeStrategy strategy = JAXBHashCodeStrategy.INSTANCE;
        return hashCode(null, strategy);
    }

    // Sets the id and returns this same instance, e.g. new
    // ChannelMessage().withBusinessProcessId(5).
    public ChannelMessage withBusinessProcessId(int value) {
        setBusinessProcessId(value);
        return this;
    }

}
